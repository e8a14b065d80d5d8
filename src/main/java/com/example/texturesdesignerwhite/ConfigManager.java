/*
 * Stores and reads typed values in one private preferences file; a load returns the given default
 * when its key was never saved.
 */
package com.example.texturesdesignerwhite;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 上次打包设置与主题的持久化 —— SharedPreferences "mcbe_config"，key 与 MainActivity 的
 * saveCurrentConfig / restoreLastConfig 一致。
 */
public class ConfigManager {
    private static final String PREF_NAME = "mcbe_config";
    private final SharedPreferences prefs;

    public ConfigManager(Context context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * apply() writes to disk in the background, so a save returns at once, and a load right after
     * it already sees the new value.
     */
    public void save(String key, String value) { prefs.edit().putString(key, value).apply(); }
    public void saveInt(String key, int value) { prefs.edit().putInt(key, value).apply(); }
    public void saveBool(String key, boolean value) { prefs.edit().putBoolean(key, value).apply(); }

    public String load(String key, String def) { return prefs.getString(key, def); }
    public int loadInt(String key, int def) { return prefs.getInt(key, def); }
    public boolean loadBool(String key, boolean def) { return prefs.getBoolean(key, def); }
}
