/*
 * Shows the user's messages as rows: each row gets the message's start date, a cover image loaded
 * through Glide, and the title. While rows are bound, the adapter also tracks the largest start
 * time it has seen. It reads that value once from the "home.msg.time" preference in the
 * constructor, then raises it and writes it back whenever a newer message is displayed. So, within
 * this adapter, the stored value only grows.
 */
package com.cytavel.advertbundle.business.messagelist.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cytavel.advertbundle.R;
import com.cytavel.advertbundle.business.messagelist.model.entity.MineMessage;
import com.cytavel.bundlelibrary.business.adapter.BaseListAdapter;
import com.cytavel.common.utils.DisplayHelper;
import com.cytavel.storage.preference.PreferenceStore;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class MessageInfoAdapter extends BaseListAdapter<MineMessage, MessageInfoAdapter.ViewHolder> {
    private Activity activity;
    private long lastSeenTime;

    public MessageInfoAdapter(Activity activity, List<MineMessage> list) {
        super(list);
        this.activity = activity;
        // Defaults to 1 when nothing is stored, so any message whose start time is above 1 counts
        // as newer and is persisted.
        lastSeenTime = PreferenceStore.get(activity).getLong("home.msg.time", 1L);
    }

    @Override
    protected ViewHolder onCreateHolder(int type, ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_item_mine_message, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        // Binding fills the holder's annotated fields here; the returned unbinder is not kept.
        ButterKnife.bind(viewHolder, itemView);
        return viewHolder;
    }

    public void clearImageMemory() {
        // Clears Glide's shared in-memory image cache for the whole app, not only this list's
        // images, and must run on the main thread.
        Glide.get(activity).clearMemory();
    }

    @Override
    protected void onViewHolderUpdate(ViewHolder holder, int position) {
        MineMessage message = getItem(position);
        long msgTime = message.getMessageStartTime();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // The long is read as epoch milliseconds and formatted in the device's default time zone,
        // so one message can show different dates on different devices.
        String timeString = formatter.format(msgTime);
        holder.timeTxtView.setText(timeString);
        // persist the newest message start time seen so far
        if (msgTime > lastSeenTime) {
            PreferenceStore.get(activity).putLong("home.msg.time", msgTime);
            lastSeenTime = msgTime;
        }
        // screen width minus a 15dp margin on each side, at a 2:1 aspect ratio
        int itemWidth = DisplayHelper.getScreenWidth(activity) - DisplayHelper.dp2px(activity, 15.0F) * 2;
        // With a 1080 px screen and a 15dp margin of 45 px, width is 1080 - 90 = 990 and height is
        // 495; integer division drops any odd half pixel.
        int itemHeight = itemWidth / 2;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        holder.messageImgView.setLayoutParams(layoutParams);
        // fitCenter scales the image to fit inside the 2:1 box without cropping, and crossFade
        // fades it in once loaded.
        Glide.with(activity).load(message.getListImageUrl()).fitCenter().crossFade().into(holder.messageImgView);
        holder.titleTxtView.setText(message.getTitle());
    }

    /**
     * Holds the three row views that the ViewBinding class assigns and later nulls.
     */
    static class ViewHolder extends BaseListAdapter.BaseViewHolder {
        @BindView(R.id.item_message_time)
        TextView timeTxtView;
        @BindView(R.id.item_message_img)
        ImageView messageImgView;
        @BindView(R.id.item_message_title)
        TextView titleTxtView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
