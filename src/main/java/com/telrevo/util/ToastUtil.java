/*
 * Shows toasts through one shared Toast instance, so a new message replaces the text of the
 * current toast instead of queueing another.
 */
package com.telrevo.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 封装
 */
public class ToastUtil {

    private static Context context;
    private static Toast toast;

    public static void setContext(Context context) {
        ToastUtil.context = context;
    }

    public static void show(CharSequence text) {
        // Blank or whitespace-only text shows nothing; null text throws NullPointerException.
        if ("".equals(text.toString().trim())) {
            return;
        }
        showToast(text, Toast.LENGTH_SHORT);
    }

    public static void showToast(CharSequence text, int duration) {
        // Without a context nothing is shown.
        if (context == null) {
            return;
        }

        if (toast == null) {
            toast = Toast.makeText(context, text, duration);
        } else {
            toast.setDuration(duration);
            toast.setText(text);
        }
        toast.show();

    }

}
