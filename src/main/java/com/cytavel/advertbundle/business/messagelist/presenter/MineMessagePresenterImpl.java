/*
 * Loads the user's messages five at a time for the current city and area, and feeds each page to
 * the view. loadMessages sends a request starting at pageIndex times five. On success,
 * appendMessages merges the page into the kept list, tells the view whether paging has ended or
 * the list is empty, and moves pageIndex on only after a full page. openMessage sends users
 * without a login token to the login screen and otherwise opens the message URL in a web page.
 */
package com.cytavel.advertbundle.business.messagelist.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cytavel.advertbundle.R;
import com.cytavel.advertbundle.business.messagelist.model.api.MineMessageRequest;
import com.cytavel.advertbundle.business.messagelist.model.entity.MineMessage;
import com.cytavel.advertbundle.business.messagelist.model.entity.MineMessageList;
import com.cytavel.advertbundle.business.web.WebActivity;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter;
import com.cytavel.mapbundle.CityLocation;
import com.cytavel.account.manager.AccountManager;

import java.util.ArrayList;

public class MineMessagePresenterImpl extends AbstractPresenter
implements MineMessagePresenter {

    /**
     * Zero-based page number used for the request offset pageIndex * 5, so page 2 starts at item
     * 10.
     */
    private int pageIndex;//页面标识
    private ArrayList<MineMessage> messages;//消息集合
    private MineMessageView view;

    public MineMessagePresenterImpl(Context context,MineMessageView view) {
        super(context,view);

        this.view = view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.messages = null;
        this.view = null;
    }

    private void appendMessages(ArrayList<MineMessage> newMessages){
        // The first page becomes the kept list itself; later pages are appended to it.
        if(messages == null){
            this.messages = newMessages;
        }else{
            this.messages.addAll(newMessages);
        }
        // A page with fewer than five items, including an empty or null one, marks the end of
        // paging; for example, three returned items trigger onNoMoreData.
        final int noMoreData = (newMessages == null || newMessages.size() == 0 ||
                newMessages.size() < 5)? 1 : 0;
        if(noMoreData == 1){
            view.onNoMoreData();
        }
        // The empty state follows the whole accumulated list, not just this page.
        view.setEmptyVisible(messages == null || messages.size() == 0);
        // Only the new page is passed on, because the view adds it to what it already shows.
        view.showMessages(newMessages);

        // pageIndex advances only after a full page of five. After a short page it stays put, so a
        // further pull requests the same offset again.
        if(noMoreData == 0){
            pageIndex ++;
        }
    }

    @Override
    public void loadMessages(){
        // 取到城市编码和区域编码
        String cityCode =  CityLocation.getInstance().getCityCode();// 获取当前城市代码
        String adCode =  CityLocation.getInstance().getAdCode();
        new MineMessageRequest()
                .setCityCode(cityCode)
                .setAdCode(adCode)
                .setStart(pageIndex * 5)
                .setLimit(5)
                .setToken(AccountManager.getInstance().getLoginInfo().getToken())
                .buildCmd(context,new com.cytavel.bundlelibrary.business.command.RequestCallback<MineMessageList>(this){

                    @Override
                    public void onApiSuccess(MineMessageList data) {
                        onLoaded(data);
                    }

                    public void onLoaded(MineMessageList messageList){
                        appendMessages(messageList);
                    }

                }).execute();

    }

    @Override
    public void openMessage(MineMessage message) {
        String token = AccountManager.getInstance().getLoginInfo().getToken();
        // Without a token, the login screen is started by class name and a message is shown
        // instead of the link being opened.
        if (TextUtils.isEmpty(token)) {
            Intent intent = new Intent();
            intent.setClassName(context, "com.cytavel.userbundle.business.login.LoginActivity");
            context.startActivity(intent);
            view.showMessage(getString(R.string.message_nologin_toast));
        } else {
            // Opens the message URL in WebActivity with the channel tag passed as given.
            WebActivity.startWithChannel(context, message.getUrl(), "hdzx");
        }

    }

}
