/*
 * Shows the contact list in a selectable mode and returns the chosen contacts as the "Members"
 * parcelable list when the confirm text is pressed. mMembers is kept in step with each selection
 * change: a select adds the account id and nickname, while a deselect removes every entry with
 * that id.
 */
package com.pellatro.yunhai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pellatro.yunhai.R;
import com.pellatro.yunhai.base.BaseActivity;
import com.pellatro.yunhai.bean.IM_Member_Select;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;

import java.util.ArrayList;

public class SelectIMUserActivity extends BaseActivity {
    private ContactListView mContactListView;
    private ArrayList<IM_Member_Select> mMembers = new ArrayList<>();
    private TextView tv_select_user_queding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_i_m_user);
        mContactListView = findViewById(R.id.group_create_member_list);
        tv_select_user_queding = findViewById(R.id.tv_select_user_queding);
        mContactListView.loadDataSource(1);
        mContactListView.setOnSelectChangeListener(new ContactListView.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(ContactItemBean bean, boolean isSelected) {
                if (isSelected) {
                    IM_Member_Select im_member_select = new IM_Member_Select();
                    im_member_select.setMember_Account(bean.getId());
                    im_member_select.setMember_NiceName(bean.getNickname());
                    mMembers.add(im_member_select);
                } else {
                    // Walks backwards so that removing an entry does not shift the indexes still
                    // to be checked; every match is removed, so duplicates of one id go together.
                    for (int i = mMembers.size() - 1; i >= 0; i--) {
                        if (mMembers.get(i).getMember_Account().equals(bean.getId())) {
                            mMembers.remove(i);
                        }
                    }
                }
            }
        });

        tv_select_user_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Nothing selected returns an empty list, still with RESULT_OK.
                intent.putParcelableArrayListExtra("Members", mMembers);
                setResult(RESULT_OK, intent);
                me.finish();
            }
        });
    }
}
