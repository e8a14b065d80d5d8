/*
 * Holds one block's own parallax, blend weight, custom normal file and enabled flag, with a JSON
 * round trip used by NormalProfileManager. Unlike NormalGroup, a new profile starts disabled, with
 * a null block name.
 */
package com.example.texturesdesignerwhite;

import org.json.JSONObject;

/** 法线贴图参数档案 —— 存储单个方块自定义的法线/视差参数。 */
public class NormalProfile {
    public String blockName;    // 方块名，作为存储 key
    public float parallax = 1f; // 视差强度
    public float blendW2 = 0.5f; // 贴图法线混合比例
    public String customNormal = ""; // 私有法线贴图文件名
    public boolean enabled = false; // 是否启用此档案

    public NormalProfile() {}
    public NormalProfile(String blockName) { this.blockName = blockName; }

    /** 序列化为 JSON 字符串 */
    public String toJson() {
        try {
            JSONObject jo = new JSONObject();
            jo.put("blockName", blockName);
            jo.put("parallax", parallax);
            jo.put("blendW2", blendW2);
            jo.put("customNormal", customNormal);
            jo.put("enabled", enabled);
            return jo.toString();
        } catch (Exception e) { return "{}"; }
    }

    /** 从 JSON 字符串反序列化 */
    public static NormalProfile fromJson(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            NormalProfile p = new NormalProfile();
            p.blockName = jo.optString("blockName", "");
            p.parallax = (float) jo.optDouble("parallax", 1.0);
            p.blendW2 = (float) jo.optDouble("blendW2", 0.5);
            p.customNormal = jo.optString("customNormal", "");
            p.enabled = jo.optBoolean("enabled", false);
            return p;
        } catch (Exception e) { return new NormalProfile(); }
    }
}
