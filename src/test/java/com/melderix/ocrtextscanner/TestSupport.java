/*
 * Helpers the tests share, built on the in-process Firebase and Robolectric's paused main looper.
 * They sign the static Firebase user in and out, build paths and do one-shot reads in the database
 * tree, and poll for the next started activity. Database callbacks are posted to the main looper,
 * so read and nextScreen idle it before looking at results.
 */
package com.melderix.ocrtextscanner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.lang.reflect.Field;

final class TestSupport {
    static String signIn(String account) {
        // The task is not awaited; the uid on the next line relies on the user being set before
        // signInWithCredential returns, as it is in the FirebaseAuth used here.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(account, null));
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    static void signOut() throws Exception {
        // The FirebaseAuth in use has no signOut method, so its private user field is cleared
        // directly.
        Field user = FirebaseAuth.class.getDeclaredField("currentUser");
        user.setAccessible(true);
        user.set(FirebaseAuth.getInstance(), null);
    }

    static DatabaseReference ref(String... path) {
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
        for (String name : path) {
            ref = ref.child(name);
        }
        return ref;
    }

    static Object read(String... path) {
        // A one-element array holds the value because the anonymous listener can only capture
        // effectively final locals.
        final Object[] value = new Object[1];
        ref(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue(Object.class);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return value[0];
    }

    /** Waits up to 5 s for the next screen that the activity starts. */
    static Intent nextScreen(Activity activity) throws InterruptedException {
        // 50 rounds with 100 ms pauses give the 5 s limit.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }
}
