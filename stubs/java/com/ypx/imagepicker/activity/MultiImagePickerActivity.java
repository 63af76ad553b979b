// Stand-in for the image picker library, written for this project from the app's own calls (not the library's code).
package com.ypx.imagepicker.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.ypx.imagepicker.activity.multi.MultiImagePickerFragment;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.presenter.IPickerPresenter;
import com.ypx.imagepicker.views.PickerUiConfig;

import java.util.ArrayList;

/** The picker screen opened by MultiPickerBuilder.pick: hosts MultiImagePickerFragment and returns its items as the result. */
public class MultiImagePickerActivity extends FragmentActivity implements OnImagePickCompleteListener {
    /** Result extra: ArrayList of ImageItem. */
    public static final String EXTRA_RESULT = "picker_result";
    private static final String TAG = "picker_fragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IPickerPresenter presenter = (IPickerPresenter) getIntent().getSerializableExtra(MultiImagePickerFragment.ARG_PRESENTER);
        if (presenter == null) {
            finish();
            return;
        }
        PickerUiConfig ui = presenter.getUiConfig(this);
        if (!ui.isShowStatusBar()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ui.getStatusBarColor());
        }
        if (savedInstanceState == null) {
            MultiImagePickerFragment fragment = new MultiImagePickerFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, TAG).commit();
        }
    }

    @Override
    public void onBackPressed() {
        MultiImagePickerFragment fragment = (MultiImagePickerFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment != null) {
            fragment.cancel();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onImagePickComplete(ArrayList<ImageItem> items) {
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EXTRA_RESULT, items));
        finish();
    }
}
