/*
 * Keeps the app's login session in one shared instance: phone, uuid, token, IM signature, TIM user
 * id and temporary access credentials. Each setter writes the value to its field and to storage
 * through sp under a fixed key, and some also push it into LibraryApplication; each getter rereads
 * storage, so storage is what counts. init(Context) must run before any of these, because sp stays
 * null until then. GoAglogin clears the session, logs out of TIM and opens LoginActivity. The
 * class also turns server timestamps into relative labels, starts a share dialog, builds video
 * output paths and holds an in-memory list of media ids.
 */
package com.pellatro.yunhai.util;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.example.baselib.core.LibraryApplication;
import com.example.baselib.utils.util.L;
import com.example.baselib.utils.util.MSPUtils;
import com.example.baselib.utils.util.MTextUtils;
import com.mob.MobSDK;
import com.pellatro.yunhai.activity.LoginActivity;
import com.pellatro.yunhai.bean.UserInfo;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 基础工具类
 */

public class BaseUtil {
    private static BaseUtil appUtil;
    private Context mContext;
    /**
     * Stays null until init is called, and every getter or setter that reads or writes storage
     * dereferences it.
     */
    private MSPUtils sp = null;
    /**
     * When no user is set, each call returns a new empty UserInfo, so changes made to that object
     * are not kept.
     */
    public UserInfo getUserInfo() {
        return userInfo==null?new UserInfo():userInfo;
    }
    /**
     * Also stores the user's accounts value as the TIM user id, so a null argument throws at
     * getAccounts.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        setTIM_UserID(userInfo.getAccounts());
    }

    private UserInfo userInfo;
    /**
     * Storage keys shared by the matching getters and setters; renaming one makes earlier stored
     * values unreachable.
     */
    public final String SHOUJIHAO = "SHOUJIHAO";
    public final String UUID = "UUID";
    public final String TOKEN = "TOKEN";
    public final String IMSIG = "IMSIG";
    public final String TIMUSERID = "TIMUSERID";
    /**
     * Holds only the last value passed to setIMSig, while getIMSig reads storage instead of this
     * field.
     */
    public String IMToken;
    private String ShouJiHao;
    private String Token;
    private String UuID;
    private String TIM_UserID;
    public List<String> gangkouname_qiyun;
    public List<String> gangkouname_mudi;
    public boolean isSheQu = false;
    public static BaseUtil getInstance() {
        if (appUtil == null) {
            appUtil = new BaseUtil();
        }
        return appUtil;
    }

    public boolean isLogin;

    /**
     * Must be called before any other method that touches sp.
     */
    public void init(Context c) {
        mContext = c;
        sp = new MSPUtils(mContext);
    }

    /**
     * Each setter both persists its value and hands it to LibraryApplication.
     */
    public void saveLoginInfo(String phone, String uuid, String token) {
        setShouJiHao(phone);
        setUuID(uuid);
        setToken(token);
    }

    /**
     * Reads storage on every call and overwrites the cached field, so a value written elsewhere
     * under the same key is what gets returned.
     */
    public String getShouJiHao() {
        ShouJiHao =  sp.getString(SHOUJIHAO);
        return ShouJiHao;
    }

    public void setShouJiHao(String shouJiHao) {
        this.ShouJiHao = shouJiHao;
        sp.setString(SHOUJIHAO, shouJiHao);
        LibraryApplication.setTel(shouJiHao);
    }

    public String getToken() {
        Token =  sp.getString(TOKEN);
        return Token;
    }

    public void setToken(String token) {
        this.Token = token;
        sp.setString(TOKEN, token);
        LibraryApplication.setToken(token);

    }

    public String getTIM_UserID() {
        TIM_UserID =  sp.getString(TIMUSERID);
        return TIM_UserID;
    }

    public void setTIM_UserID(String tim_UserID) {
        this.TIM_UserID = tim_UserID;
        sp.setString(TIMUSERID, tim_UserID);
    }

    public String getUuID() {
        UuID =  sp.getString(UUID);
        return UuID;
    }

    public void setUuID(String uuID) {
        this.UuID = uuID;
        sp.setString(UUID, uuID);
        LibraryApplication.setUuid(uuID);
    }

