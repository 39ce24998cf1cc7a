/*
 * Checks the advert deep-link router with a view intent for a path it does not know. The router
 * must launch no screen and must finish itself during setup, so an unmatched link leaves no blank
 * activity open.
 */
package com.cytavel.advertbundle.business.scheme;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdvertSchemeActivityTest {

    @Test
    public void anUnknownPathStartsNothingAndFinishes() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("cytavel://advert/no_such_page?x=1"));
        AdvertSchemeActivity router = Robolectric.buildActivity(AdvertSchemeActivity.class, link).setup().get();
        assertNull(shadowOf(router).getNextStartedActivity());
        assertTrue(router.isFinishing());
    }
}
