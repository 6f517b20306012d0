/*
 * Checks that the buy button opens Purchase with the uid of the signed-in user.
 */
package com.melderix.ocrtextscanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void buyOpensTheShopForTheSignedInUser() {
        String uid = TestSupport.signIn("main@gmail.com");
        // Built without an intent extra, so MainActivity must fall back to the current Firebase
        // user.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.buy).performClick();
        Intent shop = shadowOf(main).getNextStartedActivity();
        assertEquals(Purchase.class.getName(), shop.getComponent().getClassName());
        assertEquals(uid, shop.getStringExtra("uid"));
    }
}
