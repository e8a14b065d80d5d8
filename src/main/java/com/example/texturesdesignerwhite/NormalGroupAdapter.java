/*
 * Shows NormalGroup objects in a RecyclerView, one row per group with the name and a summary line.
 * Taps and long presses pass the bound group to the Listener. setItems keeps the list reference it
 * is given (null becomes an empty list) and redraws every row.
 */
package com.example.texturesdesignerwhite;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** 法线分组列表的 Adapter。 */
public class NormalGroupAdapter extends RecyclerView.Adapter<NormalGroupAdapter.VH> {

    public interface Listener {
        void onClick(NormalGroup g);
        void onLongClick(NormalGroup g);
    }

    private final Listener listener;
    private List<NormalGroup> items = new ArrayList<>();

    public NormalGroupAdapter(Listener listener) { this.listener = listener; }

    public void setItems(List<NormalGroup> newItems) {
        this.items = newItems != null ? newItems : new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_normal_group, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(VH h, int position) {
        NormalGroup g = items.get(position);
        // Disabled groups still appear, marked with " (已禁用)" after the name.
        h.tvName.setText(g.name + (g.enabled ? "" : " (已禁用)"));
        // The blend weight is shown as a truncated percent: 0.5 shows "50%" and 0.337 shows "33%".
        String info = "视差 " + g.parallax + " · 法线 " + (int)(g.blendW2 * 100) + "% · " + g.members.size() + " 个成员";
        // A custom normal file name, when set, is put in brackets before the summary.
        if (g.customNormal != null && !g.customNormal.isEmpty()) info = "[" + g.customNormal + "] " + info;
        h.tvInfo.setText(info);
        h.itemView.setOnClickListener(v -> listener.onClick(g));
        // Returning true consumes the long press, so the ordinary click does not also fire.
        h.itemView.setOnLongClickListener(v -> { listener.onLongClick(g); return true; });
    }

    @Override
    public int getItemCount() { return items.size(); }

    static class VH extends RecyclerView.ViewHolder {
        TextView tvName, tvInfo;
        VH(View v) {
            super(v);
            tvName = v.findViewById(R.id.tvGroupItemName);
            tvInfo = v.findViewById(R.id.tvGroupItemInfo);
        }
    }
}
