/*
 * Covers what holds from startup. Every view id is found on some layout, the tabs switch panels,
 * and the built-in name map loads. Theme and settings survive a restart, an uploaded name map
 * applies and reloads, and the about and full-log dialogs work. Each test starts its own
 * MainActivity through Host. The restart test starts a second one within the same test to read
 * back what the first one left.
 */
package com.example.texturesdesignerwhite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void opensWithEveryViewTabsAndBuiltinMaps() throws Exception {
        MainActivity activity = Host.start();
        // The decor view covers the main screen. The dialog and list-row layouts are inflated
        // separately, because they are not on screen at start.
        View[] layouts = {activity.getWindow().getDecorView(),
                activity.getLayoutInflater().inflate(R.layout.dialog_normal_profile, null),
                activity.getLayoutInflater().inflate(R.layout.dialog_normal_group, null),
                activity.getLayoutInflater().inflate(R.layout.item_normal_group, null),
                activity.getLayoutInflater().inflate(R.layout.item_tree_node, null)};
        // Every id in R.id must be found in at least one of these five trees; an id found on none
        // fails with its name.
        for (Field id : R.id.class.getFields()) {
            boolean found = false;
            for (View layout : layouts) found |= layout.findViewById(id.getInt(null)) != null;
            assertTrue("R.id." + id.getName() + " is on no layout", found);
        }

        int[] tabs = {R.id.menuInput, R.id.menuLayout, R.id.menuNormal, R.id.menuPBR, R.id.menuAutoFill, R.id.menuConvert};
        int[] panels = {R.id.panelInput, R.id.panelLayout, R.id.panelNormal, R.id.panelPBR, R.id.panelAutoFill, R.id.panelConvert};
        assertEquals(View.VISIBLE, activity.findViewById(R.id.panelInput).getVisibility());
        // Tabs are tapped from last to first so each panel is seen both hidden and shown; only the
        // tapped tab's panel may be visible.
        for (int tab = tabs.length - 1; tab >= 0; tab--) {
            Ui.tap(activity, tabs[tab]);
            for (int panel = 0; panel < panels.length; panel++) {
                assertEquals("tab " + tab + ", panel " + panel, tab == panel ? View.VISIBLE : View.GONE, activity.findViewById(panels[panel]).getVisibility());
            }
        }

        // The count is logged before tvLog is looked up, so log() sends it to logcat.
        Pattern loaded = Pattern.compile("内置映射表加载完成，共 (\\d+) 条规则");
        // Takes the largest count among the matching MCBE log lines, or 0 when none match, and
        // requires more than 200 rules.
        int rules = ShadowLog.getLogsForTag("MCBE").stream().map(item -> loaded.matcher(item.msg)).filter(Matcher::matches)
                .mapToInt(m -> Integer.parseInt(m.group(1))).max().orElse(0);
        assertTrue("rules: " + rules, rules > 200);
    }

    @Test
    public void themeAndSettingsComeBackAtNextStart() throws Exception {
        MainActivity first = Host.start();
        ((Spinner) first.findViewById(R.id.spTheme)).setSelection(2);
        Ui.settle();
        assertEquals(ThemeManager.THEMES[2].bg, ((ColorDrawable) first.findViewById(R.id.rootLayout).getBackground()).getColor());
        Host.pick(first, R.id.btnPickZip, Packs.zip(tmp.newFile("a.zip"), "textures/blocks/a.png", Packs.png(4)));
        Ui.type(first.findViewById(R.id.rootLayout), R.id.etPackName, "Stone Pack");
        ((Switch) first.findViewById(R.id.swNonQuad)).setChecked(true);
        ((SeekBar) first.findViewById(R.id.sbParallax)).setProgress(25);
        // A build runs before the restart. The next activity must then show the same theme, pack
        // name, switch and slider.
        Ui.tap(first, R.id.btnStartBuild);
        Host.awaitLog(first, "完成:", "错误:");

        MainActivity next = Host.start();
        assertEquals(2, ((Spinner) next.findViewById(R.id.spTheme)).getSelectedItemPosition());
        assertEquals(ThemeManager.THEMES[2].bg, ((ColorDrawable) next.findViewById(R.id.rootLayout).getBackground()).getColor());
        assertEquals("Stone Pack", ((TextView) next.findViewById(R.id.etPackName)).getText().toString());
        assertTrue(((Switch) next.findViewById(R.id.swNonQuad)).isChecked());
        // The parallax label shows the progress divided by 10, so 25 reads as 2.5.
        assertEquals("当前值：2.5", ((TextView) next.findViewById(R.id.tvParallaxValue)).getText().toString());
    }

    @Test
    public void uploadedNameMapIsAppliedAndReloads() throws Exception {
        MainActivity activity = Host.start();
        File map = tmp.newFile("mymap.json");
        Files.write(map.toPath(), "{\"my_rock.png\": \"stone_custom\"}".getBytes("UTF-8"));
        Host.pick(activity, R.id.btnUploadMap, map);
        assertTrue(Host.log(activity).contains("已加载自定义映射表: mymap.json"));
        // The .png suffix is dropped from the key, so my_rock maps to stone_custom.
        assertEquals("stone_custom", MapManager.jeToBeMap.get("my_rock"));

        // The entry is removed by hand, so reloading from the saved list has to put it back.
        MapManager.jeToBeMap.remove("my_rock");
        Ui.tap(activity, R.id.btnSavedMaps);
        Ui.choose("mymap.json");
        assertTrue(Host.log(activity).contains("已加载: mymap.json"));
        // Reloading fills both directions. The final remove also keeps this entry out of the
        // static map for later tests.
        assertEquals("my_rock", MapManager.beToJeMap.get("stone_custom"));
        assertEquals("stone_custom", MapManager.jeToBeMap.remove("my_rock"));
    }

    @Test
    public void aboutAndFullLogDialogs() {
        MainActivity activity = Host.start();
        Ui.tap(activity, R.id.btnAbout);
        assertEquals("关于 MCBE 打包器", shadowOf(Ui.dialog()).getTitle().toString());

        Ui.tap(activity, R.id.btnStartBuild);
        // Building with no ZIP picked only logs a prompt.
        assertTrue(Host.log(activity).contains("请先选择 ZIP 文件"));
        Ui.tap(activity, R.id.tvLog);
        assertEquals("完整日志", shadowOf(Ui.dialog()).getTitle().toString());
        // The full-log dialog's neutral button clears the log back to its header line.
        Ui.press(AlertDialog.BUTTON_NEUTRAL);
        assertEquals("运行日志：", Host.log(activity));
    }
}
