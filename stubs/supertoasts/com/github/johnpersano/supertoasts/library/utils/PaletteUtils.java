/*
 * Stand-in for the SuperToasts 2.0 library, which no registry here serves: only what
 * SubscriptionActivity calls.
 */
package com.github.johnpersano.supertoasts.library.utils;

import android.graphics.Color;

public class PaletteUtils {

    /**
     * The colour of a hex code without its '#', such as "F44336".
     */
    public static int getSolidColor(String hex) {
        return Color.parseColor("#" + hex);
    }
}
