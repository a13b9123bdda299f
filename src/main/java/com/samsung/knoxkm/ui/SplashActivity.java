/*
 * A splash screen with no title bar and full-screen mode that shows a background image, a warning
 * image and a spinning loading image. After 1500 ms it opens MainActivity and finishes. The
 * delayed launch is posted on a Handler and cancelled in onDestroy, so leaving the splash early
 * does not open MainActivity afterwards.
 */
package com.samsung.knoxkm.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.samsung.knoxkm.R;

public class SplashActivity extends AppCompatActivity {
    private ImageView   mImgBg, mImgWarning, mImgLoading;
    private Handler     mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView; requesting a window feature after content has been
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);

        mImgBg = findViewById(R.id.img_bg);
        mImgLoading = findViewById(R.id.img_loading);
        mImgWarning = findViewById(R.id.img_warning);

        Glide.with(this).load(R.drawable.splash_bg).into(mImgBg);
        Glide.with(this).load(R.drawable.splash_loading).into(mImgLoading);
        Glide.with(this).load(R.drawable.splash_warning).into(mImgWarning);

        mImgLoading.setVisibility(View.VISIBLE);
        // The image rotates from 0 to 350 degrees around its own centre, which is the 0.5 point of
        // its width and height.
        RotateAnimation anim = new RotateAnimation(0, 350, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        mImgLoading.startAnimation(anim);

        // The duration is set after startAnimation and still applies, because the animation only
        // begins computing frames on the view's next draw; each turn takes 800 ms and repeats
        // without end.
        anim.setDuration(800);

        mHandler = new Handler();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clears the endless rotation from the view before leaving.
                mImgLoading.setAnimation(null);
                Intent it = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(it);

                finish();
            }
        }, 1500);
    }

    public void onDestroy(){
        Log.d("[DBG]", "onDestroy()");
        // A null token removes every pending callback and message, so the delayed launch is
        // cancelled if the activity is destroyed within the 1500 ms.
        mHandler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }
}
