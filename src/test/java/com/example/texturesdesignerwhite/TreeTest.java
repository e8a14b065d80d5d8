/*
 * Robolectric tests for the file tree in MainActivity. Before each test, a zip built in a
 * temporary folder is picked through the pick-zip button. The setup then waits for the tree-built
 * log line and opens the layout tab, storing the activity and its tree list in fields that every
 * test shares. The tests read names from the adapter's flat list and drive taps, drags, search and
 * long-press dialogs through Ui. They then assert on the visible rows and on fields of TreeNode.
 */
package com.example.texturesdesignerwhite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TreeTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private MainActivity activity;
    private RecyclerView tree;

    /** Rows: 根目录, textures, blocks, a.png, b.png, items, c.png. */
    @Before
    public void pickZip() throws Exception {
        activity = Host.start();
        // The zip also holds a __MACOSX entry and pack.mcmeta, and neither shows up in the seven
        // expected rows. The assets/minecraft/textures/items entry lands under the same textures
        // folder as textures/blocks.
        Host.pick(activity, R.id.btnPickZip, Packs.zip(tmp.newFile("tree.zip"),
                "textures/blocks/a.png", Packs.png(4), "textures/blocks/b.png", Packs.png(4),
                "assets/minecraft/textures/items/c.png", Packs.png(4), "__MACOSX/textures/blocks/._a.png", "x",
                "pack.mcmeta", "{}"));
        // The tree is read only after this log line appears, so the rows exist before any test
        // looks at them.
        Host.awaitLog(activity, "树已构建");
        tree = activity.findViewById(R.id.rvTree);
        // Ui.row needs the tab that holds the list to be open, so every test starts on the layout
        // tab.
        Ui.tap(activity, R.id.menuLayout);
    }

    private List<String> rows() {
        List<String> names = new ArrayList<>();
        // The flat list holds only what is shown, so the children of a collapsed folder are absent
        // and a filtered search leaves only its matches.
        for (TreeNode node : ((TreeAdapter) tree.getAdapter()).getFlatList()) names.add(node.name);
        return names;
    }

    /**
     * Ui.treeRow returns the first row with this name, so the tests keep every node name unique.
     */
    private TreeNode node(String name) { return ((TreeAdapter) tree.getAdapter()).getFlatList().get(Ui.treeRow(activity, name)); }

    @Test
    public void zipFillsTreeAndFoldersCollapse() {
        // Seven nodes matches the seven rows, so the root folder counts as a node.
        assertTrue(Host.log(activity).contains("树已构建，共 7 个节点"));
        assertEquals("已选择: tree.zip", ((TextView) activity.findViewById(R.id.tvFileInfo)).getText().toString());
        assertEquals(List.of("根目录", "textures", "blocks", "a.png", "b.png", "items", "c.png"), rows());

        // Row 2 is blocks. Collapsing it removes a.png and b.png, leaving 5 rows, and a second
        // click restores all 7.
        Ui.row(tree, 2).performClick();
        assertEquals(List.of("根目录", "textures", "blocks", "items", "c.png"), rows());
        Ui.row(tree, 2).performClick();
        assertEquals(7, rows().size());
    }

    @Test
    public void dragOverTwoRowsMovesDraggedNodeIntoDropFolder() throws Exception {
        // The drag helper is expected to be the tree's first item decoration.
        ItemTouchHelper helper = (ItemTouchHelper) tree.getItemDecorationAt(0);
        // The callback is private inside ItemTouchHelper, so reflection lets the test call onMove
        // and clearView directly instead of faking touch events.
        Field callbackField = ItemTouchHelper.class.getDeclaredField("mCallback");
        callbackField.setAccessible(true);
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) callbackField.get(helper);
        // Row 3 is a.png, and a non-zero movement flag means dragging is allowed.
        RecyclerView.ViewHolder dragged = tree.getChildViewHolder(Ui.row(tree, 3));
        assertTrue(callback.getMovementFlags(tree, dragged) != 0);

        // As ItemTouchHelper does: a.png passes b.png, then reaches items, and is dropped.
        callback.onMove(tree, dragged, tree.findViewHolderForAdapterPosition(4));
        // Positions 4 and 5 are b.png and items. The node is re-parented under the folder it was
        // last moved over, so passing b.png leaves it in blocks.
        callback.onMove(tree, dragged, tree.findViewHolderForAdapterPosition(5));
        callback.clearView(tree, dragged);
        Ui.settle();

        assertTrue(Host.log(activity).contains("节点移动完成"));
        assertEquals("items", node("a.png").parent.name);
        // The output path follows the new parent folder's name.
        assertEquals("items", node("a.png").targetOutputPath);
        assertEquals("blocks", node("b.png").parent.name);

        Ui.type(activity.findViewById(R.id.rootLayout), R.id.etSearch, "png");
        // With a search filter active, every row reports zero movement flags, so dragging is
        // disabled.
        assertEquals("no drag while filtered", 0, callback.getMovementFlags(tree, tree.findViewHolderForAdapterPosition(0)));
    }

    @Test
    public void searchNarrowsToFilesAndClearRestores() {
        // The upper-case query still matches b.png, so matching ignores case, and folders do not
        // stay as rows.
        Ui.type(activity.findViewById(R.id.rootLayout), R.id.etSearch, "B.P");
        assertEquals(List.of("b.png"), rows());
        Ui.tap(activity, R.id.btnClearSearch);
        assertEquals(7, rows().size());
        assertEquals("", ((EditText) activity.findViewById(R.id.etSearch)).getText().toString());
    }

    @Test
    public void nodeOptionsEditTheTree() {
        // The new-folder dialog's view is the EditText itself.
        Ui.tap(activity, R.id.btnAddFolder);
        ((EditText) Ui.dialogView()).setText("extra");
        Ui.press(AlertDialog.BUTTON_POSITIVE);
        Ui.longPressNode(activity, "extra");
        // This creates deep as a child of extra, which the next assertion checks.
        Ui.choose("新建子文件夹");
        ((EditText) Ui.dialogView()).setText("deep");
        Ui.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("extra", node("deep").parent.name);

        Ui.longPressNode(activity, "c.png");
        Ui.choose("移动到文件夹...");
        Ui.choose("deep");
        assertEquals("deep", node("c.png").parent.name);
        assertEquals("deep", node("c.png").targetOutputPath);

        Ui.longPressNode(activity, "a.png");
        Ui.choose("设置专属视差...");
        ((SeekBar) ((ViewGroup) Ui.dialogView()).getChildAt(1)).setProgress(35);
        Ui.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0.35f, node("a.png").customParallax, 1e-6);

        Ui.longPressNode(activity, "blocks");
        Ui.choose("设置高度图对比度（文件夹）...");
        ((SeekBar) ((ViewGroup) Ui.dialogView()).getChildAt(1)).setProgress(15);
        Ui.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1.5f, node("b.png").getEffectiveHeightContrast(1f), 1e-6);

        Ui.longPressNode(activity, "blocks");
        // The whitelist is set on the folder but read back from its child file.
        Ui.choose("加入四合一白名单");
        assertTrue(node("b.png").isInQuadWhitelist());
        Ui.longPressNode(activity, "blocks");
        Ui.choose("移出四合一白名单");
        assertFalse(node("b.png").isInQuadWhitelist());

        Ui.longPressNode(activity, "b.png");
        Ui.choose("删除文件");
        Ui.longPressNode(activity, "extra");
        Ui.choose("删除文件夹");
        // Deleting extra also removes deep and c.png, which was moved into it earlier. That leaves
        // textures/blocks/a.png and an empty items folder.
        assertEquals(List.of("根目录", "textures", "blocks", "a.png", "items"), rows());
    }

    @Test
    public void fileThatIsNotAZipEndsInErrorLine() throws Exception {
        java.io.File notes = tmp.newFile("notes.zip");
        // The file has a .zip name, but its content is plain text, so reading it must fail with
        // the ZIP error line.
        java.nio.file.Files.write(notes.toPath(), "just text".getBytes("UTF-8"));
        Host.pick(activity, R.id.btnPickZip, notes);
        assertTrue(Host.awaitLog(activity, "错误:").contains("错误: 读取 ZIP 失败: 不是有效的 ZIP 文件"));
        ShadowAlertDialog.reset();
    }
}
