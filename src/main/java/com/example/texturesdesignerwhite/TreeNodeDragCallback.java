/*
 * Connects ItemTouchHelper's drag gesture to the tree adapter: rows reorder step by step while the
 * finger moves, and one final report follows the release.
 */
package com.example.texturesdesignerwhite;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Up/down drag of tree rows, no swipe. Each step goes to TreeAdapter.onItemMove; when the drag
 * ends the listener gets the drag's first and last positions once.
 */
public class TreeNodeDragCallback extends ItemTouchHelper.Callback {
    public interface OnMoveFinishListener { void onMoveFinish(int fromPos, int toPos); }

    private final TreeAdapter adapter;
    private final OnMoveFinishListener listener;

    public TreeNodeDragCallback(TreeAdapter adapter, OnMoveFinishListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder vh) {
        // Positions index the unfiltered list, so no drag starts while a search filter is on.
        return adapter.isFiltering() ? 0 : makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder from, @NonNull RecyclerView.ViewHolder to) {
        // Binding-adapter positions are passed on. Returning true tells ItemTouchHelper the swap
        // happened, so the drag continues from the new position.
        adapter.onItemMove(from.getBindingAdapterPosition(), to.getBindingAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder vh, int direction) {}

    @Override
    public void clearView(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder vh) {
        super.clearView(rv, vh);
        // clearDragState runs only after the listener has read the positions, so the report
        // carries this drag's values.
        listener.onMoveFinish(adapter.getDragFromPos(), adapter.getDragToPos());
        adapter.clearDragState();
    }
}
