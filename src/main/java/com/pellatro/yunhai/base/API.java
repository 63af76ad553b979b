/*
 * Holds each server address as a public static string that setAllIP fills by joining the base
 * address with a path. The static block calls it when the class is first initialized, so the
 * fields are set before other code reads them. Calling setAllIP on any instance rewrites the
 * shared statics for the whole process, but strings a caller copied earlier keep the old base. The
 * agreement and privacy links sit under /page/, the rest under /api/, and IP_TEST and the SDK
 * fields are not rebuilt. Each path is written out apart from its field name, so renaming a field
 * does not change its address.
 */
package com.pellatro.yunhai.base;

/**
 * Server addresses and SDK keys. Every endpoint is IP + "/api/" + its own name; setAllIP rebuilds
 * them all for a new base address.
 * The base address is a setting: system property "yunhai.server", default http://127.0.0.1:8080.
 */
public class API {

    // 服务器地址（不带末尾的 /）
    public static String IP = System.getProperty("yunhai.server", "http://127.0.0.1:8080");
    // 测试服务器地址；IP 与它相同时首页显示 "Beta版"
    public static String IP_TEST = System.getProperty("yunhai.server.test", "http://127.0.0.1:18080");

    // 腾讯云 IM / 点播 / Bugly：本项目没有这些账号，聊天由服务器的 /im 接口提供
    public static int TIMID = 0;
    /**
     * These are plain statics outside setAllIP, so changing the base address leaves them as set
     * here.
     */
    public static int UGCAPPID = 0;
    public static String BuglyID = "";
    public static String ugcLicenceUrl = "";
    public static String ugcKey = "";

    // 用户协议、隐私政策
    public static String link_yonghuxieyi;
    /**
     * Like every address field below, this stays null until setAllIP runs, which the static block
     * does during class initialization.
     */
    public static String link_yinsizhengce;

    // 登录、验证码、密码
    public static String postLogin;
    public static String postLoginTel;
    public static String postLoginbyWx;
    public static String getTelCode;
    public static String getTelCode_Updatepwd;
    public static String postSetPassword;
    public static String postTelUpdatePassword;
    public static String postUpdatePassword;

    // 用户资料与设置
    public static String getUserInfo;
    public static String postTIMSig;
    public static String postUpdateTouXiang;
    public static String postUpdateGender;
    public static String postUpdateBirthday;
    public static String postUpdateName;
    public static String postUpdateIntroduce;
    public static String getUserPushSetting;
    public static String postUserPushSetting;

    // 推文列表、搜索、轮播图
    public static String getReleaseInformationList;
    public static String getAttentionReleaseInformation;
    public static String getCommunityInformationList;
    public static String getUserReleaseInformationList;
    public static String getUserCollectionInformationList;
    public static String getUserCommunityInformationList;
    public static String getOtherReleaseInformationList;
    public static String getOtherCollectionInformationList;
    public static String getHomeQuery;
    public static String getBannerInfo;

    // 推文详情、评论、点赞、收藏、关注
    public static String getReleaseInfomation;
    public static String getCommentList;
    public static String postCommen;
    public static String postReplyComment;
    public static String postDeleteReleaseInformationComment;
    public static String postDeleteReleaseReplyInformationComment;
    public static String getPraise;
    public static String postCollection;
    public static String postAttentionUser;

    // 发布推文、视频、话题
    public static String postUGCSig;
    public static String postReleaseInfomation_image;
    public static String postReleaseInfomation_video;
    public static String postUGCSecurityLink;
    public static String getTopicList;
    public static String getTopicQueryList;

    // 他人资料、关注与粉丝
    public static String getOtherInfo;
    public static String getUserAttention;
    public static String getUserFans;

    // 电子名片
    public static String getUserCard;
    public static String postUserCard;
    public static String getOtherUserCard;
    public static String postUserCardConllect;
    public static String getCardList;

    // 运价
    public static String getPortList;
    public static String getshipcampanylist;
    public static String getRoutelist;
    public static String postFreeNameList;
    public static String postReleseFreight;
    public static String postFreightQuery;
    public static String getPortInfo;

    // 社群
    public static String getUserGroupList;
    public static String postImageUrl;
    public static String postCreateGroup;
    public static String postUpdateGroupCount;

    static {
        // Must stay after the declaration of IP, whose property value it reads; setAllIP(IP) keeps
        // IP as it is and builds every address from it.
        new API().setAllIP(IP);
    }

    /**
     * Public so that other code can create an instance to call setAllIP; instances hold no state
     * of their own.
     */
    public API() {
    }

