/*
 * Share panel that inflates a layout holding an item container and a cancel button, then asks the
 * subclass to map share types to icons. Calling setShareType builds one clickable icon per type,
 * in list order. A click runs the onShareItemClicked hook, then the first registered
 * ShareItemHandler that accepts the type, then the OnShareClickListener with the current source
 * type. Icons are registered during construction, so they exist before any setShareType call.
 */
package com.cytavel.advertbundle.business.share.shareView;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cytavel.advertbundle.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 这是一个分享页面适配器的基类
 * 具体的ShareView类需要实现该view，注册自己的分享icon
 * 调用该view，需要传入shareTypeList，定义需要分享方式的顺序
 * BaseShareView的内部类OnShareClickListener代表分享icon点击事件
 */

public abstract class BaseShareView extends LinearLayout {

    protected OnCloseClickListener closeClickListener;
    protected OnShareClickListener shareClickListener;
    /**
     * Maps share type to drawable id; filled by registerShareIcons while the base constructor
     * runs.
     */
    protected SparseIntArray iconResources;
    private List<Integer> shareTypes;
    /**
     * Checked in insertion order, so an earlier handler takes priority for a type both accept.
     */
    private List<ShareItemHandler> itemHandlers;
    private ViewGroup itemContainer;
    protected int sourceType;

    public interface OnShareClickListener {
        void onShareClick(int shareType, int sourceType);
    }

    public interface OnCloseClickListener {
        void onClose();
    }

    public BaseShareView(Context context) {
        this(context, null);
    }

    public BaseShareView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseShareView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.ad_view_base_share, this);
        iconResources = new SparseIntArray();
        shareTypes = new ArrayList<>();
        itemHandlers = new ArrayList<>();
        itemContainer = (ViewGroup) findViewById(R.id.share_item_container);
        findViewById(R.id.view_dialog_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeClickListener != null) {
                    closeClickListener.onClose();
                }
            }
        });

        // Runs from the base constructor, before subclass fields are initialized, so
        // implementations should rely only on putIconResource and constants; iconResources is
        // created above first so the call can store into it.
        registerShareIcons();
    }

    private void addShareItem(final int shareType, int resId) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(resId);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        imageView.setLayoutParams(params);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareItemClicked(shareType);

                // Only the first matching handler runs and its return value is not used; the share
                // listener below fires whether or not any handler matched.
                for (ShareItemHandler itemHandler : itemHandlers) {
                    if (itemHandler.canHandleItem(shareType)) {
                        itemHandler.handleItem(shareType);
                        break;
                    }
                }

                if (shareClickListener != null) {
                    // sourceType is read at click time, so a setSourceType call made after the
                    // items were built still applies.
                    shareClickListener.onShareClick(shareType, sourceType);
                }
            }
        });
        itemContainer.addView(imageView);
    }

    private void addAllShareItems() {
        // A duplicate type in the list gives a duplicate icon.
        for (int i = 0; i < shareTypes.size(); i++) {
            int shareType = shareTypes.get(i);
            // SparseIntArray returns 0 for a type with no registered icon.
            int resId = iconResources.get(shareType);
            addShareItem(shareType, resId);
        }
    }

    /**
     * 注册分享icon和分享类型
     */
    protected abstract void registerShareIcons();

    /**
     * 分享icon点击回调
     */
    protected void onShareItemClicked(int shareType) {
    }

    /**
     * 存储分享icon和分享类型
     *
     * @param shareType 分享类型
     * @param resource  icon样式
     */
    protected void putIconResource(int shareType, @DrawableRes int resource) {
        iconResources.put(shareType, resource);
    }

    /**
     * 添加分享操作的额外需求处理器，可有多个
     */
    public void addItemHandler(ShareItemHandler itemHandler) {
        itemHandlers.add(itemHandler);
    }

    /**
     * 对外监听关闭按钮点击事件
     */
    public void setOnCloseClickListener(OnCloseClickListener listener) {
        this.closeClickListener = listener;
    }

    /**
     * 对外监听分享按钮点击事件
     */
    public void setOnShareClickListener(OnShareClickListener listener) {
        this.shareClickListener = listener;
    }

    /**
     * 统一入口，只需传入一个分享类型列表
     * 根据注册的icon及地址，显示列表的分享方式
     */
    public void setShareType(List<Integer> types) {
        // A null or empty list keeps the current items; otherwise the list replaces the previous
        // types rather than extending them, and every icon is rebuilt.
        if (types == null || types.size() == 0) {
            return;
        }

        shareTypes.clear();
        shareTypes.addAll(types);
        itemContainer.removeAllViews();
        addAllShareItems();
    }

    /**
     * 设置分享来源
     *
     * @param sourceType 分享来源
     */
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
}
