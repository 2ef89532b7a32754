package idn.dewa.wlb2c.klubslot.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceConnector {
    private static final String PREF_NAME = "klubslot_pref";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String readString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void writeString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static boolean readBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void writeBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean isKeyAvailable(Context context, String key) {
        return getPreferences(context).contains(key);
    }
}
