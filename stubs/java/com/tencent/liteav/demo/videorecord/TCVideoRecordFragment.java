/*
 * Stand-in for TCVideoRecordFragment of Tencent's LiteAV demo (com.tencent.liteav.demo.videorecord),
 * written for this project. Recording needs the camera and the SDK's native code, neither of
 * which is here, so this fragment only says that recording is not available.
 */
package com.tencent.liteav.demo.videorecord;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

public class TCVideoRecordFragment extends Fragment {

    private static final String NOT_AVAILABLE = "此处无法录制视频";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(NOT_AVAILABLE);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /** Taps on recorder controls: there is nothing to record, so the user is told so. */
    public void onClick(View view) {
        if (getContext() != null) {
            Toast.makeText(getContext(), NOT_AVAILABLE, Toast.LENGTH_SHORT).show();
        }
    }
}
