/*
 * Reads config.properties from the app's assets into a Properties object. It uses a context that
 * setContext must have stored first.
 */
package com.telrevo.util;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ConfigUtil {

    private static Context context;
    private static InputStream in;

    public static void setContext(Context context) {
        ConfigUtil.context = context;
    }

    /**
     * Returns the loaded properties, or null when the asset is missing or unreadable, or when no
     * context was set (the general catch also takes the NullPointerException). The finally block
     * closes the stream on both paths; a failed close is only logged.
     */
    public static Properties loadProperties() {
        Properties properties = null;

        try {
            properties = new Properties();

            in = context.getAssets().open("config.properties");
            properties.load(in);

            return properties;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LoadConfigUtil-error", e.toString());
        } finally {
            try {
                if (null != in) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("InputStream close-error", "" + e.toString());
            }
        }

        return null;
    }

}
