/*
 * Signs the user in with a Google account and then with Firebase, and makes sure the user has a
 * scan count before the main screen opens. A click on the button launches the Google sign-in
 * intent. Its result comes back to onActivityResult, which hands the chosen account to
 * firebaseAuthWithGoogle. That method trades the account's ID token for a Firebase credential and
 * reads the user's count once. Only after that read does it finish this screen and open
 * MainActivity with the uid. A failure at either sign-in step shows a toast and leaves this screen
 * open for another try.
 */
package com.melderix.ocrtextscanner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class GoogleSign extends AppCompatActivity {
    /**
     * Request code that marks the sign-in result; onActivityResult ignores results that carry any
     * other code.
     */
    private static final int RC_SIGN_IN = 9001;
    GoogleSignInClient mGoogleSignInClient;
    FirebaseAuth mAuth;
    Button signIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_sign);

        mAuth = FirebaseAuth.getInstance();
        mGoogleSignInClient = GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_SIGN_IN);

        signIn = findViewById(R.id.sign_in);
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult(ApiException.class) throws the task's ApiException when sign-in
                // failed, including a cancelled chooser, so the catch covers both without a
                // separate success check.
                firebaseAuthWithGoogle(task.getResult(ApiException.class));
            } catch (ApiException e) {
                Toast.makeText(this, "Google sign in failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount account) {
        AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
        // Registering the listener with this activity ties it to the activity's life, so it is
        // dropped once the activity stops.
        mAuth.signInWithCredential(credential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (!task.isSuccessful()) {
                    Toast.makeText(GoogleSign.this, "Authentication failed", Toast.LENGTH_SHORT).show();
                    return;
                }
                final String uid = task.getResult().getUser().getUid();
                // Each user's count lives at OCR Text Scanner/<uid>/count and is stored as a
                // string.
                final DatabaseReference count = FirebaseDatabase.getInstance().getReference().child("OCR Text Scanner").child(uid).child("count");
                count.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Only a missing count is seeded with "0"; an existing value such as "42"
                        // is kept, so signing in again never resets it.
                        if (dataSnapshot.getValue(String.class) == null) {
                            count.setValue("0");
                        }
                        // Finishing first takes this screen off the back stack, so Back from
                        // MainActivity does not return to sign-in.
                        finish();
                        Intent mainscreen = new Intent(GoogleSign.this, MainActivity.class);
                        mainscreen.putExtra("uid", uid);
                        startActivity(mainscreen);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
            }
        });
    }
}
