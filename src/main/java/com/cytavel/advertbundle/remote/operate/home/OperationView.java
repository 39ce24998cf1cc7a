/*
 * Shows an operation banner whose data comes either from XML attributes at inflation or from a
 * caller through call. Both paths store an OperationInfo and run initSpecInfo, which shows a
 * full-width picture when a picture URL is set and otherwise a row with an icon, a title and a
 * cancel-or-more button. A tap on the view opens the login screen when no token is stored, and
 * otherwise the operation URL. A tap on the button goes to a cancel or more listener, or opens the
 * URL. A registered more listener replaces the built-in navigation, and page views and clicks are
 * logged with the info's guid and title.
 */
package com.cytavel.advertbundle.remote.operate.home;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.taobao.atlas.remote.IRemote;
import android.taobao.atlas.remote.IRemoteTransactor;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.cytavel.account.manager.AccountManager;
import com.cytavel.advertbundle.R;
import com.cytavel.advertbundle.business.web.WebActivity;
import com.cytavel.advertbundle.remote.operate.model.OperationInfo;
import com.cytavel.advertbundle.util.LatLngReplacer;
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener;
import com.cytavel.bundlelibrary.ubt.ClickResourceLogEvent;
import com.cytavel.bundlelibrary.ubt.PageViewLogEvent;
import com.cytavel.common.utils.DisplayHelper;
import com.cytavel.common.util.GsonUtils;
import com.cytavel.corebundle.ubt.UbtLogger;
import com.cytavel.environmentbundle.UrlEnvironmentHelper;

public class OperationView extends LinearLayout implements IRemote {

    /**
     * Query value that processedUrl adds to URLs; null or empty leaves the URL as it is.
     */
    private String adSource;
    @BindView(R.id.operation_view_parent)
    LinearLayout defaultView;
    @BindView(R.id.operation_view_title_icon)
    ImageView leftImgView;
    @BindView(R.id.operation_view_title)
    TextView titleTxtView;
    @BindView(R.id.operation_view_title_cancel)
    ImageView cancelImgView;
    @BindView(R.id.operation_view_pic)
    ImageView picView;
    private OperationInfo operationInfo;
    /**
     * Log events supplied by the caller of call; a null event is not logged.
     */
    private ClickResourceLogEvent clickResourceLogEvent;
    private PageViewLogEvent pageViewLogEvent;
    /**
     * Read from XML only in init; when false the view gets no click listener, but the cancel
     * button stays clickable through its own binding.
     */
    private boolean canClick = true;
    /**
     * Latest response callback, replaced on every call with a non-empty method name; it gets
     * resReady=true when a banner picture finishes loading.
     */
    private IRemoteTransactor.IResponse callback;
    private OnCancelListener cancelListener;
    private OnMoreClickListener onMoreClickListener;

    /**
     * Set on every call with non-null args, defaulting to true; a picture banner then slides in
     * once loaded. It stays false for a view built only from XML.
     */
    private boolean isShowAnim;

