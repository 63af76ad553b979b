/*
 * Plain holder for three strings, a decryption key, an AES-encrypted payload and a result marker,
 * each read and written through a getter and setter with no checks.
 */
package com.example.baselib.net;

public class AESmodel {
    private String Key;     //解密钥匙
    private String AES;     //AES加密的信息体
    private String Result;  //确认是否正确

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getAES() {
        return AES;
    }

    public void setAES(String AES) {
        this.AES = AES;
    }

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        Result = result;
    }
}
