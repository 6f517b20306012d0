/*
 * Shows the slide guide in a ViewPager fed by SliderAdapter. The Done button closes the guide and,
 * when the screen was opened with the extra "vall" set to 11, goes on to MainActivity for a
 * signed-in user or to GoogleSign otherwise.
 */
package com.melderix.ocrtextscanner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.auth.FirebaseAuth;

public class Help extends AppCompatActivity {
    ViewPager viewPager;
    SliderAdapter sliderAdapter;
    Button done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        viewPager = findViewById(R.id.slideViewPager);
        sliderAdapter = new SliderAdapter(this);
        viewPager.setAdapter(sliderAdapter);

        done = findViewById(R.id.done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Without that extra the value defaults to 0, so Done only closes the guide.
                if (getIntent().getIntExtra("vall", 0) == 11) {
                    if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                        startActivity(new Intent(Help.this, MainActivity.class));
                    } else {
                        startActivity(new Intent(Help.this, GoogleSign.class));
                    }
                }
            }
        });
    }
}
