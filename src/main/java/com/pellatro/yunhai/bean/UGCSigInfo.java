/*
 * Groups four strings, a security link, a signature and the fields t and us, each stored and
 * returned unchanged.
 */
package com.pellatro.yunhai.bean;

public class UGCSigInfo {
    private String SecurityLink;
    private String Sign;
    private String t;
    private String us;

    public String getSecurityLink() {
        return SecurityLink;
    }

    public void setSecurityLink(String securityLink) {
        SecurityLink = securityLink;
    }

    public String getSign() {
        return Sign;
    }

    public void setSign(String sign) {
        Sign = sign;
    }

    /**
     * Under bean naming rules, getT and setT expose a property named t, in lowercase.
     */
    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getUs() {
        return us;
    }

    public void setUs(String us) {
        this.us = us;
    }
}
