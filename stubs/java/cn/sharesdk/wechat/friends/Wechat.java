/*
 * Stand-in for ShareSDK's WeChat platform (cn.sharesdk.wechat.friends), written for this project.
 * WeChat sign-in cannot be had here, so the account it signs in with is set on this machine by
 * Java system properties, with plain defaults:
 *   wechat.openid, wechat.unionid, wechat.nickname, wechat.headimgurl, wechat.sex,
 *   wechat.country, wechat.province, wechat.city, wechat.language, wechat.privilege,
 *   wechat.userTags
 * The account is handed over under the same keys without the "wechat." prefix, all as Strings.
 */
package cn.sharesdk.wechat.friends;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    private static final String[][] FIELDS = {
            {"openid", "stand-in-openid"},
            {"unionid", "stand-in-unionid"},
            {"nickname", "微信用户"},
            {"headimgurl", ""},
            {"sex", "0"},
            {"country", "CN"},
            {"province", ""},
            {"city", ""},
            {"language", "zh_CN"},
            {"privilege", ""},
            {"userTags", ""},
    };

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected HashMap<String, Object> signIn() {
        HashMap<String, Object> account = new HashMap<>();
        for (String[] field : FIELDS) {
            account.put(field[0], System.getProperty("wechat." + field[0], field[1]));
        }
        return account;
    }
}
