/*
 * Fills the card-collection screen from a CollectCardInfo and handles its actions. Construction
 * starts a share-info request whose result is stored in a ShareCoreHandler. refresh then pushes
 * the title, message, reward state, title image, a density-based logo and one card view per slot
 * into the view. Reward clicks open a wallet, red-packet or coupon screen by class name, share
 * clicks open a dialog that uses the stored handler, and close finishes the view unless the
 * presenter is destroyed. onDestroy releases the view and the handler.
 */
package com.cytavel.advertbundle.business.collectcard.allcard.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.cytavel.advertbundle.R;
import com.cytavel.advertbundle.business.collectcard.allcard.model.CollectCardShareRequest;
import com.cytavel.advertbundle.business.collectcard.opencard.model.entity.CardInfo;
import com.cytavel.advertbundle.business.collectcard.opencard.model.entity.CollectCardInfo;
import com.cytavel.advertbundle.business.collectcard.opencard.view.CollectCardView;
import com.cytavel.advertbundle.business.collectcard.opencard.view.GlideCircleTransform;
import com.cytavel.advertbundle.business.share.base.model.entity.SharePro;
import com.cytavel.advertbundle.business.share.shareView.shareall.ShareAllView;
import com.cytavel.advertbundle.business.share.shareView.sharehandler.ShareCoreHandler;
import com.cytavel.advertbundle.ubt.AdClickBtnUbtLogValues;
import com.cytavel.bundlelibrary.business.command.RequestCallback;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter;
import com.cytavel.common.utils.DisplayHelper;
import com.cytavel.corebundle.ubt.UbtLogger;

import java.util.ArrayList;

public class CollectAllCardPresenterImpl extends AbstractPresenter implements CollectAllCardPresenter {

    private CollectAllCardView view;
    /**
     * May be null when the screen got no card info; refresh then does nothing.
     */
    private CollectCardInfo cardInfo;
    /**
     * Created before the share request is sent, so the callback always has a handler to fill.
     */
    private ShareCoreHandler shareHandler;
    private String activityId;

    public CollectAllCardPresenterImpl(Activity activity,CollectCardInfo cardInfo,String activityId, CollectAllCardView view){
        super(activity,view);
        this.view = view;
        this.cardInfo = cardInfo;
        this.activityId = activityId;
        requestShareInfo(activity);
    }

    private void requestShareInfo(Activity activity) {
        shareHandler = new ShareCoreHandler(getActivity());
        new CollectCardShareRequest()
                .buildCmd(context, new RequestCallback<SharePro>(this) {
                    @Override
                    public void onApiSuccess(SharePro sharePro) {
                        // Loading is hidden on success; a null SharePro leaves the handler's share
                        // info unset.
                        view.hideLoading();

                        if (sharePro != null) {
                            shareHandler.setShareInfo(sharePro.convertToShareInfo());
                        }

                    }

                }).execute();
    }

    /**
     * Groups the collected cards by card number into a SparseArray, then adds getCollectAllNumber
     * card views. Slot i gets the list for number i, or null when no card has that number.
     * Example: numbers 0, 0 and 2 with a total of 3 give slot 0 two cards, slot 1 null and slot 2
     * one card.
     */
    private void renderCards(){
        ArrayList<CardInfo> collectedCards = cardInfo.getCollectedCards();
        // With no collected cards, no slot views are added at all, not even empty ones.
        if(collectedCards == null || collectedCards.size() == 0){
            return;
        }else {
            SparseArray<ArrayList<CardInfo>> sparseArray = new SparseArray<>();
            for(CardInfo info : collectedCards){
                int cardNumber = info.getCardNumber();
                ArrayList<CardInfo> list = sparseArray.get(cardNumber);
                if(list == null){
                    list = new ArrayList<>();
                    sparseArray.put(cardNumber, list);
                }
                list.add(info);
            }

            LinearLayout layout = view.getCardLayout();
            for(int i = 0; i < cardInfo.getCollectAllNumber(); i++){
                CollectCardView cardView = new CollectCardView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // params is added first and changed afterwards; the margins are read when the view
                // is next laid out, so the order works.
                layout.addView(cardView, params);
                if(i == 0){
                    // The first card gets 7.5 dp from the row edge, and every later card gets 5 dp
                    // from its neighbour.
                    params.leftMargin = DisplayHelper.dp2px(context, 7.5F);
                }
                if(i != 0){
                    params.leftMargin = DisplayHelper.dp2px(context, 5F);
                }
                cardView.setCardInfo(sparseArray.get(i), cardInfo.getNoCardPicture());
            }
        }
    }

