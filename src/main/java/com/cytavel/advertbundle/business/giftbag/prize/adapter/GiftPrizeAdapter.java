/*
 * Shows a list of CouponItem entries as coupon cards. The base adapter asks onCreateHolder for a
 * holder, which inflates the card layout and binds its TextViews through ButterKnife. It then
 * calls onViewHolderUpdate for each position, which casts to ViewHolder and fills the amount,
 * name, validity text and description from the item at that position.
 */
package com.cytavel.advertbundle.business.giftbag.prize.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytavel.advertbundle.R;
import com.cytavel.advertbundle.business.giftbag.open.model.entity.CouponItem;
import com.cytavel.bundlelibrary.business.adapter.BaseItemAdapter;

public class GiftPrizeAdapter extends BaseItemAdapter<CouponItem, GiftPrizeAdapter.ViewHolder> {

    protected ViewHolder createViewHolder(int viewType, ViewGroup parent) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ad_item_gift_prize, parent, false);
        final ViewHolder viewHolder = new ViewHolder(itemView);
        // This fills the holder's annotated fields; without it bindViewHolder would dereference
        // null TextViews.
        ButterKnife.bind(viewHolder, itemView);
        return viewHolder;
    }

    protected void bindViewHolder(ViewHolder holder, int position) {
        final CouponItem couponItem = getItem(position);
        final Resources resources = holder.view.getResources();

        holder.moneyTV.setText(couponItem.getAmount());
        holder.titleTV.setText(couponItem.getName());
        // The valid date is passed as the format argument of the gift_prize_coupon_valid string
        // resource, so the resource supplies the surrounding wording.
        holder.validityDateTV.setText(resources.getString(R.string.gift_prize_coupon_valid,
                couponItem.getValidDate()));
        holder.descTV.setText(couponItem.getDesc());
    }

    protected BaseItemAdapter.ItemHolder onCreateHolder(int viewType, ViewGroup parent) {
        return createViewHolder(viewType, parent);
    }

    protected void onViewHolderUpdate(BaseItemAdapter.ItemHolder holder, int position) {
        // The cast holds because onCreateHolder only creates ViewHolder instances.
        bindViewHolder((ViewHolder) holder, position);
    }

    static class ViewHolder extends BaseItemAdapter.ItemHolder {

        @BindView(R.id.money_prefix)
        TextView moneyPrefixTV;
        @BindView(R.id.money)
        TextView moneyTV;
        @BindView(R.id.title)
        TextView titleTV;
        @BindView(R.id.validity_date)
        TextView validityDateTV;
        @BindView(R.id.desc)
        TextView descTV;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
