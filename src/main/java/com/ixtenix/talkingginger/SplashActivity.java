package com.ixtenix.talkingginger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingginger.activity.ChinaAgeRemindActivity;
import com.ixtenix.talkinggingerfree.R;

/**
 * The loading screen, opened once the privacy agreement is accepted: it shows the splash with the
 * age-rating badge (which opens the age reminder) and then opens the game. Opened again from the
 * running game (extra "nativeToSplash"), it shows the splash and returns to the game.
 */
public class SplashActivity extends Activity {

    static final String EXTRA_NATIVE_TO_SPLASH = "nativeToSplash";
    static final long SPLASH_TIME_MS = 2000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable goOn = this::goOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        findViewById(R.id.splashAgeRemind).setOnClickListener(
                v -> startActivity(new Intent(this, ChinaAgeRemindActivity.class)));
        // The game opens after SPLASH_TIME_MS, 2000 ms, unless the activity is destroyed first.
        handler.postDelayed(goOn, SPLASH_TIME_MS);
    }

    @Override
    protected void onDestroy() {
        // Without this, goOn could still open the game after the splash was left, for example with
        // Back.
        handler.removeCallbacks(goOn);
        super.onDestroy();
    }

    private void goOn() {
        // event -499 closes the age reminder if it is still open
        EventBus.getInstance().fireEvent(-499);
        // Opened from the running game, the splash just finishes, which uncovers the game.
        if (!getIntent().getBooleanExtra(EXTRA_NATIVE_TO_SPLASH, false)) {
            startActivity(new Intent(this, Main.class));
        }
        finish();
    }
}