    /**
     * Values for switchTopSpecType: the icon-and-title row or the picture.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_PIC = 1;

    public OperationView(Context context) {
        this(context, null);
    }

    public OperationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OperationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Views are bound before the attributes are read, because initSpecInfo works on the bound
     * views.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.ad_view_top_spec, this);
        ButterKnife.bind(this);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.OperationView);
            if (ta != null) {
                String title = ta.getString(R.styleable.OperationView_specTitle);
                // -1 stands for no icon resource; initSpecInfo checks for it when no icon URL is
                // set.
                int iconId = ta.getResourceId(R.styleable.OperationView_iconId, -1);
                boolean isCanCancel = ta.getBoolean(R.styleable.OperationView_canCancel, false);
                canClick = ta.getBoolean(R.styleable.OperationView_canClick, true);
                // Without a title the XML settings are discarded, and the view stays as inflated
                // until a call arrives.
                if (!TextUtils.isEmpty(title)) {
                    if (operationInfo == null) {
                        operationInfo = new OperationInfo();
                    }
                    operationInfo.setTitle(title);
                    operationInfo.setIconId(iconId);
                    operationInfo.setCanClose(isCanCancel);
                    initSpecInfo();
                }
                // TypedArray must be recycled once its values have been read.
                ta.recycle();
            }
        }
        if (canClick) {
            setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    initSpecClick();
                }
            });
        }
        //图片配置
        Point point = DisplayHelper.getScreenSize(context);
        // Picture spans the screen width minus 30dp, with height width / 5.824; e.g. a 1080 px
        // screen where 30dp is 90 px gives 990 x 169 (169.98 truncated).
        int width = point.x - DisplayHelper.dp2px(context, 30);
        int height = (int) (width / 5.824);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        picView.setLayoutParams(params);
    }

    /**
     * A registered more listener replaces all other tap handling; otherwise nothing happens until
     * operationInfo is set.
     */
    private void initSpecClick() {
        if (onMoreClickListener != null) {
            onMoreClickListener.onMoreClick();
        } else {
            if (operationInfo != null) {
                // Not logged in: open the login screen instead of the operation page
                if (TextUtils.isEmpty(AccountManager.getInstance().getLoginInfo().getToken())) {
                    Intent intent = new Intent();
                    // Targets the login activity by class name within this context's package.
                    intent.setClassName(getContext(), "com.cytavel.userbundle.business.login.LoginActivity");
                    getContext().startActivity(intent);
                } else {
                    String url = processedUrl();
                    if (!TextUtils.isEmpty(url)) {
                        ubtClickResEvent();
                        // Only this path fills location values through LatLngReplacer and passes a
                        // channel; onCancel opens the URL without them and without logging.
                        WebActivity.startWithChannel(getContext(), LatLngReplacer.replaceLatLng(url), "dbyyw");
                    }
                }
            }
        }
    }

