/*
 * Builds packs from ZIPs written in the test and checks what lands in the newest backup. It covers
 * quad textures, the non-quad Vitreous and Java PBR layouts, JE-to-BE name conversion, BE-to-JE
 * output, tree edits, normal alpha, custom normals, the error path, the backup manager and the
 * quad preview. Each test picks a ZIP, waits for the file tree, flips switches through Ui, and
 * then calls build. build runs one pack build, waits for that build's own end and returns the pack
 * as a path-to-bytes map. Toggles stay set between builds within a test, so a test can build
 * several times while changing one setting.
 */
package com.example.texturesdesignerwhite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class PackBuildTest {
    /**
     * The manifest carries its own header, so the test can check that the build copies it byte for
     * byte instead of writing its own.
     */
    private static final String OWN_MANIFEST = "{\"format_version\":2,\"header\":{\"uuid\":\"own\"}}";
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private MainActivity activity;

    @Before
    public void start() { activity = Host.start(); }

    private void pick(Object... zipEntries) throws Exception {
        // Each pick writes a fresh temp ZIP, so a test can pick more than once without name
        // clashes.
        Host.pick(activity, R.id.btnPickZip, Packs.zip(File.createTempFile("pack", ".zip", tmp.getRoot()), zipEntries));
        Host.awaitLog(activity, "树已构建");
    }

    /** Presses 开始打包 with the size field empty (each texture keeps its size) and reads the pack back. */
    private Map<String, byte[]> build() throws Exception {
        // With no target size, a 16-pixel input stays 16 on its own and becomes 32 when quadded.
        Ui.type(activity.findViewById(R.id.rootLayout), R.id.etTargetSize, "");
        // Counts the finish markers logged so far. split with limit -1 yields occurrences plus
        // one, so a log with one "完成:" gives 2 parts. Waiting for a larger count ignores the
        // marker left by an earlier build in the same test.
        int builds = Host.log(activity).split("完成:", -1).length;
        Ui.tap(activity, R.id.btnStartBuild);
        Host.await(() -> Host.log(activity).split("完成:", -1).length > builds || Host.log(activity).contains("错误:"), "the build's end");
        // If the build reported an error, the test fails with the whole log as the message.
        assertFalse(Host.log(activity), Host.log(activity).contains("错误:"));
        return Packs.unzip(Packs.built(activity, ""));
    }

    private static int pixel(Map<String, byte[]> pack, String path, int x, int y) { return Packs.bitmap(pack.get(path)).getPixel(x, y); }

    @Test
    public void buildsQuadPackWithItsPackFiles() throws Exception {
        // stone has both _n and _s companions, dirt has neither, and apple is an item. The
        // manifest and the lang file are pack files that should pass through unchanged.
        pick("textures/blocks/stone.png", Packs.png(16), "textures/blocks/stone_n.png", Packs.png(16),
                "textures/blocks/stone_s.png", Packs.png(16), "textures/blocks/dirt.png", Packs.png(16),
                "textures/items/apple.png", Packs.png(16), "manifest.json", OWN_MANIFEST, "texts/en_US.lang", "a=b");
        Map<String, byte[]> pack = build();
        assertTrue(Host.log(activity).contains("完成: 资源包已保存到 " + new File(activity.getExternalFilesDir(null), "backups/My Resource Pack_")));

        Bitmap quad = Packs.bitmap(pack.get("textures/blocks/stone.png"));
        // Stone's 16-pixel texture becomes a 32-pixel quad; the two pixels read below are expected
        // to be yellow and green.
        assertEquals(32, quad.getWidth());
        assertEquals(Color.YELLOW, quad.getPixel(31, 31));
        assertEquals(Color.GREEN, quad.getPixel(20, 31));
        // Dirt is quadded too even though it has no companions, while the item stays at 16.
        assertEquals(32, Packs.bitmap(pack.get("textures/blocks/dirt.png")).getWidth());
        assertEquals(16, Packs.bitmap(pack.get("textures/items/apple.png")).getWidth());
        // The _n and _s inputs go into the quad and are not written as files of their own.
        assertFalse(pack.containsKey("textures/blocks/stone_n.png") || pack.containsKey("textures/blocks/stone_s.png"));
        assertArrayEquals(OWN_MANIFEST.getBytes(StandardCharsets.UTF_8), pack.get("manifest.json"));
        assertArrayEquals("a=b".getBytes(StandardCharsets.UTF_8), pack.get("texts/en_US.lang"));

        JSONObject terrain = Packs.json(pack, "textures/terrain_texture.json").getJSONObject("texture_data");
        // Only the two blocks get terrain entries; neither the companions nor the item does.
        assertEquals(2, terrain.length());
        assertEquals("textures/blocks/stone", terrain.getJSONObject("stone").getString("textures"));
        JSONObject blocks = Packs.json(pack, "blocks.json");
        assertEquals("stone", blocks.getJSONObject("minecraft:stone").getString("textures"));
        assertEquals("dirt", blocks.getJSONObject("minecraft:dirt").getString("textures"));
        // JSONObject writes slashes as \/, so they are unescaped before matching.
        String list = new String(pack.get("textures/textures_list.json"), StandardCharsets.UTF_8).replace("\\/", "/");
        assertTrue(list, list.contains("\"textures/items/apple\"") && list.contains("\"textures/blocks/stone\""));
    }

    @Test
    public void nonQuadWritesVitreousThenJavaLayoutWithPbrChannels() throws Exception {
        byte[] stone = Packs.png(16);
        // The _s map is solid (200,100,50), so every pixel of the converted MER map is
        // predictable.
        pick("textures/blocks/stone.png", stone, "textures/blocks/stone_s.png", Packs.solid(16, Color.argb(255, 200, 100, 50)));
        Ui.check(activity, R.id.swNonQuad, true);
        Ui.check(activity, R.id.swKeepSource, true);
        Map<String, byte[]> vitreous = build();
        assertEquals(16, Packs.bitmap(vitreous.get("textures/blocks/stone.png")).getWidth());
        // swKeepSource also writes the untouched input as stone_source.png.
        assertArrayEquals(stone, vitreous.get("textures/blocks/stone_source.png"));
        // labPBR (smoothness 200, F0 100, porosity 50, opaque) becomes MER (100, 0, 255 - 200).
        assertEquals(Color.rgb(100, 0, 55), pixel(vitreous, "textures/blocks/stone_mer.png", 3, 3));
        assertTrue(vitreous.containsKey("textures/blocks/stone_normal.png"));
        JSONObject set = Packs.json(vitreous, "textures/blocks/stone.texture_set.json").getJSONObject("minecraft:texture_set");
        assertEquals("stone_mer", set.getString("metalness_emissive_roughness"));
        assertEquals("stone_normal", set.getString("normal"));

        // The second build switches to the Java layout with spPbrR on item 2 and reuses the same
        // pick.
        Ui.check(activity, R.id.rbJava, true);
        ((Spinner) activity.findViewById(R.id.spPbrR)).setSelection(2);
        Map<String, byte[]> java = build();
        // Red now takes roughness (55), and the MER map goes back to labPBR layout.
        assertEquals(Color.argb(255, 200, 55, 0), pixel(java, "textures/blocks/stone_s.png", 3, 3));
        assertTrue(java.containsKey("textures/blocks/stone_n.png"));
        assertFalse(java.containsKey("textures/blocks/stone_mer.png"));
    }

    @Test
    public void javaPackNamesConvertAndFindTheVanillaBlock() throws Exception {
        // These are JE paths under assets/minecraft with JE names. With swNameConvert on,
        // grass_block_top becomes grass_top, golden_apple becomes apple_golden, and the block and
        // item folders become blocks and items.
        pick("assets/minecraft/textures/block/grass_block_top.png", Packs.png(16), "assets/minecraft/textures/block/grass_block_side.png", Packs.png(16),
                "assets/minecraft/textures/block/dirt.png", Packs.png(16), "assets/minecraft/textures/item/golden_apple.png", Packs.png(16));
        Ui.check(activity, R.id.swNameConvert, true);
        Map<String, byte[]> pack = build();
        assertTrue(pack.keySet().toString(), pack.containsKey("textures/blocks/grass_top.png") && pack.containsKey("textures/blocks/grass_side.png"));
        assertTrue(pack.containsKey("textures/items/apple_golden.png"));
        // grass_block gets per-face textures: up and side use the converted names, and down reuses
        // dirt.
        JSONObject grass = Packs.json(pack, "blocks.json").getJSONObject("minecraft:grass_block").getJSONObject("textures");
        assertEquals("grass_top", grass.getString("up"));
        assertEquals("dirt", grass.getString("down"));
        assertEquals("grass_side", grass.getString("side"));
    }

    @Test
    public void beToJeModeWritesJavaPack() throws Exception {
        pick("textures/blocks/grass_top.png", Packs.png(16));
        Ui.check(activity, R.id.swNameConvert, true);
        // rbBtj together with swBeToJe turns a Bedrock input into a Java pack. The output has JE
        // names and folders, _n and _s maps, and pack.mcmeta in place of the Bedrock JSON files.
        Ui.check(activity, R.id.rbBtj, true);
        Ui.check(activity, R.id.swBeToJe, true);
        Map<String, byte[]> pack = build();
        assertEquals(16, Packs.bitmap(pack.get("assets/minecraft/textures/block/grass_block_top.png")).getWidth());
        assertTrue(pack.containsKey("assets/minecraft/textures/block/grass_block_top_n.png"));
        assertTrue(pack.containsKey("assets/minecraft/textures/block/grass_block_top_s.png"));
        // The description is the default pack name, the same name the first test finds in the
        // backup path.
        assertEquals("My Resource Pack", Packs.json(pack, "pack.mcmeta").getJSONObject("pack").getString("description"));
        assertNull(pack.get("manifest.json"));
        assertNull(pack.get("blocks.json"));
        assertNull(pack.get("textures/terrain_texture.json"));
    }

    @Test
    public void treeWhitelistDeletionAndMoveShapeThePack() throws Exception {
        pick("textures/blocks/stone.png", Packs.png(16), "textures/blocks/dirt.png", Packs.png(16),
                "textures/blocks/cobble.png", Packs.png(16), "textures/items/apple.png", Packs.png(16));
        // With the whitelist on, only the added stone is quadded to 32.
        Ui.check(activity, R.id.swUseQuadWhitelist, true);
        Ui.longPressNode(activity, "stone.png");
        Ui.choose("加入四合一白名单");
        Ui.longPressNode(activity, "dirt.png");
        Ui.choose("删除文件");
        Ui.longPressNode(activity, "cobble.png");
        Ui.choose("移动到文件夹...");
        Ui.choose("items");
        Map<String, byte[]> pack = build();
        assertEquals(32, Packs.bitmap(pack.get("textures/blocks/stone.png")).getWidth());
        // A deleted node is skipped when the pack is built, and the skip is logged with its pack
        // path.
        assertTrue(Host.log(activity).contains("跳过已删除: textures/blocks/dirt.png"));
        assertFalse(pack.containsKey("textures/blocks/dirt.png"));
        assertFalse(pack.containsKey("textures/blocks/cobble.png"));
        // The move puts cobble under textures/items, where it stays at 16 pixels.
        assertEquals(16, Packs.bitmap(pack.get("textures/items/cobble.png")).getWidth());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // premultiplied storage, as on a device
    public void normalAlphaIsTheHeightOrTheSlider() throws Exception {
        // Packs.png's ramp has grey 40 at (0,0) and 227 at (15,15). With alpha taken from height,
        // those corners come out below 40 and above 215.
        pick("textures/blocks/stone.png", Packs.png(16));
        Ui.check(activity, R.id.swNonQuad, true);
        Map<String, byte[]> byHeight = build();
        int lowest = Color.alpha(pixel(byHeight, "textures/blocks/stone_normal.png", 0, 0));
        assertTrue(lowest < 40);
        assertTrue(Color.alpha(pixel(byHeight, "textures/blocks/stone_normal.png", 15, 15)) > 215);

        // 视差斜面平滑 averages the height with its neighbours, so the lowest corner rises.
        Ui.check(activity, R.id.swParallaxBevel, true);
        assertTrue(Color.alpha(pixel(build(), "textures/blocks/stone_normal.png", 0, 0)) > lowest);
        Ui.check(activity, R.id.swParallaxBevel, false);

        // With normalisation off, sbNormalAlpha sets one alpha for every pixel, here 200 at both
        // corners.
        Ui.check(activity, R.id.swNormalizeAlpha, false);
        ((SeekBar) activity.findViewById(R.id.sbNormalAlpha)).setProgress(200);
        Map<String, byte[]> bySlider = build();
        assertEquals(200, Color.alpha(pixel(bySlider, "textures/blocks/stone_normal.png", 0, 0)));
        assertEquals(200, Color.alpha(pixel(bySlider, "textures/blocks/stone_normal.png", 15, 15)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the start command's mode
    public void profileCustomNormalReplacesOrBlendsIntoTheGeneratedOne() throws Exception {
        // Red is full while green and blue stay at 128.
        int tilted = Color.rgb(255, 128, 128);
        File bumps = tmp.newFile("bumps.png");
        // It is uploaded before the pack is picked, and the profile spinner's item 1 then selects
        // it.
        Files.write(bumps.toPath(), Packs.solid(16, tilted));
        Host.pick(activity, R.id.btnUploadCustomNormal, bumps);
        pick("textures/blocks/stone.png", Packs.png(16));
        Ui.longPressNode(activity, "stone.png");
        Ui.choose("配置法线参数（单方块）...");
        ((Spinner) Ui.dialogView().findViewById(R.id.spDialogCustomNormal)).setSelection(1);
        Ui.press(android.app.AlertDialog.BUTTON_POSITIVE);
        Ui.check(activity, R.id.swNonQuad, true);
        Ui.check(activity, R.id.swNormalizeAlpha, false);
        // Without blending, the custom map replaces the generated normal exactly.
        assertEquals(tilted, pixel(build(), "textures/blocks/stone_normal.png", 8, 8));

        Ui.check(activity, R.id.swBlendNormal, true);
        int blended = pixel(build(), "textures/blocks/stone_normal.png", 8, 8);
        // With swBlendNormal on, the result mixes both maps: it no longer equals tilted, but red
        // stays above 160.
        assertTrue(Integer.toHexString(blended), blended != tilted && Color.red(blended) > 160);
    }

    @Test
    public void unreadableZipEndsInBuildError() throws Exception {
        // A plain text file with a .zip name. No tree is awaited, and the build reports that the
        // file is not a valid ZIP.
        File notes = tmp.newFile("notes.zip");
        Files.write(notes.toPath(), "just text".getBytes(StandardCharsets.UTF_8));
        Host.pick(activity, R.id.btnPickZip, notes);
        Ui.tap(activity, R.id.btnStartBuild);
        assertTrue(Host.awaitLog(activity, "错误: 打包失败").contains("错误: 打包失败: 不是有效的 ZIP 文件"));
    }

    @Test
    public void backupManagerListsTheBuiltPack() throws Exception {
        pick("textures/blocks/stone.png", Packs.png(16));
        build();
        File built = Packs.built(activity, "");
        Ui.tap(activity, R.id.btnBackupManager);
        // The title carries the backup count, which is 1 after a single build.
        assertEquals("备份管理 (1)", shadowOf(Ui.dialog()).getTitle().toString());
        // Items are labelled with the name and the size in whole KB from integer division.
        // Choosing one shows its absolute path.
        Ui.choose(built.getName() + " (" + built.length() / 1024 + " KB)");
        assertEquals("路径:\n" + built.getAbsolutePath(), shadowOf(Ui.dialog()).getMessage().toString());
    }

    @Test
    public void quadPreviewShowsTheFirstPng() throws Exception {
        pick("textures/blocks/stone.png", Packs.png(16), "textures/blocks/dirt.png", Packs.png(16));
        Ui.tap(activity, R.id.btnPreviewQuad);
        // The dialog only appears after the looper has run, so the test waits for it.
        Host.await(() -> Ui.dialog() != null, "the preview");
        assertEquals("四合一预览: textures/blocks/stone.png", shadowOf(Ui.dialog()).getTitle().toString());
        Bitmap quad = ((BitmapDrawable) ((ImageView) Ui.dialogView()).getDrawable()).getBitmap();
        // The preview is 64 pixels wide, and its bottom-right corner is yellow like the corner of
        // the built quad.
        assertEquals(64, quad.getWidth());
        assertEquals(Color.YELLOW, quad.getPixel(63, 63));
    }
}
