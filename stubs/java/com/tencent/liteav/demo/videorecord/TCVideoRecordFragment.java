/*
 * Stand-in for TCVideoRecordFragment of Tencent's LiteAV demo (com.tencent.liteav.demo.videorecord),
 * written for this project. Recording needs the short-video SDK's licence, which is always refused
 * here (TXUGCBase), so this fragment records nothing, says so and hands nothing on.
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

import com.tencent.ugc.TXUGCBase;

public class TCVideoRecordFragment extends Fragment {

    private static final String LICENCE_REFUSED = "短视频授权无效，无法录制";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        if (!TXUGCBase.getInstance().isLicenceValid()) {
            view.setText(LICENCE_REFUSED);
        }
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /** Taps on recorder controls: the licence was refused, so the user is told so. */
    public void onClick(View view) {
        if (getContext() != null) {
            Toast.makeText(getContext(), LICENCE_REFUSED, Toast.LENGTH_SHORT).show();
        }
    }
}
