/*
 * Shows a list of strings as one-line rows in a RecyclerView and reports the tapped row's string
 * to a listener. The list can be swapped at any time, and every row is then rebound.
 */
package com.example.texturesdesignerwhite;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** 复合法线列表的 Adapter：每行一个名称，点击交给 listener。 */
public class SimpleNormalAdapter extends RecyclerView.Adapter<SimpleNormalAdapter.VH> {

    public interface Listener { void onClick(String name); }

    private final Listener listener;
    private List<String> items;

    public SimpleNormalAdapter(List<String> items, Listener listener) {
        this.items = items != null ? items : new ArrayList<>();
        this.listener = listener;
    }

    /**
     * The new list is kept by reference, and a null list becomes an empty one, so getItemCount
     * never fails.
     */
    public void setItems(List<String> newItems) {
        this.items = newItems != null ? newItems : new ArrayList<>();
        notifyDataSetChanged();
    }

    @NonNull @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VH h, int position) {
        String name = items.get(position);
        h.tvName.setText(name);
        // The lambda captures the name at bind time, so a tap reports the row's text as shown. The
        // listener must be non-null.
        h.itemView.setOnClickListener(v -> listener.onClick(name));
    }

    @Override
    public int getItemCount() { return items.size(); }

    static class VH extends RecyclerView.ViewHolder {
        TextView tvName;
        VH(View v) {
            super(v);
            tvName = v.findViewById(android.R.id.text1);
        }
    }
}
