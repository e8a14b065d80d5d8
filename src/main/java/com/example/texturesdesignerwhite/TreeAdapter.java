/*
 * Shows a folder tree as a flat, indented RecyclerView list, with an optional name filter and
 * highlighting for an in-progress drag. setTreeData flattens the tree once into originalList;
 * applyFilter then copies either all of it or only matching file nodes into flatList, which
 * binding and item count read. Drag positions are only recorded here, for a caller to read after
 * the gesture and then reset with clearDragState.
 */
package com.example.texturesdesignerwhite;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TreeAdapter extends RecyclerView.Adapter<TreeAdapter.TreeViewHolder> {
    /**
     * Rows currently shown; every applyFilter call replaces it with a new list, so a reference
     * taken from getFlatList goes stale after a filter or data change.
     */
    private List<TreeNode> flatList = new ArrayList<>();
    /**
     * Snapshot of the flattened tree, replaced only by setTreeData, so tree edits show up only
     * after calling it again.
     */
    private List<TreeNode> originalList = new ArrayList<>();
    private OnTreeNodeClickListener listener;
    private String currentFilter = "";

    // 拖拽状态
    private int dragFromPos = -1;
    /**
     * Both drag positions use -1 for none, which no adapter position matches, so no row is
     * highlighted outside a drag.
     */
    private int dragToPos = -1;

    public interface OnTreeNodeClickListener {
        void onClick(TreeNode node);
        void onLongClick(TreeNode node);
    }
    public TreeAdapter(OnTreeNodeClickListener listener) { this.listener = listener; }

    public void setTreeData(TreeNode root) {
        originalList = TreeFlattener.flatten(root);
        applyFilter();
    }

    public void setFilter(String keyword) {
        currentFilter = keyword == null ? "" : keyword.trim();
        applyFilter();
    }

    public void clearFilter() {
        currentFilter = "";
        applyFilter();
    }

    public boolean isFiltering() { return !currentFilter.isEmpty(); }

    private void applyFilter() {
        if (currentFilter.isEmpty()) {
            flatList = new ArrayList<>(originalList);
        } else {
            // Matching is a case-insensitive substring test on the node name, and folders are
            // dropped: keyword "stone" keeps file "Stone_top.png" but not a folder named "stone".
            String lower = currentFilter.toLowerCase();
            flatList = new ArrayList<>();
            for (TreeNode node : originalList) {
                if (!node.isFolder && node.name.toLowerCase().contains(lower)) {
                    flatList.add(node);
                }
            }
        }
        notifyDataSetChanged();
    }

    public List<TreeNode> getFlatList() { return flatList; }

    // =========================================================================
    // 拖拽支持方法
    // =========================================================================

    public void onItemMove(int fromPos, int toPos) {
        // Only records the positions and animates the move. flatList itself is not reordered, so
        // the stored rows keep their old order. The first from-position holds until clearDragState,
        // so a drag over several rows reports the row it started on.
        if (dragFromPos < 0) dragFromPos = fromPos;
        dragToPos = toPos;
        notifyItemMoved(fromPos, toPos);
    }

    public int getDragFromPos() { return dragFromPos; }
    public int getDragToPos() { return dragToPos; }

    public void clearDragState() {
        dragFromPos = -1;
        dragToPos = -1;
    }

    @NonNull @Override
    public TreeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tree_node, parent, false);
        return new TreeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TreeViewHolder holder, int position) {
        TreeNode node = flatList.get(position);
        final int depth = getDepth(node);
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        // Indent is 40 px per level below the root's children, set to 0 while filtering because
        // matches from different folders are listed together.
        p.leftMargin = isFiltering() ? 0 : depth * 40;
        holder.itemView.setLayoutParams(p);

        holder.ivIcon.setText(node.isFolder ? (node.isExpanded ? "📂" : "📁") : "🖼");
        holder.tvName.setText(node.name);

        // 显示目标输出路径（仅文件节点）
        if (!node.isFolder && node.targetOutputPath != null && !node.targetOutputPath.isEmpty()) {
            holder.tvTargetPath.setVisibility(View.VISIBLE);
            holder.tvTargetPath.setText("→ " + node.targetOutputPath);
        } else {
            holder.tvTargetPath.setVisibility(View.GONE);
        }

        // 拖拽时高亮
        if (position == dragFromPos) {
            // The row where the drag started gets this color, the current target row the next one,
            // and all others the base color; matching is by position, not by node.
            holder.itemView.setBackgroundColor(Color.parseColor("#3A3A55"));
        } else if (position == dragToPos) {
            holder.itemView.setBackgroundColor(Color.parseColor("#2A4A3A"));
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#1A1A22"));
        }

        // Listeners capture the node bound now, so a recycled view reports the node of its latest
        // row.
        holder.itemView.setOnClickListener(v -> listener.onClick(node));
        holder.itemView.setOnLongClickListener(v -> { listener.onLongClick(node); return true; });
    }

    /**
     * Counts ancestors up to but not including the root, so a root child is depth 0; for root > a
     * > b, b climbs once (a still has a parent) and gets depth 1, margin 40.
     */
    private int getDepth(TreeNode node) {
        int depth = 0; TreeNode p = node;
        while (p.parent != null && p.parent.parent != null) { depth++; p = p.parent; }
        return depth;
    }

    @Override public int getItemCount() { return flatList.size(); }

    static class TreeViewHolder extends RecyclerView.ViewHolder {
        TextView ivIcon, tvName, tvTargetPath;
        public TreeViewHolder(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.ivTreeNodeIcon);
            tvName = itemView.findViewById(R.id.tvTreeNodeName);
            tvTargetPath = itemView.findViewById(R.id.tvTreeNodePath);
        }
    }
}