    /**
     * Login state comes only from a non-empty stored token; the public isLogin field is not
     * consulted.
     */
    public boolean isLogin() {
        return MTextUtils.notEmpty(getToken());
    }

    /**
     * Writes empty strings instead of removing keys, which isLogin reads as logged out; the TIM
     * user id and temporary credentials stay stored.
     */
    public void clearUserInfo() {
        setShouJiHao("");
        setUuID("");
        setToken("");
        setIMSig("");
        userInfo = null;
    }

    public List<String> getGangkouname_qiyun() {
        return gangkouname_qiyun;
    }

    public void setGangkouname_qiyun(List<String> gangkouname_qiyun) {
        this.gangkouname_qiyun = gangkouname_qiyun;
    }

    public List<String> getGangkouname_mudi() {
        return gangkouname_mudi;
    }

    public void setGangkouname_mudi(List<String> gangkouname_mudi) {
        this.gangkouname_mudi = gangkouname_mudi;
    }

    /**
     * 重新登录
     *
     * @param context
     */

    public void GoAglogin(Context context) {
        // Local state is cleared first, so the app is logged out even if the TIM logout below
        // fails.
        clearUserInfo();
        // The logout runs asynchronously and a failure is only logged; LoginActivity starts
        // without waiting for the callback.
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                L.d("logout failed. code: " + i + " errmsg: " + s);
            }

