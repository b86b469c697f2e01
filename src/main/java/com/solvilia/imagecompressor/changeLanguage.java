/*
 * Applies a locale to a context and reads and writes values in the private preferences file
 * "photo_compressor_shared_pref". Methods that take a Context open that file on each call. The
 * two-argument getString, putInt and the Context-free putString use the static sharedPreferences
 * field instead, and that field must be assigned before those calls or they throw
 * NullPointerException.
 */
package com.solvilia.imagecompressor;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import java.util.Locale;

public class changeLanguage {
    public static SharedPreferences sharedPreferences;
    /**
     * Returns a new context whose configuration carries the given locale; the caller must use the
     * returned context, as attachBaseContext does.
     */
    public static Context setLocale(Context context, String language) {

        Locale locale = new Locale(language);
        // Changes the default locale for the whole process, not only for the returned context.
        Locale.setDefault(locale);
        // Stores the language, so the next getString(context, "language", ...) returns it.
        changeLanguage.putString(context,"language", language);

        Resources resources = context.getResources();
        // The locale is applied to a copy, but the layout direction below is set on the resources'
        // own configuration object.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);

        Context localizedContext = context.createConfigurationContext(configuration);

        resources.getConfiguration().setLayoutDirection(locale);

        return localizedContext;


    }

    public static int getInt(Context ctx, String key, int default_value) {
        SharedPreferences pref = getSharedPref(ctx);
        return pref.getInt(key, default_value);
    }

    public static String getString(Context ctx, String key, String
            default_value) {
        SharedPreferences pref = getSharedPref(ctx);
        return pref.getString(key, default_value);
    }


    public static boolean getBoolean(Context ctx, String key, boolean default_value) {
        SharedPreferences pref = getSharedPref(ctx);
        return pref.getBoolean(key, default_value);
    }

    public static SharedPreferences getSharedPref(Context context) {
        // Logs at error level on every preference access.
        Log.e("SharePrefUtils", "getSharedPref: context+++"+context );
        return context.getSharedPreferences("photo_compressor_shared_pref", Context.MODE_PRIVATE);
    }
    public static String getString(String key, String value){
        return sharedPreferences.getString(key, value);
    }
    public static void putString(Context context,String key, String value) {
        SharedPreferences.Editor editor = getSharedPref(context).edit();
        editor.putString(key, value);
        // commit writes synchronously and blocks until the value is stored.
        editor.commit();
    }
    public static void putBoolean(Context context,String key, boolean value) {
        SharedPreferences.Editor editor = getSharedPref(context).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }


    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }


}
