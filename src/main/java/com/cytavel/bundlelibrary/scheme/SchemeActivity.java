/*
 * A subclass supplies only the mapping from path to screen; onCreate does the routing at once and
 * shows no layout of its own.
 */
package com.cytavel.bundlelibrary.scheme;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Entry for scheme links: a VIEW intent's path and query go to resolveSchemeIntent, the screen it
 * answers (if any) is started, and this activity finishes either way.
 */
public abstract class SchemeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // Any other action, a missing data URI or one without a path skips routing; a link with
        // path "/activity_center" and query "id=5" passes those two strings on.
        if (Intent.ACTION_VIEW.equals(intent.getAction()) && uri != null && uri.getPath() != null) {
            Intent target = resolveSchemeIntent(uri.getPath(), uri.getQuery());
            if (target != null) {
                startActivity(target);
            }
        }
        // Finishing in every case, found or not, leaves no empty screen behind the started one.
        finish();
    }

    /**
     * @param path   the link's path, e.g. "/activity_center"
     * @param params the link's decoded query, or null
     * @return the screen to open, or null for an unknown path
     */
    public abstract Intent resolveSchemeIntent(String path, String params);
}
