/*
 * Checks the advert dialog AdvertShowActivity shows in its two modes. One mode shows a single
 * advert from the title, message and resId extras. The other shows a paged list from titles and
 * resIds when isSingle is false. The tests check which layout is visible, when the close button
 * appears for a given index, and which taps dismiss the dialog and finish the activity.
 */
package com.cytavel.advertbundle.business.advertshow;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytavel.advertbundle.R;
import com.cytavel.advertbundle.business.advertshow.view.AdvertShowView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdvertShowActivityTest {
    /**
     * JUnit builds a new test instance for each test, so every test starts with a fresh intent.
     */
    private final Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdvertShowActivity.class);

    private static AdvertShowView view(Dialog dialog) {
        // The AdvertShowView is reached as the parent of the main item layout inside the dialog.
        return (AdvertShowView) dialog.findViewById(R.id.item_advert_main_rlt).getParent();
    }

    @Test
    public void singleAdvertClosesOnATapOutside() {
        // isSingle is not set here, yet the single layout is expected, so single mode is the
        // default.
        intent.putExtra("title", "新功能").putExtra("message", "扫码骑行").putExtra("resId", R.drawable.motion1);
        AdvertShowActivity activity = Robolectric.buildActivity(AdvertShowActivity.class, intent).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.advert_single_llt).getVisibility());
        assertEquals("新功能", ((TextView) dialog.findViewById(R.id.item_advert_title)).getText().toString());
        assertEquals("扫码骑行", ((TextView) dialog.findViewById(R.id.item_advert_message)).getText().toString());
        view(dialog).setCloseVisibleIndex(2); // the only advert is the last one seen
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.advert_close).getVisibility());
        // In single mode a click on the main area both dismisses the dialog and finishes the
        // activity.
        dialog.findViewById(R.id.item_advert_main_rlt).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void advertListShowsDotsAndClosesOnlyByTheButton() {
        // Two titles and two resIds give two pager pages and two indicator dots.
        intent.putExtra("isSingle", false).putStringArrayListExtra("titles", new ArrayList<>(Arrays.asList("一", "二")))
                .putIntegerArrayListExtra("resIds", new ArrayList<>(Arrays.asList(R.drawable.motion1, R.drawable.motion2)));
        AdvertShowActivity activity = Robolectric.buildActivity(AdvertShowActivity.class, intent).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewPager pager = dialog.findViewById(R.id.advert_content_vp);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((ViewGroup) dialog.findViewById(R.id.advert_bottom_llt)).getChildCount());
        // With two pages, index 2 leaves the close button gone.
        view(dialog).setCloseVisibleIndex(2);
        assertEquals(View.GONE, dialog.findViewById(R.id.advert_close).getVisibility());
        view(dialog).setCloseVisibleIndex(1); // the page shown is the first
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.advert_close).getVisibility());
        // In list mode the main area does not close the dialog; only the close button does.
        dialog.findViewById(R.id.item_advert_main_rlt).performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.advert_close).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }
}
