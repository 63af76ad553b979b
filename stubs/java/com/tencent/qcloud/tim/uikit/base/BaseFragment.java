// Stand-in written for this project: replaces the IM UI kit's BaseFragment (a plain support Fragment).
package com.tencent.qcloud.tim.uikit.base;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
