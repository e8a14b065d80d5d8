package com.example.texturesdesignerwhite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PackBuildTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private MainActivity activity;

    private Map<String, byte[]> build(Object... zipEntries) throws Exception {
        if (activity == null) activity = Host.start();
        Host.pick(activity, R.id.btnPickZip, Packs.zip(tmp.newFile("pack.zip"), zipEntries));
        Host.awaitLog(activity, "树已构建", "错误");
        ((EditText) activity.findViewById(R.id.etTargetSize)).setText("");
        activity.findViewById(R.id.btnStartBuild).performClick();
        String log = Host.awaitLog(activity, "完成:", "错误:");
        System.out.println(log);
        return Packs.unzip(Packs.built(activity, ""));
    }

    @Test
    public void buildsQuadPackWithPackFiles() throws Exception {
        Map<String, byte[]> pack = build(
                "textures/blocks/stone.png", Packs.png(16), "textures/blocks/stone_n.png", Packs.png(16),
                "textures/blocks/stone_s.png", Packs.png(16), "textures/blocks/dirt.png", Packs.png(16),
                "textures/items/apple.png", Packs.png(16), "manifest.json", "{\"format_version\":2}");
        System.out.println(pack.keySet());
        Bitmap quad = Packs.bitmap(pack.get("textures/blocks/stone.png"));
        assertEquals(32, quad.getWidth());
        assertEquals(Color.YELLOW, quad.getPixel(31, 31));
        assertFalse(pack.containsKey("textures/blocks/stone_n.png"));
        System.out.println(new String(pack.get("blocks.json")));
        System.out.println(new String(pack.get("textures/terrain_texture.json")));
        System.out.println(new String(pack.get("textures/textures_list.json")));
    }
}
