/*
 * Shows a full-screen splash for two seconds on a background thread and then picks the next
 * screen. When a network is present, it loads an interstitial ad during the wait and shows it if
 * it is ready, so navigation waits until the ad is closed. isFirstTime sends a first launch to
 * Help, and later launches to MainActivity or GoogleSign depending on whether a Firebase user is
 * signed in. onDestroy interrupts the waiting thread so that a destroyed splash does not navigate.
 */
package com.melderix.ocrtextscanner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class SplashActivity extends Activity
{
    /**
     * Kept as a field so onDestroy can interrupt it; both branches of onCreate assign it.
     */
    private Thread splashthread;
    FirebaseUser currentFirebaseUser;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        // Read once here and used later in isFirstTime to choose between MainActivity and
        // GoogleSign.
        currentFirebaseUser = FirebaseAuth.getInstance().getCurrentUser();

        // The ad is requested only when isNetworkConnected finds an active network; otherwise the
        // offline branch below skips ads.
        if(isNetworkConnected()==true) {

            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.intertitial));
            interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build());

            // The thread waits on its own monitor for two seconds; an interrupt from onDestroy
            // ends the wait with InterruptedException, and the return skips navigation.
            splashthread = new Thread()
            {
                @Override
                public void run()
                {
                    try {
                        synchronized (this) {
                            wait(2000);
                        }
                    } catch (InterruptedException e) {
                        return;
                    }
                    // The ad is shown and navigation started on the UI thread.
                    SplashActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // If the ad finished loading within two seconds it is shown and
                            // navigation happens in onAdClosed; otherwise navigation happens at
                            // once.
                            if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                            } else {
                                isFirstTime();
                            }
                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    isFirstTime();
                                }
                            });
                        }
                    });
                }
            };
            splashthread.start();
        }
        else {
            // Offline path: the same two-second wait, then straight to isFirstTime with no ad.
            splashthread = new Thread() {
                @Override
                public void run() {
                    try {
                        synchronized (this) {
                            wait(2000);
                        }
                    } catch (InterruptedException e) {
                        return;
                    }
                    isFirstTime();

                }
            };
            splashthread.start();
        }

    }
    @Override
    protected void onDestroy()
    {
        // Ends a wait still in progress, so a splash closed early does not open another screen.
        splashthread.interrupt();
        super.onDestroy();
    }
    public boolean isNetworkConnected()
    {
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active; any non-null result counts
        // as connected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null)return false;
        else return true;
    }
    /**
     * Stays null until isFirstTime first runs, so the guard below lets navigation happen at most
     * once per splash instance.
     */
    private Boolean firstTime = null;
    private void isFirstTime()
    {
        if(firstTime == null) {
            SharedPreferences sharedPreferences= getSharedPreferences("first_time", Context.MODE_PRIVATE);
            // Defaults to true, so a fresh install with no stored flag is treated as a first
            // launch.
            firstTime=sharedPreferences.getBoolean("firstTime", true);
            if (firstTime )
            {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("firstTime", false);
                // commit writes the flag before the activity finishes, so the next launch reads
                // false and skips Help.
                editor.commit();
                finish();
                Intent guide= new Intent(SplashActivity.this, Help.class);
                // Help is opened with the extra "vall" set to 11.
                guide.putExtra("vall",11);
                startActivity(guide);

            }
            else
            {
                finish();
                // A signed-in Firebase user goes to MainActivity; otherwise the user goes to
                // GoogleSign.
                if (currentFirebaseUser != null) {
                    startActivity(new Intent(this, MainActivity.class));
                }
                else {
                    startActivity(new Intent(this, GoogleSign.class));
                }

            }
        }
    }


}
