/*
 * Opens Help as the first launch does, with "vall" 11 and no user signed in, and checks the four
 * slides and the first slide's heading, text and image. It then jumps to the last slide and
 * expects Done to close the guide and open GoogleSign.
 */
package com.melderix.ocrtextscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {
    @Test
    public void guideShowsTheSlidesThenGoesOnToSignIn() throws Exception {
        // The signed-in user is static and may outlast another test; a user left signed in would
        // send Done to MainActivity.
        TestSupport.signOut();
        Intent guide = new Intent(RuntimeEnvironment.getApplication(), Help.class).putExtra("vall", 11);
        Help help = Robolectric.buildActivity(Help.class, guide).setup().get();

        ViewPager pager = help.findViewById(R.id.slideViewPager);
        assertEquals(4, pager.getAdapter().getCount());
        // The trailing space is part of the expected heading text.
        assertEquals("Capture And Crop Image ", ((TextView) pager.getChildAt(0).findViewById(R.id.heading)).getText().toString());
        assertTrue(((TextView) pager.getChildAt(0).findViewById(R.id.content)).getText().toString().startsWith("On app's main screen"));
        ImageView image = pager.getChildAt(0).findViewById(R.id.imgg1);
        assertEquals(R.drawable.wcam2, shadowOf(image.getDrawable()).getCreatedFromResId());

        // Passing false skips the scroll animation, so the page changes at once.
        pager.setCurrentItem(3, false);
        assertEquals(3, pager.getCurrentItem());

        help.findViewById(R.id.done).performClick();
        assertTrue(help.isFinishing());
        assertEquals(GoogleSign.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
    }
}
