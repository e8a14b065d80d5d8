/*
 * Stores each NormalGroup as a JSON string in private SharedPreferences under "group_" plus its
 * id. Every lookup re-reads and re-parses all entries, so each returned group is a new object, and
 * changes count only after save. Writes go through apply, which stores them asynchronously.
 * addBlockToGroup is the one path that keeps a block out of every other group.
 */
package com.example.texturesdesignerwhite;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 法线分组持久化管理 —— SharedPreferences 实现。
 *
 * 存储结构：
 *   SharedPreferences "mcbe_normal_groups"
 *   key = "group_<id>", value = group.toJson()
 */
public class NormalGroupManager {
    private static final String PREF_NAME = "mcbe_normal_groups";
    private static final String PREFIX = "group_";

    private final SharedPreferences prefs;

    public NormalGroupManager(Context context) {
        this.prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** 保存或更新一个分组 */
    public void save(NormalGroup group) {
        // Groups with a null id are silently not stored.
        if (group == null || group.id == null) return;
        prefs.edit().putString(PREFIX + group.id, group.toJson()).apply();
    }

    /** 删除分组 */
    public void remove(String groupId) {
        prefs.edit().remove(PREFIX + groupId).apply();
    }

    /** 加载指定分组，不存在返回 null */
    public NormalGroup load(String groupId) {
        String json = prefs.getString(PREFIX + groupId, null);
        return json != null ? NormalGroup.fromJson(json) : null;
    }

    /** 加载所有分组列表 */
    public List<NormalGroup> listAll() {
        List<NormalGroup> result = new ArrayList<>();
        Map<String, ?> all = prefs.getAll();
        for (Map.Entry<String, ?> e : all.entrySet()) {
            // Keys without the prefix and values that are not strings are ignored; an unparseable
            // value still shows up as a fresh empty group.
            if (e.getKey().startsWith(PREFIX) && e.getValue() instanceof String) {
                result.add(NormalGroup.fromJson((String) e.getValue()));
            }
        }
        return result;
    }

    /** 根据 blockName 反向查找它所属的分组（可能 null） */
    public NormalGroup findGroupForBlock(String blockName) {
        // Only enabled groups match, and the first hit in getAll order wins, which is not a fixed
        // order if a block sits in several groups.
        for (NormalGroup g : listAll()) {
            if (g.enabled && g.members.contains(blockName)) return g;
        }
        return null;
    }

    /** 把一个 blockName 加到指定分组（原本属于其他分组的会被移出） */
    public void addBlockToGroup(String groupId, String blockName) {
        // When the target group does not exist, nothing changes, and other groups keep the block
        // too.
        NormalGroup g = load(groupId);
        if (g == null) return;
        // 先从其他分组移除
        for (NormalGroup other : listAll()) {
            if (!other.id.equals(groupId) && other.members.contains(blockName)) {
                other.members.remove(blockName);
                save(other);
            }
        }
        if (!g.members.contains(blockName)) {
            g.members.add(blockName);
            save(g);
        }
    }

    /** 从指定分组移除 blockName */
    public void removeBlockFromGroup(String groupId, String blockName) {
        NormalGroup g = load(groupId);
        if (g == null) return;
        g.members.remove(blockName);
        save(g);
    }

    /** 构造 blockName → NormalGroup 反向索引（仅包含已启用的分组） */
    public Map<String, NormalGroup> buildBlockGroupMap() {
        Map<String, NormalGroup> result = new HashMap<>();
        for (NormalGroup g : listAll()) {
            if (!g.enabled) continue;
            for (String name : g.members) {
                // A block listed in several enabled groups maps to whichever group comes last in
                // iteration.
                result.put(name, g);
            }
        }
        return result;
    }
}
