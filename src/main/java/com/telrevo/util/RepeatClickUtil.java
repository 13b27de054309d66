/*
 * Detects a second click with the same code within 500 ms of the last recorded click.
 */
package com.telrevo.util;

public class RepeatClickUtil {
	
	private static long lastClickCode;
	private static long lastClickTime;
	
	public static boolean isRepeatClick(int code){
		long currentTimeMillis = System.currentTimeMillis();
		long tempTimeInterval = currentTimeMillis - lastClickTime;
		// A different code, or a gap of 0 ms or less, records the click as new.
		if (0<tempTimeInterval&&tempTimeInterval<500&&lastClickCode ==code) {
			return true;
		}
		lastClickTime = currentTimeMillis;
		lastClickCode = code;
		return false;
	}

}