    private void showAnim() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_ad_top_in);
        startAnimation(anim);
    }

    /**
     * Callers check operationInfo for null first; an empty result makes them skip navigation.
     */
    private String processedUrl() {
        String url = operationInfo.getUrl();
        if (!TextUtils.isEmpty(adSource)) {
            url = UrlEnvironmentHelper.appendAdSource(url, adSource);
        }
        return url;
    }

    /**
     * Hides the banner when there is no info or no title, even if a picture URL is set.
     */
    private void initSpecInfo() {
        if (operationInfo == null) {
            setVisibility(GONE);
        } else {
            if (TextUtils.isEmpty(operationInfo.getTitle())) {
                setVisibility(GONE);
            } else {
                // An earlier call or a failed picture load may have hidden the view.
                setVisibility(VISIBLE);
                // A picture URL takes precedence over the title row.
                String picUrl = operationInfo.getPosPicUrl();
                if (!TextUtils.isEmpty(picUrl)) {
                    switchTopSpecType(TYPE_PIC);
                    Glide.with(getContext()).load(picUrl).into(new GlideDrawableImageViewTarget(picView){
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            super.onResourceReady(resource, glideAnimation);
                            picView.setImageDrawable(resource);
                            // Tells the caller the picture is ready, then slides the banner in if
                            // requested.
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("resReady", true);
                            if (callback != null) {
                                callback.OnResponse(bundle);
                            }
                            if (isShowAnim) {
                                showAnim();
                            }
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            // A failed picture hides the whole banner, not just the picture.
                            setVisibility(GONE);
                        }
                    });
                } else {
                    switchTopSpecType(TYPE_DEFAULT);
                    titleTxtView.setText(operationInfo.getTitle());
                    String iconUrl = operationInfo.getAndroidIcon1();
                    // Density type 2 picks icon 2 and type 3 picks icon 3; any other value keeps
                    // icon 1.
                    int type = DisplayHelper.getDensityType(getContext());
                    if (type == 2) {
                        iconUrl = operationInfo.getAndroidIcon2();
                    } else if (type == 3) {
                        iconUrl = operationInfo.getAndroidIcon3();
                    }
                    if (!TextUtils.isEmpty(iconUrl)) {
                        leftImgView.setVisibility(VISIBLE);
                        Glide.with(getContext()).load(iconUrl).into(new GlideDrawableImageViewTarget(leftImgView){
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                super.onResourceReady(resource, glideAnimation);
                                leftImgView.setImageDrawable(resource);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                leftImgView.setVisibility(GONE);
                            }
                        });
                    } else {
                        // Without an icon URL, falls back to the resource id from XML; -1 hides
                        // the icon.
                        int resId = operationInfo.getIconId();
                        if (resId != -1) {
                            leftImgView.setVisibility(VISIBLE);
                            leftImgView.setImageResource(resId);
                        } else {
                            leftImgView.setVisibility(GONE);
                        }
                    }
                    // Shows cancel when the info is closable and more otherwise; onCancel branches
                    // on the same flag.
                    cancelImgView.setVisibility(VISIBLE);
                    cancelImgView.setImageResource(
                            operationInfo.isCanClose() ?
                                    R.drawable.icon_top_cancel : R.drawable.icon_more);
                }
                // Logged for both layouts before any image has loaded, so a picture that later
                // fails has still counted as a view.
                ubtPageViewEvent();
            }
        }
    }

    /**
     * Shows exactly one of the picture and the default row; any other type changes nothing.
     */
    public void switchTopSpecType(int type) {
        switch (type) {
            case TYPE_DEFAULT:
                picView.setVisibility(GONE);
                defaultView.setVisibility(VISIBLE);
                break;
            case TYPE_PIC:
                picView.setVisibility(VISIBLE);
                defaultView.setVisibility(GONE);
                break;
        }
    }

    private void ubtClickResEvent() {
        if (clickResourceLogEvent != null) {
            UbtLogger.onEvent(getContext(), processClickResourceLogEvent(clickResourceLogEvent));
        }
    }

    private void ubtPageViewEvent() {
        if (pageViewLogEvent != null) {
            UbtLogger.onEvent(getContext(), processPageViewLogEvent(pageViewLogEvent));
        }
    }

    /**
     * Both tagging methods dereference operationInfo; their callers reach them only with it set.
     */
    private ClickResourceLogEvent processClickResourceLogEvent(ClickResourceLogEvent event) {
        event.addContentMsg(operationInfo.getGuid(), operationInfo.getTitle());
        return event;
    }

    private PageViewLogEvent processPageViewLogEvent(PageViewLogEvent event) {
        event.addFlag(operationInfo.getGuid(), operationInfo.getTitle());
        return event;
    }

    /**
     * The callback is stored for any non-empty method name, even with null args; only "optInfo",
     * in any case, parses new info and redraws.
     */
    @Override
    public Bundle call(String methodName, Bundle args, IRemoteTransactor.IResponse responseCallback) {
        if (!TextUtils.isEmpty(methodName)) {
            this.callback = responseCallback;
            if (args != null) {
                isShowAnim = args.getBoolean("isShowAnim", true);
                if ("optInfo".equalsIgnoreCase(methodName)) {
                    String json = args.getString("optInfo");
                    operationInfo = GsonUtils.fromJson(json, OperationInfo.class);
                    clickResourceLogEvent = GsonUtils.fromJson(args.getString("clickResEvent", null), ClickResourceLogEvent.class);
                    pageViewLogEvent = GsonUtils.fromJson(args.getString("pageViewEvent", null), PageViewLogEvent.class);
                    adSource = args.getString("adSource", null);
                    initSpecInfo();
                }
            }
        }
        return null;
    }

    @Override
    public <T> T getRemoteInterface(Class<T> interfaceClass, Bundle args) {
        return null;
    }

    /**
     * Closable: hands off to the cancel listener, and nothing happens without one. Not closable:
     * the button acts as a more button.
     */
    @OnClick(R.id.operation_view_title_cancel)
    public void onCancel() {
        if (operationInfo != null) {
            if (operationInfo.isCanClose()) {
                if (cancelListener != null) {
                    cancelListener.onCancelClick();
                }
            } else {
                if (onMoreClickListener != null) {
                    onMoreClickListener.onMoreClick();
                } else {
                    String url = processedUrl();
                    if (!TextUtils.isEmpty(url)) {
                        WebActivity.start(getContext(), url);
                    }
                }
            }
        }
    }

    /**
     * Receives the tap on a closable banner's cancel button.
     */
    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.cancelListener = onCancelListener;
    }

    /**
     * When set, takes over both the view tap and the non-closable button tap.
     */
    public void setOnMoreClickListener(OnMoreClickListener onMoreClickListener) {
        this.onMoreClickListener = onMoreClickListener;
    }

    public interface OnCancelListener {
        void onCancelClick();
    }

    public interface OnMoreClickListener {
        void onMoreClick();
    }
}
