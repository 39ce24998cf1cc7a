/*
 * Renders a list of adverts either as one static card or as swipeable pages with dot indicators,
 * and reports closing and advert taps to its owner. setAdvertImageUrl loads images by URL through
 * Glide, and setAdvertImageResId uses drawable resources. Both build one card for each usable
 * entry and add dots, then put a lone card into singleLltView or hand several to the ViewPager
 * adapter. The close button and the main area call the OnCancelListener through a double-click
 * guard, and a clickable card sends its link to OnAdvertClickListener or opens WebActivity.
 * setCloseVisibleIndex and onPageSelected together decide when the close button appears.
 */
package com.cytavel.advertbundle.business.advertshow.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cytavel.advertbundle.R;
import com.cytavel.advertbundle.business.advertshow.adapter.CustPagerAdapter;
import com.cytavel.advertbundle.business.advertshow.model.entity.AdvertInfo;
import com.cytavel.advertbundle.business.web.WebActivity;
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener;
import com.cytavel.bundlelibrary.business.view.WrapContentHeightViewPager;
import com.cytavel.common.utils.DisplayHelper;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class AdvertShowView extends RelativeLayout implements ViewPager.OnPageChangeListener {
    @BindView(2131624160)
    LinearLayout bottomLltView;
    @BindView(2131624161)
    ImageView closeImgView;
    /**
     * One-based page number on which the close button first appears. The default 0 never matches a
     * page, so until it is set, page changes do not reveal the close button.
     */
    private int closeVisibleIndex;
    private CustPagerAdapter custPagerAdapter;
    private OnAdvertClickListener onAdvertClickListener;
    private OnCancelListener onCancelListener;
    /**
     * One dot for each entry in the order built, indexed by page position in onPageSelected.
     */
    private ArrayList<ImageView> circleImgs = new ArrayList<>();
    /**
     * When false, a tap on the main area is ignored; the close button still cancels.
     */
    private boolean isCanceledOnTouchOutside = true;
    /**
     * Width-to-height ratio for card images, 4:3 by default. It is set to 0.75 when an entry has
     * neither title nor message and is never set back. initImageSize reads it only at layout time,
     * after the whole batch is built, so the last value applies to every image in that batch.
     */
    private float imgScale = 1.3333334f;
    /**
     * The dot currently drawn white for the selected page; onPageSelected greys it and moves the
     * selection.
     */
    private ImageView selectImgView;
    @BindView(2131624159)
    LinearLayout singleLltView;
    @BindView(2131624158)
    WrapContentHeightViewPager viewPager;

    public interface OnAdvertClickListener {
        boolean onClick(String url);
    }

    public interface OnCancelListener {
        void onCancel();
    }

    public class OnAdvertClick implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Cancels only when outside taps are allowed, and clears Glide's memory cache after
            // the cancel callback.
            if (AdvertShowView.this.onCancelListener != null && AdvertShowView.this.isCanceledOnTouchOutside) {
                AdvertShowView.this.onCancelListener.onCancel();
                Glide.get(AdvertShowView.this.getContext()).clearMemory();
            }
        }
    }

    public class OnCloseClick implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Cancels whenever a listener is set, whatever isCanceledOnTouchOutside holds.
            if (AdvertShowView.this.onCancelListener != null) {
                AdvertShowView.this.onCancelListener.onCancel();
                Glide.get(AdvertShowView.this.getContext()).clearMemory();
            }
        }
    }

    public AdvertShowView(Context context) {
        super(context);
        init(context);
    }

    public AdvertShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AdvertShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The layout is inflated before ButterKnife binds, because binding looks up the annotated
        // fields in this hierarchy; the pager setup and click bindings below need those fields and
        // ids.
        LayoutInflater.from(context).inflate(R.layout.ad_view_advert_show, this);
        // A null listener still makes the root clickable, so taps on the blank area are consumed
        // here and not passed to views below.
        setOnClickListener(null);
        ButterKnife.bind(this);
        this.custPagerAdapter = new CustPagerAdapter();
        this.viewPager.setAdapter(this.custPagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so cards and their loaded
        // images are not rebuilt while swiping.
        this.viewPager.setOffscreenPageLimit(3);
        this.viewPager.addOnPageChangeListener(this);
        bindClickListener(R.id.advert_close, new OnCloseClick());
        bindClickListener(R.id.item_advert_main_rlt, new OnAdvertClick());
    }

    private void initCircleImage(int size, int currentIndex) {
        // A single advert gets no dots. The dot for index 0 starts white as selected and the
        // others grey, each with 15 dp of left padding.
        if (size > 1) {
            ImageView img = new ImageView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (currentIndex == 0) {
                this.selectImgView = img;
                this.selectImgView.setImageResource(R.drawable.icon_circle_w);
            } else {
                img.setImageResource(R.drawable.icon_circle_g);
            }
            img.setPadding(DisplayHelper.dp2px(getContext(), 15.0f), 0, 0, 0);
            this.bottomLltView.addView(img, params);
            this.circleImgs.add(img);
        }
    }

    private void initImageSize(final ImageView imgView) {
        // Width is only known after layout, so the height is set in the first global layout pass,
        // and the listener then removes itself so it runs once.
        imgView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int imageWidth = imgView.getWidth();
                ViewGroup.LayoutParams params = imgView.getLayoutParams();
                // Height is width divided by imgScale and truncated; for example, 400 px wide
                // gives 300 at 4:3 and 533 at 0.75.
                int imageHeight = (int) (((float) imageWidth) / AdvertShowView.this.imgScale);
                params.width = imageWidth;
                params.height = imageHeight;
                imgView.setLayoutParams(params);
                imgView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    public void setAdvertImageUrl(List<AdvertInfo> advertInfos) {
        // A null or empty list is ignored and leaves the current cards showing.
        if (advertInfos != null && advertInfos.size() != 0) {
            if (this.circleImgs != null) {
                this.circleImgs.clear();
            }
            // Old dots are dropped so the new batch starts from an empty indicator row.
            this.bottomLltView.removeAllViews();
            ArrayList<View> views = new ArrayList<>();
            for (int i = 0; i < advertInfos.size(); i++) {
                final AdvertInfo info = advertInfos.get(i);
                String url = info.getImageUrl();
                // Entries without an image URL get no card.
                if (!TextUtils.isEmpty(url)) {
                    // Each entry inflates its own card; the title and message rows are hidden when
                    // their text is empty.
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.ad_item_advert, null);
                    RoundedImageView imgView = (RoundedImageView) view.findViewById(R.id.item_advert_img);
                    String title = info.getTitle();
                    String message = info.getMessage();
                    if (TextUtils.isEmpty(title)) {
                        view.findViewById(R.id.item_advert_title).setVisibility(View.GONE);
                    } else {
                        view.findViewById(R.id.item_advert_title).setVisibility(View.VISIBLE);
                        ((TextView) view.findViewById(R.id.item_advert_title)).setText(info.getTitle());
                    }
                    if (TextUtils.isEmpty(message)) {
                        view.findViewById(R.id.item_advert_message).setVisibility(View.GONE);
                    } else {
                        view.findViewById(R.id.item_advert_message).setVisibility(View.VISIBLE);
                        ((TextView) view.findViewById(R.id.item_advert_message)).setText(message);
                    }
                    int mDimens = info.getMessageDimens();
                    // Zero keeps the layout's own message size; any other value is applied in sp.
                    if (mDimens != 0) {
                        ((TextView) view.findViewById(R.id.item_advert_message)).setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) mDimens);
                    }
                    // A card with no text shows its image taller than wide.
                    if (TextUtils.isEmpty(title) && TextUtils.isEmpty(message)) {
                        this.imgScale = 0.75f;
                    }
                    initImageSize(imgView);
                    // Only clickable entries wire the card's centre; the others clear its
                    // listener, so taps there open no link.
                    if (info.isCanClick()) {
                        view.findViewById(R.id.advert_center_llt).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AdvertShowView.this.onClickListener(info.getUrl());
                            }
                        });
                    } else {
                        view.findViewById(R.id.advert_center_llt).setOnClickListener(null);
                    }
                    views.add(view);
                    // Glide loads the image asynchronously, scaled to fit inside the view and
                    // faded in.
                    Glide.with(getContext()).load(url).fitCenter().crossFade().into(imgView);
                    initCircleImage(advertInfos.size(), i);
                }
            }
            // Exactly one card goes into the static container with the pager hidden. The method
            // returns before touching the adapter, so the pager keeps whatever pages it had.
            if (views.size() == 1) {
                this.singleLltView.setVisibility(View.VISIBLE);
                this.viewPager.setVisibility(View.GONE);
                this.singleLltView.removeAllViews();
                this.singleLltView.addView(views.get(0), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                return;
            }
            // Zero or several cards use the pager; notifyDataSetChanged rebuilds every page
            // because the adapter reports POSITION_NONE.
            this.singleLltView.setVisibility(View.GONE);
            this.viewPager.setVisibility(View.VISIBLE);
            this.custPagerAdapter.setViews(views);
            this.custPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Wraps one entry in a list, so an entry with an image URL gets the static single layout.
     */
    public void setSingleImageUrl(AdvertInfo advertInfo) {
        ArrayList<AdvertInfo> advertInfos = new ArrayList<>();
        advertInfos.add(advertInfo);
        setAdvertImageUrl(advertInfos);
    }

    public void setAdvertImageResId(List<AdvertInfo> advertInfos) {
        if (advertInfos != null && advertInfos.size() != 0) {
            if (this.circleImgs != null) {
                this.circleImgs.clear();
            }
            this.bottomLltView.removeAllViews();
            ArrayList<View> views = new ArrayList<>();
            for (int i = 0; i < advertInfos.size(); i++) {
                final AdvertInfo info = advertInfos.get(i);
                int resId = info.getResId();
                // Entries whose resId is 0 or 1 get no card.
                if (!(resId == 0 || resId == 1)) {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.ad_item_advert, null);
                    String title = info.getTitle();
                    String message = info.getMessage();
                    if (TextUtils.isEmpty(title)) {
                        view.findViewById(R.id.item_advert_title).setVisibility(View.GONE);
                    } else {
                        view.findViewById(R.id.item_advert_title).setVisibility(View.VISIBLE);
                        ((TextView) view.findViewById(R.id.item_advert_title)).setText(info.getTitle());
                    }
                    if (TextUtils.isEmpty(message)) {
                        view.findViewById(R.id.item_advert_message).setVisibility(View.GONE);
                    } else {
                        view.findViewById(R.id.item_advert_message).setVisibility(View.VISIBLE);
                        ((TextView) view.findViewById(R.id.item_advert_message)).setText(message);
                    }
                    int mDimen = info.getMessageDimens();
                    if (mDimen != 0) {
                        ((TextView) view.findViewById(R.id.item_advert_message)).setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) mDimen);
                    }
                    RoundedImageView imgView = (RoundedImageView) view.findViewById(R.id.item_advert_img);
                    if (TextUtils.isEmpty(title) && TextUtils.isEmpty(message)) {
                        this.imgScale = 0.75f;
                    }
                    initImageSize(imgView);
                    // Resource images are set synchronously, unlike the Glide path.
                    imgView.setImageResource(resId);
                    if (info.isCanClick()) {
                        view.findViewById(R.id.advert_center_llt).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AdvertShowView.this.onClickListener(info.getUrl());
                            }
                        });
                    } else {
                        view.findViewById(R.id.advert_center_llt).setOnClickListener(null);
                    }
                    views.add(view);
                    initCircleImage(advertInfos.size(), i);
                }
            }
            if (views.size() == 1) {
                this.singleLltView.setVisibility(View.VISIBLE);
                this.viewPager.setVisibility(View.GONE);
                this.singleLltView.removeAllViews();
                this.singleLltView.addView(views.get(0), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                return;
            }
            this.singleLltView.setVisibility(View.GONE);
            this.viewPager.setVisibility(View.VISIBLE);
            this.custPagerAdapter.setViews(views);
            this.custPagerAdapter.notifyDataSetChanged();
        }
    }

    public void setSingleImageResId(AdvertInfo advertInfo) {
        ArrayList<AdvertInfo> advertInfos = new ArrayList<>();
        advertInfos.add(advertInfo);
        setAdvertImageResId(advertInfos);
    }

    private void onClickListener(String url) {
        // The listener gets the link first; WebActivity opens it only when no listener is set or
        // the listener returns false.
        if (this.onAdvertClickListener == null || !this.onAdvertClickListener.onClick(url)) {
            WebActivity.start(getContext(), url);
        }
    }

    protected void bindClickListener(int id, final OnClickListener listener) {
        // Wraps the handler in NoDoubleClickListener; the id must exist in the inflated layout, or
        // findViewById returns null.
        findViewById(id).setOnClickListener(new NoDoubleClickListener() {
            public void onNoDoubleClick(View v) {
                listener.onClick(v);
            }
        });
    }

    public void setOnCancelListener(OnCancelListener cancelListener) {
        this.onCancelListener = cancelListener;
    }

    public void setOnAdvertClickListener(OnAdvertClickListener advertClickListener) {
        this.onAdvertClickListener = advertClickListener;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.isCanceledOnTouchOutside = canceledOnTouchOutside;
    }

    /**
     * closeVisibleIndex is 1-based. Close stays hidden until that page is selected, e.g. 3 shows
     * it on page index 2. Any value above the page count shows it on the first page change. It is
     * shown at once when the page shown now is that page, or when a single advert is shown, since
     * onPageSelected does not fire for those.
     */
    public void setCloseVisibleIndex(int closeVisibleIndex) {
        boolean shownNow = closeVisibleIndex == this.viewPager.getCurrentItem() + 1
                || this.singleLltView.getVisibility() == View.VISIBLE;
        this.closeImgView.setVisibility(shownNow ? View.VISIBLE : View.GONE);
        this.closeVisibleIndex = closeVisibleIndex;
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        // Moves the white dot to the selected page and greys the previously selected one.
        if (!(this.circleImgs == null || this.circleImgs.size() <= 0)) {
            ImageView imageView = this.circleImgs.get(position);
            imageView.setImageResource(R.drawable.icon_circle_w);
            if (this.selectImgView != null) {
                this.selectImgView.setImageResource(R.drawable.icon_circle_g);
            }
            this.selectImgView = imageView;
        }
        int advertSize = this.custPagerAdapter.getCount();
        // Nothing here hides the close button once it is shown. For example, with 4 pages and
        // index 2, it appears on page 1 and stays visible after swiping back.
        if (this.closeVisibleIndex < advertSize + 1) {
            if (position == this.closeVisibleIndex - 1) {
                this.closeImgView.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        this.closeImgView.setVisibility(View.VISIBLE);
    }
}
