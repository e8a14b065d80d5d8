/*
 * Exercises the normal-map settings through the UI. It covers per-block profiles opened from a
 * tree node's long-press menu, normal groups on the normal tab, and uploaded custom normal maps.
 * Each test starts from a pack holding one 4-pixel texture, iron.png, and waits until the log
 * reports the tree as built, so its node can be long-pressed. Dialogs are read and answered
 * through whichever dialog is currently showing.
 */
package com.example.texturesdesignerwhite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NormalsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private MainActivity activity;

    @Before
    public void pickZip() throws Exception {
        activity = Host.start();
        Host.pick(activity, R.id.btnPickZip, Packs.zip(tmp.newFile("n.zip"), "textures/blocks/iron.png", Packs.png(4)));
        Host.awaitLog(activity, "树已构建");
    }

    /**
     * Reads a SeekBar from the dialog that is currently showing, so it only works while the
     * profile dialog is open.
     */
    private int progress(int id) { return ((SeekBar) Ui.dialogView().findViewById(id)).getProgress(); }

    @Test
    public void blockProfileSavesLoadsBackAndIsRemoved() {
        Ui.longPressNode(activity, "iron.png");
        Ui.choose("配置法线参数（单方块）...");
        assertEquals("方块：iron", ((TextView) Ui.dialogView().findViewById(R.id.tvDialogBlockName)).getText().toString());
        ((SeekBar) Ui.dialogView().findViewById(R.id.sbDialogParallax)).setProgress(25);
        ((SeekBar) Ui.dialogView().findViewById(R.id.sbDialogBlendWeight)).setProgress(30);
        // The positive button stores the profile, and the log line confirms this before the dialog
        // is opened again.
        Ui.press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(Host.log(activity).contains("已保存 iron 的法线配置"));

        Ui.longPressNode(activity, "iron.png");
        Ui.choose("配置法线参数（单方块）...");
        // Reopening shows the stored values: parallax 25, blend weight as the text 30%, and the
        // profile switch on.
        assertEquals(25, progress(R.id.sbDialogParallax));
        assertEquals("30%", ((TextView) Ui.dialogView().findViewById(R.id.tvDialogBlendWeight)).getText().toString());
        assertTrue(((Switch) Ui.dialogView().findViewById(R.id.swProfileEnabled)).isChecked());
        // In this dialog the neutral button removes the stored profile.
        Ui.press(AlertDialog.BUTTON_NEUTRAL);
        assertTrue(Host.log(activity).contains("已移除 iron 的法线配置"));

        Ui.longPressNode(activity, "iron.png");
        Ui.choose("配置法线参数（单方块）...");
        assertEquals("back to the global slider", 10, progress(R.id.sbDialogParallax));
    }

    @Test
    public void groupsGetMembersAndAreEditedAndDeleted() {
        // Tapping the tab shows the normal panel, which holds btnNewGroup and the group list.
        Ui.tap(activity, R.id.menuNormal);
        Ui.tap(activity, R.id.btnNewGroup);
        ((EditText) Ui.dialogView().findViewById(R.id.etGroupName)).setText("金属");
        Ui.press(AlertDialog.BUTTON_POSITIVE);
        RecyclerView groups = activity.findViewById(R.id.rvNormalGroups);
        assertEquals("金属", ((TextView) Ui.row(groups, 0).findViewById(R.id.tvGroupItemName)).getText().toString());

        Ui.longPressNode(activity, "iron.png");
        Ui.choose("加入分组...");
        Ui.choose("金属");
        assertTrue(Host.log(activity).contains("iron 已加入 金属"));

        Ui.tap(activity, R.id.menuNormal);
        // Long-pressing a group row opens its menu. Choosing a member there and confirming takes
        // it out, which leaves the group's member list empty.
        Ui.row(groups, 0).performLongClick();
        Ui.choose("查看成员");
        Ui.choose("iron");
        Ui.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("此分组暂无成员", shadowOf(Ui.dialog()).getMessage().toString());

        // A plain click opens the edit dialog, which shows the member count and lets the name be
        // changed.
        Ui.row(groups, 0).performClick();
        assertEquals("成员：0 个", ((TextView) Ui.dialogView().findViewById(R.id.tvGroupMembers)).getText().toString());
        ((EditText) Ui.dialogView().findViewById(R.id.etGroupName)).setText("铁");
        Ui.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("铁", ((TextView) Ui.row(groups, 0).findViewById(R.id.tvGroupItemName)).getText().toString());

        // Deleting asks for confirmation, and the list empties after the positive button.
        Ui.row(groups, 0).performLongClick();
        Ui.choose("删除");
        Ui.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, groups.getAdapter().getItemCount());
    }

    @Test
    public void uploadedCustomNormalIsListedAndDeletedOnTap() throws Exception {
        File picked = tmp.newFile("bumps.png");
        Files.write(picked.toPath(), Packs.png(8));
        // The upload is copied into custom_normals in the external files dir, listed under the
        // picked file's name without .png.
        Host.pick(activity, R.id.btnUploadCustomNormal, picked);
        assertTrue(Host.log(activity).contains("已上传复合法线: bumps"));
        assertTrue(new File(activity.getExternalFilesDir(null), "custom_normals/bumps.png").isFile());

        Ui.tap(activity, R.id.menuNormal);
        RecyclerView normals = activity.findViewById(R.id.rvCustomNormals);
        View row = Ui.row(normals, 0);
        assertEquals("bumps", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        // The tap opens a confirmation, and its positive button deletes the map, leaving the list
        // empty.
        row.performClick();
        Ui.settle();
        Ui.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, normals.getAdapter().getItemCount());
    }
}
