/*
 * Shows a location-based advert badge whose content arrives through call: the "lbsInfo" method
 * parses the Bundle's JSON into lbsInfo and three log events, then initConfig lays out either a
 * text badge or an image loaded with Glide. A text badge switches between open (icon plus text)
 * and collapsed (icon only), tracked by isOpen. Each switch slides the view out, swaps the content
 * 200 ms later and slides it back in. An open badge collapses itself 5 seconds after opening.
 * Clicks open lbsInfo's URL in WebActivity, with the current location and adSource added to its
 * query, and log click events.
 */
package com.cytavel.advertbundle.remote.lbs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.taobao.atlas.remote.IRemote;
import android.taobao.atlas.remote.IRemoteTransactor;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.cytavel.advertbundle.R;
import com.cytavel.advertbundle.business.web.WebActivity;
import com.cytavel.advertbundle.remote.lbs.model.LBSInfo;
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener;
import com.cytavel.bundlelibrary.ubt.ClickResourceLogEvent;
import com.cytavel.bundlelibrary.ubt.PageViewLogEvent;
import com.cytavel.common.utils.DisplayHelper;
import com.cytavel.common.util.GsonUtils;
import com.cytavel.corebundle.ubt.UbtLogger;
import com.cytavel.environmentbundle.UrlEnvironmentHelper;
import com.cytavel.mapbundle.CityLocation;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LBSView extends RelativeLayout implements IRemote {

    private ImageView lbsImgView;
    private TextView lbsTxtView;
    private LBSInfo lbsInfo;
    /**
     * Starts true, so a text badge first appears expanded; only initOutAnim flips it, after the
     * content has been swapped.
     */
    private boolean isOpen = true;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the view; the runnables it runs touch views.
     */
    private Handler mHandler = new Handler();
    /**
     * The auto-collapse, re-armed on each expand so that an earlier timer cannot collapse the
     * badge early.
     */
    private final Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            onClose();
        }
    };
    /**
     * Query value that processUrl adds to click URLs; null or empty leaves the URL as it is.
     */
    private String adSource;
    /**
     * event is logged on a click that opens the URL, openedEvent on a tap that expands a collapsed
     * text badge, and pvEvent at the end of initConfig; each is skipped when the caller's Bundle
     * gives null for it.
     */
    private ClickResourceLogEvent event;
    private ClickResourceLogEvent openedEvent;
    private PageViewLogEvent pvEvent;

    public LBSView(Context context) {
        this(context, null);
    }

    public LBSView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LBSView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Does nothing while collapsed, so a timer still pending from before is left in place; when it
     * fires, onClose sees isOpen false and ignores it.
     */
    private void configAnimForTextType() {
        if (isOpen) {
            mHandler.removeCallbacks(closeRunnable);
            mHandler.postDelayed(closeRunnable, 5000);
        }
    }

    /**
     * The layout is inflated into this view itself, so both child views exist before the click
     * listener or initConfig reaches them.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.ad_lbs_advert, this);
        lbsTxtView = (TextView) findViewById(R.id.lbs_view_tv);
        lbsImgView = (ImageView) findViewById(R.id.lbs_view_img);
        setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Nothing to open before the host has sent a parsable lbsInfo.
                if (lbsInfo == null) {
                    return;
                }
                String url = processUrl();
                // Image badge: opens the page, then logs the click; a text badge logs first and
                // then opens.
                if (lbsInfo.getAdType() == LBSInfo.TYPE_LBS_IMAGE) {
                    if (!TextUtils.isEmpty(url)) {
                        WebActivity.start(getContext(), url);
                        ubtEvent();
                    }
                } else if (lbsInfo.getAdType() == LBSInfo.TYPE_LBS_TEXT) {
                    if (isOpen) {
                        if (!TextUtils.isEmpty(url)) {
                            ubtEvent();
                            WebActivity.start(getContext(), url);
                        }
                    } else {
                        // A collapsed text badge expands on tap instead of navigating.
                        ubtOpenedEvent();
                        initAnim();
                    }
                }
            }
        });
    }

    /**
     * Each ubt method logs only when the caller supplied that event, after tagging it with
     * lbsInfo's guid and title.
     */
    private void ubtEvent() {
        if (event != null) {
            UbtLogger.onEvent(getContext(), processClickResourceLogEvent(event));
        }
    }

    private void ubtOpenedEvent() {
        if (openedEvent != null) {
            UbtLogger.onEvent(getContext(), processClickResourceLogEvent(openedEvent));
        }
    }

    private void ubtPvEvent() {
        if (pvEvent != null) {
            UbtLogger.onEvent(getContext(), processPageViewLogEvent(pvEvent));
        }
    }

    /**
     * Adds the content to the passed event object itself and returns it; with lbsInfo null the
     * event is logged untagged.
     */
    private ClickResourceLogEvent processClickResourceLogEvent(ClickResourceLogEvent event) {
        if (lbsInfo != null) {
            event.addContentMsg(lbsInfo.getGuid(), lbsInfo.getTitle());
        }
        return event;
    }

    private PageViewLogEvent processPageViewLogEvent(PageViewLogEvent event) {
        if (lbsInfo != null) {
            event.addFlag(lbsInfo.getGuid(), lbsInfo.getTitle());
        }
        return event;
    }

    /**
     * Matches method names without regard to case: "lbsInfo" replaces all parsed state and
     * redraws, and "lbsClose" collapses an open text badge. Any other name, an empty name or null
     * args changes nothing, and null is returned in every case.
     */
    @Override
    public Bundle call(String methodName, Bundle args, IRemoteTransactor.IResponse responseCallback) {
        if (!TextUtils.isEmpty(methodName) && args != null) {
            if ("lbsInfo".equalsIgnoreCase(methodName)) {
                lbsInfo = GsonUtils.fromJson(args.getString("lbsInfo"), LBSInfo.class);
                event = GsonUtils.fromJson(args.getString("event", null), ClickResourceLogEvent.class);
                openedEvent = GsonUtils.fromJson(args.getString("openedEvent", null), ClickResourceLogEvent.class);
                pvEvent = GsonUtils.fromJson(args.getString("pvEvent", null), PageViewLogEvent.class);
                adSource = args.getString("adSource", null);
                // When the info parses to null, the old layout stays on screen, but clicks do
                // nothing because the click handler checks lbsInfo.
                if (lbsInfo != null) {
                    initConfig();
                }
            } else if ("lbsClose".equalsIgnoreCase(methodName)) {
                onClose();
            }
        }
        return null;
    }

    /**
     * Adds the location first and then adSource; an empty lbsInfo URL yields null, and both click
     * paths then skip navigation.
     */
    private String processUrl() {
        String url = getQueryForLatLng(lbsInfo.getUrl());
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(adSource)) {
            url = UrlEnvironmentHelper.appendAdSource(url, adSource);
        }
        return url;
    }

    /**
     * adType TYPE_LBS_TEXT builds a text badge and TYPE_LBS_IMAGE an image badge; any other value
     * hides the view.
     */
    private void initConfig() {
        // Shown again here, since an earlier call may have hidden the view or the image.
        setVisibility(VISIBLE);
        lbsImgView.setVisibility(VISIBLE);
        int type = lbsInfo.getAdType();
        if (type == LBSInfo.TYPE_LBS_TEXT) {
            final String text = lbsInfo.getIconDesc();
            // A text badge without a description is hidden and logs no page view, since it returns
            // before ubtPvEvent.
            if (TextUtils.isEmpty(text)) {
                setVisibility(GONE);
                return;
            } else {
                // Sizes the image to its content with no right margin, undoing the 15dp margin an
                // earlier image badge may have set.
                RelativeLayout.LayoutParams params = (LayoutParams) lbsImgView.getLayoutParams();
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.rightMargin = 0;
                lbsImgView.setLayoutParams(params);
                // Keeps the current open state across updates: open shows motion2 with the text
                // and arms the collapse timer, collapsed shows motion1 alone.
                if (isOpen) {
                    lbsImgView.setImageResource(R.drawable.motion2);
                    lbsTxtView.setText(text);
                    lbsTxtView.setVisibility(VISIBLE);
                    configAnimForTextType();
                } else {
                    lbsImgView.setImageResource(R.drawable.motion1);
                    lbsTxtView.setVisibility(GONE);
                }
            }
        } else if (type == LBSInfo.TYPE_LBS_IMAGE) {
            lbsTxtView.setVisibility(GONE);
            // Gives the image a 15dp right margin, converted to pixels for this screen.
            RelativeLayout.LayoutParams params = (LayoutParams) lbsImgView.getLayoutParams();
            params.rightMargin = DisplayHelper.dp2px(getContext(), 15.0f);
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lbsImgView.setLayoutParams(params);
            // Density type 2 picks icon 2 and type 3 picks icon 3; any other value keeps icon 1.
            String imgUrl = lbsInfo.getAndroidIcon1();
            int densityType = DisplayHelper.getDensityType(getContext());
            if (densityType == 2) {
                imgUrl = lbsInfo.getAndroidIcon2();
            } else if (densityType == 3) {
                imgUrl = lbsInfo.getAndroidIcon3();
            }
            // A failed load hides only the image, leaving this view visible.
            Glide.with(getContext()).load(imgUrl).into(new GlideDrawableImageViewTarget(lbsImgView){
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    super.onResourceReady(resource, glideAnimation);
                    lbsImgView.setImageDrawable(resource);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    lbsImgView.setVisibility(GONE);
                }
            });
        } else {
            setVisibility(View.GONE);
        }
        // Logged once the image request has started rather than when it finishes, and also for an
        // unknown type after the view is hidden.
        ubtPvEvent();
    }

    /**
     * Starts the slide-out, then swaps the content and slides back in 200 ms later, so the change
     * happens while the view is off to the side.
     */
    private void initAnim() {
        Animation out = AnimationUtils.loadAnimation(getContext(),
                R.anim.anim_right_out);
        startAnimation(out);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initOutAnim();
            }
        }, 200);
    }

    /**
     * Swaps to the opposite state: open becomes motion1 with the text cleared, collapsed becomes
     * motion2 with the description. The collapse timer is re-armed only when the new state is
     * open.
     */
    private void initOutAnim() {
        int res = R.drawable.motion2;
        String text = lbsInfo.getIconDesc();
        if (isOpen) {
            res = R.drawable.motion1;
            text = null;
        }
        lbsImgView.setImageResource(res);
        lbsTxtView.setText(text);
        Animation in = AnimationUtils.loadAnimation(getContext(),
                R.anim.anim_right_in);
        startAnimation(in);
        isOpen = !isOpen;
        configAnimForTextType();
    }

    /**
     * Collapses an open badge of any non-image type; a null lbsInfo, an image badge or a badge
     * already collapsed is left alone. Both the 5-second timer and the "lbsClose" call come here.
     */
    public void onClose() {
        if (lbsInfo != null && lbsInfo.getAdType() != LBSInfo.TYPE_LBS_IMAGE) {
            if (isOpen) {
                initAnim();
            }
        }
    }

    /**
     * Returns no interface for any class, so call is the only way in.
     */
    @Override
    public <T> T getRemoteInterface(Class<T> interfaceClass, Bundle bundle) {
        return null;
    }

    // Replaces the value of every "key=..." pair in the string with the given value.
    public static String replaceAccessTokenReg(String url, String key, String value) {
        // The value runs up to the next '&' or the end of the string. For example, "a=1&lat=0&b=2"
        // with key "lat" and value "30.1" becomes "a=1&lat=30.1&b=2".
        Pattern pattern = Pattern.compile("(" + key + "=[^&]*)");
        Matcher matcher = pattern.matcher(url);
        url = matcher.replaceAll(key + "=" + value);
        return url;
    }

    // Adds the current location to the url as lat/lng query parameters; an existing lat or lng
    // parameter gets its value replaced instead.
    public String getQueryForLatLng(String href) {
        // Empty input gives null; without a location fix the URL comes back unchanged.
        if (TextUtils.isEmpty(href)) {
            return null;
        }
        AMapLocation location = CityLocation.getInstance().getLocation();
        if (location != null) {
            boolean latQuery = false;
            boolean lngQuery = false;
            // No query string yet, so one is started with both values, e.g. "page" becomes
            // "page?lat=30.2&lng=120.1".
            if (!href.contains("?")) {
                href = href + "?lat=" + location.getLatitude() + "&lng=" + location.getLongitude();
            } else {
                String newUrl = href;
                String oldUrl = href;

                // Each of lat and lng present as a parameter is replaced in place. The one whose
                // flag stays false is appended, e.g. "?a=1&lat=0" becomes "?a=1&lat=30.2&lng=120.1".
                if (href.matches(".*[?&]lat=.*")) {
                    // Begins from the untouched input; the lng step below then builds on this
                    // result.
                    newUrl = replaceAccessTokenReg(oldUrl, "lat", String.valueOf(location.getLatitude()));
                    latQuery = true;
                }
                if (href.matches(".*[?&]lng=.*")) {
                    newUrl = replaceAccessTokenReg(newUrl, "lng", String.valueOf(location.getLongitude()));
                    lngQuery = true;
                }
                if (!latQuery) {
                    newUrl = newUrl + "&lat=" + location.getLatitude();
                }
                if (!lngQuery) {
                    newUrl = newUrl + "&lng=" + location.getLongitude();
                }
                href = newUrl;
            }
        }
        return href;
    }
}
