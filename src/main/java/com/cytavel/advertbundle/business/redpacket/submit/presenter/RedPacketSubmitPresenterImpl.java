/*
 * Drives the red packet submit screen. loadRedPacket shows the amount at once, stores the amount
 * and maximum, and asks the server for share content, which is set on the share handler as share
 * info when the reply succeeds. shareRedPacket opens a share-all dialog wired to that handler;
 * this presenter then receives the clicked channel, which it logs, and the share result, which it
 * reports as a message. loadRedPacket must run before shareRedPacket, since the handler is created
 * there. onDestroy drops the view and releases the handler.
 */
package com.cytavel.advertbundle.business.redpacket.submit.presenter;

import android.app.Activity;
import android.content.Intent;

import com.cytavel.advertbundle.R;
import com.cytavel.advertbundle.business.redpacket.submit.model.api.RedPacketShareRequest;
import com.cytavel.advertbundle.business.redpacket.submit.model.entity.RedPacketSharePro;
import com.cytavel.advertbundle.business.share.shareView.BaseShareView;
import com.cytavel.advertbundle.business.share.shareView.ShareItemHandler.ItemSelectionListener;
import com.cytavel.advertbundle.business.share.shareView.shareall.ShareAllView;
import com.cytavel.advertbundle.business.share.shareView.sharehandler.ShareCoreHandler;
import com.cytavel.advertbundle.ubt.AdUbtLogEvents;
import com.cytavel.bundlelibrary.business.command.RequestCallback;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter;
import com.cytavel.corebundle.ubt.UbtLogger;

public class RedPacketSubmitPresenterImpl extends AbstractPresenter implements  RedPacketSubmitPresenter,BaseShareView.OnShareClickListener,ItemSelectionListener
{

    private RedPacketSubmitPresenter.RedPacketSubmitView view;
    private Activity activity;
    private String money;
    private String maxAmount;
    private RedPacketSharePro sharePro;
    private ShareCoreHandler shareHandler;
    
    public RedPacketSubmitPresenterImpl(Activity activity,RedPacketSubmitPresenter.RedPacketSubmitView view) {
        super(activity, view);
        this.activity = activity;
        this.view = view;
    }

    private void updateSharePro(RedPacketSharePro sharePro) {
        this.sharePro = sharePro;
        // Reached only from a successful reply; shareHandler was created just before the request
        // was sent, so it is set by then.
        shareHandler.setShareInfo(this.sharePro.convertToShareInfo());
    }

    private void requestSharePro() {
        shareHandler = new ShareCoreHandler(context);
        // Sends the amount and maximum stored by loadRedPacket. The callback is built with this
        // presenter, and only its success path is overridden here.
        new RedPacketShareRequest().setAmount(money).setMaxAmount(maxAmount)
        .buildCmd(context,new RequestCallback<RedPacketSharePro>(this) {

            @Override
            public void onApiSuccess(RedPacketSharePro data) {
              updateSharePro(data);
            }
        }).execute();
    }

    @Override
    public void onMyRedPacketClick() {
        Intent intent = new Intent();
        // Targets the activity by its class name string, so this module needs no compile-time
        // reference to it.
        intent.setClassName(context,"com.cytavel.userbundle.business.redpacket.home.MyRedPacketActivity");
        context.startActivity(intent);
    }

    @Override
    public void onShareClick(int shareItem, int sourceType) {
        // map the clicked share item to the channel id that is logged
        int type =0 ;
        // Items 1, 2 and 5 keep their number, while 3 logs as 4 and 4 as 3. For example, shareItem
        // 3 logs channel "4", and any item outside 1 to 5 logs "0".
        switch (shareItem) {
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;

            case 3:
                type = 4;
                break;

            case 4:
                type = 3;
                break;

            case 5:
                type = 5;
                break;
        }
        UbtLogger.onEvent(context, AdUbtLogEvents.CLICK_SHAREGIFT,"page", "1","channel",String.valueOf(type));
    }

    @Override
    public void onItemSelected(int itemId, boolean success) {
        // Share results can arrive after onDestroy has set view to null, so the method returns
        // early then.
        if (isDestroy()) return;
        if (success) {
            view.showMessage(getString(R.string.share_success));
        } else {
            view.showMessage(getString(R.string.share_fail));
        }
    }

    @Override
    public void loadRedPacket(String money, String maxAmount) {
        view.showMoney(money);
        // Stored before requestSharePro, which reads both fields to build the request.
        this.money = money;
        this.maxAmount = maxAmount;
        requestSharePro();
    }

    @Override
    public void shareRedPacket() {
        ShareAllView shareView = new ShareAllView(context);
        shareView.setOnShareClickListener(this);
        shareHandler.setSelectionListener(this);
        shareView.addItemHandler(shareHandler);
        shareView.createDialog().show();
        UbtLogger.onEvent(context, AdUbtLogEvents.CLICK_SHAREGIFT,"page", "1");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        view = null;
        // shareHandler exists only once loadRedPacket has run.
        if(shareHandler!=null) {
            shareHandler.release();
        }
        activity = null;
    }
}
