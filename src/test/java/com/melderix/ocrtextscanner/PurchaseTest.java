/*
 * Tests Purchase against the billing library and the in-memory database. shop seeds a count of "5"
 * and opens Purchase as MainActivity does. Each test then drives a pack button, a purchase result
 * or Back. It checks the stored count, the purchase log, the toast and the screen that opens next.
 */
package com.melderix.ocrtextscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.anjlab.android.iab.v3.BillingProcessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private static final int PURCHASE_FLOW = 32459;
    /**
     * Buttons in pack order: button1 goes with the 100 pack and button4 with the 1000 pack,
     * matching the packs array below.
     */
    private static final int[] BUTTONS = {R.id.button1, R.id.button2, R.id.button3, R.id.button4};

    /** Purchase as MainActivity opens it, for a user whose count is 5. */
    private Purchase shop(String uid) {
        // Counts are stored as strings, as GoogleSign stores them.
        TestSupport.ref("OCR Text Scanner", uid, "count").setValue("5");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Purchase.class).putExtra("uid", uid);
        return Robolectric.buildActivity(Purchase.class, intent).setup().get();
    }

    private static void assertBackOnMainScreen(Purchase shop, String uid) {
        Intent next = shadowOf(shop).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(uid, next.getStringExtra("uid"));
    }

    @Test
    public void eachPackAddsItsScansLogsAndReturnsToMainScreen() throws Exception {
        // eventHandler is a private field of BillingProcessor holding the handler it reports to;
        // reading it lets the test report a purchase without Play billing.
        Field handler = BillingProcessor.class.getDeclaredField("eventHandler");
        handler.setAccessible(true);
        int[] packs = {100, 200, 500, 1000};
        for (int i = 0; i < 4; i++) {
            String uid = "buyer" + packs[i];
            Purchase shop = shop(uid);
            shop.findViewById(BUTTONS[i]).performClick();
            shop.onActivityResult(PURCHASE_FLOW, Activity.RESULT_OK, null);
            // Each pack has its own processor, bp1 to bp4 in button order.
            BillingProcessor processor = new BillingProcessor[] {shop.bp1, shop.bp2, shop.bp3, shop.bp4}[i];
            ((BillingProcessor.IBillingHandler) handler.get(processor)).onProductPurchased("ocrrequest" + packs[i], null);
            // Idling runs the database callbacks posted to the main looper, so the count and the
            // log are written before the checks.
            shadowOf(Looper.getMainLooper()).idle();

            // For the 200 pack the count goes from 5 to "205".
            String count = String.valueOf(5 + packs[i]);
            assertEquals(count, TestSupport.read("OCR Text Scanner", uid, "count"));
            Map<?, ?> log = (Map<?, ?>) TestSupport.read("OCR Text Scanner Purchase", uid, packs[i] + " Pack");
            // Every uid here buys once, so the log holds a single entry; its key is not checked.
            Map<?, ?> entry = (Map<?, ?>) log.values().iterator().next();
            // "Sucessfull" is spelled as in the stored text.
            assertEquals(Map.of("initial count", "5", "final count", count, "Status", "Sucessfull"), entry);
            assertEquals("Product purchased " + (i + 1), ShadowToast.getTextOfLatestToast());
            assertFalse(shop.pDialog1.isShowing());
            assertBackOnMainScreen(shop, uid);
        }
    }

    @Test
    public void signedPurchaseFailsTheLicenceCheck() {
        Purchase shop = shop("forger");
        shop.findViewById(R.id.button1).performClick();
        Intent result = new Intent()
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"ocrrequest100\",\"purchaseToken\":\"token\"}")
                .putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl");
        // The signature is one that the licence check rejects.
        shop.onActivityResult(PURCHASE_FLOW, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();

        // The double space is part of the expected message.
        assertEquals("Error:while 100 request Product  Purchase", ShadowToast.getTextOfLatestToast());
        assertFalse(shop.pDialog1.isShowing());
        assertEquals("5", TestSupport.read("OCR Text Scanner", "forger", "count"));
    }

    @Test
    public void packButtonWithoutPlayBillingChangesNothing() {
        // Without Play billing in the test, a click starts no purchase flow, so nothing opens and
        // the count stays 5.
        Purchase shop = shop("unpaid");
        for (int button : BUTTONS) {
            shop.findViewById(button).performClick();
        }
        assertEquals("5", TestSupport.read("OCR Text Scanner", "unpaid", "count"));
        assertNull(shadowOf(shop).getNextStartedActivity());
    }

    @Test
    public void backReturnsToMainScreen() {
        Purchase shop = shop("leaver");
        shop.onBackPressed();
        assertBackOnMainScreen(shop, "leaver");
    }
}
