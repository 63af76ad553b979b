/*
 * Carries a set of temporary credentials as four strings: key id, key secret, security token and
 * expiration. The expiration is kept as an unparsed String, so whoever reads it must decide
 * whether the credentials are still current.
 */
package com.pellatro.yunhai.bean;

/*认证信息*/
public class STSInfo {
    private String AccessKeyId;
    private String AccessKeySecret;
    private String SecurityToken;
    private String Expiration;

    public String getAccessKeyId() {
        return AccessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        AccessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return AccessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        AccessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return SecurityToken;
    }

    public void setSecurityToken(String securityToken) {
        SecurityToken = securityToken;
    }

    /**
     * Returned exactly as set; no date format is enforced.
     */
    public String getExpiration() {
        return Expiration;
    }

    public void setExpiration(String expiration) {
        Expiration = expiration;
    }
}
