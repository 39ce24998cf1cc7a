/*
 * Wires the TopBar in a subclass layout to two hooks: back runs onBackAction and the right action
 * runs onMyRedPacketClick. Both can be overridden. The bar is looked up in init, so the layout
 * must already be set, and setPageTitle and setRightActionText only work after init.
 */
package com.cytavel.bundlelibrary.business.activity;

import android.view.View;

import com.cytavel.bundlelibrary.business.view.TopBar;

/**
 * A screen with the TopBar of id getTopBarId() in its layout: its back goes to onBackAction()
 * (finish by default) and its right action to onMyRedPacketClick() until a screen sets another
 * listener.
 */
public abstract class BaseBackActivity extends BaseActivity {
    protected TopBar topBar;

    public abstract int getTopBarId();

    @Override
    protected void init() {
        super.init();
        // The layout must contain a TopBar with this id; otherwise the cast fails or the calls
        // below throw on null.
        topBar = (TopBar) findViewById(getTopBarId());
        topBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackAction();
            }
        });
        topBar.setOnRightActionClickListener(new TopBar.OnRightActionClickListener() {
            @Override
            public void onAction() {
                onMyRedPacketClick();
            }
        });
    }

    protected void onBackAction() {
        finish();
    }

    /**
     * The right action of the top bar; does nothing unless a screen overrides it.
     */
    protected void onMyRedPacketClick() {
    }

    /**
     * topBar is null until init has run, so calling this earlier throws.
     */
    public void setPageTitle(String title) {
        topBar.setPageTitle(title);
    }

    public void setRightActionText(String text) {
        topBar.setRightAction(text);
    }
}
