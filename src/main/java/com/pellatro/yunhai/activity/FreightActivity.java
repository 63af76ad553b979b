/*
 * Collects a freight-rate offer from a form and posts it to the server. Port, shipping-company and
 * route picks come back from a search screen, and extra costs come back from a cost screen; both
 * arrive through onActivityResult and are written into the shared freightInfo object. Sailing days
 * are ticked in a toggled grid, and dates come from a date picker. On publish, getText copies the
 * remaining form values into freightInfo, isNull checks the required fields, and only then does
 * Submit send the object as a POST request.
 */
package com.pellatro.yunhai.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.aliyun.svideo.common.utils.FastClickUtil;
import com.example.baselib.net.HttpManager;
import com.example.baselib.net.NetBean;
import com.example.baselib.net.RequestCallBack;
import com.example.baselib.util.datahelp.GsonUtils;
import com.example.baselib.utils.ui.AbsBaseAdapter;
import com.example.baselib.utils.util.BaseTools;
import com.example.baselib.utils.util.MTextUtils;
import com.example.baselib.utils.util.ToastUtil;
import com.jaeger.library.StatusBarUtil;
import com.pellatro.yunhai.R;
import com.pellatro.yunhai.base.API;
import com.pellatro.yunhai.base.BaseActivity;
import com.pellatro.yunhai.base.Contact;
import com.pellatro.yunhai.bean.BaseDataInfo;
import com.pellatro.yunhai.bean.CommitFreightInfo;
import com.pellatro.yunhai.bean.CostInfo;
import com.pellatro.yunhai.bean.WeeksSelect;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 运价发布
 */
public class FreightActivity extends BaseActivity {

    ImageView iv_back;
    ImageView iv_shengxiaoriqi;
    ImageView iv_shixiaoriqi;
    TextView tv_shengxiaoriqi;
    TextView tv_shixiaoriqi;
    TextView tv_zhongzhuangang;
    TextView tv_mudigang;
    TextView tv_qiyungang;
    TextView tv_chuangongsi;
    RadioGroup rg_shifouzhida;
    ImageView iv_chuanqi_xiala;
    GridView gv_chuanqi;
    TextView tv_hangxian;
    TextView tv_tianjiafeiyong;
    ListView lv_costs;
    EditText et_hangcheng;
    EditText et_gp20;
    EditText et_gp40;
    EditText et_hq40;
    Button btn_lijifabu;
    /**
     * Calendar used by showDatePicker to seed the dialog. Each call replaces it with a fresh
     * instance set to the current time.
     */
    Calendar cd;
    /**
     * Mirrors the direct/non-direct radio choice. It starts true, so the transfer-port picker is
     * refused until the non-direct option is checked.
     */
    boolean isZhida = true;
    /**
     * Day labels from Monday to Sunday. initWeekData turns each one into a WeeksSelect, so this
     * order is also the order of the grid and of the joined sailing-day string.
     */
    String[] weeks = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    AbsBaseAdapter baseAdapter;
    AbsBaseAdapter costAdapter;
    /**
     * Backs the sailing-day grid. A checkbox listener writes into this list by row position, so it
     * must stay the same list, in the same order, that was handed to baseAdapter.
     */
    List<WeeksSelect> weeksSelects = new ArrayList<>();
    /**
     * Extra costs returned by AddCostActivity. They are shown in lv_costs and serialized to JSON
     * into freightInfo by getText.
     */
    List<CostInfo> costInfos = new ArrayList<>();
    /**
     * Request body built up over the screen's lifetime. Picker results fill in the port, company
     * and route fields, and getText fills in the rest just before validation.
     */
    CommitFreightInfo freightInfo = new CommitFreightInfo();

