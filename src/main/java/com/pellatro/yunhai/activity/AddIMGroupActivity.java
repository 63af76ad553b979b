/*
 * Collects a new chat group's avatar, name, introduction, notice, members and join policy, then
 * creates the group in two chained requests. Picking an image stores its path, the member picker
 * fills lists with accounts, and the dialog sets applyJoinOption. The create button runs getText,
 * which validates the inputs and copies the text fields. It then calls postImageUrl, which uploads
 * the file and, on code 200, stores the returned image path and calls postCreateGroup. The loading
 * indicator opens in postImageUrl and closes on its failure branches or in postCreateGroup's
 * onFinished.
 */
package com.pellatro.yunhai.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.baselib.net.HttpManager;
import com.example.baselib.net.NetBean;
import com.example.baselib.net.RequestCallBack;
import com.example.baselib.util.datahelp.GsonUtils;
import com.example.baselib.utils.util.MTextUtils;
import com.example.baselib.utils.util.ToastUtil;
import com.pellatro.yunhai.R;
import com.pellatro.yunhai.base.API;
import com.pellatro.yunhai.base.BaseActivity;
import com.pellatro.yunhai.bean.BaseImgInfo;
import com.pellatro.yunhai.bean.CreateGroupResult;
import com.pellatro.yunhai.bean.IM_Member_Select;
import com.example.baselib.presenter.RedBookPresenter;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class AddIMGroupActivity extends BaseActivity {
    Button btn_chuangjian;
    ImageView iv_group_touxiang;
    EditText et_qunmingcheng;
    EditText et_qunjianjie;
    EditText et_qungonggao;
    TextView tv_xuanzerenyuan;
    /**
     * Request code for the member picker, matched again in onActivityResult.
     */
    public static int SELECT_MEMBERS = 1001;
    /**
     * Last member list returned by the picker, null until one comes back; getText rejects null or
     * empty.
     */
    ArrayList<IM_Member_Select> mMembers;
    /**
     * The three text fields below are copied only when getText passes, and postCreateGroup reads
     * these copies rather than the EditTexts.
     */
    String qunmingcheng;
    String qunjianjie;
    String qungonggao;

    ImageView iv_back;
    TextView tv_jiaqunfangshi;

    /**
     * Index into the dialog's option list, 0 to 2, starting at 0 to match the default
     * "FreeAccess". The item listener updates it on every tap, before the positive button is
     * pressed.
     */
    int which_jiaqunfangshi;
    /**
     * 加群方式 申请方式(FreeAccess 自由加入,NeedPermission 需要管理员审批,DisableApply 禁止加群)
     */
    String applyJoinOption = "FreeAccess";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_i_m_group);
        tv_jiaqunfangshi = findViewById(R.id.tv_jiaqunfangshi);
        tv_xuanzerenyuan = findViewById(R.id.tv_xuanzerenyuan);
        iv_group_touxiang = findViewById(R.id.iv_group_touxiang);
        et_qunmingcheng = findViewById(R.id.et_qunmingcheng);
        et_qunjianjie = findViewById(R.id.et_qunjianjie);
        et_qungonggao = findViewById(R.id.et_qungonggao);
        btn_chuangjian = findViewById(R.id.btn_chuangjian);
        iv_back = findViewById(R.id.iv_back);
        tv_xuanzerenyuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker hands the chosen members back under the "Members" extra, read in
                // onActivityResult.
                Intent intent = new Intent(me, SelectIMUserActivity.class);
                startActivityForResult(intent, SELECT_MEMBERS);
            }
        });

        iv_group_touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single-image pick with the camera offered and GIFs filtered out, so the callback
                // can read items.get(0).
                ImagePicker.withMulti(new RedBookPresenter())
                        .setMaxCount(1)
                        .mimeTypes(MimeType.ofImage())
                        .showCamera(true)
                        .filterMimeTypes(MimeType.GIF)
                        .pick(me, new OnImagePickCompleteListener() {
                            @Override
                            public void onImagePickComplete(ArrayList<ImageItem> items) {
                                Glide.with(me).load(items.get(0).getPath()).into(iv_group_touxiang);
                                // Holds the local file path until the upload succeeds.
                                // postImageUrl then overwrites it with the server image path;
                                // local_imgpath keeps the file for another try.
                                server_imgpath = local_imgpath = items.get(0).getPath();
                            }
                        });
            }
        });
        btn_chuangjian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getText both validates and captures the text, so the upload only starts once
                // every check passes.
                if (getText()) {
                    // Uploads local_imgpath, not server_imgpath, because a successful earlier
                    // upload has already replaced server_imgpath with a server path.
                    postImageUrl(local_imgpath);
                }
            }
        });

        tv_jiaqunfangshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order here fixes the index mapping below: 0 is free join, 1 is no joining,
                // and 2 is admin approval.
                final String[] joinOptions = new String[]{"自由加入", "禁止加群", "管理员审批"};

                new AlertDialog.Builder(me).setTitle("加群方式").setSingleChoiceItems(joinOptions, which_jiaqunfangshi, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        which_jiaqunfangshi = which;
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This reads which_jiaqunfangshi because the positive button's own which
                        // argument is the button id, not the list index.
                        tv_jiaqunfangshi.setText(joinOptions[which_jiaqunfangshi]);
                        // For example, picking the third entry leaves index 2, which falls to the
                        // else branch and sends "NeedPermission".
                        if (which_jiaqunfangshi == 0) {//自由加入
                            applyJoinOption = "FreeAccess";
                        } else if (which_jiaqunfangshi == 1) {//禁止加群
                            applyJoinOption = "DisableApply";
                        } else {//管理员审批
                            applyJoinOption = "NeedPermission";
                        }
                    }
                }).setNegativeButton("取消", null).show();
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                me.finish();
            }
        });
    }

    /**
     * Checks run in screen order, and the first failure shows its toast and returns false. An
     * empty server_imgpath means no image has been picked yet.
     */
    private boolean getText() {
        if (MTextUtils.isEmpty(server_imgpath)) {
            ToastUtil.showLong("请选择群头像");
            return false;
        } else if (MTextUtils.isEmpty(et_qunmingcheng.getText().toString())) {
            ToastUtil.showLong("请填写群名称");
            return false;
        } else if (MTextUtils.isEmpty(et_qunjianjie.getText().toString())) {
            ToastUtil.showLong("请填写群简介");
            return false;
        } else if (MTextUtils.isEmpty(et_qungonggao.getText().toString())) {
            ToastUtil.showLong("请填写群公告");
            return false;
        } else if (mMembers == null || mMembers.size() == 0) {
            ToastUtil.showLong("请选择群成员");
            return false;
        } else {
            qunmingcheng = et_qunmingcheng.getText().toString();
            qunjianjie = et_qunjianjie.getText().toString();
            qungonggao = et_qungonggao.getText().toString();
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves mMembers, lists and the label as they were.
        if (resultCode == RESULT_OK && requestCode == SELECT_MEMBERS) {
            mMembers = data.getParcelableArrayListExtra("Members");
            // If an empty list comes back, mMembers becomes empty so getText rejects it, while
            // lists and the label keep the earlier selection.
            if (mMembers != null && mMembers.size() > 0) {
                String memberNames = "";
                // a new selection replaces the previous member list
                lists.clear();
                for (IM_Member_Select member : mMembers) {
                    // Shows the nickname, or the account when the nickname is empty; only the
                    // account goes into lists.
                    memberNames = memberNames + "," + (MTextUtils.isEmpty(member.getMember_NiceName()) ? member.getMember_Account() : member.getMember_NiceName());
                    MemberList memberList = new MemberList();
                    memberList.Member_Account = member.getMember_Account();
                    lists.add(memberList);
                }
                // Drops the leading comma, turning ",Ann,Bob" into "Ann,Bob". The list is known to
                // be non-empty here, so memberNames has at least one comma.
                memberNames = memberNames.substring(1);
                tv_xuanzerenyuan.setText(memberNames);
            }
        }
    }

    /**
     * Multipart upload of the picked file under the "TouXiang" field. The callback either chains
     * into postCreateGroup or ends the flow.
     */
    private void postImageUrl(String imgpath) {
        Loading(true);
        HttpManager httpManager = new HttpManager.Builder().setHttpMethod(HttpMethod.POST).build(me);
        RequestParams requestParams = httpManager.params(API.postImageUrl);
        requestParams.setMultipart(true);
        requestParams.addBodyParameter("TouXiang", new File(imgpath));
        httpManager.request(requestParams, new RequestCallBack<NetBean<BaseImgInfo>>() {
            @Override
            public void onSuccess(NetBean<BaseImgInfo> result) {
                // On code 200 the loading indicator stays on, because postCreateGroup closes it
                // when its own request finishes.
                if (result.getCode() == 200) {
                    server_imgpath = result.getData().getImage();
                    postCreateGroup();
                } else {
                    Loading(false);
                    ToastUtil.showLong(result.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception e, String err) {
                super.onError(e, err);
                // A failed upload closes the loading indicator here, since postCreateGroup never
                // runs.
                Loading(false);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * Holds the local file path after a pick and the server image path after a successful upload;
     * getText only checks that it is non-empty.
     */
    String server_imgpath;
    /**
     * The picked file, uploaded on every press of the create button.
     */
    String local_imgpath;
    /**
     * Accounts from the last non-empty member selection, sent as JSON in the "MemberList" field.
     */
    List<MemberList> lists = new ArrayList<>();

    /**
     * Each entry carries only the member's account, which is all that goes into the request.
     */
    class MemberList {
        String Member_Account;
    }

    /**
     * Sends the group with a fixed "Public" type, the uploaded image path and the captured text.
     * It also sends the join policy and the serialized member list.
     */
    private void postCreateGroup() {
        HttpManager httpManager = new HttpManager.Builder().setHttpMethod(HttpMethod.POST).build(me);
        RequestParams requestParams = httpManager.params(API.postCreateGroup);
        requestParams.addBodyParameter("GroupName", qunmingcheng);
        requestParams.addBodyParameter("GroupType", "Public");
        requestParams.addBodyParameter("GroupIntroduction", qunjianjie);
        requestParams.addBodyParameter("GroupNotification", qungonggao);
        requestParams.addBodyParameter("GroupImage", server_imgpath);
        requestParams.addBodyParameter("MemberList", GsonUtils.toJSON(lists));
        requestParams.addBodyParameter("ApplyJoinOption", applyJoinOption);//申请方式(FreeAccess 自由加入,NeedPermission 需要管理员审批,DisableApply 禁止加群)
        httpManager.request(requestParams, new RequestCallBack<NetBean<CreateGroupResult>>() {
            @Override
            public void onSuccess(NetBean<CreateGroupResult> result) {
                // Success closes the screen, while another code shows the server message and
                // leaves the form for another try.
                if (result.getCode() == 200) {
                    me.finish();
                } else {
                    ToastUtil.showLong(result.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception e, String err) {
                super.onError(e, err);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Closing the loading indicator in onFinished covers success, error codes and
                // failures alike.
                Loading(false);
            }
        });
    }
}
