/*
 * Builds a blocks.json string from three sources in a fixed order: vanilla templates loaded from
 * the asset file when the builder is constructed, then the caller's block-to-model map, then any
 * user textures not yet covered. Three sets (block ids, texture names and model ids already
 * emitted) are filled by each pass and read by the later passes, so a block, texture or model
 * handled earlier is not emitted again. Templates are only read after construction, so generate
 * can be called many times. The private helpers flatten template textures, resolve model ids
 * ignoring case and map vanilla texture names back to user names.
 */
package com.example.texturesdesignerwhite;

import android.content.Context;

import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import org.json.JSONObject;

public class BlocksJsonBuilder {
    /**
     * Template objects keyed by the asset's top-level keys, for example "minecraft:grass_block";
     * filled only by the constructor.
     */
    private final Map<String, JSONObject> templates = new HashMap<>();

    public BlocksJsonBuilder(Context context) {
        loadTemplates(context);
    }

    /**
     * The "\\A" delimiter makes Scanner return the whole stream as one token. An empty asset gives
     * "", which the JSONObject constructor rejects; any exception is printed and leaves templates
     * holding whatever was added before it.
     */
    private void loadTemplates(Context context) {
        try {
            InputStream is = context.getAssets().open("vanilla_blocks.json");
            Scanner s = new Scanner(is).useDelimiter("\\A");
            String json = s.hasNext() ? s.next() : "";
            is.close();
            JSONObject root = new JSONObject(json);

            Iterator<String> keys = root.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // The version entry is metadata, not a block template.
                if ("format_version".equals(key)) continue;
                JSONObject t = root.optJSONObject(key);
                // Entries whose value is not a JSON object are skipped.
                if (t != null) templates.put(key, t);
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * @param userTextures      玩家拥有的所有贴图资源名
     * @param blockToModelMap   blockId -> 模型 id 名
     * @param nameToVanillaMap  reverseMap：key = userName，value = vanillaName
     * @param clientEntityModelMap blockId -> Boolean(true) 表示该模型使用 client_entity
     * @return 格式化后的 blocks.json 内容；出错时返回 "{}"
     */
    public String generate(
            Set<String> userTextures,
            Map<String, String> blockToModelMap,
            Map<String, String> nameToVanillaMap,
            Map<String, Boolean> clientEntityModelMap
    ) {
        JSONObject resultJson = new JSONObject();
        Set<String> processedBlockIds = new HashSet<>();
        Set<String> processedTextures = new HashSet<>();
        Set<String> usedModelIds = new HashSet<>();

        // Replaced with an empty map so the later get calls need no null check.
        if (clientEntityModelMap == null) clientEntityModelMap = new HashMap<>();

        try {
            resultJson.put("format_version", "1.21.40");

            // 原版方块模板：所需贴图全部存在（原名或用户映射名）时才生成条目
            for (Map.Entry<String, JSONObject> e : templates.entrySet()) {
                String blockIdTemplate = e.getKey(); // ex. "minecraft:grass_block"
                JSONObject tpl = e.getValue();
                Set<String> vanillaTex = extractTextures(tpl);
                // A template without texture names cannot be matched against user textures.
                if (vanillaTex.isEmpty()) continue;

                boolean ok = true;
                for (String vt : vanillaTex) {
                    // reverseLookup gives the user name mapped to this vanilla name, or vt itself
                    // when there is none. Every texture must exist under one of the two names.
                    // Example: the template needs {grass_top, grass_side}, and the user has
                    // grass_top plus my_side mapped to grass_side, so the template passes.
                    String expect = reverseLookup(vt, nameToVanillaMap);
                    if (!userTextures.contains(vt) && !userTextures.contains(expect)) {
                        ok = false;
                        break;
                    }
                }
                if (!ok) continue;

                // The string round trip gives a deep copy, so later edits to entry leave the
                // cached template unchanged.
                JSONObject entry = new JSONObject(tpl.toString());
                String finalTex = null; // 第一个匹配到的用户贴图
                for (String vt : vanillaTex) {
                    if (userTextures.contains(vt)) { finalTex = vt; break; }
                    String mapped = reverseLookup(vt, nameToVanillaMap);
                    if (userTextures.contains(mapped)) { finalTex = mapped; break; }
                }

                // 找到对应模型（先用不带命名空间的 id，再用完整 id）
                String blockIdNoNs = stripNamespace(blockIdTemplate);
                // For "minecraft:grass_block", "grass_block" is tried before the full id.
                String modelId = findModelIdIgnoreCase(blockToModelMap, blockIdNoNs);
                if (modelId == null) {
                    modelId = findModelIdIgnoreCase(blockToModelMap, blockIdTemplate);
                }

                // Without a model, the copied template is written as it is, with its own textures.
                if (modelId != null) {
                    // The client-entity flag is looked up only by the id without its namespace.
                    boolean hasClient = Boolean.TRUE.equals(clientEntityModelMap.get(blockIdNoNs));
                    entry.remove("textures");
                    entry.remove("carried_textures");
                    // Both texture keys are replaced by one string: the first matched user
                    // texture, or else the bare block id.
                    entry.put("textures", finalTex != null ? finalTex : blockIdNoNs);
                    if (hasClient) {
                        JSONObject client = new JSONObject();
                        client.put("identifier", "custom:" + modelId + "_entity");
                        client.put("hand_model_use_client_entity", true);
                        client.put("block_icon", finalTex != null ? finalTex : blockIdNoNs);
                        entry.put("client_entity", client);
                    } else {
                        entry.put("netease_model", "custom:" + modelId);
                    }
                    // Recording the model keeps the custom-model pass from emitting it a second
                    // time.
                    usedModelIds.add(modelId);
                }

                resultJson.put(blockIdTemplate, entry);
                processedBlockIds.add(blockIdTemplate);
                processedBlockIds.add(blockIdNoNs);
                // Both the vanilla name and the user name are marked, so the bare-texture pass
                // does not create separate blocks for them.
                for (String vt : vanillaTex) {
                    processedTextures.add(vt);
                    String mapped = reverseLookup(vt, nameToVanillaMap);
                    processedTextures.add(mapped);
                }
            }

            // --- 自定义模型补充 ---
            for (Map.Entry<String, String> it : blockToModelMap.entrySet()) {
                String blockId = it.getKey(); // ex. minecraft:grass  or grass
                String modelId = it.getValue();
                // A model id already emitted, by a template or by an earlier iteration here, is
                // skipped.
                if (usedModelIds.contains(modelId)) continue;

                String blockIdNoNs = stripNamespace(blockId);
                // Either form matches, so "minecraft:grass" and "grass" count as the same block.
                if (processedBlockIds.contains(blockId) || processedBlockIds.contains(blockIdNoNs)) continue;

                boolean hasClient = Boolean.TRUE.equals(clientEntityModelMap.get(blockIdNoNs));
                JSONObject entry = new JSONObject();
                // 使用不带命名空间的 blockId 作为 textures 值
                entry.put("textures", blockIdNoNs);
                entry.put("sound", BlockPropertyMaps.getSoundForBlock(blockIdNoNs));
                if (hasClient) {
                    JSONObject client = new JSONObject();
                    client.put("identifier", "custom:" + modelId + "_entity");
                    client.put("hand_model_use_client_entity", true);
                    client.put("block_icon", blockIdNoNs);
                    entry.put("client_entity", client);
                } else {
                    entry.put("netease_model", "custom:" + modelId);
                }
                // The output key keeps blockId as given, with or without a namespace.
                resultJson.put(blockId, entry);
                processedBlockIds.add(blockId);
                processedBlockIds.add(blockIdNoNs);
                // Marks the bare id as a texture so the last pass does not add a block with the
                // same name.
                processedTextures.add(blockIdNoNs);
                usedModelIds.add(modelId);
            }

            // --- 裸方块补充 ---
            for (String assetName : userTextures) {
                // Only textures not consumed by either earlier pass become standalone blocks.
                if (processedBlockIds.contains(assetName) || processedTextures.contains(assetName)) continue;
                // Names ending in a face, map or variant suffix, such as "_top" or "_mer", are
                // skipped.
                if (isSubTexture(assetName)) continue;

                JSONObject entry = new JSONObject();
                entry.put("textures", assetName);
                entry.put("sound", BlockPropertyMaps.getSoundForBlock(assetName));
                // "all" sets isotropic to true, and "updown" sets it only for the up and down
                // faces. Any other value, or no entry, leaves the key out.
                String isoType = BlockPropertyMaps.ISOTROPIC_MAP.get(assetName);
                if ("all".equals(isoType)) {
                    entry.put("isotropic", true);
                } else if ("updown".equals(isoType)) {
                    JSONObject d = new JSONObject();
                    d.put("up", true);
                    d.put("down", true);
                    entry.put("isotropic", d);
                }
                resultJson.put(assetName, entry);
                processedBlockIds.add(assetName);
            }
            // Pretty-printed with an indent of two spaces.
            return resultJson.toString(2);
        } catch (Exception e) { e.printStackTrace(); }
        // Reached only after an exception, so any partial result is dropped.
        return "{}";
    }

    /**
     * Returns the text after the first colon ("minecraft:stone" gives "stone"); an id without a
     * colon is returned unchanged.
     */
    private String stripNamespace(String id) {
        if (id == null) return null;
        int idx = id.indexOf(':');
        return idx >= 0 ? id.substring(idx + 1) : id;
    }

    /**
     * 在 map 中查找 key，优先精确匹配，其次忽略大小写比较。
     */
    private String findModelIdIgnoreCase(Map<String, String> map, String key) {
        if (key == null) return null;
        // direct
        String v = map.get(key);
        if (v != null) return v;

        // try lowercase compare
        String lower = key.toLowerCase();
        // Linear scan; when several keys differ only in case, the first one in the map's iteration
        // order wins.
        for (Map.Entry<String, String> e : map.entrySet()) {
            if (e.getKey().toLowerCase().equals(lower)) return e.getValue();
        }
        return null;
    }

    /**
     * Textures and carried textures are merged into one set, so a name used by both appears once.
     */
    private Set<String> extractTextures(JSONObject tpl) {
        Set<String> out = new HashSet<>();
        collectTextures(tpl.opt("textures"), out);
        if (tpl.has("carried_textures")) collectTextures(tpl.opt("carried_textures"), out);
        return out;
    }

    /**
     * Recurses into nested objects and adds trimmed, non-blank strings. Arrays, numbers and other
     * value types are ignored.
     */
    private void collectTextures(Object obj, Set<String> out) {
        if (obj == null) return;
        if (obj instanceof String) {
            String s = ((String) obj).trim();
            if (!s.isEmpty()) out.add(s);
        } else if (obj instanceof JSONObject) {
            JSONObject jo = (JSONObject) obj;
            Iterator<String> ks = jo.keys();
            while (ks.hasNext()) {
                Object v = jo.opt(ks.next());
                if (v instanceof String) {
                    String s = ((String)v).trim();
                    if (!s.isEmpty()) out.add(s);
                } else if (v instanceof JSONObject) {
                    collectTextures(v, out);
                }
            }
        }
    }

    /**
     * Inverts the user-to-vanilla map by linear search. If several user names map to vanillaName,
     * the first in iteration order is returned. With no match or a null map, vanillaName itself is
     * returned, so callers can always test both names.
     */
    private String reverseLookup(String vanillaName, Map<String, String> nameToVanillaMap) {
        if (nameToVanillaMap == null) return vanillaName;
        for (Map.Entry<String, String> e : nameToVanillaMap.entrySet()) {
            if (e.getValue().equals(vanillaName)) return e.getKey();
        }
        return vanillaName;
    }

    /**
     * Case-insensitive suffix test; null counts as a sub-texture, so it never becomes a block.
     */
    private boolean isSubTexture(String s) {
        if (s == null) return true;
        String t = s.toLowerCase();
        String[] exts = {"_top", "_bottom", "_side", "_front", "_back", "_normal", "_height", "_heightmap",
                "_pbr", "_rough", "_roughness", "_metal", "_metalness", "_emissive", "_emit", "_detect",
                "_source", "_carried", "_quad", "_fio", "_mer", "_model"};
        for (String e : exts) if (t.endsWith(e)) return true;
        return false;
    }
}
