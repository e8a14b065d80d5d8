/*
 * Everything goes through readZip, which streams a content Uri entry by entry and hands each
 * normalized path to a visitor. buildTreeFromZip keeps only PNG paths to grow folder nodes, while
 * processZip buffers every file into maps. processZip then turns each texture into output files in
 * one path-to-bytes map and adds model geometry and pack metadata to the same map. It writes that
 * map as a single ZIP at the end, so a later put to a path replaces an earlier one. An error
 * anywhere ends the worker thread with one onError call.
 */
package com.example.texturesdesignerwhite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the picked texture ZIP into the folder tree, and builds the resource pack (with a behavior
 * pack for imported models) into backups/. Both run on their own thread and answer through the
 * callback, which MainActivity hands on to the UI thread.
 */
public class ZipUtils {
    public interface TreeCallback {
        void onTreeReady(TreeNode root);
        void onError(String msg);
    }

    public interface PackCallback {
        void onLog(String msg);
        void onSuccess(String msg);
        void onError(String msg);
    }

    private interface EntryVisitor { void visit(String path, InputStream data) throws Exception; }

    /**
     * Visits every entry but folders and macOS metadata (the test processUriForModels uses). A Java
     * Edition pack's "assets/<namespace>/" prefix is dropped, so both kinds of pack start at
     * "textures/". A stream with no entry at all is not a ZIP.
     */
    private static void readZip(Context context, Uri uri, EntryVisitor visitor) throws Exception {
        // openInputStream can return null instead of throwing, so that case becomes a
        // FileNotFoundException naming the Uri.
        InputStream is = context.getContentResolver().openInputStream(uri);
        if (is == null) throw new FileNotFoundException(String.valueOf(uri));
        int entries = 0;
        try (ZipInputStream zis = new ZipInputStream(is)) {
            // The counter advances in the loop update, so skipped folders and metadata entries
            // also count. Only a stream that yields no entry at all fails below.
            for (ZipEntry entry; (entry = zis.getNextEntry()) != null; entries++) {
                // Backslashes become slashes first, so archives that use backslash separators
                // match the same prefixes and folder splits.
                String path = entry.getName().replace('\\', '/'); String lowName = path.toLowerCase();
                if (entry.isDirectory() || lowName.contains("__macosx") || lowName.startsWith("._")) continue;
                // Index 7 is just past "assets/", so this finds the slash after the namespace. For
                // example, "assets/minecraft/textures/a.png" gives 16, and the visitor sees
                // "textures/a.png". A path with no slash after the namespace gives -1 and is
                // passed whole.
                int namespaceEnd = path.startsWith("assets/") ? path.indexOf('/', 7) : -1;
                // The ZipInputStream itself is passed, positioned on this entry, so the visitor
                // reads only this entry's bytes.
                visitor.visit(namespaceEnd > 0 ? path.substring(namespaceEnd + 1) : path, zis);
            }
        }
        if (entries == 0) throw new IOException("不是有效的 ZIP 文件");
    }

    /**
     * The root is "根目录"; folders mirror the ZIP's folders that hold PNGs, and each PNG is a file
     * node.
     */
    public static void buildTreeFromZip(Context context, Uri uri, TreeCallback callback) {
        new Thread(() -> {
            try {
                TreeNode root = new TreeNode("根目录");
                readZip(context, uri, (path, data) -> {
                    // Non-PNG entries add nothing, so folders that hold only other files never
                    // appear in the tree.
                    if (!path.toLowerCase().endsWith(".png")) return;
                    String[] parts = path.split("/");
                    TreeNode folder = root;
                    // Empty segments from doubled or leading slashes are skipped. For example,
                    // "textures/blocks/stone.png" yields 根目录 → textures → blocks, with a file node
                    // stone.png.
                    for (int i = 0; i < parts.length - 1; i++) if (!parts[i].isEmpty()) folder = childFolder(folder, parts[i]);
                    folder.addChild(new TreeNode(parts[parts.length - 1], true));
                });
                callback.onTreeReady(root);
            } catch (Exception e) { callback.onError("读取 ZIP 失败: " + e.getMessage()); }
        }).start();
    }

