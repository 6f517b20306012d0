/*
 * Tests where SplashActivity routes. The first launch goes to Help with "vall" 11, even without a
 * network. Later launches go to GoogleSign or MainActivity, depending on whether a user is signed
 * in. launch builds the splash, waits for the screen it opens and checks that the splash finishes.
 * A splash destroyed before it routes opens nothing.
 */
package com.melderix.ocrtextscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private Intent launch() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = TestSupport.nextScreen(splash);
        assertTrue(splash.isFinishing());
        return next;
    }

    @Test
    public void firstLaunchOpensTheGuide() throws Exception {
        Intent next = launch();
        assertEquals(Help.class.getName(), next.getComponent().getClassName());
        assertEquals(11, next.getIntExtra("vall", 0));
    }

    @Test
    public void laterLaunchOpensSignInOrMainScreen() throws Exception {
        // commit writes at once, so the splash reads firstTime as false; without it the launch
        // counts as the first.
        RuntimeEnvironment.getApplication().getSharedPreferences("first_time", Context.MODE_PRIVATE)
                .edit().putBoolean("firstTime", false).commit();
        TestSupport.signOut();
        assertEquals(GoogleSign.class.getName(), launch().getComponent().getClassName());
        // Same test, so firstTime is still false and only the sign-in state differs.
        TestSupport.signIn("splash@gmail.com");
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void offlineLaunchRoutesToo() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network; firstTime was not set in this test, so the guide is still expected.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(Help.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void leavingTheSplashOpensNothing() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy().get();
        // nextScreen waits its full 5 s here before giving null.
        assertNull(TestSupport.nextScreen(splash));
    }
}
