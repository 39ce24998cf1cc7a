/*
 * Maps a scheme path to the Activity it opens. "/activity_center" opens MineMessageActivity, and
 * any other path yields a null intent.
 */
package com.cytavel.advertbundle.business.scheme;

import android.content.Intent;

import com.cytavel.advertbundle.business.messagelist.MineMessageActivity;
import com.cytavel.bundlelibrary.scheme.SchemeActivity;

public class AdvertSchemeActivity extends SchemeActivity {

    @Override
    public Intent resolveSchemeIntent(String path, String params) {
        Intent intent = null;
        //在此处定义path和对应的跳转Activity
        switch (path) {
            case "/activity_center": {
                intent = new Intent(this, MineMessageActivity.class);
                break;
            }
        }
        return intent;
    }
}