    /**
     * ip is used as given and must not end in a slash: with base B, postLogin becomes B +
     * "/api/postLogin", and a B ending in "/" gives a double slash.
     */
    public void setAllIP(String ip) {
        // IP is updated first, so once the call returns it and the addresses share the same base.
        IP = ip;
        link_yonghuxieyi = ip + "/page/agreement";
        link_yinsizhengce = ip + "/page/privacy";

        // 登录、验证码、密码
        postLogin = ip + "/api/postLogin";
        postLoginTel = ip + "/api/postLoginTel";
        postLoginbyWx = ip + "/api/postLoginbyWx";
        getTelCode = ip + "/api/getTelCode";
        getTelCode_Updatepwd = ip + "/api/getTelCode_Updatepwd";
        postSetPassword = ip + "/api/postSetPassword";
        postTelUpdatePassword = ip + "/api/postTelUpdatePassword";
        postUpdatePassword = ip + "/api/postUpdatePassword";

        // 用户资料与设置
        getUserInfo = ip + "/api/getUserInfo";
        postTIMSig = ip + "/api/postTIMSig";
        postUpdateTouXiang = ip + "/api/postUpdateTouXiang";
        postUpdateGender = ip + "/api/postUpdateGender";
        postUpdateBirthday = ip + "/api/postUpdateBirthday";
        postUpdateName = ip + "/api/postUpdateName";
        postUpdateIntroduce = ip + "/api/postUpdateIntroduce";
        getUserPushSetting = ip + "/api/getUserPushSetting";
        postUserPushSetting = ip + "/api/postUserPushSetting";

        // 推文列表、搜索、轮播图
        getReleaseInformationList = ip + "/api/getReleaseInformationList";
        getAttentionReleaseInformation = ip + "/api/getAttentionReleaseInformation";
        getCommunityInformationList = ip + "/api/getCommunityInformationList";
        getUserReleaseInformationList = ip + "/api/getUserReleaseInformationList";
        getUserCollectionInformationList = ip + "/api/getUserCollectionInformationList";
        getUserCommunityInformationList = ip + "/api/getUserCommunityInformationList";
        getOtherReleaseInformationList = ip + "/api/getOtherReleaseInformationList";
        getOtherCollectionInformationList = ip + "/api/getOtherCollectionInformationList";
        getHomeQuery = ip + "/api/getHomeQuery";
        getBannerInfo = ip + "/api/getBannerInfo";

        // 推文详情、评论、点赞、收藏、关注
        getReleaseInfomation = ip + "/api/getReleaseInfomation";
        getCommentList = ip + "/api/getCommentList";
        postCommen = ip + "/api/postCommen";
        postReplyComment = ip + "/api/postReplyComment";
        postDeleteReleaseInformationComment = ip + "/api/postDeleteReleaseInformationComment";
        postDeleteReleaseReplyInformationComment = ip + "/api/postDeleteReleaseReplyInformationComment";
        getPraise = ip + "/api/getPraise";
        postCollection = ip + "/api/postCollection";
        postAttentionUser = ip + "/api/postAttentionUser";

        // 发布推文、视频、话题
        postUGCSig = ip + "/api/postUGCSig";
        postReleaseInfomation_image = ip + "/api/postReleaseInfomation_image";
        postReleaseInfomation_video = ip + "/api/postReleaseInfomation_video";
        postUGCSecurityLink = ip + "/api/postUGCSecurityLink";
        getTopicList = ip + "/api/getTopicList";
        getTopicQueryList = ip + "/api/getTopicQueryList";

        // 他人资料、关注与粉丝
        getOtherInfo = ip + "/api/getOtherInfo";
        getUserAttention = ip + "/api/getUserAttention";
        getUserFans = ip + "/api/getUserFans";

        // 电子名片
        getUserCard = ip + "/api/getUserCard";
        postUserCard = ip + "/api/postUserCard";
        getOtherUserCard = ip + "/api/getOtherUserCard";
        postUserCardConllect = ip + "/api/postUserCardConllect";
        getCardList = ip + "/api/getCardList";

        // 运价
        getPortList = ip + "/api/getPortList";
        getshipcampanylist = ip + "/api/getshipcampanylist";
        getRoutelist = ip + "/api/getRoutelist";
        postFreeNameList = ip + "/api/postFreeNameList";
        postReleseFreight = ip + "/api/postReleseFreight";
        postFreightQuery = ip + "/api/postFreightQuery";
        getPortInfo = ip + "/api/getPortInfo";

        // 社群
        getUserGroupList = ip + "/api/getUserGroupList";
        postImageUrl = ip + "/api/postImageUrl";
        postCreateGroup = ip + "/api/postCreateGroup";
        postUpdateGroupCount = ip + "/api/postUpdateGroupCount";
    }
}
