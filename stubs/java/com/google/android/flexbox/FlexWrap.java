/*
 * Stand-in for flexbox's FlexWrap (com.google.android.flexbox), written for this project:
 * whether items wrap; WRAP starts a new row when one is full. Only the value the app uses.
 */
package com.google.android.flexbox;

public final class FlexWrap {

    public static final int WRAP = 1;

    private FlexWrap() {
    }
}
