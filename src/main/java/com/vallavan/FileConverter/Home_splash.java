/*
 * Splash screen that shows its layout and tints the status bar. A background thread then waits 1.5
 * seconds, opens MainActivity and finishes the splash, so Back does not return to it.
 */
package com.vallavan.FileConverter;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public class Home_splash extends AppCompatActivity {
    public static InterstitialAd mInterstitialAd2;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        getSupportActionBar().hide();
        // Passing null instead of the saved state means nothing saved for this activity is
        // restored on recreation.
        super.onCreate(null);
        setContentView(R.layout.activity_home_splash);
        // Window.setStatusBarColor exists only from Lollipop onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.color_primry2));
        }
        // The delay sleeps off the main thread, so the splash layout can still draw while it
        // waits.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {


                    Thread.sleep(1500);
                    // Back during the delay has finished the splash: the user has left the app.
                    if (isFinishing()) return;

                    Intent intent = new Intent(Home_splash.this,MainActivity.class);
                    startActivity(intent);
                    // Finishing removes the splash from the back stack once MainActivity has been
                    // started.
                    finish();
                } catch (InterruptedException e) {

                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }
}