            @Override
            public void onSuccess() {
            }
        });
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * Each setter fills the field and storage, but the getters below return only the stored value.
     */
    public String accessKeyId, accessKeySecret, securityToken, expriedTime;//临时账号凭证

    public String getAccessKeyId() {
        return sp.getString("AccessKeyId");
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
        sp.setString("AccessKeyId",accessKeyId);
    }

    public String getAccessKeySecret() {
        return sp.getString("AccessKeySecret");
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
        sp.setString("AccessKeySecret",accessKeySecret);
    }

    public String getSecurityToken() {
        return sp.getString("SecurityToken");
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
        sp.setString("SecurityToken",securityToken);
    }

    public String getExpriedTime() {
        return sp.getString("ExpriedTime");
    }

    public void setExpriedTime(String expriedTime) {
        this.expriedTime = expriedTime;
        sp.setString("ExpriedTime",expriedTime);
    }

    // format yyyy-MM-dd HH:mm:ss
    public String getDate(String date) {
        // Input is expected as yyyy-MM-ddTHH:mm:ss; a null date throws here, and this zero
        // timestamp passes through as the same text with a space.
        if (date.equals("0001-01-01T00:00:00"))
            return "0001-01-01 00:00:00";
        // The T separator is replaced so the string fits dateformat1.
        String newdate = date.replaceAll("T", " ");
        Date time = null;
        SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat dateformat2 = new SimpleDateFormat("HH:mm");
        SimpleDateFormat dateformat3 = new SimpleDateFormat("MM-dd");
        Date now = new Date();
        try {
            time = dateformat1.parse(newdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Unparseable input gets the same zero-timestamp text as the sentinel above.
        if (time == null) {
            return "0001-01-01 00:00:00";
        }
        // Example: if now is 09:05 today, an input of 09:00 differs by 300000 ms, under 600000, so
        // it becomes 刚刚; 08:50 gives 今日 08:50. Later times today give a negative difference and
        // also become 刚刚.
        if (isSameDay(time)) {
            if ((now.getTime() - time.getTime()) < 600000)
                newdate = "刚刚";
            else
                newdate = "今日 " + dateformat2.format(time);
        } else if (IsYesterday(time)) {
            newdate = "昨日 " + dateformat2.format(time);
        } else {
            // Any other day, in the past or the future, shows only month and day.
            newdate = dateformat3.format(time);
        }
        return newdate;
    }

    /**
     * True when year and day-of-year both match the current date.
     */
    private boolean isSameDay(Date yourDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        Calendar dateCalendar = Calendar.getInstance();
        dateCalendar.setTime(yourDate);
        boolean isSameYear = dateCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR);
        return isSameYear && dateCalendar.get(Calendar.DAY_OF_YEAR) - calendar.get(Calendar.DAY_OF_YEAR) == 0;
    }

    /**
     * Requires the same calendar year, so on the first day of a year the last day of the previous
     * year does not count and gets the MM-dd label.
     */
    public boolean IsYesterday(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        Calendar dateCalendar = Calendar.getInstance();
        dateCalendar.setTime(date);
        boolean isSameYear = dateCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR);
        return isSameYear && dateCalendar.get(Calendar.DAY_OF_YEAR) - calendar.get(Calendar.DAY_OF_YEAR) == -1;
    }

    /**
     * Title, text, image and URL apply to every platform; the callback changes the parameters only
     * when the chosen platform's name is Wechat.
     */
    public void showShareWxMini(String title, String context, String iconUrl, String webPageUrl) {
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(title);
        oks.setText(context);
        oks.setImageUrl(iconUrl);
        oks.setUrl(webPageUrl);
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if (platform.getName().equals("Wechat")) {    //判断是否是微信
                    paramsToShare.setShareType(11);    //设置分享为小程序
                    paramsToShare.setWxUserName("YOUR_WX_MINI_PROGRAM_ID");    //设置小程序的原始id
                    paramsToShare.setWxPath("pages/index/index");    //设置小程序的页面路径与参数
                }
            }
        });
        //启动分享
        oks.show(MobSDK.getContext());
    }

    public String getIMSig() {
        return sp.getString(IMSIG);
    }

    public void setIMSig(String IMSig) {
        IMToken = IMSig;
        sp.setString(IMSIG, IMToken);
    }

    public boolean isSheQu() {
        return isSheQu;
    }

    public void setSheQu(boolean sheQu) {
        isSheQu = sheQu;
    }

    /**
     * Builds a path such as TXUGC_yyyyMMdd_HHmmssSSS.mp4 inside the TXUGC folder on external
     * storage. The millisecond timestamp keeps names distinct unless two calls land in the same
     * millisecond.
     */
    public String getCustomVideoOutputPath() {
        String customDateFormatStr = "yyyyMMdd_HHmmssSSS";
        SimpleDateFormat dateFormat = new SimpleDateFormat(customDateFormatStr);
        long recordTime = System.currentTimeMillis();
        String recordDate = dateFormat.format(new Date(recordTime));
        String customFileName = "TXUGC_" + recordDate + ".mp4";
        String customFileDir = Environment.getExternalStorageDirectory() + File.separator + OUTPUT_DIR_NAME;
        File outputDir = new File(customFileDir);
        // mkdir creates only the last level, so this relies on the external storage root existing;
        // its result is not checked.
        if (!outputDir.exists()) {
            outputDir.mkdir();
        }
        return customFileDir + File.separator + customFileName;
    }
    /**
     * Static, so it is set before any instance method uses it even though it is declared after
     * them.
     */
    private static final String OUTPUT_DIR_NAME = "TXUGC";
    /**
     * Memory only: the list is not persisted, and getFaBu_queue hands out this same list to
     * callers.
     */
    private List<String> FaBu_queue = new ArrayList<>();

    public List<String> getFaBu_queue() {
        return FaBu_queue;
    }

    /**
     * Empty ids are ignored, and duplicates are allowed.
     */
    public void addFaBu_queue(String mediaId) {
        if (MTextUtils.notEmpty(mediaId)) {
            if (FaBu_queue != null) {
                FaBu_queue.add(mediaId);
            }
        }
    }

    /**
     * List.remove(Object) drops only the first matching entry.
     */
    public void removeFaBu_queue(String mediaId) {
        if (MTextUtils.notEmpty(mediaId)) {
            if (FaBu_queue != null) {
                FaBu_queue.remove(mediaId);
            }
        }
    }
    //第一次进入app为true
    public boolean isFirstEnterApp(){
        // Returns true until saveFirstEnterApp stores false.
        return sp.getBoolean("isFirstEnterApp", true);
    }
    //记录已不是第一次进入app
    public void saveFirstEnterApp(){
        sp.setBoolean("isFirstEnterApp", false);
    }
}