    /**
     * Binds every view first, then builds the two adapters, and only then wires the listeners.
     * Doing it in this order means the grid and list exist before any result or click can touch
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freight);
        StatusBarUtil.setColor(me, getResources().getColor(R.color.colorPrimary), 0);
        iv_back = findViewById(R.id.iv_back);
        iv_shengxiaoriqi = findViewById(R.id.iv_shengxiaoriqi);
        iv_shixiaoriqi = findViewById(R.id.iv_shixiaoriqi);
        tv_shengxiaoriqi = findViewById(R.id.tv_shengxiaoriqi);
        tv_shixiaoriqi = findViewById(R.id.tv_shixiaoriqi);
        tv_zhongzhuangang = findViewById(R.id.tv_zhongzhuangang);
        tv_mudigang = findViewById(R.id.tv_mudigang);
        tv_qiyungang = findViewById(R.id.tv_qiyungang);
        tv_chuangongsi = findViewById(R.id.tv_chuangongsi);
        rg_shifouzhida = findViewById(R.id.rg_shifouzhida);
        iv_chuanqi_xiala = findViewById(R.id.iv_chuanqi_xiala);
        gv_chuanqi = findViewById(R.id.gv_chuanqi);
        tv_hangxian = findViewById(R.id.tv_hangxian);
        tv_tianjiafeiyong = findViewById(R.id.tv_tianjiafeiyong);
        lv_costs = findViewById(R.id.lv_costs);
        et_hangcheng = findViewById(R.id.et_hangcheng);
        et_gp20 = findViewById(R.id.et_gp20);
        et_gp40 = findViewById(R.id.et_gp40);
        et_hq40 = findViewById(R.id.et_hq40);
        btn_lijifabu = findViewById(R.id.btn_lijifabu);
        initWeekData();
        initCostAdapter();
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                me.finish();
            }
        });

        iv_shengxiaoriqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(tv_shengxiaoriqi);
            }
        });

        iv_shixiaoriqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(tv_shixiaoriqi);
            }
        });

        // The transfer port only applies to non-direct routes, so the search screen opens only
        // when isZhida is false.
        tv_zhongzhuangang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isZhida) {
                    ToastUtil.showLong("直达情况下没有中转港！");
                    return;
                }
                // Each search launch passes a Type extra that tells FreightActivity_Search what to
                // list. The request code set here decides which field onActivityResult fills in.
                // The fast-click check keeps a double tap from opening the screen twice.
                if (FastClickUtil.isFastClickActivity(FreightActivity_Search.class.getSimpleName())) return;
                Intent intent = new Intent();
                intent.putExtra("Type", "ZHONGZHUANGANG");
                intent.setClass(me, FreightActivity_Search.class);
                startActivityForResult(intent, Contact.REQUEST_ZHONGZHUANGANG);
            }
        });

        tv_mudigang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FastClickUtil.isFastClickActivity(FreightActivity_Search.class.getSimpleName())) return;
                Intent intent = new Intent();
                intent.putExtra("Type", "MUDIGANG");
                intent.setClass(me, FreightActivity_Search.class);
                startActivityForResult(intent, Contact.REQUEST_MUDIGANG);
            }
        });

        tv_qiyungang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FastClickUtil.isFastClickActivity(FreightActivity_Search.class.getSimpleName())) return;
                Intent intent = new Intent();
                intent.putExtra("Type", "QIYUNGANG");
                intent.setClass(me, FreightActivity_Search.class);
                startActivityForResult(intent, Contact.REQUEST_QIYUNGANG);
            }
        });

        tv_chuangongsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FastClickUtil.isFastClickActivity(FreightActivity_Search.class.getSimpleName())) return;
                Intent intent = new Intent();
                intent.putExtra("Type", "CHUANGONGSI");
                intent.setClass(me, FreightActivity_Search.class);
                startActivityForResult(intent, Contact.REQUEST_CHUANGONGSI);
            }
        });

        tv_hangxian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FastClickUtil.isFastClickActivity(FreightActivity_Search.class.getSimpleName())) return;
                Intent intent = new Intent();
                intent.putExtra("Type", "CHUANGONGSI");
                intent.setClass(me, FreightActivity_Search.class);
                startActivityForResult(intent, Contact.REQUEST_CHUANGONGSI);
            }
        });

        // Choosing direct clears any transfer port already picked, both its text and its ID (set
        // to 0). That way a stale transfer port from an earlier non-direct choice is not
        // submitted.
        rg_shifouzhida.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_zhida:
                        isZhida = true;
                        tv_zhongzhuangang.setText("");
                        freightInfo.setFM_TransferPortID(0);
                        break;
                    case R.id.rb_zhida_no:
                        isZhida = false;
                        break;
                }
            }
        });

        // The tag records whether the day grid is open: 1 means open, and a click then collapses
        // it. Any other tag opens the grid and sets the tag to 1, swapping the arrow icon each
        // time.
        iv_chuanqi_xiala.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag().equals(1)) {
                    iv_chuanqi_xiala.setTag(0);
                    iv_chuanqi_xiala.setImageResource(R.drawable.icon_chuanqi_xia);
                    gv_chuanqi.setVisibility(View.GONE);
                } else {
                    iv_chuanqi_xiala.setTag(1);
                    iv_chuanqi_xiala.setImageResource(R.drawable.icon_chuanqi_shang);
                    gv_chuanqi.setVisibility(View.VISIBLE);
                }
            }
        });

        // Picks the route. Its result is stored as text in FM_Route, not as an ID.
        tv_hangxian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FastClickUtil.isFastClickActivity(FreightActivity_Search.class.getSimpleName())) return;
                Intent intent = new Intent();
                intent.putExtra("Type", "HANGXIAN");
                intent.setClass(me, FreightActivity_Search.class);
                startActivityForResult(intent, Contact.REQUEST_HANGXIAN);
            }
        });

        tv_tianjiafeiyong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FastClickUtil.isFastClickActivity(AddCostActivity.class.getSimpleName())) return;
                Intent intent = new Intent();
                intent.setClass(me, AddCostActivity.class);
                startActivityForResult(intent, Contact.REQUEST_ADD_COST);
            }
        });

        // Publishes only when isNull returns true. isNull also refreshes freightInfo from the form
        // before it checks.
        btn_lijifabu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNull()) {
                    Submit();
                }
            }
        });
    }

    /**
     * Builds the sailing-day grid. The adapter is attached first, then fed the seven WeeksSelect
     * rows built from weeks.
     */
    private void initWeekData() {
        baseAdapter = new AbsBaseAdapter<WeeksSelect>(this, R.layout.item_xingqixuanze) {
            @Override
            protected void bindDatas(ViewHolder holder, WeeksSelect data, int position) {
                CheckBox cb_weekname = holder.getView(R.id.cb_weekname);
                cb_weekname.setText(data.getWeekname());
                cb_weekname.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // position indexes straight into weeksSelects, which relies on the adapter
                        // showing that exact list in that order.
                        weeksSelects.get(position).setSelect(isChecked);
                    }
                });
            }
        };
        gv_chuanqi.setAdapter(baseAdapter);
        for (String week : weeks) {
            WeeksSelect weeksSelect = new WeeksSelect();
            weeksSelect.setWeekname(week);
            weeksSelects.add(weeksSelect);
        }
        baseAdapter.setDatas(weeksSelects);
    }

    /**
     * Opens a date dialog that starts on today's date and writes the chosen date into the given
     * TextView as yyyy-MM-dd.
     */
    private void showDatePicker(final TextView tv ) {
        if (cd != null) cd = null;
        cd = Calendar.getInstance();
        //用来构建日期选择对话框的类
        DatePickerDialog dialog = new DatePickerDialog(me, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year,
                                  int month, int dayOfMonth) {
                cd.set(Calendar.YEAR, year);
                cd.set(Calendar.MONTH, month);
                cd.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                //更新日期
                String date = String.format("%04d-%02d-%02d", year, (month + 1), dayOfMonth);
                tv.setText(date);
            }
        }, cd.get(Calendar.YEAR), cd.get(Calendar.MONTH), cd
                .get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * Shows each added cost as its name and a price line.
     */
    private void initCostAdapter() {
        costAdapter = new AbsBaseAdapter<CostInfo>(this, R.layout.item_costs) {
            @Override
            protected void bindDatas(ViewHolder holder, CostInfo data, int position) {
                holder.bindTextView(R.id.tv_mingcheng, data.getFS_Name());
                // A cost of type "箱" has one price per container size. It renders as
                // currency:20GP/40GP/40HQ, so CNY with 100, 180 and 200 shows "CNY:100/180/200".
                // Any other type shows currency:price.
                if (data.getFS_Type().equals("箱")) {
                    holder
                            .bindTextView(R.id.tv_price, data.getFS_Currency() +
                                    ":" + data.getFS_Price_20GP() + "/" + data.getFS_Price_40GP() + "/" + data.getFS_Price_40HQ());
                } else {
                    holder
                            .bindTextView(R.id.tv_price, data.getFS_Currency() +
                                    ":" + data.getFS_Price());
                }
            }
        };
        lv_costs.setAdapter(costAdapter);
    }

    /**
     * Copies the form's current state into freightInfo. It is called by isNull right before
     * validation, so the values checked and submitted are the ones on screen at that moment.
     */
    private void getText() {
        String FS_SallingDate = "";
        // Every ticked day is appended with a leading comma, so ticking Monday and Wednesday
        // builds ",周一,周三". The substring below strips the first comma, giving "周一,周三".
        for (WeeksSelect selectInfo : weeksSelects) {
            if (selectInfo.isSelect()) {
                FS_SallingDate = FS_SallingDate + "," + selectInfo.getWeekname();
            }
        }
        if (MTextUtils.notEmpty(FS_SallingDate)) {
            FS_SallingDate = FS_SallingDate.substring(1);
        }
        freightInfo.setFM_SallingDate(FS_SallingDate);
        // FM_IsDirect is sent as 1 for direct and 0 for non-direct.
        if (isZhida) {
            freightInfo.setFM_IsDirect(1);
        } else {
            freightInfo.setFM_IsDirect(0);
        }
        // Voyage and the three container freights are parsed with MTextUtils.formatInt, passing 0
        // as the fallback argument.
        int Voyage = MTextUtils.formatInt(et_hangcheng.getText().toString(), 0);
        freightInfo.setFM_Voyage(Voyage);
        // The range covers whole days: it starts at midnight of the effective date and ends at
        // 23:59:59 of the expiry date, so the last day is included. An unpicked date stays empty.
        String BeginDate = MTextUtils.isEmpty(tv_shengxiaoriqi.getText().toString()) ? "" : tv_shengxiaoriqi.getText().toString() + " 0:00:00";
        String Enddate = MTextUtils.isEmpty(tv_shixiaoriqi.getText().toString()) ? "" : tv_shixiaoriqi.getText().toString() + " 23:59:59";
        freightInfo.setFM_BeginDate(BeginDate);
        freightInfo.setFM_Enddate(Enddate);
        freightInfo.setFM_20GP(MTextUtils.formatInt(et_gp20.getText().toString(), 0));
        freightInfo.setFM_40GP(MTextUtils.formatInt(et_gp40.getText().toString(), 0));
        freightInfo.setFM_40HQ(MTextUtils.formatInt(et_hq40.getText().toString(), 0));
        // The whole cost list is embedded as a single JSON string field rather than as separate
        // request fields.
        freightInfo.setFreightSub(GsonUtils.toJSON(costInfos));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Cancelled screens and results without data are ignored. Message is the display text and
        // Message_id is the picked item's ID, which defaults to 0 when the extra is absent.
        if (resultCode == RESULT_OK && data != null) {
            String Message = data.getStringExtra("Message");
            int Message_id = data.getIntExtra("Message_id", 0);
            if (requestCode == Contact.REQUEST_ZHONGZHUANGANG) {
                //中转港
                tv_zhongzhuangang.setText(Message);
                freightInfo.setFM_TransferPortID(Message_id);
            } else if (requestCode == Contact.REQUEST_MUDIGANG) {
                //目的港
                tv_mudigang.setText(Message);
                freightInfo.setFM_EndPortID(Message_id);
            } else if (requestCode == Contact.REQUEST_QIYUNGANG) {
                //起运港
                tv_qiyungang.setText(Message);
                freightInfo.setFM_BeginPortID(Message_id);
            } else if (requestCode == Contact.REQUEST_CHUANGONGSI) {
                //船公司
                tv_chuangongsi.setText(Message);
                freightInfo.setFM_ShippingCompany(Message_id);
            } else if (requestCode == Contact.REQUEST_HANGXIAN) {
                //航线
                tv_hangxian.setText(Message);
                freightInfo.setFM_Route(Message);
            } else if (requestCode == Contact.REQUEST_ADD_COST) {
                //费用添加返回
                CostInfo costInfo = (CostInfo) data.getSerializableExtra("Cost");
                if (costInfo != null) costInfos.add(costInfo);
                costAdapter.setDatas(costInfos);
            }
        }
    }

    /**
     * Runs getText first, then asks BaseTools which freightInfo fields are empty, passing an array
     * that names FM_IsDirect. The LinkedHashMap keeps insertion order, so the prompts are listed
     * from the departure port through to the 40HQ freight. FM_TransferPortID has no entry here, so
     * it is never required. Its boolean result is what the publish button uses to decide whether
     * to submit.
     */
    private boolean isNull() {
        getText();
        List<String> nullFields = BaseTools.CheckNullByReflect4Keys(freightInfo, new String[]{"FM_IsDirect"});
        LinkedHashMap<String, String> alls = new LinkedHashMap<String, String>();
        alls.put("FM_BeginPortID", "请选择起运港");
        alls.put("FM_EndPortID", "请选择目的港");
        alls.put("FM_SallingDate", "请选择船期");
        alls.put("FM_Voyage", "请填写航程");
        alls.put("FM_ShippingCompany", "请填写船公司");
        alls.put("FM_BeginDate", "请选择生效日期");
        alls.put("FM_Enddate", "请选择失效日期");
        alls.put("FM_Route", "请填写航线");
        alls.put("FM_20GP", "请填写20GP海运费");
        alls.put("FM_40GP", "请填写40GP海运费 ");
        alls.put("FM_40HQ", "请填写40HQ海运费 ");
        return BaseTools.CheckNullByToast(alls, nullFields);
    }

    /**
     * Shows the loading state before the request. onFinished hides it again after either success
     * or error.
     */
    private void Submit() {
        Loading(true);
        HttpManager httpManager = new HttpManager.Builder().setHttpMethod(HttpMethod.POST).build(me);
        RequestParams params = httpManager.params(API.postReleseFreight);
        // The request parameters are produced by BaseTools.testReflect from freightInfo and the
        // params created for API.postReleseFreight.
        httpManager.request(BaseTools.testReflect(freightInfo, params), new RequestCallBack<NetBean<BaseDataInfo>>() {
            @Override
            public void onSuccess(NetBean<BaseDataInfo> result) {
                // A 200 code shows the server's message and closes the screen. Any other code
                // shows the error message and leaves the form open for correction.
                if (result.getCode() == 200) {
                    ToastUtil.showLong(result.getData().getMessage());
                    me.finish();
                } else {
                    ToastUtil.showLong(result.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception ex, String errorMessage) {
                super.onError(ex, errorMessage);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                Loading(false);
            }
        });
    }
}
