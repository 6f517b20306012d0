/*
 * Tests GoogleSign end to end against the in-process sign-in and Firebase. signIn clicks the
 * button and answers the chooser intent that the click started. signInAccount also waits for
 * MainActivity and returns the uid it was given.
 */
package com.melderix.ocrtextscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoogleSignTest {
    /** Clicks the button and answers the account chooser with the given result. */
    private GoogleSign signIn(int resultCode, Intent result) {
        GoogleSign screen = Robolectric.buildActivity(GoogleSign.class).setup().get();
        screen.findViewById(R.id.sign_in).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // receiveResult sends the result to onActivityResult with the request code the activity
        // started the chooser with.
        shadowOf(screen).receiveResult(chooser, resultCode, result);
        return screen;
    }

    private String signInAccount(String account) throws InterruptedException {
        GoogleSign screen = signIn(Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account));
        // The main screen opens only after the count read posted to the main looper has run, hence
        // the polling wait.
        Intent next = TestSupport.nextScreen(screen);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("uid");
    }

    @Test
    public void signingInOpensMainScreenAndKeepsTheCount() throws Exception {
        String uid = signInAccount("reader@gmail.com");
        assertEquals(uid, FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals("0", TestSupport.read("OCR Text Scanner", uid, "count"));

        // Signing in with the same account yields the same uid, so the second sign-in must find
        // "42" and leave it.
        TestSupport.ref("OCR Text Scanner", uid, "count").setValue("42");
        assertEquals(uid, signInAccount("reader@gmail.com"));
        assertEquals("42", TestSupport.read("OCR Text Scanner", uid, "count"));
    }

    @Test
    public void cancelledSignInOpensNothing() throws Exception {
        // A null result carries no account name, which GoogleSignIn here fails as cancelled.
        GoogleSign screen = signIn(Activity.RESULT_CANCELED, null);
        assertEquals("Google sign in failed", ShadowToast.getTextOfLatestToast());
        assertNull(TestSupport.nextScreen(screen));
    }
}
