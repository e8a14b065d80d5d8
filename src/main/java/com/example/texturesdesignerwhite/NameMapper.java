/*
 * Loads the mapping through MapManager.loadBuiltin, then refills these two static maps from
 * MapManager's maps, so the map objects here stay the same across reloads.
 */
package com.example.texturesdesignerwhite;

import android.content.Context;

import java.util.HashMap;

public class NameMapper {
    public static HashMap<String, String> jeToBeMap = new HashMap<>();
    public static HashMap<String, String> beToJeMap = new HashMap<>();

    public static void loadMapping(Context context, String filePath) {
        MapManager.loadBuiltin(context, filePath);
        jeToBeMap.clear(); beToJeMap.clear();
        jeToBeMap.putAll(MapManager.jeToBeMap); beToJeMap.putAll(MapManager.beToJeMap);
    }
}
