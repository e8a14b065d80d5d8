/*
 * Keeps one SharedPreferences entry per block name, keyed by "profile_" plus that name and holding
 * the profile's JSON. load returns a profile whether or not it is enabled, while loadAll and
 * listConfigured keep only enabled profiles. Writes use apply, so they are stored asynchronously.
 */
package com.example.texturesdesignerwhite;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 法线贴图档案持久化管理 —— SharedPreferences 实现。
 *
 * 存储结构：
 *   SharedPreferences "mcbe_normal_profiles"
 *   key = "profile_<blockName>", value = profile.toJson()
 */
public class NormalProfileManager {
    private static final String PREF_NAME = "mcbe_normal_profiles";
    private static final String PREFIX = "profile_";

    private final SharedPreferences prefs;

    public NormalProfileManager(Context context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** 保存档案到 SP */
    public void save(NormalProfile profile) {
        // Null or empty block names are never stored.
        if (profile == null || profile.blockName == null || profile.blockName.isEmpty()) return;
        prefs.edit().putString(PREFIX + profile.blockName, profile.toJson()).apply();
    }

    /** 加载指定方块的档案，不存在返回 null */
    public NormalProfile load(String blockName) {
        String json = prefs.getString(PREFIX + blockName, null);
        if (json == null) return null;
        return NormalProfile.fromJson(json);
    }

    /** 删除指定方块的档案 */
    public void remove(String blockName) {
        // Removing a name that has no entry leaves the preferences unchanged.
        prefs.edit().remove(PREFIX + blockName).apply();
    }

    /** 加载所有已配置的档案（enabled=true） */
    public Map<String, NormalProfile> loadAll() {
        Map<String, NormalProfile> result = new HashMap<>();
        Map<String, ?> all = prefs.getAll();
        for (Map.Entry<String, ?> e : all.entrySet()) {
            if (e.getKey().startsWith(PREFIX) && e.getValue() instanceof String) {
                NormalProfile p = NormalProfile.fromJson((String) e.getValue());
                if (p.enabled) {
                    // The map key is the blockName read from the JSON, not the preference key, so
                    // two entries naming the same block collapse into one, and the later one in
                    // iteration wins.
                    result.put(p.blockName, p);
                }
            }
        }
        return result;
    }

    /** 获取所有已配置档案的方块名列表 */
    public List<String> listConfigured() {
        // Uses the same filter as loadAll but returns plain names in getAll order, keeping
        // duplicates.
        List<String> result = new ArrayList<>();
        Map<String, ?> all = prefs.getAll();
        for (Map.Entry<String, ?> e : all.entrySet()) {
            if (e.getKey().startsWith(PREFIX) && e.getValue() instanceof String) {
                NormalProfile p = NormalProfile.fromJson((String) e.getValue());
                if (p.enabled) {
                    result.add(p.blockName);
                }
            }
        }
        return result;
    }
}
