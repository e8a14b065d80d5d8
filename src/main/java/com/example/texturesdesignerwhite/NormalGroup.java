/*
 * Holds a named set of block names that share parallax, blend and custom-normal settings, plus an
 * enabled flag. toJson and fromJson turn it into the JSON string that NormalGroupManager stores. A
 * group is identified by its id, not its name.
 */
package com.example.texturesdesignerwhite;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 法线贴图多方块分组 —— 一个分组对应同一份 normal 文件 + 同一组参数。
 * 成员方块通过 members 列表关联。
 */
public class NormalGroup {
    public String id;          // 唯一 ID
    public String name;        // 显示名（可改）
    public float parallax = 1f; // 视差强度
    public float blendW2 = 0.5f;
    public String customNormal = ""; // 私有法线文件名
    public boolean enabled = true;
    public List<String> members = new ArrayList<>();  // 成员方块 blockName 列表

    /**
     * Both constructors assign a fresh random UUID; fromJson then replaces it with the stored id
     * when there is one.
     */
    public NormalGroup() { this.id = UUID.randomUUID().toString(); this.name = "新分组"; }
    public NormalGroup(String name) { this.id = UUID.randomUUID().toString(); this.name = name; }

    public String toJson() {
        try {
            JSONObject jo = new JSONObject();
            jo.put("id", id);
            jo.put("name", name);
            jo.put("parallax", parallax);
            jo.put("blendW2", blendW2);
            jo.put("customNormal", customNormal);
            jo.put("enabled", enabled);
            JSONArray arr = new JSONArray();
            for (String m : members) arr.put(m);
            jo.put("members", arr);
            return jo.toString();
        } catch (Exception e) { return "{}"; }
    }

    /**
     * Missing keys fall back to the same defaults as the fields. Input that cannot be parsed gives
     * a new empty group named "新分组" with a fresh id, never null, so a broken stored entry turns
     * into an unrelated empty group.
     */
    public static NormalGroup fromJson(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            NormalGroup g = new NormalGroup();
            g.id = jo.optString("id", UUID.randomUUID().toString());
            g.name = jo.optString("name", "分组");
            g.parallax = (float) jo.optDouble("parallax", 1.0);
            g.blendW2 = (float) jo.optDouble("blendW2", 0.5);
            g.customNormal = jo.optString("customNormal", "");
            g.enabled = jo.optBoolean("enabled", true);
            JSONArray arr = jo.optJSONArray("members");
            if (arr != null) for (int i = 0; i < arr.length(); i++) g.members.add(arr.getString(i));
            return g;
        } catch (Exception e) { return new NormalGroup(); }
    }
}
