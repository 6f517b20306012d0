// Stand-in for Firebase Auth: signs a Google account in, in this process, as a user whose uid is derived from it.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private volatile FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** The same account always gets the same uid. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        // Accepts any token and sets the user at once, unlike Firebase, which verifies the
        // credential with its server asynchronously.
        String uid = UUID.nameUUIDFromBytes(credential.token.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        final FirebaseUser user = new FirebaseUser(uid);
        currentUser = user;
        return Tasks.forResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }
}
