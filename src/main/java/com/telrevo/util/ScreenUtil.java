/*
 * Reports the default display's size in pixels. It uses the WindowManager of a context stored by
 * setContext, which must be called before either getter.
 */
package com.telrevo.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 获取屏幕高度 宽度
 * 
 */
public class ScreenUtil {
	
	private static Context context;

	public static void setContext(Context context){
		ScreenUtil.context = context;
	}

	/**
	 * Metrics are read fresh on every call; nothing is cached between the two getters.
	 */
	public static int getScreenHeight(){
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics.heightPixels;
	}
	public static int getScreenWidth(){
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics.widthPixels;
	}

}
