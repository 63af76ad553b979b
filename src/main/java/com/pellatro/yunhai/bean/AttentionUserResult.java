/*
 * Carries an int attention flag and a message string, read and written directly with no checks;
 * unset values stay at 0 and null.
 */
package com.pellatro.yunhai.bean;

public class AttentionUserResult {

    private int U_IsAttention;

    public int getU_IsAttention() {
        return U_IsAttention;
    }

    public void setU_IsAttention(int u_IsAttention) {
        U_IsAttention = u_IsAttention;
    }

    public String getAttentionMessage() {
        return AttentionMessage;
    }

    public void setAttentionMessage(String attentionMessage) {
        AttentionMessage = attentionMessage;
    }

    private String AttentionMessage;
}
