/*
 * Stores and reads typed values in the app's default-named preferences file, using a context
 * stored by setContext. put picks an Editor method from the runtime type of the value. get picks
 * the getter from the type of the default, so the default both fixes the type read and supplies
 * the fallback. Writes go through ApplyHelper, which uses apply when the Editor has it and commit
 * otherwise.
 */
package com.telrevo.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * SharedPreferences 工具类
 * 
 */
public class SpUtil {

    private static Context context;

    public static void setContext(Context context) {
        SpUtil.context = context;
    }

    private static String getSpName() {
        // The package name plus "_preferences" is the name Android uses for the default shared
        // preferences, so these values are the same ones getDefaultSharedPreferences sees.
        return context.getPackageName() + "_preferences";
    }

    /**
     * Any type other than the five handled is stored as its toString(). A null value throws
     * NullPointerException there.
     */
    public static void put(String key, Object value) {
        SharedPreferences pref = context.getSharedPreferences(getSpName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value.toString());
        }
        ApplyHelper.apply(editor);
    }

    /**
     * Returns null for a null default or any other type. Reading a key with a type other than the
     * one stored, such as an int-stored key with a String default, throws ClassCastException from
     * SharedPreferences.
     */
    public static Object get(String key, Object defaultObject) {
        SharedPreferences pref = context.getSharedPreferences(getSpName(), Context.MODE_PRIVATE);
        if (defaultObject instanceof String) {
            return pref.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return pref.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return pref.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return pref.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return pref.getLong(key, (Long) defaultObject);
        } else {
            return null;
        }
    }

    /**
     * 反射兼容低版本 apply()
     */
    private static class ApplyHelper {
        /**
         * Looked up once when the class loads; null means the Editor has no apply method.
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException ex) {
                ex.printStackTrace();
                return null;
            }
        }

        /**
         * A successful apply returns at once and writes in the background. If apply is absent or
         * the reflective call throws, the helper falls through to commit, which writes
         * synchronously.
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalAccessException ex) {
                ex.printStackTrace();
            } catch (InvocationTargetException ex) {
                ex.printStackTrace();
            }
            editor.commit();
        }
    }

}
