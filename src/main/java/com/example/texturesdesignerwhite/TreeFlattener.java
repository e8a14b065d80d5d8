/*
 * Builds a fresh pre-order list of the visible nodes on every call.
 */
package com.example.texturesdesignerwhite;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the tree into the rows TreeAdapter shows and TreeDragHelper indexes: the root first, then
 * each node's children in order, depth first. A folder's children are listed only while it is
 * expanded.
 */
public class TreeFlattener {
    public static List<TreeNode> flatten(TreeNode root) {
        List<TreeNode> rows = new ArrayList<>();
        if (root != null) addRows(root, rows);
        return rows;
    }

    private static void addRows(TreeNode node, List<TreeNode> rows) {
        rows.add(node);
        // A collapsed folder still appears as a row; only its descendants are skipped, however
        // deep they go.
        if (node.isFolder && node.isExpanded) for (TreeNode child : node.children) addRows(child, rows);
    }
}