    /**
     * Returns the existing folder child with exactly this name, or else adds a new one, so
     * repeated paths share one node. A file child with the same name is not reused.
     */
    private static TreeNode childFolder(TreeNode parent, String name) {
        for (TreeNode child : parent.children) if (child.isFolder && child.name.equals(name)) return child;
        TreeNode folder = new TreeNode(name);
        parent.addChild(folder);
        return folder;
    }

    /**
     * Builds the pack with the options of startBuild, in its order. The result is
     * backups/<packName>_<time>.mcpack (and …_BP_<time>.mcpack for model blocks) in the app's
     * external files folder.
     */
    public static void processZip(Context context, Uri zipUri, String packName, int maxSize,
                                  boolean nonQuad, boolean keepSource, boolean autoTerrain, boolean autoBlocks, boolean autoPreloadTextures, boolean autoManifest, boolean overwriteManifest,
                                  boolean useQuadWhitelist, boolean nonBlocksQuad, boolean uvRemap, float parallax, boolean blend, boolean whiteoutBlend, float blendW1, float blendW2,
                                  boolean afEnable, boolean afPBR, boolean afNormal, int pbrR, int pbrG, int pbrB, boolean modifyPBR,
                                  String normalSuffix, String pbrSuffix, boolean doNameConvert, boolean isJtb, boolean beToJeMode,
                                  TreeNode rootNode, String normalConfigJson, int normalAlpha, boolean normalizeAlpha, boolean invertHeight, boolean useClientEntityMode, boolean generateBehaviorPack,
                                  float normalContrast, float softenEdges, boolean javaTarget, boolean parallaxBevel, boolean isEntityModel, boolean useAABB,
                                  Map<String, String> importedJEModels, PackCallback callback) {
        new Thread(() -> {
            try {
                // --- Input: textures, their suffix maps, models, and files that pass through ---
                Map<String, byte[]> textures = new LinkedHashMap<>(), normalMaps = new HashMap<>(), pbrMaps = new HashMap<>();
                Map<String, String> models = new LinkedHashMap<>();
                Map<String, byte[]> out = new LinkedHashMap<>();
                if (zipUri != null) {
                    readZip(context, zipUri, (path, data) -> {
                        // Each entry is fully buffered, because the stream moves on to the next
                        // entry once the visitor returns.
                        byte[] bytes = readAll(data);
                        String lowPath = path.toLowerCase(), fileName = path.substring(path.lastIndexOf('/') + 1);
                        if (lowPath.startsWith("textures/") && lowPath.endsWith(".png")) {
                            // The key drops ".png" but keeps the folders, so suffix matching and
                            // the later lookup of a texture's maps both use the full path. For
                            // example, with normalSuffix "_n", "textures/blocks/stone_n.png" is
                            // stored as a normal under "textures/blocks/stone" and is found again
                            // for "textures/blocks/stone.png".
                            String key = path.substring(0, path.length() - 4);
                            // The normal suffix is tested before the PBR suffix, so a name ending
                            // in both counts as a normal.
                            if (key.endsWith(normalSuffix)) normalMaps.put(key.substring(0, key.length() - normalSuffix.length()), bytes);
                            else if (key.endsWith(pbrSuffix)) pbrMaps.put(key.substring(0, key.length() - pbrSuffix.length()), bytes);
                            else textures.put(path, bytes);
                        } else {
                            String text = lowPath.endsWith(".json") ? new String(bytes, StandardCharsets.UTF_8) : null;
                            // Model JSON is keyed by bare file name, so same-named models in
                            // different folders keep the last one read. Every other file goes to
                            // the output unchanged.
                            if (ModelProcessor.isJEModelJson(text)) models.put(fileName, text);
                            else out.put(path, bytes);
                        }
                    });
                    callback.onLog("已读取 ZIP: " + textures.size() + " 张贴图, " + normalMaps.size() + " 张法线, " + pbrMaps.size() + " 张 PBR");
                }
                // Imported models are added after the ZIP's and replace any with the same file
                // name.
                if (importedJEModels != null) models.putAll(importedJEModels);
                // Without a ZIP, imported models alone are enough to go on.
                if (textures.isEmpty() && models.isEmpty() && out.isEmpty()) { callback.onError("没有可打包的内容"); return; }

                // --- Textures ---
                Map<String, TreeNode> nodes = new HashMap<>();
                // Tree file nodes are keyed by name only, so when two files share a name, the one
                // visited later wins.
                collectFiles(rootNode, nodes);
                // A malformed config throws JSONException, and the outer catch reports it as a
                // failed build.
                JSONObject normalConfig = new JSONObject(normalConfigJson);
                JSONObject profiles = normalConfig.optJSONObject("profiles"), groups = normalConfig.optJSONObject("groups");
                CustomNormalManager customNormals = new CustomNormalManager(context);
                // Chosen once for the whole run: jeToBeMap when isJtb is set, otherwise beToJeMap.
                Map<String, String> names = isJtb ? MapManager.jeToBeMap : MapManager.beToJeMap;
                Map<String, String> blockTextures = new LinkedHashMap<>();
                for (Map.Entry<String, byte[]> texture : textures.entrySet()) {
                    String path = texture.getKey(), key = path.substring(0, path.length() - 4);
                    // Textures are only collected under "textures/", so the key always contains a
                    // slash and dir is never empty.
                    String name = key.substring(key.lastIndexOf('/') + 1), dir = key.substring(0, key.lastIndexOf('/'));
                    TreeNode node = nodes.get(name + ".png");
                    // With a loaded tree, a texture whose node was deleted is left out.
                    if (node == null && !nodes.isEmpty()) { callback.onLog("跳过已删除: " + path); continue; }
                    // A non-empty targetOutputPath on the node replaces the texture's folder,
                    // relative to "textures/".
                    if (node != null && node.targetOutputPath != null && !node.targetOutputPath.isEmpty()) dir = "textures/" + node.targetOutputPath;
                    String outName = name;
                    if (doNameConvert) {
                        if (names.containsKey(name)) outName = names.get(name);
                        // The lookahead matches "block" only as a whole segment:
                        // "textures/block/stone" becomes "textures/blocks/stone", while
                        // "textures/blockstates" is left alone.
                        if (isJtb) dir = dir.replaceFirst("^textures/block(?=/|$)", "textures/blocks").replaceFirst("^textures/item(?=/|$)", "textures/items");
                    }
                    // The appended slash makes the folder "textures/blocks" itself count. The test
                    // runs before the Java rename below, so a block stays a block in every mode.
                    boolean isBlock = (dir + "/").startsWith("textures/blocks/");
                    // Java output lives under "assets/minecraft/" with singular folder names; for
                    // example, "textures/blocks/dirt" becomes
                    // "assets/minecraft/textures/block/dirt".
                    if (beToJeMode) dir = "assets/minecraft/" + dir.replaceFirst("^textures/blocks(?=/|$)", "textures/block").replaceFirst("^textures/items(?=/|$)", "textures/item");
                    String outPath = dir + "/" + outName;
                    // Keyed by output name, so two block textures with the same name keep the
                    // later path.
                    if (isBlock) blockTextures.put(outName, outPath);

                    byte[] source = texture.getValue();
                    Bitmap colour = BitmapFactory.decodeByteArray(source, 0, source.length);
                    // An animation strip (or anything not square) is copied as it is and gets no maps.
                    if (colour == null || colour.getWidth() != colour.getHeight()) { out.put(outPath + ".png", source); continue; }
                    // A maxSize of 0 or less keeps the texture's own size. A 32×32 texture gives s
                    // = 32 with maxSize 0, and s = 128 with maxSize 128. Every map below is
                    // resized to s so that all layers line up.
                    int s = maxSize > 0 ? maxSize : colour.getWidth();
                    Bitmap sized = ImageUtils.resizeBitmap(colour, s, true);
                    Bitmap mer = null, normal = null;
                    // Maps are made only for block textures unless nonBlocksQuad is on. With the
                    // whitelist on, they are made only for a tree node that is in it, so a texture
                    // with no node is excluded.
                    if ((isBlock || nonBlocksQuad) && (!useQuadWhitelist || node != null && node.isInQuadWhitelist())) {
                        Bitmap ownPbr = decodeSized(pbrMaps.get(key), s);
                        if (ownPbr != null) {
                            // The texture's own PBR image feeds all three channel inputs of
                            // combinePBR. When modifyPBR is set, its channels are converted first.
                            Bitmap m = modifyPBR ? ImageUtils.convertPBRChannels(ownPbr, true) : ownPbr;
                            mer = ImageUtils.combinePBR(m, m, m, s, pbrR, pbrG, pbrB);
                        } else if (afEnable && afPBR) mer = ImageUtils.flatPBR(s, 0, 0, 200);

                        // The block's profile comes before its group, and either before the tree's values.
                        String profileJson = profiles != null ? profiles.optString(name, null) : null;
                        String groupJson = groups != null ? groups.optString(name, null) : null;
                        NormalProfile profile = profileJson != null ? NormalProfile.fromJson(profileJson) : null;
                        NormalGroup group = profile == null && groupJson != null ? NormalGroup.fromJson(groupJson) : null;
                        // Without a profile or group, the node's effective parallax is used, with
                        // the global value as its fallback. Without a node, the global value is
                        // used.
                        float pBase = profile != null ? profile.parallax : group != null ? group.parallax : node != null ? node.getEffectiveParallax(parallax) : parallax;
                        String customNormal = profile != null ? profile.customNormal : group != null ? group.customNormal : "";
                        float w2 = profile != null ? profile.blendW2 : group != null ? group.blendW2 : blendW2;
                        // A profile or group supplies only the second weight, and the first
                        // becomes its complement: blendW2 0.3 gives w1 0.7. The global weights are
                        // used exactly as given.
                        float w1 = profile != null || group != null ? 1f - w2 : blendW1;
                        // The texture's own normal image wins. The custom normal named by a
                        // profile or group is loaded only when there is none, and a missing or
                        // unreadable file leaves overlay null.
                        Bitmap overlay = decodeSized(normalMaps.get(key), s);
                        if (overlay == null && !customNormal.isEmpty()) {
                            String customPath = customNormals.getCustomNormalPath(customNormal);
                            if (customPath != null) overlay = resizeOrNull(BitmapFactory.decodeFile(customPath), s);
                        }
                        // With blending off, a supplied normal is used as it is and no height map
                        // is generated.
                        if (overlay != null && !blend) normal = overlay;
                        else if (overlay != null || afEnable && afNormal) {
                            // The resized texture is passed for both image arguments.
                            float p = ImageUtils.computeAdaptiveP(sized, sized, pBase);
                            float contrast = node != null ? node.getEffectiveHeightContrast(normalContrast) : normalContrast;
                            Bitmap height = ImageUtils.generateFinalHeightMap(sized, sized, p, invertHeight, contrast);
                            if (parallaxBevel) height = ImageUtils.applyHeightBevel(height, 1);
                            // invertHeight is applied once, by the height map.
                            normal = ImageUtils.heightToNormal(height, p, false, normalAlpha, normalizeAlpha);
                            if (softenEdges > 0) normal = ImageUtils.addPixelBevel(normal, softenEdges, 1);
                            if (overlay != null) normal = whiteoutBlend ? ImageUtils.blendNormalsWhiteout(normal, overlay, w1, w2) : ImageUtils.blendNormals(normal, overlay, w1, w2);
                        }
                    }
                    // When there is nothing to combine, the texture is written alone. If resizing
                    // returned the same bitmap, the original bytes are kept rather than
                    // re-encoded.
                    if (mer == null && normal == null) { out.put(outPath + ".png", sized == colour ? source : png(sized)); continue; }

                    // There are three layouts: one combined quad image by default, separate
                    // suffixed files for Java, or separate _mer and _normal files tied together by
                    // a texture_set.json.
                    if (!nonQuad && !beToJeMode) {
                        // A missing MER or normal is filled with a flat one, so the quad always
                        // gets all four parts at size s.
                        out.put(outPath + ".png", png(ImageUtils.combineQuad(sized, mer != null ? mer : ImageUtils.flatPBR(s, 0, 0, 200),
                                normal != null ? normal : ImageUtils.flatNormal(s, normalAlpha), ImageUtils.createDetectionImage(s))));
                    } else if (javaTarget || beToJeMode) {
                        out.put(outPath + ".png", png(sized));
                        // The files take the same suffixes that input is sorted by, so a pack
                        // built this way falls back into the same maps when it is read again.
                        if (normal != null) out.put(outPath + normalSuffix + ".png", png(normal));
                        if (mer != null) out.put(outPath + pbrSuffix + ".png", png(ImageUtils.convertPBRChannels(mer, false)));
                    } else {
                        out.put(outPath + ".png", png(sized));
                        JSONObject set = new JSONObject().put("color", outName);
                        if (mer != null) { out.put(outPath + "_mer.png", png(mer)); set.put("metalness_emissive_roughness", outName + "_mer"); }
                        if (normal != null) { out.put(outPath + "_normal.png", png(normal)); set.put("normal", outName + "_normal"); }
                        // The texture set names its layers by file name without extension,
                        // matching the files written just above.
                        putText(out, outPath + ".texture_set.json", new JSONObject().put("format_version", "1.16.100").put("minecraft:texture_set", set).toString(2));
                    }
                    // The original bytes are kept beside the output, before any resize.
                    if (keepSource) out.put(outPath + "_source.png", source);
                }
                callback.onLog("已处理贴图，其中方块贴图 " + blockTextures.size() + " 张");

                // Locale.US keeps the digits ASCII. The same stamp names both packs of one build.
                String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
                File backups = new File(context.getExternalFilesDir(null), "backups");
                if (!backups.isDirectory() && !backups.mkdirs()) throw new IOException("无法创建目录: " + backups);
                // Characters not allowed in file names become "_"; for example, "My:Pack" gives
                // "My_Pack".
                String fileBase = packName.replaceAll("[\\\\/:*?\"<>|]", "_");
                File packFile = new File(backups, fileBase + "_" + stamp + ".mcpack");
                // Java output gets a pack.mcmeta and is written here. In this mode, models, the
                // manifest, terrain, blocks and preload files are never produced.
                if (beToJeMode) {
                    putText(out, "pack.mcmeta", new JSONObject().put("pack", new JSONObject().put("pack_format", 34).put("description", packName)).toString(2));
                    writeZip(packFile, out);
                    callback.onSuccess("Java 版资源包已保存到 " + packFile.getAbsolutePath());
                    return;
                }

                // --- Models: geometry, client entities, and the maps blocks.json reads ---
                Map<String, String> blockToModelMap = new LinkedHashMap<>(), modelSources = new HashMap<>();
                Map<String, Boolean> clientEntityModelMap = new HashMap<>();
                for (Map.Entry<String, String> model : models.entrySet()) {
                    String fileName = model.getKey(), json = model.getValue();
                    // The id is the lower-cased file name without ".json", so "Chair.JSON" gives
                    // "chair". It names the geometry, the entity and the block.
                    String id = (fileName.toLowerCase().endsWith(".json") ? fileName.substring(0, fileName.length() - 5) : fileName).toLowerCase();
                    String geometry;
                    // A Bedrock model is kept, but its identifier is forced to "geometry.<id>".
                    // Anything else is converted from Java, and a result starting with "ERROR:"
                    // skips the model with a log line.
                    if (ModelProcessor.isModelJson(json) && !ModelProcessor.isJEModelJson(json)) {
                        geometry = ModelProcessor.forceModelIdentifier(json, "geometry." + id);
                    } else {
                        geometry = ModelProcessor.convertJEToNetease(json, fileName, isEntityModel);
                        if (geometry.startsWith("ERROR:")) { callback.onLog("模型 " + fileName + " 已跳过: " + geometry); continue; }
                        if (uvRemap) geometry = ModelProcessor.remapModelUV(geometry);
                    }
                    putText(out, (isEntityModel ? "models/entity/" : "models/blocks/") + id + ".geo.json", geometry);
                    // Only models that got this far enter blockToModelMap, so the count logged
                    // below can be lower than the number read.
                    blockToModelMap.put(id, id); modelSources.put(id, json);
                    clientEntityModelMap.put(id, useClientEntityMode);
                    // In client-entity mode, each model also gets an entity file whose texture is
                    // expected at "textures/blocks/<id>" and whose geometry is the identifier set
                    // above.
                    if (useClientEntityMode) {
                        JSONObject description = new JSONObject().put("identifier", "custom:" + id + "_entity")
                                .put("materials", new JSONObject().put("default", "entity_alphatest"))
                                .put("textures", new JSONObject().put("default", "textures/blocks/" + id))
                                .put("geometry", new JSONObject().put("default", "geometry." + id))
                                .put("render_controllers", new JSONArray().put("controller.render.default"));
                        putText(out, "entity/" + id + ".entity.json", new JSONObject().put("format_version", "1.10.0")
                                .put("minecraft:client_entity", new JSONObject().put("description", description)).toString(2));
                    }
                }
                if (!models.isEmpty()) callback.onLog("已转换 " + blockToModelMap.size() + " / " + models.size() + " 个模型");

                // --- Pack files ---
                String headerUuid = UUID.randomUUID().toString();
                // A generated manifest replaces one kept from the ZIP only when overwriteManifest
                // is set. Otherwise, one is added only if the ZIP had none.
                if (autoManifest && (overwriteManifest || !out.containsKey("manifest.json"))) {
                    putText(out, "manifest.json", manifest(packName, "resources", headerUuid, null));
                } else if (out.containsKey("manifest.json")) {
                    // The behavior pack depends on the manifest the pack keeps.
                    try { headerUuid = new JSONObject(new String(out.get("manifest.json"), StandardCharsets.UTF_8)).getJSONObject("header").getString("uuid"); } catch (JSONException ignored) {}
                }
                if (autoTerrain) {
                    JSONObject data = new JSONObject();
                    // Each block's output name maps to its output path without ".png".
                    for (Map.Entry<String, String> b : blockTextures.entrySet()) data.put(b.getKey(), new JSONObject().put("textures", b.getValue()));
                    putText(out, "textures/terrain_texture.json", new JSONObject().put("resource_pack_name", packName).put("texture_name", "atlas.terrain")
                            .put("padding", 8).put("num_mip_levels", 4).put("texture_data", data).toString(2));
                }
                if (autoBlocks) {
                    // The builder gets the block texture names, the model map, the JE-to-BE name
                    // map and which models use client entities.
                    putText(out, "blocks.json", new BlocksJsonBuilder(context).generate(blockTextures.keySet(), blockToModelMap, MapManager.jeToBeMap, clientEntityModelMap));
                }
                if (autoPreloadTextures) {
                    JSONArray list = new JSONArray();
                    // The list is built from every PNG under "textures/" already in the output,
                    // including copied, map and source images, with ".png" removed.
                    for (String path : out.keySet()) if (path.startsWith("textures/") && path.endsWith(".png")) list.put(path.substring(0, path.length() - 4));
                    putText(out, "textures/textures_list.json", list.toString(2));
                }
                writeZip(packFile, out);
                String result = "资源包已保存到 " + packFile.getAbsolutePath();

                // No behavior pack is made when no model was converted, even if one was asked for.
                if (generateBehaviorPack && !blockToModelMap.isEmpty()) {
                    Map<String, byte[]> bp = new LinkedHashMap<>();
                    // The behavior pack's manifest depends on the resource pack's header uuid,
                    // whether generated or kept.
                    putText(bp, "manifest.json", manifest(packName + " BP", "data", UUID.randomUUID().toString(), headerUuid));
                    for (String id : blockToModelMap.keySet()) {
                        JSONObject components = new JSONObject();
                        if (useAABB) {
                            // The AABB comes from the model's source JSON, not the converted
                            // geometry. If that fails, the block is written without it and the
                            // failure is logged.
                            try { components.put("netease:aabb", ModelProcessor.calculateAABB(new JSONObject(modelSources.get(id)))); }
                            catch (JSONException e) { callback.onLog("模型 " + id + " 无法计算 AABB: " + e.getMessage()); }
                        }
                        putText(bp, "blocks/" + id + ".json", new JSONObject().put("format_version", "1.10.0").put("minecraft:block", new JSONObject()
                                .put("description", new JSONObject().put("identifier", id)).put("components", components)).toString(2));
                    }
                    File bpFile = new File(backups, fileBase + "_BP_" + stamp + ".mcpack");
                    writeZip(bpFile, bp);
                    result += "；行为包已保存到 " + bpFile.getAbsolutePath();
                }
                callback.onSuccess(result);
            } catch (Throwable e) { callback.onError("打包失败: " + (e.getMessage() != null ? e.getMessage() : e)); }
        }).start();
    }

