// Stand-in written for this project: replaces the IM UI kit's GeneralConfig (the app sets nothing; empty holder).
package com.tencent.qcloud.tim.uikit.config;

public class GeneralConfig {
}
