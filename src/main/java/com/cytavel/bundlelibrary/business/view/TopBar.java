/*
 * Builds a fixed top bar without a layout file: a full-size centered title is added first, then a
 * left row (back, close) and a right row (image, action text) are stacked over it at START and
 * END. Clicks on close and on the text action go to listener fields read at click time, so those
 * listeners can be set or changed at any point, while back and the image take plain
 * OnClickListeners directly. The styled attributes are read last, because setPageTitle and
 * setRightAction need the views to exist.
 */
package com.cytavel.bundlelibrary.business.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavel.advertbundle.R;

/**
 * A page's top bar, built in code: back and (hidden) close on the left, the title in the middle,
 * an (hidden) image and an (hidden) text action on the right. A layout may give the title and the
 * right action text with app:topBarTitle and app:topBarRightAction.
 */
public class TopBar extends FrameLayout {
    private final TextView titleView;
    private final TextView backView;
    private final TextView closeView;
    private final ImageView rightImgView;
    private final TextView rightActionView;
    private OnRightActionClickListener rightActionListener;
    private OnLeftCloseClickListener leftCloseListener;

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 56 dp in pixels, used both as the title's side padding and as the right image's width,
        // so the title text stays clear of the side rows.
        int side = dp(56);
        titleView = newText(R.id.top_bar_title, null, 18);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // The title spans the whole bar and centers its text, so it stays centered whatever the
        // side rows hold; the equal padding keeps long titles from running under them before the
        // ellipsis.
        titleView.setPadding(side, 0, side, 0);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout left = new LinearLayout(context);
        backView = newText(R.id.top_bar_back, "\u2039", 24);
        closeView = newText(R.id.top_bar_close, "\u2715", 16);
        closeView.setVisibility(GONE);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftCloseListener != null) {
                    leftCloseListener.onCloseClick();
                }
            }
        });
        left.addView(backView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        left.addView(closeView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // Added after the title, so the side rows draw on top and get touches first where they
        // overlap it.
        addView(left, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));

        LinearLayout right = new LinearLayout(context);
        rightImgView = new ImageView(context);
        rightImgView.setId(R.id.top_bar_right_img);
        rightImgView.setScaleType(ImageView.ScaleType.CENTER);
        rightImgView.setVisibility(GONE);
        rightActionView = newText(R.id.top_bar_right_action, null, 15);
        rightActionView.setVisibility(GONE);
        rightActionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightActionListener != null) {
                    rightActionListener.onAction();
                }
            }
        });
        right.addView(rightImgView, new LinearLayout.LayoutParams(side, LayoutParams.MATCH_PARENT));
        right.addView(rightActionView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // Image and text may both show; the image then sits left of the text.
        addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TopBar);
        setPageTitle(a.getString(R.styleable.TopBar_topBarTitle));
        setRightAction(a.getString(R.styleable.TopBar_topBarRightAction));
        // Recycling hands the array back; missing attributes read as null, leaving the title empty
        // and the action hidden.
        a.recycle();
    }

    private TextView newText(int id, String text, int sizeSp) {
        TextView view = new TextView(getContext());
        view.setId(id);
        view.setText(text);
        // The int is passed to setTextSize(float), so the size is in sp.
        view.setTextSize(sizeSp);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(12), 0, dp(12), 0);
        return view;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel, e.g. 12 dp at density 2.625 is 31.5, plus 0.5 gives 32.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setPageTitle(String title) {
        titleView.setText(title);
    }

    public void setOnBackClickListener(OnClickListener listener) {
        // The back text has no listener until this is called, so it does nothing when tapped.
        backView.setOnClickListener(listener);
    }

    public void setLeftCloseVisible(boolean visible) {
        closeView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnLeftCloseClickListener(OnLeftCloseClickListener listener) {
        this.leftCloseListener = listener;
    }

    public void setRightAction(int resId) {
        setRightAction(getContext().getString(resId));
    }

    /**
     * An empty or null text hides the right action.
     */
    public void setRightAction(String text) {
        rightActionView.setText(text);
        rightActionView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setOnRightActionClickListener(OnRightActionClickListener listener) {
        this.rightActionListener = listener;
    }

    /**
     * A resource id of 0 or less hides the right image.
     */
    public void setRightImage(int resId) {
        if (resId > 0) {
            rightImgView.setImageResource(resId);
            rightImgView.setVisibility(VISIBLE);
        } else {
            // The drawable is cleared as well as hidden, so showing the image again needs a new
            // resource id.
            rightImgView.setImageDrawable(null);
            rightImgView.setVisibility(GONE);
        }
    }

    public void setOnRightImgActionClickListener(OnClickListener listener) {
        rightImgView.setOnClickListener(listener);
    }

    public interface OnRightActionClickListener {

        void onAction();
    }

    public interface OnLeftCloseClickListener {

        void onCloseClick();
    }
}
