/*
 * Throttles actions across the app to one every 5000 ms.
 */
package com.telrevo.util;

public class FastClickUtil {
	
	private static long lastClickTime;
	
	public static boolean isFastClick(){
		long currentTimeMillis = System.currentTimeMillis();
		long tempTimeInterval = currentTimeMillis - lastClickTime;
		if (tempTimeInterval < 5000) {
			return true;
		}
		// Only accepted calls move the window, so taps inside it don't extend it.
		lastClickTime = currentTimeMillis;
		return false;
	}

}
