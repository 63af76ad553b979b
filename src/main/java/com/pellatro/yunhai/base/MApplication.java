/*
 * Initializes each helper library and SDK once per process, before any activity starts, after
 * MultiDex has been installed in attachBaseContext.
 */
package com.pellatro.yunhai.base;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.support.multidex.MultiDex;

import com.example.baselib.core.LibraryApplication;
import com.pellatro.yunhai.util.BaseUtil;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.config.CustomFaceConfig;
import com.tencent.qcloud.tim.uikit.config.GeneralConfig;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.ugc.TXUGCBase;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import org.xutils.x;

public class MApplication extends Application {

    MApplication mApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        this.mApplication = this;
        x.Ext.init(mApplication);
        LibraryApplication.init(mApplication);
        // Initialized here so the BaseUtil singleton is ready before any activity calls
        // getInstance.
        BaseUtil.getInstance().init(mApplication);
        ZXingLibrary.initDisplayOpinion(this);
        // Bugly's upgrade module does not check on start by itself, and its downloads go to the
        // public Downloads folder.
        Beta.autoCheckUpgrade = false;
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        Bugly.init(mApplication, API.BuglyID, false);
        new API().setAllIP(API.IP);

        // 初始化腾讯im sdk
        TUIKitConfigs configs = TUIKit.getConfigs();
        // The configs are filled in before TUIKit.init, which receives them with the same app id.
        configs.setSdkConfig(new TIMSdkConfig(API.TIMID));
        configs.setCustomFaceConfig(new CustomFaceConfig());
        GeneralConfig generalConfig = new GeneralConfig();
        configs.setGeneralConfig(generalConfig);
        TUIKit.init(this, API.TIMID, configs);


        // 短视频 SDK 的 licence
        TXUGCBase.getInstance().setLicence(mApplication, API.ugcLicenceUrl, API.ugcKey);
        TXLiveBase.setConsoleEnabled(true);//显示log日志
        TXLiveBase.setLogLevel(1);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed before onCreate so classes in secondary dex files can load during the SDK
        // setup that follows.
        MultiDex.install(this);
    }
}
