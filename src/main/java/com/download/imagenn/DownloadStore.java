/*
 * Stores one integer download flag under PREF_KEY in the private preferences named after the
 * package, and getDownloadFlag returns FLAG_OFF when nothing has been saved. FLAG_OFF and
 * FLAG_CLEARED are both 0, so the two read back the same.
 */
package com.download.imagenn;

import android.content.Context;

public final class DownloadStore {

    public static int FLAG_UNSET = -1;
    public static int FLAG_OFF = 0;
    public static int FLAG_CLEARED = 0;
    public static int FLAG_ON = 1;
    private static String PREF_KEY = "downloadd";

    public static void setDownloadFlag(Context context, int flag) {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putInt(PREF_KEY, flag).commit();
    }

    public static int getDownloadFlag(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt(PREF_KEY, FLAG_OFF);
    }
}
