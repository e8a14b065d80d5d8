/*
 * Checks JE model import end to end. Files are picked through the import button and a build is
 * run. The resource and behavior pack ZIPs written to backups are then unzipped, and their
 * geometry, block and entity JSON are inspected. The first test keeps the defaults, which give
 * block geometry, a client entity and a collision box. The second switches to entity models with
 * both of those off and feeds it malformed and Bedrock-format files. The imported models sit in a
 * static map, so it is emptied after every test.
 */
package com.example.texturesdesignerwhite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelsTest {
    /**
     * A single element from [4,0,4] to [12,16,12]. On a 16-unit block this gives the collision box
     * checked below: 4/16 = 0.25, 12/16 = 0.75, and full height 16/16 = 1.
     */
    private static final String LAMP = "{\"textures\":{\"0\":\"block/lamp\"},\"elements\":[{\"from\":[4,0,4],\"to\":[12,16,12],"
            + "\"faces\":{\"north\":{\"uv\":[0,0,8,16],\"texture\":\"#0\"}}}]}";
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private MainActivity activity;

    @Before
    public void start() { activity = Host.start(); }

    /** The imported models are static in MainActivity, so they would reach the next test's build. */
    @After
    public void forgetImportedModels() throws Exception {
        // Reflection is needed because the field is not reachable from here. Clearing the map in
        // place empties the same instance that MainActivity reads.
        Field models = MainActivity.class.getDeclaredField("importedJEModels");
        models.setAccessible(true);
        ((Map<?, ?>) models.get(null)).clear();
    }

    private File file(String name, String text) throws Exception {
        File f = new File(tmp.getRoot(), name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /**
     * Passes only when the log reaches the finish marker "] 完成:". If "错误:" appears first, the
     * assertion fails at once instead of waiting out the minute.
     */
    private void build() throws Exception {
        Ui.tap(activity, R.id.btnStartBuild);
        assertTrue(Host.awaitLog(activity, "] 完成:", "错误:").contains("] 完成:"));
    }

    /**
     * Bedrock geometry files hold an array under minecraft:geometry; this returns its first model.
     */
    private static JSONObject geometry(Map<String, byte[]> pack, String path) throws Exception {
        return Packs.json(pack, path).getJSONArray("minecraft:geometry").getJSONObject(0);
    }

    @Test
    public void importedModelsBecomeGeometryEntitiesAndBehaviorPack() throws Exception {
        // One pick brings in three sources: a loose JE model, a ZIP whose only model sits under
        // assets/.../models/block next to a non-model manifest, and a file already in Bedrock
        // geometry form. The count of 3 on the button shows that the manifest is not taken as a
        // model.
        File zip = Packs.zip(tmp.newFile("more.zip"), "assets/demo/models/block/post.json",
                "{\"elements\":[{\"from\":[6,0,6],\"to\":[10,12,10]}]}", "pack/manifest.json", "{\"format_version\":2}");
        Host.pick(activity, R.id.btnImportJEmodels, file("lamp.json", LAMP), zip,
                file("copied.json", "{\"minecraft:geometry\":[{\"identifier\":\"geometry.x\",\"bones\":[]}]}"));
        assertEquals("已导入 3 个 JE 模型", ((Button) activity.findViewById(R.id.btnImportJEmodels)).getText().toString());
        build();
        assertTrue(Host.log(activity).contains("；行为包已保存到 "));

        // The empty marker selects the newest resource pack, not the behavior pack written by the
        // same build.
        Map<String, byte[]> pack = Packs.unzip(Packs.built(activity, ""));
        JSONObject lamp = geometry(pack, "models/blocks/lamp.geo.json");
        assertEquals("geometry.lamp", lamp.getString("identifier"));
        // Block geometry keeps the JE origin unchanged; replace strips ".0" so that the doubles
        // compare with the integer text.
        assertEquals("[4,0,4]", lamp.getJSONArray("bones").getJSONObject(0).getJSONArray("cubes").getJSONObject(0).getJSONArray("origin").toString().replace(".0", ""));
        assertTrue(pack.containsKey("models/blocks/post.geo.json"));
        // The Bedrock file is carried over with its identifier renamed after the file: geometry.x
        // becomes geometry.copied.
        assertEquals("geometry.copied", geometry(pack, "models/blocks/copied.geo.json").getString("identifier"));
        assertEquals("custom:lamp_entity", Packs.json(pack, "blocks.json").getJSONObject("lamp").getJSONObject("client_entity").getString("identifier"));
        JSONObject entity = Packs.json(pack, "entity/lamp.entity.json").getJSONObject("minecraft:client_entity").getJSONObject("description");
        assertEquals("custom:lamp_entity", entity.getString("identifier"));
        assertEquals("geometry.lamp", entity.getJSONObject("geometry").getString("default"));
        String resourceUuid = Packs.json(pack, "manifest.json").getJSONObject("header").getString("uuid");

        Map<String, byte[]> behavior = Packs.unzip(Packs.built(activity, "_BP_"));
        JSONObject manifest = Packs.json(behavior, "manifest.json");
        assertEquals("data", manifest.getJSONArray("modules").getJSONObject(0).getString("type"));
        // The behavior pack depends on the resource pack through the uuid read from its header
        // above.
        assertEquals(resourceUuid, manifest.getJSONArray("dependencies").getJSONObject(0).getString("uuid"));
        JSONObject block = Packs.json(behavior, "blocks/lamp.json").getJSONObject("minecraft:block");
        assertEquals("lamp", block.getJSONObject("description").getString("identifier"));
        JSONObject collision = block.getJSONObject("components").getJSONObject("netease:aabb").getJSONObject("collision");
        // The box is the element divided by 16: [4,0,4] gives [0.25,0,0.25] and [12,16,12] gives
        // [0.75,1,0.75]. The replace calls turn 0.0 and 1.0 into integer text.
        assertEquals(new JSONArray("[0.25,0,0.25]").toString(), collision.getJSONArray("min").toString().replace("0.0", "0"));
        assertEquals(new JSONArray("[0.75,1,0.75]").toString(), collision.getJSONArray("max").toString().replace("1.0", "1"));
    }

    @Test
    public void entityModelsWithoutClientEntityOrAabbSkipBrokenOnes() throws Exception {
        Ui.check(activity, R.id.rbEntityModel, true);
        Ui.check(activity, R.id.swUseAABB, false);
        Ui.check(activity, R.id.swUseClientEntity, false);
        // broken.json has a string where from needs numbers, old.json uses the 1.12.0
        // single-object geometry, and arr.json uses the array form. Only broken.json is expected
        // to be dropped.
        Host.pick(activity, R.id.btnImportJEmodels, file("good.json", LAMP),
                file("broken.json", "{\"elements\":[{\"from\":\"x\",\"to\":[1,1,1]}]}"),
                file("old.json", "{\"format_version\":\"1.12.0\",\"minecraft:geometry\":{\"description\":{\"identifier\":\"geometry.x\"}}}"),
                file("arr.json", "{\"minecraft:geometry\":[{\"description\":{\"identifier\":\"geometry.x\"}}]}"));
        build();
        assertTrue(Host.log(activity).contains("模型 broken.json 已跳过: ERROR:"));

        Map<String, byte[]> pack = Packs.unzip(Packs.built(activity, ""));
        assertFalse(pack.containsKey("models/entity/broken.geo.json"));
        JSONObject good = geometry(pack, "models/entity/good.geo.json");
        assertEquals("geometry.good", good.getJSONObject("description").getString("identifier"));
        // In entity mode the origin moves by -8 on every axis, so [4,0,4] becomes [-4,-8,-4].
        assertEquals("[-4,-8,-4]", good.getJSONArray("bones").getJSONObject(0).getJSONArray("cubes").getJSONObject(0).getJSONArray("origin").toString().replace(".0", ""));
        assertEquals("geometry.arr", geometry(pack, "models/entity/arr.geo.json").getJSONObject("description").getString("identifier"));
        // The 1.12.0 file keeps its single-object layout, so it is read directly rather than
        // through geometry(). Its identifier is still renamed after the file.
        assertEquals("geometry.old", Packs.json(pack, "models/entity/old.geo.json").getJSONObject("minecraft:geometry").getJSONObject("description").getString("identifier"));
        // With client entities off, blocks.json names the model through netease_model, and no
        // entity file is written.
        assertEquals("custom:good", Packs.json(pack, "blocks.json").getJSONObject("good").getString("netease_model"));
        assertFalse(pack.containsKey("entity/good.entity.json"));

        Map<String, byte[]> behavior = Packs.unzip(Packs.built(activity, "_BP_"));
        // With swUseAABB off, the behavior block gets no netease:aabb component.
        assertFalse(Packs.json(behavior, "blocks/good.json").getJSONObject("minecraft:block").getJSONObject("components").has("netease:aabb"));
    }
}
