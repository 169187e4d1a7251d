/*
 * Shows a centred white message full screen for a given time, then finishes with RESULT_OK, which
 * AdManager.handleResult takes as the signal to show the pending ad. The length and text arrive as
 * the "cleaned" and "trigun" extras from AdManager's show methods, and the result intent carries
 * one empty-string extra keyed by the "shishupal" preference value.
 */
package com.hd.eclipsewallpaper.moon.sun.sky.images.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CountdownActivity extends Activity {
    long durationMs;
    String message;
    SharedPreferences prefs;
    String resultKey;
    Bundle extras;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extras = getIntent().getExtras();
        if(extras == null) {
            durationMs = 0;
            message = "";
        } else {
            durationMs = extras.getLong("cleaned");
            message = extras.getString("trigun");
        }
        prefs = getSharedPreferences("mime", Context.MODE_PRIVATE);
        resultKey = prefs.getString("shishupal","");
        // Stores the "official" value under "collapsed", the same write showLoadedAd makes before
        // starting this activity.
        prefs.edit().putString("collapsed",prefs.getString("official","")).apply();
        // requestWindowFeature must run before setContentView below, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        RelativeLayout  layout = new RelativeLayout(this);
        TextView tv = new TextView(this);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        tv.setText(message);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layout.addView(tv,params);
        setContentView(layout);
        // With a length of 0 or less, missing extras included, no timer starts and the screen
        // stays until the user leaves, which returns RESULT_CANCELED.
        if (durationMs > 0 ) {
            // Using the duration as both total and tick interval means one tick; for example, 3000
            // ms finishes after about three seconds and returns the result.
            new CountDownTimer(durationMs, durationMs) {
                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    Intent intent = new Intent();
                    intent.putExtra(resultKey,"");
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
