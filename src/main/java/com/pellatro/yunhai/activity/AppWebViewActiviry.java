/*
 * Loads the LinkUrl extra into its WebView. The back icon closes the screen, while the system back
 * key first walks back through the page history.
 */
package com.pellatro.yunhai.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.example.baselib.utils.util.MTextUtils;
import com.pellatro.yunhai.R;
import com.pellatro.yunhai.base.BaseActivity;

/**
 * 网页：显示 LinkUrl 指向的页面（用户协议、隐私政策、轮播图链接），链接为空时显示空白页
 */
public class AppWebViewActiviry extends BaseActivity {
    ImageView iv_back;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_web_view);
        iv_back = findViewById(R.id.iv_back);
        webView = findViewById(R.id.web_view);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                me.finish();
            }
        });
        // A plain WebViewClient keeps links opening inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("LinkUrl");
        // notEmpty also rejects the text "null", which leaves the page blank.
        if (MTextUtils.notEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
