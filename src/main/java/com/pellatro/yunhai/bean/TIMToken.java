/*
 * Holds one signature string, read and written through getSig and setSig.
 */
package com.pellatro.yunhai.bean;

public class TIMToken{

    private String Sig;

    public String getSig() {
        return Sig;
    }

    public void setSig(String Sig) {
        this.Sig = Sig;
    }
}
