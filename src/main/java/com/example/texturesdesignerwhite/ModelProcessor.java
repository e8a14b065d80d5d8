/*
 * Reads and rewrites block and entity model JSON. It spots model text either by a plain substring
 * test or by parsing, and converts an element-based model (cubes given as from/to corners with
 * per-face uv) into a geometry document with a single bone named "main". It also computes a
 * collision/clip box from the same elements and overwrites the geometry identifier. The identifier
 * rewrite reads the array layout that the converter writes. Conversion and identifier failures
 * come back as strings rather than exceptions; only calculateAABB throws.
 */
package com.example.texturesdesignerwhite;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelProcessor {
    /**
     * Only substring checks, no parsing: text that holds any of the three quoted keys counts, even
     * if it is not valid JSON or the key appears inside a string value.
     */
    public static boolean isModelJson(String content) {
        if (content == null) return false;
        return content.contains("\"minecraft:geometry\"") ||
               content.contains("\"elements\"") ||
               content.contains("\"textures\"");
    }
    /**
     * True only when the text parses and "elements" is a non-empty array; a parse error, or
     * "elements" that is not an array, ends in the catch and gives false.
     */
    public static boolean isJEModelJson(String jsonStr) {
        if (jsonStr == null) return false;
        try {
            JSONObject root = new JSONObject(jsonStr);
            if (root.has("elements")) {
                JSONArray elements = root.getJSONArray("elements");
                return elements.length() > 0;
            }
            return false;
        } catch (Exception e) { return false; }
    }
    /**
     * On success the whole document comes back re-indented by two spaces, even when nothing was
     * changed; if parsing fails, the input string is returned untouched.
     */
    public static String forceModelIdentifier(String modelJson, String identifier) {
        try {
            JSONObject root = new JSONObject(modelJson);
            // The geometry value is one object, or an array whose first entry is the geometry (the
            // layout convertJEToNetease writes, with the identifier on the entry itself when it
            // has no description). Without a geometry key the identifier goes on the root.
            JSONArray geoArray = root.optJSONArray("minecraft:geometry");
            JSONObject geo = geoArray != null ? geoArray.optJSONObject(0) : root.optJSONObject("minecraft:geometry");
            // A geometry with neither a description nor its own identifier key is left without an
            // identifier; nothing is added in that case.
            if (geo != null) {
                JSONObject desc = geo.optJSONObject("description");
                if (desc != null) desc.put("identifier", identifier);
                else if (geo.has("identifier")) geo.put("identifier", identifier);
            } else {
                root.put("identifier", identifier);
            }
            return root.toString(2);
        } catch (Exception e) { return modelJson; }
    }
    public static String remapModelUV(String modelJson) { return modelJson; }

    /**
     * Takes the minimum over every "from" corner and the maximum over every "to" corner, divides
     * by 16 and clamps. Example: one element from [0,0,0] to [16,16,16] gives min [0,0,0] and max
     * [1,1,1]. A missing "elements" key throws JSONException to the caller.
     */
    public static JSONObject calculateAABB(JSONObject root) throws JSONException {
        JSONArray elements = root.getJSONArray("elements");
        // Start values are inverted (min +infinity, max -infinity), so the elements alone set the
        // box. With no usable element the clamps give min 1.9 and max -0.9 per axis, which the
        // 0.05 step turns into max 1.95.
        double minX=Double.POSITIVE_INFINITY, minY=Double.POSITIVE_INFINITY, minZ=Double.POSITIVE_INFINITY;
        double maxX=Double.NEGATIVE_INFINITY, maxY=Double.NEGATIVE_INFINITY, maxZ=Double.NEGATIVE_INFINITY;
        for (int i=0; i<elements.length(); i++) {
            JSONObject el = elements.getJSONObject(i);
            // Elements without both corners, or with fewer than three coordinates, add nothing to
            // the box.
            if (!el.has("from") || !el.has("to")) continue;
            JSONArray f = el.getJSONArray("from");
            JSONArray t = el.getJSONArray("to");
            if (f.length() < 3 || t.length() < 3) continue;
            minX = Math.min(minX, f.getDouble(0)); minY = Math.min(minY, f.getDouble(1)); minZ = Math.min(minZ, f.getDouble(2));
            maxX = Math.max(maxX, t.getDouble(0)); maxY = Math.max(maxY, t.getDouble(1)); maxZ = Math.max(maxZ, t.getDouble(2));
        }
        // Example: from x = -32 gives -2.0, clamped to -1.0; from x = 40 gives 2.5, clamped to
        // 1.9. Max values are clamped to [-0.9, 2.0] the same way.
        minX = Math.max(-1.0, Math.min(1.9, minX/16.0)); minY = Math.max(-1.0, Math.min(1.9, minY/16.0)); minZ = Math.max(-1.0, Math.min(1.9, minZ/16.0));
        maxX = Math.max(-0.9, Math.min(2.0, maxX/16.0)); maxY = Math.max(-0.9, Math.min(2.0, maxY/16.0)); maxZ = Math.max(-0.9, Math.min(2.0, maxZ/16.0));
        // Each axis is kept at least 0.05 thick, for example min 0.5 and max 0.5 become max 0.55.
        if (maxX - minX < 0.05) maxX = minX + 0.05;
        if (maxY - minY < 0.05) maxY = minY + 0.05;
        if (maxZ - minZ < 0.05) maxZ = minZ + 0.05;
        JSONObject aabb = new JSONObject();
        JSONObject collision = new JSONObject(); collision.put("min", new JSONArray().put(minX).put(minY).put(minZ)); collision.put("max", new JSONArray().put(maxX).put(maxY).put(maxZ));
        // Clip reuses the very same arrays that collision holds, so changing one box's array also
        // changes the other.
        JSONObject clip = new JSONObject(); clip.put("min", collision.getJSONArray("min")); clip.put("max", collision.getJSONArray("max"));
        aabb.put("collision", collision); aabb.put("clip", clip);
        return aabb;
    }

    /**
     * Returns pretty-printed geometry JSON, or a string starting with "ERROR:" on any problem, so
     * callers must test that prefix instead of catching. A leading U+FEFF byte-order mark is
     * dropped before parsing. Texture size is always written as 16 by 16, and the geometry is
     * wrapped in a one-entry array.
     */
    public static String convertJEToNetease(String jeJsonStr, String fileName, boolean isEntity) {
        try {
            if (jeJsonStr.startsWith("\uFEFF")) jeJsonStr = jeJsonStr.substring(1);
            JSONObject src = new JSONObject(jeJsonStr.trim());
            if (!src.has("elements") || src.getJSONArray("elements").length() == 0) return "ERROR: JSON 中缺少 'elements' 节点或为空。";
            JSONObject geoObj = new JSONObject(); geoObj.put("format_version", "1.16.0");
            JSONObject geometry = new JSONObject();
            // replace drops every ".json" occurrence, then lowercases, so "Chair.json" becomes
            // "geometry.chair".
            String safeId = "geometry." + fileName.replace(".json","").toLowerCase();
            // The entity layout nests identifier and texture size under "description"; the other
            // layout puts them straight on the geometry object.
            if (isEntity) {
                geometry.put("description", new JSONObject().put("identifier", safeId).put("texture_width", 16).put("texture_height", 16));
            } else {
                geometry.put("identifier", safeId); geometry.put("texture_width", 16); geometry.put("texture_height", 16);
            }
            geometry.put("bones", parseBones(src, isEntity));
            JSONArray arr = new JSONArray(); arr.put(geometry); geoObj.put("minecraft:geometry", arr);
            return geoObj.toString(2);
        } catch (Exception e) { return "ERROR: JSON解析崩溃：" + e.getMessage(); }
    }

    /**
     * Builds one bone with pivot [0,0,0] and one cube per element that has both corners with three
     * coordinates each; other elements are skipped.
     */
    private static JSONArray parseBones(JSONObject src, boolean isEntity) throws JSONException {
        JSONArray bones = new JSONArray();
        JSONObject mainBone = new JSONObject(); mainBone.put("name", "main"); mainBone.put("pivot", new JSONArray().put(0).put(0).put(0));
        JSONArray cubes = new JSONArray(); JSONArray elements = src.getJSONArray("elements");
        // Entity mode moves every coordinate by -8 on each axis: from [0,0,0] to [16,16,16]
        // becomes origin [-8,-8,-8] with size [16,16,16]. Block mode keeps the values.
        double pOff = isEntity ? 8.0 : 0.0;
        for (int i = 0; i < elements.length(); i++) {
            JSONObject el = elements.getJSONObject(i); JSONObject cube = new JSONObject();
            if (!el.has("from") || !el.has("to")) continue;
            JSONArray from = el.getJSONArray("from"); JSONArray to = el.getJSONArray("to");
            if (from.length() < 3 || to.length() < 3) continue;
            double x1 = from.getDouble(0) - pOff, y1 = from.getDouble(1) - pOff, z1 = from.getDouble(2) - pOff;
            double x2 = to.getDouble(0) - pOff, y2 = to.getDouble(1) - pOff, z2 = to.getDouble(2) - pOff;
            // Origin is the "from" corner as given; size is the absolute difference per axis, so
            // it is never negative.
            cube.put("origin", new JSONArray().put(x1).put(y1).put(z1)); cube.put("size", new JSONArray().put(Math.abs(x2-x1)).put(Math.abs(y2-y1)).put(Math.abs(z2-z1)));
            if (el.has("rotation")) {
                JSONObject rot = el.getJSONObject("rotation"); JSONObject neteaseRot = new JSONObject();
                // The angle defaults to 0 and the axis to "y". The angle is written only under the
                // matching key. Axis "z" with angle 22.5 gives x 0, y 0, z 22.5. Any other axis
                // name gives all zeros.
                double angle = rot.has("angle") ? rot.getDouble("angle") : 0.0; String axis = rot.has("axis") ? rot.getString("axis") : "y";
                neteaseRot.put("x", axis.equals("x") ? angle : 0.0); neteaseRot.put("y", axis.equals("y") ? angle : 0.0); neteaseRot.put("z", axis.equals("z") ? angle : 0.0);
                // The rotation origin gets the same offset as the cube; if it is missing or too
                // short, [0,0,0] is used.
                if (rot.has("origin")) {
                    JSONArray o = rot.getJSONArray("origin");
                    if (o.length() >= 3) {
                        double ox = o.getDouble(0) - pOff, oy = o.getDouble(1) - pOff, oz = o.getDouble(2) - pOff;
                        neteaseRot.put("origin", new JSONArray().put(ox).put(oy).put(oz));
                    } else { neteaseRot.put("origin", new JSONArray().put(0).put(0).put(0)); }
                } else { neteaseRot.put("origin", new JSONArray().put(0).put(0).put(0)); }
                cube.put("rotation", neteaseRot);
            }
            if (el.has("faces")) {
                JSONObject faces = el.getJSONObject("faces"); JSONObject safeUv = new JSONObject();
                // Each face's four uv numbers are sorted so uv is the smaller corner and uv_size
                // is positive. Example: [8,16,0,0] gives uv [0,0] and uv_size [8,16]. Sizes below
                // 0.001 become 0, the corner is clamped at 0, and a nonzero face rotation is
                // copied as uv_rotation. A face value that is not an object throws, and the whole
                // conversion then returns an error string.
                for (Iterator<String> it = faces.keys(); it.hasNext(); ) {
                    String faceName = it.next(); JSONObject faceData = faces.getJSONObject(faceName);
                    if (!faceData.has("uv")) continue;
                    JSONArray jeUv = faceData.getJSONArray("uv");
                    if (jeUv.length() >= 4) {
                        JSONObject targetFace = new JSONObject();
                        double u1 = jeUv.getDouble(0), v1 = jeUv.getDouble(1), u2 = jeUv.getDouble(2), v2 = jeUv.getDouble(3);
                        if (u2 < u1) { double t = u1; u1 = u2; u2 = t; } if (v2 < v1) { double t = v1; v1 = v2; v2 = t; }
                        double uvSizeU = u2 - u1; double uvSizeV = v2 - v1;
                        if (uvSizeU < 0.001) uvSizeU = 0.0; if (uvSizeV < 0.001) uvSizeV = 0.0;
                        u1 = Math.max(0.0, u1); v1 = Math.max(0.0, v1);
                        targetFace.put("uv", new JSONArray().put(u1).put(v1)); targetFace.put("uv_size", new JSONArray().put(uvSizeU).put(uvSizeV));
                        if (faceData.has("rotation")) { int rotD = faceData.getInt("rotation"); if (rotD != 0) targetFace.put("uv_rotation", rotD); }
                        safeUv.put(faceName, targetFace);
                    }
                }
                // The uv key is left off when no face had a usable uv.
                if (safeUv.length() > 0) cube.put("uv", safeUv);
            }
            // Cubes are added even when they have no uv or rotation.
            cubes.put(cube);
        }
        mainBone.put("cubes", cubes); bones.put(mainBone);
        return bones;
    }
}
