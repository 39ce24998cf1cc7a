/*
 * Base for share item handlers that holds an ItemSelectionListener for subclasses to call; it
 * stays null until setSelectionListener is called.
 */
package com.cytavel.advertbundle.business.share.shareView;

/**
 * 由子类实现的ShareItem
 */
public abstract class AbstractShareItemListener implements ShareItemHandler {
    protected ItemSelectionListener selectionListener;

    public void setSelectionListener(ItemSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }
}
