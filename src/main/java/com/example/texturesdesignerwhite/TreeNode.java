/*
 * A tree node for files and folders that links both ways through children and parent, and lets
 * per-node settings fall back along the parent chain. addChild and removeChild keep both links in
 * step.
 */
package com.example.texturesdesignerwhite;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TreeNode {
    public String id = UUID.randomUUID().toString();
    public String name;
    public boolean isFolder;
    public boolean isExpanded;
    public String targetOutputPath = ""; // 目标输出路径
    public List<TreeNode> children;
    public TreeNode parent;
    /**
     * Negative means unset; getEffectiveParallax then climbs parents, e.g. a file at -1 under a
     * folder at 0.5 gives 0.5, and a chain of all -1 gives the fallback. A value of 0 counts as
     * set.
     */
    public float customParallax = -1f; // -1表示继承父节点或全局默认
    public float customHeightContrast = -1f;
    public boolean isQuadWhitelist = false;

    public TreeNode(String name) {
        this.name = name;
        this.isFolder = true;
        this.isExpanded = true;
        this.children = new ArrayList<>();
    }
    public TreeNode(String name, boolean isLeaf) {
        this.name = name;
        this.isFolder = false; this.isExpanded = false;
        this.children = new ArrayList<>();
    }
    public void addChild(TreeNode child) { child.parent = this; children.add(child); }
    public void removeChild(TreeNode child) { child.parent = null; children.remove(child); }
    public String getFullPath() {
        // Unlike TreeDragHelper.getFullPath, this includes a root child's own name: root > a > b
        // gives "a/b", and the root returns its own name.
        if (parent == null || parent.parent == null) return name;
        return parent.getFullPath() + "/" + name;
    }

    // 获取生效的视差深度 (逻辑：自身 -> 向上寻找父级文件夹 -> 默认值)
    public float getEffectiveParallax(float fallback) {
        if (customParallax >= 0f) return customParallax;
        if (parent != null) return parent.getEffectiveParallax(fallback);
        return fallback;
    }

    public float getEffectiveHeightContrast(float fallback) {
        if (customHeightContrast >= 0f) return customHeightContrast;
        if (parent != null) return parent.getEffectiveHeightContrast(fallback);
        return fallback;
    }

    /** 检查该节点是否在 Quad 白名单中（向上继承） */
    public boolean isInQuadWhitelist() {
        if (isQuadWhitelist) return true;
        if (parent != null) return parent.isInQuadWhitelist();
        return false;
    }
}
