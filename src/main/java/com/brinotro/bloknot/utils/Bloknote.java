/*
 * Writes debug messages to the Android log under the Bloknote tag.
 */
package com.brinotro.bloknot.utils;

import android.util.Log;

public class Bloknote {

    public static void simpleLog(String message) {
        Log.d("Bloknote", String.valueOf(message));
    }
}