    private static void collectFiles(TreeNode node, Map<String, TreeNode> files) {
        if (node == null) return;
        if (!node.isFolder) files.put(node.name, node);
        for (TreeNode child : node.children) collectFiles(child, files);
    }

    /** A pack manifest (format 2) with one module of the given type, depending on a pack when dependency is set. */
    private static String manifest(String name, String moduleType, String uuid, String dependency) throws JSONException {
        // The module always gets its own random uuid, separate from the header uuid passed in.
        JSONObject header = new JSONObject().put("name", name).put("description", name).put("uuid", uuid)
                .put("version", new JSONArray().put(1).put(0).put(0)).put("min_engine_version", new JSONArray().put(1).put(21).put(0));
        JSONObject module = new JSONObject().put("type", moduleType).put("uuid", UUID.randomUUID().toString()).put("version", new JSONArray().put(1).put(0).put(0));
        JSONObject manifest = new JSONObject().put("format_version", 2).put("header", header).put("modules", new JSONArray().put(module));
        // The dependency asks for version 1.0.0, the same header version this method writes.
        if (dependency != null) manifest.put("dependencies", new JSONArray().put(new JSONObject().put("uuid", dependency).put("version", new JSONArray().put(1).put(0).put(0))));
        return manifest.toString(2);
    }

    private static Bitmap decodeSized(byte[] png, int size) {
        // Null bytes or undecodable data give null, and any decoded map is resized to the
        // texture's size s.
        return png == null ? null : resizeOrNull(BitmapFactory.decodeByteArray(png, 0, png.length), size);
    }

    private static Bitmap resizeOrNull(Bitmap bitmap, int size) {
        return bitmap == null ? null : ImageUtils.resizeBitmap(bitmap, size, true);
    }

    private static byte[] png(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    private static void putText(Map<String, byte[]> files, String path, String text) {
        files.put(path, text.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The loop ends at end of stream, when read returns -1.
        byte[] buf = new byte[8192]; int len;
        while ((len = in.read(buf)) > 0) baos.write(buf, 0, len);
        return baos.toByteArray();
    }

    private static void writeZip(File file, Map<String, byte[]> files) throws IOException {
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(file))) {
            for (Map.Entry<String, byte[]> f : files.entrySet()) {
                // Entries follow the map's insertion order. Since paths are map keys, no path is
                // written twice.
                zos.putNextEntry(new ZipEntry(f.getKey()));
                zos.write(f.getValue());
                zos.closeEntry();
            }
        }
    }
}
