/*
 * Keeps two static lookup tables between texture names, jeToBeMap and its reverse beToJeMap,
 * filled from a JSON object whose keys and values are names with ".png" removed. Entries come from
 * an app asset, from a JSON string that is then saved to SharedPreferences under a key, or from a
 * string saved earlier. Loading never clears the tables, so successive loads merge and later
 * entries overwrite earlier ones. listSaved returns every key stored in that preferences file.
 */
package com.example.texturesdesignerwhite;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONObject;

public class MapManager {
    public static HashMap<String, String> jeToBeMap = new HashMap<>();
    /**
     * Filled in step with jeToBeMap. When two keys share a value, only the last one read survives
     * here.
     */
    public static HashMap<String, String> beToJeMap = new HashMap<>();
    private static final String PREF_NAME = "mcbe_maps";

    public static void loadBuiltin(Context ctx, String assetName) {
        try {
            InputStream is = ctx.getAssets().open(assetName);
            // The "\\A" delimiter makes the whole stream one token. An empty asset gives "", which
            // JSONObject rejects, and the exception is caught below.
            Scanner s = new Scanner(is).useDelimiter("\\A");
            String content = s.hasNext() ? s.next() : "";
            s.close();
            applyJson(content);
        } catch (Exception e) {
            // Errors are only printed. The tables keep whatever was applied before the failure.
            e.printStackTrace();
        }
    }

    /**
     * The JSON is stored only if applyJson completes; false tells the caller it did not. A failure
     * partway through can leave earlier entries in the maps.
     */
    public static boolean loadCustom(Context ctx, String jsonContent, String saveKey) {
        try {
            applyJson(jsonContent);
            SharedPreferences prefs = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            prefs.edit().putString(saveKey, jsonContent).apply();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns false when the key is absent or the stored JSON fails to apply. Unlike the other
     * loaders, it prints nothing.
     */
    public static boolean loadSaved(Context ctx, String saveKey) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String content = prefs.getString(saveKey, null);
        if (content == null) return false;
        try {
            applyJson(content);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String[] listSaved(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        Map<String, ?> all = prefs.getAll();
        return all.keySet().toArray(new String[0]);
    }

    private static void applyJson(String content) throws Exception {
        JSONObject forward = new JSONObject(content);
        Iterator<String> keys = forward.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            String v = forward.getString(k);
            // replace removes every ".png" in the name, not only a trailing one.
            String jeTex = k.replace(".png", "");
            String beTex = v.replace(".png", "");
            jeToBeMap.put(jeTex, beTex);
            beToJeMap.put(beTex, jeTex);
        }
    }
}
