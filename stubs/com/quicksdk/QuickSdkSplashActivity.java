// Stand-in for the aggregator host's splash: shows the logo colour for a second, then calls onSplashStop().
package com.quicksdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

public abstract class QuickSdkSplashActivity extends Activity {
    public static final long SPLASH_MILLIS = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View logo = new View(this);
        logo.setBackgroundColor(getBackgroundColor());
        setContentView(logo);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onSplashStop();
            }
        }, SPLASH_MILLIS);
    }

    public abstract int getBackgroundColor();

    public abstract void onSplashStop();
}