    @Override
    public void refresh() {
        if(cardInfo != null){
            boolean isHaveCollectAll = cardInfo.isHaveCollectAll();
            int rewardType = cardInfo.getRewardType();

            view.showRewardState(isHaveCollectAll,cardInfo.getRewardType());
            view.setTitle(cardInfo.getFirstTitle());
            view.setMsg(cardInfo.getSecondTitle());

            // In the completed state, three reward types use a bundled title drawable, the
            // third-party ticket loads its coupon picture as a circle, and any other type leaves
            // the title image unset. The in-progress state loads the first picture unclipped.
            if(isHaveCollectAll){
                if (rewardType == CollectCardInfo.REWARD_RIDE_CARD){
                    view.setTitleImage(R.drawable.ad_collect_card_success2);
                }else if (rewardType == CollectCardInfo.REWARD_RED_PACKET) {
                    view.setTitleImage(R.drawable.ad_collect_card_success);
                }else if (rewardType == CollectCardInfo.REWARD_RIDE_TICKET){
                    view.setTitleImage(R.drawable.ad_collect_ticket_success);
                }else if(rewardType == CollectCardInfo.REWARD_THIRD_PARTY_TICKET){
                    view.loadTitleImage(cardInfo.getCouponPicture(), true);
                }

            }else {
                view.loadTitleImage(cardInfo.getFirstPicture(), false);
            }

            // Icon 1 is the default; density type 2 or 3 swaps in icon 2 or 3. An empty choice
            // hides the logo instead of loading it.
            String icon = cardInfo.getAndroidIcon1();
            int deviceLevel = DisplayHelper.getDensityType(context);
            if (deviceLevel == 2) {
                icon = cardInfo.getAndroidIcon2();
            } else if (deviceLevel == 3) {
                icon = cardInfo.getAndroidIcon3();
            }
            if (!TextUtils.isEmpty(icon)) {
                view.setLogo(true);
                view.loadLogo(icon);
            } else {
                view.setLogo(false);
            }

            renderCards();
        }
    }

    @Override
    public void loadImage(final ImageView imageView, String imageUrl, boolean isCircleImage) {
        // An empty URL leaves the image view as it is.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }

        // Circle images are cropped, circle-transformed and cross-faded by Glide.
        if (isCircleImage) {
            Glide.with(context).load(imageUrl)
                    .centerCrop()
                    .transform(new GlideCircleTransform(context))
                    .crossFade().into(imageView);
        } else {
            Glide.with(context).load(imageUrl)
                    .centerCrop().into(new GlideDrawableImageViewTarget(imageView) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                    super.onResourceReady(resource, animation);
                    imageView.setImageDrawable(resource);
                }
                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    imageView.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onGotoRedbag() {

        // The click event carries the activity id as an extra value.
        UbtLogger.onEvent(context, AdClickBtnUbtLogValues.CLICK_COLLECT_CARD_CHECK.setAddition("活动id", activityId));

        // rewardType picks the target screen by class name; types 3 and 4 both open the coupon
        // screen, on tabs 0 and 2. Any other type has no screen, so nothing is started.
        int rewardType = cardInfo.getRewardType();
        Intent intent = new Intent();
        if (rewardType == CollectCardInfo.REWARD_RIDE_CARD){
            intent.setClassName(context, "com.cytavel.userbundle.business.wallet.home.MyWalletNewActivity");
        }else if (rewardType == CollectCardInfo.REWARD_RED_PACKET) {
            intent.setClassName(context, "com.cytavel.userbundle.business.redpacket.home.MyRedPacketActivity");
        }else if (rewardType == CollectCardInfo.REWARD_RIDE_TICKET){
            intent.setClassName(context, "com.cytavel.userbundle.business.coupon.MyCouponActivity");
            intent.putExtra("tabIndex", 0);
        }else if (rewardType == CollectCardInfo.REWARD_THIRD_PARTY_TICKET){
            intent.setClassName(context, "com.cytavel.userbundle.business.coupon.MyCouponActivity");
            intent.putExtra("tabIndex", 2);
        } else {
            return;
        }
        context.startActivity(intent);
    }

    @Override
    public void onCardShare() {

        //分享 上报
        if (cardInfo != null) {
            // Share events are logged only when card info exists, split by whether all cards are
            // collected; the dialog opens either way.
            if (cardInfo.isHaveCollectAll()){
                UbtLogger.onEvent(context, AdClickBtnUbtLogValues.CLICK_COLLECT_CARD_SHARE_ALL.setAddition("活动id", activityId));
            }else {
                UbtLogger.onEvent(context, AdClickBtnUbtLogValues.CLICK_COLLECT_CARD_SHARE_SOME.setAddition("活动id", activityId));
            }
        }

        ShareAllView itemCreator = new ShareAllView(getActivity());
        // The dialog's items share through shareHandler, so they use whatever share info the
        // earlier request stored.
        itemCreator.addItemHandler(shareHandler);
        itemCreator.createDialog().show();
    }

    @Override
    public void onCardClose() {

        // Once the presenter reports itself destroyed, a close click does nothing.
        if (!isDestroy()){
            view.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is dropped so the presenter holds no screen reference after destruction; the
        // handler is released only when it exists.
        view = null;

        if(shareHandler != null){
            shareHandler.release();
        }
    }
}
