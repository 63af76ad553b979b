/*
 * Shared string keys and integer request codes, so the code that stores or sends a value and the
 * code that reads it use the same key, and each picker screen's result can be told apart by its
 * request code.
 */
package com.pellatro.yunhai.base;

public class Contact {

    //登陆的账号
    public static final String ACCOUNT = "account";

    //登陆的密码
    public static final String PWD = "password";

    //自动登录
    public static final String AUTO_LOGIN = "auto_login";

    //退出
    public static final String LOGOUT = "logout";

    public static final String USERINFO = "userInfo";

    public static final String ICON_URL = "icon_url";

    public static final String ROOM = "room";

    public static final String MESSAGE = "Message";

    public static final String MESSAGE_ID = "Message_id";

    public static final String MESSAGE_CODE = "MessageCode";

    public static final String MYATTENTION = "MYATTENTION";

    public static final String MYFANS = "MYFANS";

    public static final String LIST_TYPE = "LIST_TYPE";

    public static final String CHAT_INFO = "chatInfo";

    //列表类型
    public static final String QIYUNGANG = "QIYUNGANG";//起运港
    public static final String MUDIGANG = "MUDIGANG";//目的港
    public static final String ZHONGZHUANGANG = "ZHONGZHUANGANG";//中转港
    public static final String CHUANGONGSI = "CHUANGONGSI";//船公司
    public static final String HANGXIAN = "HANGXIAN";//航线

    //列表类型请求码
    public static final int REQUEST_QIYUNGANG = 1002;//起运港
    public static final int REQUEST_MUDIGANG = 1003;//目的港
    public static final int REQUEST_ZHONGZHUANGANG = 1004;//中转港
    public static final int REQUEST_CHUANGONGSI = 1005;//船公司
    public static final int REQUEST_HANGXIAN = 1006;//航线
    public static final int REQUEST_ADD_COST = 1007;//添加报价添加费用

    /**
     * Unlike the constants above, this field and the keys below are not final, so any code can
     * reassign them at runtime and every later reader sees the new value.
     */
    public static int SELECT_PHOTO_REQUESTCODE = 1001;
    //录制
    public static String OUTPUT_PATH = "OUTPUT_PATH";
    public static String OUTPUT_COVER_PATH = "OUTPUT_COVER_PATH";
    public static String RI_ID = "RI_ID";//房间ID
    public static String UC_ID = "UC_ID";//用户ID
    public static String MEDIA_INFO = "MEDIA_INFO";
    public static String MEDIA_STORAGE = "MediaStorage";
    public static String MEDIA_IMG = "MEDIA_IMG";
    public static String MEDIA_VIDEO = "MEDIA_VIDEO";
    public static String MEDIA_TYPE = "MEDIA_TYPE";//区分视频和图片
    public static String RM_INFO = "RM_INFO";//房间环境信息
    public static String OTHER_UID = "OTHER_UID";//其他人userid 用于查看黑名单
}
