package com.galreria.ultimatechallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.StoreCatalogue;
import com.galreria.ultimatechallenge.database.ExerciseDBaseHelper;
import com.galreria.ultimatechallenge.database.NotesDBHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/**
 * Premium (issue 17), from the drawer's premium badge: the products screen with the store's offers,
 * a purchase that ends unpaid, a purchase refused by the signature check, and the one free trial.
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    private User mUser;

    @Before
    public void newInstall() throws Exception {
        dropSingletons();
        mUser = User.get(RuntimeEnvironment.getApplication());
    }

    @After
    public void dropSingletons() throws Exception {
        drop(ExerciseHandler.class, "sExerciseHandler");
        drop(User.class, "sUser");
        drop(ExerciseDBaseHelper.class, "sInstance");
        drop(NotesDBHelper.class, "sInstance");
        drop(BillingManager.class, "sInstance");
        Field purchases = StoreCatalogue.class.getDeclaredField("sPurchases");
        purchases.setAccessible(true);
        ((List<?>) purchases.get(null)).clear();
    }

    @Test
    public void theBadgeOpensTheProductsScreenWithTheStoresOffers() {
        // The server's dynamic data puts both subscriptions on sale.
        mUser.setMonthlySubsOnSale(false, true, false, false, false, false, false);
        mUser.setYearlySubsOnSale(false, true, false, false, false, false, false);
        MainActivity activity = openProductsFromTheBadge();

        assertEquals(" €1.49 / MONTH", text(activity, R.id.subs_product_price));
        assertEquals(activity.getString(R.string.monthly_subs_desc, activity.getString(R.string.app_name)),
                text(activity, R.id.subs_product_desc));
        assertEquals(" €9.99 / YEAR", text(activity, R.id.subs1_product_price));
        assertEquals("€9.99", text(activity, R.id.in_app_product_price));
        assertEquals(activity.getString(R.string.one_time_desc, activity.getString(R.string.app_name)),
                text(activity, R.id.in_app_product_desc));
        for (int buyNow : new int[]{R.id.subs_product_buy_now, R.id.subs1_product_buy_now, R.id.in_app_product_buy_now}) {
            assertTrue(screen(activity, buyNow).isEnabled());
        }
        assertEquals(List.of("€9.99", "PREMIUM PACK", "⚡ Every premium feature, for life"),
                BillingManager.get(activity).getProductDetailsStr(InAppProductsFragment.PurchaseType.ONE_TIME));

        // Subscriptions not on sale are not offered.
        mUser.setMonthlySubsOnSale(false, false, false, false, false, false, false);
        screen(activity, R.id.close_button).performClick();
        idle();
        activity.findViewById(R.id.user_premium_badge).performClick();
        idle();
        assertEquals(View.GONE, screen(activity, R.id.subs_constraint_layout).getVisibility());
        assertEquals(View.VISIBLE, screen(activity, R.id.subs1_constraint_layout).getVisibility());
    }

    @Test
    public void aPurchaseEndsUnpaidAndPremiumStaysOff() {
        MainActivity activity = openProductsFromTheBadge();
        View progress = screen(activity, R.id.in_app_progressbar);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        screen(activity, R.id.in_app_product_buy_now).performClick();
        assertEquals(View.VISIBLE, progress.getVisibility());
        idle();

        // The flow ended without payment: the spinner stops and nothing is owned.
        assertEquals(View.INVISIBLE, progress.getVisibility());
        assertFalse(mUser.isPremiumPack());
        assertFalse(mUser.isPremium());
        assertEquals(View.GONE, activity.findViewById(R.id.premium_indicator).getVisibility());
    }

    @Test
    public void aPurchaseWithoutTheStoresSignatureIsRefused() throws Exception {
        StoreCatalogue.addPurchase(new Purchase("{\"productId\":\"premium_pushups_pack\","
                + "\"purchaseToken\":\"token-1\",\"purchaseState\":0,\"purchaseTime\":1700000000000}",
                "c2lnbmF0dXJl"));
        StoreCatalogue.addPurchase(new Purchase("{\"productId\":\"pushups_yearly_subscription\","
                + "\"purchaseToken\":\"token-2\",\"purchaseState\":0}", "c2lnbmF0dXJl"));
        MainActivity activity = openProductsFromTheBadge();

        assertFalse(mUser.isPremiumPack());
        assertFalse(mUser.isPremiumSubs());
        assertFalse(mUser.isPremium());
        assertNotEquals(activity.getString(R.string.premium_account), text(activity, R.id.iap_title));
        assertEquals(View.GONE, activity.findViewById(R.id.premium_indicator).getVisibility());
    }

    @Test
    public void theFreeTrialStartsOnceAndASecondStartIsRefused() {
        MainActivity activity = openProductsFromTheBadge();
        assertEquals(View.VISIBLE, screen(activity, R.id.free_trial_layout).getVisibility());

        screen(activity, R.id.free_trial_button).performClick();
        assertTrue(mUser.isPremiumTrialActive());
        assertEquals(View.GONE, screen(activity, R.id.free_trial_layout).getVisibility());
        long started = mUser.getPremiumTrialStartMsec();

        // Closing the screen shows the trial in the drawer's header.
        screen(activity, R.id.close_button).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.premium_indicator).getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(1));
        mUser.startPremiumTrial("Again");
        assertEquals(started, mUser.getPremiumTrialStartMsec());

        mUser.setPremiumTrialExpired();
        mUser.startPremiumTrial("AfterExpiry");
        assertFalse(mUser.isPremium());
        activity.findViewById(R.id.user_premium_badge).performClick();
        idle();
        assertEquals(View.GONE, screen(activity, R.id.free_trial_layout).getVisibility());
    }

    private static MainActivity openProductsFromTheBadge() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.user_premium_badge).performClick();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // A view of the products screen (other screens reuse some of its ids).
    private static View screen(MainActivity activity, int id) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container_view)
                .requireView().findViewById(id);
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) screen(activity, id)).getText().toString();
    }

    private static void drop(Class<?> owner, String field) throws Exception {
        Field singleton = owner.getDeclaredField(field);
        singleton.setAccessible(true);
        singleton.set(null, null);
    }
}
