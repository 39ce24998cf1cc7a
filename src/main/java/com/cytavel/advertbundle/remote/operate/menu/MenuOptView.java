/*
 * Shows a single operations banner image whose content arrives through the Atlas remote call()
 * interface. A call named optInfo carries JSON in its bundle, which is parsed into an
 * OperationInfo and passed to initOptInfo(). That method stores it, loads the picture with Glide
 * and shows or hides the view by the load result. Taps go through a no-double-click listener to
 * onImgClick(), which reads the same stored optInfo to open its URL in WebActivity.
 */
package com.cytavel.advertbundle.remote.operate.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.taobao.atlas.remote.IRemote;
import android.taobao.atlas.remote.IRemoteTransactor;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.cytavel.advertbundle.business.web.WebActivity;
import com.cytavel.advertbundle.remote.operate.model.OperationInfo;
import com.cytavel.advertbundle.ubt.AdClickResourceUbtLogValues;
import com.cytavel.advertbundle.ubt.AdPageViewUbtLogValues;
import com.cytavel.advertbundle.util.LatLngReplacer;
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener;
import com.cytavel.common.util.GsonUtils;
import com.cytavel.corebundle.ubt.UbtLogger;
import com.cytavel.environmentbundle.UrlEnvironmentHelper;

public class MenuOptView extends ImageView implements IRemote {

    private Context context;

    public MenuOptView(Context context) {
        this(context, null);
    }

    public MenuOptView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MenuOptView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // Runs once: after the first layout pass it sets the height from the measured width and
        // removes itself, so its own setLayoutParams call does not retrigger it. For example, a
        // width of 1080 gives 1080 / 2.93 ≈ 368.6, which is truncated to 368.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.width = getWidth();
                layoutParams.height = (int)(layoutParams.width/2.93);
                setLayoutParams(layoutParams);
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onImgClick();
            }
        });
    }

    /**
     * 初始化运营信息
     * @param optInfo 运营信息
     */
    private void initOptInfo(OperationInfo optInfo) {
        // The info is stored before the null check, so a null info also clears the target of any
        // earlier banner's click.
        this.optInfo = optInfo;
        if (optInfo == null) {
            setVisibility(GONE);
            return;
        }
        String posUrl = optInfo.getPosPicUrl();
        // The view becomes VISIBLE only once the image has loaded, and GONE if loading fails.
        Glide.with(getContext()).load(posUrl).into(new GlideDrawableImageViewTarget(this){
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
                super.onResourceReady(resource, transition);
                MenuOptView.this.setImageDrawable(resource);
                MenuOptView.this.setVisibility(VISIBLE);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                MenuOptView.this.setVisibility(GONE);
            }
        });
        // The page view is logged as soon as info is set, without waiting for the image to load.
        UbtLogger.logPageView(context, AdPageViewUbtLogValues.PV_PERSONAL_CENTER_BANNER.addFlag(optInfo.getGuid(),optInfo.getTitle()));
    }

    @Nullable
    @Override
    public Bundle call(String methodName, @Nullable Bundle bundle, @Nullable IRemoteTransactor.IResponse iResponse) {
        // Calls with an empty method name or a null bundle are ignored, the name match is
        // case-insensitive, and null is returned in every case.
        if (!TextUtils.isEmpty(methodName) && bundle != null) {
            if ("optInfo".equalsIgnoreCase(methodName)) {
                OperationInfo optInfo = GsonUtils.fromJson(bundle.getString("optInfo"), OperationInfo.class);
                initOptInfo(optInfo);
            }
        }
        return null;
    }

    @Nullable
    @Override
    public <T> T getRemoteInterface(Class<T> aClass, @Nullable Bundle bundle) {
        return null;
    }

    private OperationInfo optInfo;

    /**
     * 图片点击事件
     */
    public void onImgClick() {
        // Nothing happens while optInfo is unset or its URL is empty. Otherwise replaceLatLng is
        // applied first, then the click is logged, then the ad source is appended before the page
        // opens.
        if (optInfo != null) {
            String url = optInfo.getUrl();
            if(!TextUtils.isEmpty(url)){
                url = LatLngReplacer.replaceLatLng(url);
                UbtLogger.logClick(context, AdClickResourceUbtLogValues.CLICK_PERSONAL_CENTER_BANNER_EVENT.addContentMsg(optInfo.getGuid(),optInfo.getTitle()));
                url = UrlEnvironmentHelper.appendAdSource(url, "app_uc_b01");
                WebActivity.startWithChannel(getContext(), url, "grzx");
            }
        }
    }
}
