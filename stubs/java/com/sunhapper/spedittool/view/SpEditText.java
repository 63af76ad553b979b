/*
 * Stand-in for SpEditText of SpEditTool (com.sunhapper.spedittool.view), written for this project:
 * an EditText that reports when one of its react keys (e.g. "@") is typed, and can insert a
 * styled piece of text (e.g. a mention) at the cursor.
 */
package com.sunhapper.spedittool.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;

public class SpEditText extends AppCompatEditText {

    public interface KeyReactListener {
        void onKeyReact(String key);
    }

    private String reactKeys = "";
    private KeyReactListener keyReactListener;
    private boolean inserting;

    public SpEditText(Context context) {
        super(context);
        watch();
    }

    public SpEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        watch();
    }

    public SpEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        watch();
    }

    /** Each character of keys is a react key. */
    public void setReactKeys(String keys) {
        this.reactKeys = keys == null ? "" : keys;
    }

    public void setKeyReactListener(KeyReactListener listener) {
        this.keyReactListener = listener;
    }

    /**
     * Inserts showContent at the cursor, styled with customSpan (when it is a span object), and
     * puts the cursor after it. rollBack: first delete the react key just before the cursor (the
     * one that was typed to ask for this). customData is not kept: nothing here reads it back.
     */
    public void insertSpecialStr(CharSequence showContent, boolean rollBack, Object customData,
                                 Object customSpan) {
        Editable text = getText();
        if (text == null || showContent == null) {
            return;
        }
        inserting = true;
        try {
            int start = Math.max(0, getSelectionStart());
            int end = Math.max(start, getSelectionEnd());
            if (rollBack && start > 0 && start == end
                    && reactKeys.indexOf(text.charAt(start - 1)) >= 0) {
                text.delete(start - 1, start);
                start--;
                end--;
            }
            SpannableString special = new SpannableString(showContent);
            if (customSpan != null) {
                special.setSpan(customSpan, 0, special.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            text.replace(start, end, special);
            setSelection(start + special.length());
        } finally {
            inserting = false;
        }
    }

    private void watch() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // One character more than before: the last one inserted is the one typed.
                if (inserting || keyReactListener == null || count - before != 1) {
                    return;
                }
                char typed = s.charAt(start + count - 1);
                if (reactKeys.indexOf(typed) < 0) {
                    return;
                }
                final String key = String.valueOf(typed);
                // Reported after this change has finished, so the listener may edit the text.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (keyReactListener != null) {
                            keyReactListener.onKeyReact(key);
                        }
                    }
                });
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
