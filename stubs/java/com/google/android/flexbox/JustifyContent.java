/*
 * Stand-in for flexbox's JustifyContent (com.google.android.flexbox), written for this project:
 * where items sit along a row; FLEX_START packs them to the start. Only the value the app uses.
 */
package com.google.android.flexbox;

public final class JustifyContent {

    public static final int FLEX_START = 0;

    private JustifyContent() {
    }
}
