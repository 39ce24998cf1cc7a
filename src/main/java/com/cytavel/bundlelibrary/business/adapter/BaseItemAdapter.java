/*
 * Gives list adapters that start empty and take rows through addSource, with holders typed as
 * ItemHolder.
 */
package com.cytavel.bundlelibrary.business.adapter;

import android.view.View;

/**
 * A BaseListAdapter that starts empty and whose holder methods take the plain ItemHolder (the
 * subclass casts to its own VH).
 */
public abstract class BaseItemAdapter<T, VH extends BaseItemAdapter.ItemHolder>
        extends BaseListAdapter<T, BaseItemAdapter.ItemHolder> {

    public BaseItemAdapter() {
        // A null list means addSource adds nothing, so the adapter starts empty.
        super(null);
    }

    public static class ItemHolder extends BaseListAdapter.BaseViewHolder {

        public ItemHolder(View view) {
            super(view);
        }
    }
}
