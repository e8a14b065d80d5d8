/*
 * Applies a finished drag to the tree itself: it looks up the rows at two positions of the
 * flattened tree, reparents the dragged node and rewrites file target paths under it. Positions
 * index TreeFlattener.flatten(root), so they name the rows the user saw only when the shown list
 * equals that flattening.
 */
package com.example.texturesdesignerwhite;

import java.util.List;

public class TreeDragHelper {

    /**
     * 处理拖拽完成的数据重构
     * handleMoveFinish 用于处理拖拽完成后的树结构变更和路径更新
     * @param root 树的根节点
     * @param fromPos 拖拽原位置
     * @param toPos 拖拽目标位置
     * @return 是否发生了实际变更
     */
    public static boolean handleMoveFinish(TreeNode root, int fromPos, int toPos) {
        List<TreeNode> flatList = TreeFlattener.flatten(root);
        if (fromPos < 0 || fromPos >= flatList.size()) return false;
        if (toPos < 0 || toPos >= flatList.size()) return false;
        if (fromPos == toPos) return false;

        TreeNode draggedNode = flatList.get(fromPos);
        TreeNode targetNode = flatList.get(toPos);

        if (draggedNode == targetNode) return false;
        if (draggedNode.parent == null) return false;
        if (draggedNode.isFolder && isDescendantOf(targetNode, draggedNode)) return false;

        TreeNode oldParent = draggedNode.parent;
        // Dropping on a folder moves the node into it; dropping on a file makes it that file's
        // sibling. addChild appends, so the node lands last in its new parent, even when that
        // parent is unchanged.
        TreeNode newParent = targetNode.isFolder ? targetNode : targetNode.parent;

        if (newParent == null) return false;

        oldParent.removeChild(draggedNode);
        newParent.addChild(draggedNode);

        updatePathsRecursive(draggedNode, newParent);

        return true;
    }

    private static void updatePathsRecursive(TreeNode node, TreeNode parentNode) {
        String parentPath = getFullPath(parentNode);
        if (!node.isFolder) {
            node.targetOutputPath = parentPath;
        } else {
            for (TreeNode child : node.children) {
                updatePathsRecursive(child, node);
            }
        }
    }

    /**
     * Returns "" for the root and its direct children, so for root > a > b the path of b is "b",
     * not "a/b".
     */
    public static String getFullPath(TreeNode node) {
        if (node.parent == null || node.parent.parent == null) return "";
        String parentPath = getFullPath(node.parent);
        return parentPath.isEmpty() ? node.name : parentPath + "/" + node.name;
    }

    private static boolean isDescendantOf(TreeNode node, TreeNode ancestor) {
        TreeNode p = node;
        while (p != null) {
            if (p == ancestor) return true;
            p = p.parent;
        }
        return false;
    }
}
