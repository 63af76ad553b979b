/*
 * Stand-in for flexbox's FlexDirection (com.google.android.flexbox), written for this project:
 * the main axis; ROW lays items left to right. Only the value the app uses.
 */
package com.google.android.flexbox;

public final class FlexDirection {

    public static final int ROW = 0;

    private FlexDirection() {
    }
}
