package com.pellatro.yunhai.bean;

/**
 * Data of the three login replies.
 */
public class LoginInfo {

    /**
     * Jwt : login token, sent back with every request that needs the user
     */

    private String Jwt;

    public String getJwt() {
        return Jwt;
    }

    public void setJwt(String Jwt) {
        this.Jwt = Jwt;
    }
}
