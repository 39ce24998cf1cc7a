/*
 * Shows one operation banner image on the ride-end screen. It is set up through the remote call()
 * entry point with a JSON payload and a bike type. After its first layout it sizes itself to the
 * screen width minus 30dp, with a 3.45:1 aspect ratio. Glide loads the image and the view is shown
 * on success or hidden on failure, and a page-view event is logged for bike types 1 and 2. A click
 * opens the banner's URL in WebActivity with a channel tag for that bike type and logs a matching
 * click event.
 */
package com.cytavel.advertbundle.remote.operate.rideover;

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
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.cytavel.advertbundle.business.web.WebActivity;
import com.cytavel.advertbundle.remote.operate.model.OperationInfo;
import com.cytavel.advertbundle.ubt.AdClickResourceUbtLogValues;
import com.cytavel.advertbundle.ubt.AdPageViewUbtLogValues;
import com.cytavel.advertbundle.util.LatLngReplacer;
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener;
import com.cytavel.bundlelibrary.ubt.ClickResourceLogEvent;
import com.cytavel.bundlelibrary.ubt.PageViewLogEvent;
import com.cytavel.common.utils.DisplayHelper;
import com.cytavel.common.util.GsonUtils;
import com.cytavel.corebundle.ubt.UbtLogger;
import com.cytavel.environmentbundle.UrlEnvironmentHelper;

/**
 * 骑行结束页面运营图
 */
public class RideOverOptView extends ImageView implements IRemote {
    
    /**
     * Kept from the constructor and used as the context for UbtLogger events; Glide and
     * WebActivity use getContext() instead.
     */
    private Context context;
    /**
     * Null until call() receives JSON that parses to an object; onImgClick hides the view while it
     * is still null.
     */
    private OperationInfo optInfo;
    /**
     * Only 1 and 2 select a channel tag and log events; any other value still loads the image and
     * opens the URL, but without a tag or log.
     */
    private int bikeType;
    
    public RideOverOptView(Context context) {
        this(context, null);
    }
    
    public RideOverOptView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }
    
    /**
     * Both shorter constructors chain here, so every instance runs init() exactly once.
     */
    public RideOverOptView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }
    
    private void init() {
        // The width depends on the screen size, so it is applied once a layout pass has attached
        // layout params. For example, on a 1080px-wide screen at density 3, width = 1080 - 90 =
        // 990 and height = (int)(990 / 3.45) = 286, with the fraction truncated.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                int width = DisplayHelper.getScreenSize(getContext()).x - DisplayHelper.dp2px(getContext(), 30.0F);
                layoutParams.width = width;
                layoutParams.height = (int) (width / 3.45);
                setLayoutParams(layoutParams);
                // Removing the listener keeps the size from being recomputed and reset on every
                // later layout pass.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        // Clicks go through NoDoubleClickListener, which calls onImgClick from onNoDoubleClick.
        setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onImgClick();
            }
        });
    }
    
    /**
     * Stores optInfo and bikeType before loading, so the page-view log below and any later click
     * already see the new values.
     */
    private void initOptInfo(OperationInfo optInfo, int bikeType) {
        this.optInfo = optInfo;
        this.bikeType = bikeType;
        final String posPicUrl = optInfo.getPosPicUrl();
        Glide.with(getContext()).load(posPicUrl).into(new GlideDrawableImageViewTarget(this) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
                super.onResourceReady(resource, transition);
                RideOverOptView.this.setImageDrawable(resource);
                // The view is made visible only once a drawable has arrived, so a slow load never
                // shows an empty banner frame.
                RideOverOptView.this.setVisibility(VISIBLE);
            }
            
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                // A failed load hides the view entirely rather than leaving a blank space on the
                // screen.
                RideOverOptView.this.setVisibility(GONE);
            }
        });
        // The page view is logged when the data is bound, not when the image finishes loading, so
        // it is counted even if the load later fails.
        if (bikeType == 1) {
            UbtLogger.onEvent(context, processPageViewLogEvent(AdPageViewUbtLogValues.PV_RIDE_OVER_BANNER_BIKE));
        } else if (bikeType == 2) {
            UbtLogger.onEvent(context, processPageViewLogEvent(AdPageViewUbtLogValues.PV_RIDE_OVER_BANNER_EBIKE));
        }
    }
    
    /**
     * Adds the banner's guid and title to the given event when optInfo is set, and returns the
     * same event object for direct use in UbtLogger.onEvent.
     */
    private ClickResourceLogEvent processClickResourceLogEvent(ClickResourceLogEvent clickResourceLogEvent){
        if(optInfo != null){
            clickResourceLogEvent.addContentMsg(optInfo.getGuid(),optInfo.getTitle());
        }
        return clickResourceLogEvent;
    }
    /**
     * Works like processClickResourceLogEvent, but for page-view events, using addFlag.
     */
    private PageViewLogEvent processPageViewLogEvent(PageViewLogEvent pageViewLogEvent){
        if(optInfo != null){
            pageViewLogEvent.addFlag(optInfo.getGuid(),optInfo.getTitle());
        }
        return pageViewLogEvent;
    }
    
    @Override
    public Bundle call(String action, Bundle args, IRemoteTransactor.IResponse callback) {
        if (!TextUtils.isEmpty(action) && args != null) {
            if ("optInfo".equalsIgnoreCase(action)) {
                final String optInfoJson = args.getString("optInfo");
                final int bikeType = args.getInt("bikeType", 1);
                OperationInfo optInfo = GsonUtils.fromJson(optInfoJson, OperationInfo.class);
                if (optInfo != null) {
                    initOptInfo(optInfo, bikeType);
                }else {
                    setVisibility(GONE);
                }
            }
        }
        return null;
    }
    
    @Override
    public <T> T getRemoteInterface(Class<T> interfaceClass, Bundle config) {
        return null;
    }
    
    public void onImgClick() {
        if (optInfo == null) {
            setVisibility(GONE);
        } else {
            // An empty URL makes the click do nothing. Otherwise the URL goes through
            // LatLngReplacer first, then gets a channel tag. For bike type 1, "app_dc_end_b01" is
            // appended, which is the "dc_end_b01" resource code with an "app_" prefix.
            String url = optInfo.getUrl();
            if (!TextUtils.isEmpty(url)) {
                url = LatLngReplacer.replaceLatLng(url);
                if(optInfo != null){
                    if (bikeType == 1) {
                        url = UrlEnvironmentHelper.appendChannel(url,"app_dc_end_b01");
                        UbtLogger.onEvent(context,processClickResourceLogEvent(AdClickResourceUbtLogValues.CLICK_RIDE_OVER_ADVERT_BIKE_EVENT));
                    } else if(bikeType == 2){
                        url = UrlEnvironmentHelper.appendChannel(url,"app_zlc_end_b01");
                        UbtLogger.onEvent(context,processClickResourceLogEvent(AdClickResourceUbtLogValues.CLICK_RIDE_OVER_ADVERT_EBIKE_EVENT));
                    }
                }
                // The page opens with channel "grzx" even when bikeType matched neither branch
                // above.
                WebActivity.startWithChannel(getContext(),url,"grzx");
            }
        }
    }
}
