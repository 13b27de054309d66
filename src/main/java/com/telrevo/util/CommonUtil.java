/*
 * Looks up resource ids by name in the app's own package, and turns a seconds-based timestamp
 * string into a year-month-day string.
 */
package com.telrevo.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtil {

	/**
	 * getIdentifier returns 0 when no layout of that name exists.
	 */
	public static int getLayoutResId(Context context, String layoutName) {
		return context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
	}
	
	public static int getIdResId(Context context, String idName) {
		return context.getResources().getIdentifier(idName, "id", context.getPackageName());
	}

    /**
     * The input is in seconds and is multiplied by 1000 for Date. For example, "86400" formats as
     * one day after the epoch, in the default time zone. A non-numeric or null string makes
     * Long.valueOf throw NumberFormatException, which is caught, so null is returned.
     */
    public static String formatTimestamp(String timeStamp){
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        String formatTime = null;
        try {
        	formatTime = format.format(new Date(Long.valueOf(timeStamp)*1000));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
        return formatTime;
    }

}
