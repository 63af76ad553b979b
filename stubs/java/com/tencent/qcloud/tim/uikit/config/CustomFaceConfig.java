// Stand-in written for this project: replaces the IM UI kit's CustomFaceConfig (no custom faces here; empty holder).
package com.tencent.qcloud.tim.uikit.config;

public class CustomFaceConfig {
}
