package com.pellatro.yunhai.activity;

import android.os.Bundle;
import android.view.WindowManager;

import com.pellatro.yunhai.R;
import com.pellatro.yunhai.base.BaseActivity;
import com.pellatro.yunhai.fragment.ChatFragment;

/**
 * 聊天界面: hosts ChatFragment for the conversation in the "chatInfo" extra (a ChatInfo), which it
 * hands on as the fragment's "chatInfo" argument.
 */
public class ChatActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The input bar sits at the bottom, so the window shrinks above the keyboard instead of panning.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_chat);

        // After a re-creation the fragment manager has already restored the fragment.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putSerializable("chatInfo", getIntent().getSerializableExtra("chatInfo"));
            ChatFragment fragment = new ChatFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.chat_container, fragment)
                    .commit();
        }
    }
}
