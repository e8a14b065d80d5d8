/*
 * Static helpers that act out a person's gestures on MainActivity. Most of them end with settle(),
 * so the main looper runs layout, clicks and dialogs before the next assertion. The dialog helpers
 * always act on the most recent AlertDialog that Robolectric recorded, so they must come after the
 * call that opened it.
 */
package com.example.texturesdesignerwhite;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.Arrays;

import org.robolectric.shadows.ShadowAlertDialog;

/** What a person does on the screen: tap tabs and rows, pick dialog items, press dialog buttons. */
final class Ui {
    private Ui() {}

    /** Lets the main looper run a few frames, so lists are laid out and animations end. */
    static void settle() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); }

    static void tap(MainActivity activity, int id) { activity.findViewById(id).performClick(); settle(); }

    /**
     * Unlike tap, typing sets the text without letting the looper run afterwards.
     */
    static void type(View root, int id, String text) { ((EditText) root.findViewById(id)).setText(text); }

    static void check(MainActivity activity, int id, boolean checked) { ((CompoundButton) activity.findViewById(id)).setChecked(checked); }

    /** The row at this position, scrolled into view (the tab holding the list must be open). */
    static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for positions with no laid-out view, so
        // the row is scrolled in and laid out first.
        list.scrollToPosition(position);
        settle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) throw new AssertionError("row " + position + " is not on screen");
        return holder.itemView;
    }

    static int treeRow(MainActivity activity, String name) {
        RecyclerView tree = activity.findViewById(R.id.rvTree);
        java.util.List<TreeNode> rows = ((TreeAdapter) tree.getAdapter()).getFlatList();
        // This is a linear scan that returns the first match; a name missing from the list fails
        // the test.
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).name.equals(name)) return i;
        throw new AssertionError(name + " is not in the tree");
    }

    /** Opens the 布局 tab and long-presses the tree row of this node. */
    static void longPressNode(MainActivity activity, String name) {
        // Opening the layout tab first makes sure the tree is laid out before its row is looked
        // up.
        tap(activity, R.id.menuLayout);
        row(activity.findViewById(R.id.rvTree), treeRow(activity, name)).performLongClick();
    }

    static AlertDialog dialog() { return ShadowAlertDialog.getLatestAlertDialog(); }

    /** Picks the item with this label in the dialog on top. */
    static void choose(String label) {
        CharSequence[] items = shadowOf(dialog()).getItems();
        // The match uses equals, so the label must equal an item exactly.
        int index = Arrays.asList(items).indexOf(label);
        if (index < 0) throw new AssertionError(label + " is not among " + Arrays.toString(items));
        shadowOf(dialog()).clickOnItem(index);
        settle();
    }

    static void press(int whichButton) { dialog().getButton(whichButton).performClick(); settle(); }

    static View dialogView() { return shadowOf(dialog()).getView(); }
}
