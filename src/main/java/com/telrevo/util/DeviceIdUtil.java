package com.telrevo.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class DeviceIdUtil {

	private static String deviceInfo;
	private static UUID deviceUuid;
	private static Context appContext;
	
	public static void setContext(Context context){
		appContext = context;
	}
	
	/**
	 * Uses the Build fields with this device's ANDROID_ID, since devices of one model share the
	 * Build fields. Only if that is empty does it try the telephony device id, then a random UUID.
	 * setContext must be called first.
	 */
	public static String getDeviceId(){
		
		deviceInfo = Build.BOARD + Build.BRAND + Build.DEVICE
				+ Build.FINGERPRINT + Build.PRODUCT
				+ Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		
		if (TextUtils.isEmpty(deviceInfo)) {

			String androidId = Settings.Secure.getString(
					appContext.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			
			try {
				if ("9774d56d682e549c".equals(androidId)||androidId.isEmpty()) {
					TelephonyManager tm = (TelephonyManager) appContext
							.getSystemService(Context.TELEPHONY_SERVICE);
					deviceInfo = tm.getDeviceId();
					if (deviceInfo != null) {
						// Name-based UUIDs map the same input to the same id on every call.
						deviceUuid = UUID
								.nameUUIDFromBytes(deviceInfo.getBytes("utf8"));
						deviceInfo = deviceUuid.toString();
					} else {
						// A random UUID is generated anew on each call, so this id is not stable.
						deviceUuid = UUID.randomUUID();
						deviceInfo = deviceUuid.toString();
					}
				}else {
					deviceUuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
					deviceInfo = deviceUuid.toString();
				}
			} catch (UnsupportedEncodingException e) {
				// On encoding failure deviceInfo keeps whatever value it held before.
				Log.e("DeviceIdUtil-error", ""+e.toString());
			}
		}
		return deviceInfo;
		
	}

}
