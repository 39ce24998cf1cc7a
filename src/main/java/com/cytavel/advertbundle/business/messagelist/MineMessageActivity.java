/*
 * Screen that lists the user's messages page by page. init binds the views, creates the presenter
 * and asks it for the first page, and each pull on the list asks for the next one. The presenter
 * calls back into showMessages, setEmptyVisible, onNoMoreData and showError, which update the
 * list, the empty label and the pull state. Tapping a clickable message that has a URL hands it to
 * the presenter to open.
 */
package com.cytavel.advertbundle.business.messagelist;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.cytavel.advertbundle.R;
import com.cytavel.advertbundle.business.messagelist.presenter.MineMessagePresenter;
import com.cytavel.advertbundle.business.messagelist.presenter.MineMessagePresenterImpl;
import com.cytavel.advertbundle.business.messagelist.adapter.MessageInfoAdapter;
import com.cytavel.advertbundle.business.messagelist.model.entity.MineMessage;
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity;
import com.cytavel.bundlelibrary.business.view.PullListView;

import java.util.ArrayList;

/**
 * 我的消息Actity
 */

public class MineMessageActivity extends BaseBackActivity
implements MineMessagePresenter.MineMessageView {

    @BindView(R.id.mine_message_lv)
    PullListView messageListView;
    @BindView(R.id.message_empty_tv)
    TextView emptyTxtView;
    private MessageInfoAdapter adapter;
    private MineMessagePresenter presenter;

    /**
     * Pulling does not reset the list: loadMessages fetches the page after the last full one, and
     * showMessages appends the result.
     */
    private PullListView.OnPullToRefreshListener refreshListener = new PullListView.OnPullToRefreshListener() {
        @Override
        public void onPull() {
            presenter.loadMessages();
        }

        @Override
        public void onRefreshEnabled(boolean enabled) {

        }
    };

    @Override
    public int getTopBarId() {
        return R.id.top_bar;
    }

    @Override
    public void showMessages(ArrayList<MineMessage> messages) {
        // The first result creates the adapter and attaches it to the list; later pages are added
        // to the existing adapter and redrawn.
        if(adapter == null){
            adapter = new MessageInfoAdapter(this,messages);
            messageListView.setAdapter(adapter);
        }else{
            adapter.addSource(messages);
            adapter.notifyDataSetChanged();
        }

        // Ends the pull, whether this was the first page or a later one.
        messageListView.onPullFinish();
    }

    @Override
    public void setEmptyVisible(boolean visible) {

        emptyTxtView.setVisibility(visible?View.VISIBLE:View.GONE);

    }

    @Override
    public void onNoMoreData() {
        messageListView.onPullNoMoreData();
    }



    @Override
    protected int getContentView() {
        return R.layout.ad_activity_mine_message;
    }

    @Override
    protected void init() {
        super.init();
        // Views must be bound before anything touches messageListView; the returned unbinder is
        // handed to the base class.
        setUnbinder(ButterKnife.bind(this));

        presenter = new MineMessagePresenterImpl(this,this);
        setPresenter(presenter);
        presenter.loadMessages();

        messageListView.setOnPullToRefreshListener(refreshListener);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter = null;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // The adapter exists only after the first page arrives, so before that there is nothing to
        // clear.
        if(adapter != null){
            adapter.clearImageMemory();
        }
    }

    @OnItemClick(R.id.mine_message_lv)
    public void onMessageItemClick(AdapterView<?> parent, View view, int position, long id) {
        MineMessage message = adapter.getItem(position);
        if(message != null){
            // Messages that are not clickable or have no URL are ignored without any feedback.
            if(!message.isCanClick() || TextUtils.isEmpty(message.getUrl())){
                return;
            }
            presenter.openMessage(message);

        }
    }
    @Override
    public void showError(String msg) {
        super.showError(msg);
        // A failed load also ends the pull, as a successful one does in showMessages.
        messageListView.onPullFinish();
    }
}
