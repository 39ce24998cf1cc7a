/*
 * Checks that GiftActiveActivity always finishes after looking up the order it is launched with.
 * When the backend reports an activity for that order, it also starts GiftBagActivity with the
 * activity's values. When there is no activity or the lookup fails, it starts nothing. setUp
 * serves a fresh ApiServer and signs in before each test, and tearDown undoes both in reverse
 * order. Every launch goes through check().
 */
package com.cytavel.advertbundle.business.giftbag.active;

import static com.cytavel.backend.TestBackend.await;
import static com.cytavel.backend.TestBackend.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cytavel.account.manager.AccountManager;
import com.cytavel.advertbundle.business.giftbag.open.GiftBagActivity;
import com.cytavel.backend.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GiftActiveActivityTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = serve(new ApiServer());
        AccountManager.signIn("t1", "k", "u1", "13800138000");
    }

    @After
    public void tearDown() {
        AccountManager.signOut();
        server.stop();
    }

    /**
     * Launches the screen with the given orderGuid and a create time of 77, runs its whole
     * lifecycle, and polls until it finishes. Both success and failure must end the screen, so the
     * test asserts finishing whatever the order leads to.
     */
    private static GiftActiveActivity check(String orderGuid) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftActiveActivity.class)
                .putExtra("orderGuid", orderGuid).putExtra("orderCreateTime", 77L);
        GiftActiveActivity a = Robolectric.buildActivity(GiftActiveActivity.class, intent).setup().get();
        await(a::isFinishing);
        assertTrue(a.isFinishing());
        return a;
    }

    @Test
    public void anOrderWithAnActivityStartsTheGiftBagWithItsValues() throws Exception {
        Intent bag = shadowOf(check("order-3")).getNextStartedActivity();
        assertEquals(GiftBagActivity.class.getName(), bag.getComponent().getClassName());
        // Joins the extras into one string so a single mismatch shows them all at once. The 77 is
        // the create time check() passed in, forwarded unchanged, and the trailing 1 is the
        // redEnvelopeActivity flag.
        assertEquals("3 Red envelope rain / Catch a red packet order-3 act-red 77 1", bag.getIntExtra("type", 0) + " "
                + bag.getStringExtra("title") + " / " + bag.getStringExtra("message") + " " + bag.getStringExtra("orderGuid")
                + " " + bag.getStringExtra("activityId") + " " + bag.getLongExtra("orderCreateTime", 0) + " "
                + bag.getIntExtra("redEnvelopeActivity", 0));
        // The award time is set by the screen, not the test, so only a positive value is required.
        assertTrue(bag.getLongExtra("awardCreateTime", 0) > 0);
    }

    @Test
    public void noActivityOrAFailureOnlyFinishes() throws Exception {
        assertNull(shadowOf(check("order-9")).getNextStartedActivity());
        // Signing out here makes the lookup for the next order fail, and a failure must still only
        // finish the screen.
        AccountManager.signOut();
        assertNull(shadowOf(check("order-1")).getNextStartedActivity());
    }
}
