/*
 * Stores one custom normal-map path per block in a private SharedPreferences file, under the key
 * "normal_" plus the block id. Writes go through apply, which commits in the background. Listing
 * recovers the block ids by stripping the prefix from each matching key.
 */
package com.example.texturesdesignerwhite;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class CustomNormalManager {
    private static final String PREF_NAME = "mcbe_custom_normals";
    private static final String PREFIX = "normal_";
    private final SharedPreferences prefs;

    public CustomNormalManager(Context context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Replaces any path already stored for the same block.
     */
    public void addCustomNormal(String blockId, String path) {
        prefs.edit().putString(PREFIX + blockId, path).apply();
    }

    public void removeCustomNormal(String blockId) {
        prefs.edit().remove(PREFIX + blockId).apply();
    }

    /**
     * Returns null when no path has been stored for the block.
     */
    public String getCustomNormalPath(String blockId) {
        return prefs.getString(PREFIX + blockId, null);
    }

    public List<String> listCustomNormals() {
        List<String> list = new ArrayList<>();
        for (String key : prefs.getAll().keySet()) {
            // Keys without the prefix are ignored.
            if (key.startsWith(PREFIX)) list.add(key.substring(PREFIX.length()));
        }
        return list;
    }
}
