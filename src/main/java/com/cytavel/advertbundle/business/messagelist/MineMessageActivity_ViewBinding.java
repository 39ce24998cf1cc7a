/*
 * Connects MineMessageActivity's annotated fields to views in the given layout. The message list
 * is looked up, cast to PullListView and given an item-click listener that forwards to
 * onMessageItemClick. The empty-state label is looked up as a TextView, and unbind reverses all of
 * this.
 */
package com.cytavel.advertbundle.business.messagelist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytavel.advertbundle.R;
import com.cytavel.bundlelibrary.business.view.PullListView;

public class MineMessageActivity_ViewBinding implements Unbinder {
    private MineMessageActivity target;

    private View listView;

    @UiThread
    public MineMessageActivity_ViewBinding(final MineMessageActivity activity, View source) {
        target = activity;

        View view;
        view = Utils.findRequiredView(source, R.id.mine_message_lv, "field 'messageListView' and method 'onMessageItemClick'");
        activity.messageListView = Utils.castView(view, R.id.mine_message_lv, "field 'messageListView'", PullListView.class);
        // Kept so that unbind can still remove the click listener after the activity's field has
        // been cleared.
        listView = view;
        ((AdapterView<?>)view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                activity.onMessageItemClick(parent,itemView,position,id);
            }
        });

        activity.emptyTxtView = Utils.findRequiredViewAsType(source, R.id.message_empty_tv, "field 'emptyTxtView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineMessageActivity target = this.target;
        // A second unbind fails here because target was already set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.messageListView = null;
        target.emptyTxtView = null;

        ((AdapterView<?>)listView).setOnItemClickListener(null);
        listView = null;

    }
}
