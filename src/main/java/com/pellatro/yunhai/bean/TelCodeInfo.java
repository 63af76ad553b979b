/*
 * Wraps one status string, Statc, stored and returned without any check of its value.
 */
package com.pellatro.yunhai.bean;

public class TelCodeInfo {

    /**
     * Statc : success
     */

    private String Statc;

    public String getStatc() {
        return Statc;
    }

    public void setStatc(String Statc) {
        this.Statc = Statc;
    }
}
