package com.talnora.core.tools;

import android.content.Context;

/**
 * Looks up the app's resources by name.
 */
public class EfunResourceUtil {

    /** The string resource of that name, or "" when there is none. */
    public static String findStringByName(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    /** The id of the drawable of that name, or 0 when there is none. */
    public static int findDrawableIdByName(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
