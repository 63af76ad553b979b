/*
 * Stand-in for flexbox's AlignItems (com.google.android.flexbox), written for this project:
 * where items sit across a row; CENTER centres each in its row's height. Only the value the app uses.
 */
package com.google.android.flexbox;

public final class AlignItems {

    public static final int CENTER = 2;

    private AlignItems() {
    }
}
