/*
 * Stand-in for floatingeditor's FloatEditorActivity (cn.kevin.floatingeditor), written for this
 * project: a pop-up editor at the bottom of the screen showing the holder's layout. Submit hands
 * the typed text to the callback's onSubmit; cancel, Back or a tap outside end with onCancel.
 * A callback cannot travel in an Intent, so the one of the open editor is kept in a static field.
 * Needs a manifest entry (a dialog theme; the keyboard shown).
 */
package cn.kevin.floatingeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

public class FloatEditorActivity extends Activity {

    private static final String EXTRA_HOLDER = "cn.kevin.floatingeditor.holder";
    private static EditorCallback openCallback;

    private EditorCallback callback;
    private boolean answered;

    public static void openEditor(Context context, EditorCallback callback, EditorHolder holder) {
        openCallback = callback;
        Intent intent = new Intent(context, FloatEditorActivity.class).putExtra(EXTRA_HOLDER, holder);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callback = openCallback;
        EditorHolder holder = (EditorHolder) getIntent().getSerializableExtra(EXTRA_HOLDER);
        if (holder == null) {
            finish();
            return;
        }
        setContentView(holder.layoutResId);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setFinishOnTouchOutside(true);

        final TextView edit = findViewById(holder.editTextId);
        findViewById(holder.cancelViewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(holder.submitViewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answered = true;
                if (callback != null) {
                    callback.onSubmit(edit.getText().toString());
                }
                finish();
            }
        });
        edit.requestFocus();
        if (callback != null) {
            ViewGroup content = findViewById(android.R.id.content);
            View root = content.getChildAt(0);
            callback.onAttached(root instanceof ViewGroup ? (ViewGroup) root : content);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            if (!answered && callback != null) {
                callback.onCancel();
            }
            if (openCallback == callback) {
                openCallback = null;
            }
        }
    }
}
