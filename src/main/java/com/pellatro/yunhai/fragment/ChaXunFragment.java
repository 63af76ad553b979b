/*
 * Lets the user choose a departure port and a destination port, then opens a port listing for that
 * pair. Tapping either port label starts FreightActivity_Search for a result, tagged with a Type
 * extra and its own request code. onActivityResult then writes the returned name into the matching
 * label and keeps the returned id as a string in beginport_id or endport_id. The query button
 * reads both labels and both ids back and forwards them to PortListActivity, so a port of each
 * kind must be chosen before querying. A separate image opens FreightActivity.
 */
package com.pellatro.yunhai.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.svideo.common.utils.FastClickUtil;
import com.example.baselib.utils.util.MTextUtils;
import com.example.baselib.utils.util.ToastUtil;
import com.pellatro.yunhai.R;
import com.pellatro.yunhai.activity.FreightActivity;
import com.pellatro.yunhai.activity.FreightActivity_Search;
import com.pellatro.yunhai.activity.PortListActivity;
import com.pellatro.yunhai.base.Contact;

public class ChaXunFragment extends Fragment
{
    public ImageView iv_title;
    TextView tv_qiyungang, tv_mudigang;
    Button btn_chaxun;
    ImageView iv_fabuyunjia;
    /**
     * Port ids as strings, set only in onActivityResult; each stays null until a result for that
     * kind of port has come back, and is forwarded unchanged to PortListActivity.
     */
    String beginport_id, endport_id;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Inflated with no parent and returned as the fragment's view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_chaxun, null);
        tv_qiyungang = view.findViewById(R.id.tv_qiyungang);
        tv_mudigang = view.findViewById(R.id.tv_mudigang);
        btn_chaxun = view.findViewById(R.id.btn_chaxun);
        iv_fabuyunjia = view.findViewById(R.id.iv_fabuyunjia);
        iv_title = view.findViewById(R.id.iv_title);


        tv_qiyungang.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Each guarded tap passes the target activity's simple name to FastClickUtil and
                // returns early when it reports a fast click, so a quick double tap does not open
                // the screen twice.
                if (FastClickUtil.isFastClickActivity(FreightActivity_Search.class.getSimpleName()))
                {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("Type", "QIYUNGANG");
                intent.setClass(getActivity(), FreightActivity_Search.class);
                // The request code, not the Type extra, decides which label onActivityResult fills
                // in.
                startActivityForResult(intent, Contact.REQUEST_QIYUNGANG);
            }
        });

        tv_mudigang.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (FastClickUtil.isFastClickActivity(FreightActivity_Search.class.getSimpleName()))
                {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("Type", "MUDIGANG");
                intent.setClass(getActivity(), FreightActivity_Search.class);
                startActivityForResult(intent, Contact.REQUEST_MUDIGANG);
            }
        });

        btn_chaxun.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Only the displayed names are checked here, not the stored ids.
                if (MTextUtils.isEmpty(tv_qiyungang.getText().toString()) || MTextUtils.isEmpty(tv_mudigang.getText().toString()))
                {
                    // Shows a long toast asking for both ports and launches nothing.
                    ToastUtil.showLong("请选择起止港口");
                }
                else{
                    if (FastClickUtil.isFastClickActivity(PortListActivity.class.getSimpleName()))
                    {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), PortListActivity.class);
                    intent.putExtra("BeginPort", tv_qiyungang.getText().toString());
                    intent.putExtra("EndPort", tv_mudigang.getText().toString());
                    // The ids are those of the last results received for each label.
                    intent.putExtra("BeginPort_ID", beginport_id);
                    intent.putExtra("EndPort_ID", endport_id);
                    startActivity(intent);
                }

            }
        });

        iv_fabuyunjia.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (FastClickUtil.isFastClickActivity(FreightActivity.class.getSimpleName()))
                {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(getActivity(), FreightActivity.class);
                startActivity(intent);
            }
        });


        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        String address = "";
        int address_id = 0;
        // A cancelled or data-less result changes nothing, so a port chosen earlier survives
        // backing out of the search screen. RESULT_OK is the Activity constant, read through the
        // instance.
        if (resultCode == getActivity().RESULT_OK && data != null)
        {
            address = data.getStringExtra("Message");
            // A missing Message_id falls back to 0 and is stored as "0"; an id of 42 becomes "42".
            address_id = data.getIntExtra("Message_id", 0);
            // Any request code other than the two port codes is ignored.
            if (requestCode == Contact.REQUEST_MUDIGANG)
            {
                tv_mudigang.setText(address);
                endport_id = String.valueOf(address_id);

            }
            else if (requestCode == Contact.REQUEST_QIYUNGANG)
            {
                tv_qiyungang.setText(address);
                beginport_id = String.valueOf(address_id);

            }
        }
    }

}
