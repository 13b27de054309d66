/*
 * Holds one application-wide Context set through setContext; each call replaces the previous one.
 */
package com.telrevo.util;

import android.content.Context;

public class ContextUtil {

    private static Context context;

    public static void setContext(Context context) {
        ContextUtil.context = context;
    }

}
