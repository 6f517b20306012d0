/*
 * Follows the launch screen by screen. Each intent's component names the activity class, which
 * Robolectric builds and brings to the resumed state. The activity's visible texts are then
 * printed depth-first, and TestSupport.nextScreen gives the intent of the screen it opens next.
 * The walk ends when a screen opens nothing within that wait.
 */
package com.melderix.ocrtextscanner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start under Robolectric (README): prints each screen that the launch leads to. Not a test. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the manifest; with no launcher activity it is null and
        // nothing is printed.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            Class<? extends Activity> screenClass = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(screenClass, intent).setup().get();
            System.out.println("== " + screenClass.getSimpleName());
            printTexts(screen.getWindow().getDecorView());
            intent = TestSupport.nextScreen(screen);
        }
    }

    private static void printTexts(View view) {
        // A view that is hidden or has no part on screen is skipped together with all its
        // children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
