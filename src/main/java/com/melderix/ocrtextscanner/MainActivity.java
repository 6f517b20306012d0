/*
 * Main screen that holds the user's uid and opens Purchase for that uid from the buy button.
 */
package com.melderix.ocrtextscanner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;

public class MainActivity extends AppCompatActivity {
    Button buy;
    String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        uid = getIntent().getStringExtra("uid");
        // Launches without a "uid" extra take the uid from the signed-in Firebase user, so this
        // screen must only be reached while a user is signed in; getCurrentUser() gives null
        // otherwise.
        if (uid == null) {
            uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        }

        buy = findViewById(R.id.buy);
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent purchase = new Intent(MainActivity.this, Purchase.class);
                purchase.putExtra("uid", uid);
                startActivity(purchase);
            }
        });
    }
}
