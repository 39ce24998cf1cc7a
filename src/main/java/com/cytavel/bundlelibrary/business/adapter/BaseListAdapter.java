/*
 * Backs a ListView-style adapter with an internal list that only grows. getView reuses the holder
 * kept in a recycled row's tag, makes a new one through onCreateHolder only for a new row, and
 * always fills it with onViewHolderUpdate.
 */
package com.cytavel.bundlelibrary.business.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over its own copy of the items, with one holder per row view: onCreateHolder
 * makes the row, onViewHolderUpdate fills it for a position.
 */
public abstract class BaseListAdapter<T, VH extends BaseListAdapter.BaseViewHolder> extends BaseAdapter {
    /**
     * A private list; addSource copies the items in, so later changes to the caller's list are not
     * seen.
     */
    private final List<T> source = new ArrayList<>();

    public BaseListAdapter(List<T> list) {
        addSource(list);
    }

    /**
     * Appends and never replaces, so calling this twice with the same list shows each item twice.
     * It does not call notifyDataSetChanged.
     */
    public void addSource(List<T> list) {
        if (list != null) {
            source.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return source.size();
    }

    @Override
    public T getItem(int position) {
        return source.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        if (convertView == null) {
            // The holder's view becomes the row and carries the holder in its tag, so the cast on
            // reuse works.
            holder = onCreateHolder(getItemViewType(position), parent);
            holder.view.setTag(holder);
        } else {
            // Works only because every row this adapter returns was tagged above; a convertView
            // from elsewhere would fail the cast or give a null holder.
            holder = (VH) convertView.getTag();
        }
        // Runs for both new and reused rows, so it must reset every field it sets.
        onViewHolderUpdate(holder, position);
        return holder.view;
    }

    protected abstract VH onCreateHolder(int type, ViewGroup parent);

    protected abstract void onViewHolderUpdate(VH holder, int position);

    public static class BaseViewHolder {
        public final View view;

        public BaseViewHolder(View view) {
            this.view = view;
        }
    }
}
