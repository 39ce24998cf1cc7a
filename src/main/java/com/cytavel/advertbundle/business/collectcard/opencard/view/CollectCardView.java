/*
 * Compound LinearLayout that shows one card image with a count badge for a collect-card list. The
 * constructors inflate the layout and size the image once by screen width. Nothing is shown until
 * setCardInfo stores the list and default URL and calls initData. initData then picks the first
 * card's picture, the default URL or a bundled drawable. Each setCardInfo call redraws from the
 * new arguments.
 */
package com.cytavel.advertbundle.business.collectcard.opencard.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cytavel.advertbundle.R;
import com.cytavel.advertbundle.business.collectcard.opencard.model.entity.CardInfo;

import java.util.ArrayList;

/**
 * 集卡View:显示首张卡片图片及卡片数量。
 */
public class CollectCardView extends LinearLayout {
    /**
     * A null or empty list sends initData to the default-image branch.
     */
    private ArrayList<CardInfo> cardInfos;
    private ImageView cardImgView;
    private View countLltView;
    private TextView countTxtView;
    private String defaultUrl;

    public CollectCardView(Context context) {
        this(context, null);
    }

    public CollectCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollectCardView(Context context, @Nullable AttributeSet attrs,
        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs once per instance from the constructor chain. The view fields stay null until it
     * finishes, and initData depends on them.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.ad_view_collect_card,
            this);
        cardImgView = (ImageView) findViewById(R.id.view_card_img);
        countTxtView = (TextView) findViewById(R.id.view_card_count);
        countLltView = findViewById(R.id.view_card_count_llt);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Screen width in dp. For example, 1080 px at density 3 gives 360, which falls in the
        // middle branch and uses padding_30 for both sides.
        float widthDp = dm.widthPixels / dm.density;
        if (widthDp < 360f) {
            cardImgView.getLayoutParams().width = getResources()
                .getDimensionPixelSize(R.dimen.padding_20);
            cardImgView.getLayoutParams().height = getResources()
                .getDimensionPixelSize(R.dimen.padding_20);
        } else if (widthDp < 400f) {
            cardImgView.getLayoutParams().width = getResources()
                .getDimensionPixelSize(R.dimen.padding_30);
            cardImgView.getLayoutParams().height = getResources()
                .getDimensionPixelSize(R.dimen.padding_30);
        } else {
            cardImgView.getLayoutParams().width = getResources()
                .getDimensionPixelSize(R.dimen.padding_40);
            cardImgView.getLayoutParams().height = getResources()
                .getDimensionPixelSize(R.dimen.padding_40);
        }
    }

    private void initData() {
        if (cardInfos != null && cardInfos.size() != 0) {
            int number = cardInfos.size();
            // The badge appears only for two or more cards. INVISIBLE keeps its layout space, so
            // the image does not shift.
            if (number > 1) {
                this.countTxtView.setText(String.valueOf(number));
                this.countLltView.setVisibility(VISIBLE);
            } else {
                countLltView.setVisibility(INVISIBLE);
            }
            // Only the first card's picture is shown. With an empty URL the image view keeps
            // whatever it displayed before.
            String url = this.cardInfos.get(0).getCardPicture();
            if (!TextUtils.isEmpty(url)) {
                Glide.with(getContext())
                    .load(url)
                    .centerCrop()
                    .crossFade()
                    .into(this.cardImgView);
            }
        } else {
            countLltView.setVisibility(INVISIBLE);
            // An empty list falls back to defaultUrl, then to the bundled drawable when that is
            // empty too.
            if (!TextUtils.isEmpty(defaultUrl)) {
                Glide.with(getContext())
                    .load(defaultUrl)
                    .centerCrop()
                    .crossFade()
                    .into(cardImgView);
            } else {
                cardImgView.setImageResource(R.drawable.ad_x_card);
            }
        }
    }

    /**
     * Public entry point. infos is kept by reference, so later edits to the list show only after
     * another call.
     */
    public void setCardInfo(ArrayList<CardInfo> infos, String defaultUrl) {
        this.cardInfos = infos;
        this.defaultUrl = defaultUrl;
        initData();
    }
}
