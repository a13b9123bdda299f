/*
 * A full-screen intro screen that styles its text with asset fonts, loads two background images
 * and restarts their animations each time it comes to the foreground. From here the user either
 * opens RobustSubActivity through the btn_exp button or returns to MainActivity through btn_back
 * or the system back key. Every exit path starts the target activity and then finishes this one,
 * so this screen is never left underneath on the back stack.
 */
package com.samsung.knoxkm.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.samsung.knoxkm.R;

public class RobustActivity extends AppCompatActivity {
    private ImageView   mImgBg1, mImgBg2, mImgExp;
    private TextView    mTxtHdr, mTxtSub, mTxtInf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_robust);

        // Below API 16 the window flag hides the status bar; on newer versions the layout flags
        // only let content draw behind the status and navigation bars, and they do not hide those
        // bars.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            View decor_view = getWindow().getDecorView();

            int ui_opt = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

            decor_view.setSystemUiVisibility(ui_opt);
        }

        // These lookups must follow setContentView, because before it no layout exists and each
        // lookup returns null.
        mImgBg1 = findViewById(R.id.img_bg1);
        mImgBg2 = findViewById(R.id.img_bg2);
        mImgExp = findViewById(R.id.btn_exp);
        mTxtHdr = findViewById(R.id.txt_hdr);
        mTxtSub = findViewById(R.id.txt_sub);
        mTxtInf = findViewById(R.id.txt_inf);

        // Set fonts
        Typeface tf_hdr = Typeface.createFromAsset(getAssets(), "font/sec_sharpsans_bold.ttf");
        mTxtHdr.setTypeface(tf_hdr);

        Typeface tf_sub = Typeface.createFromAsset(getAssets(), "font/sec_sharpsans_medium.ttf");
        mTxtSub.setTypeface(tf_sub);

        Typeface tf_inf = Typeface.createFromAsset(getAssets(), "font/sec_one600c.ttf");
        mTxtInf.setTypeface(tf_inf);

        // Set image background
        Glide.with(this).load(R.drawable.robust_bg_01).into(mImgBg1);
        // Glide binds each load to this activity's lifecycle, so requests still pending are
        // dropped when the activity is destroyed.
        Glide.with(this).load(R.drawable.robust_bg_02).into(mImgBg2);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loading and starting the animations here instead of in onCreate replays them every time
        // the screen resumes, not only on first creation.
        Animation am_bg1 = AnimationUtils.loadAnimation(this, R.anim.anim_sub_bg1);
        Animation am_bg2 = AnimationUtils.loadAnimation(this, R.anim.anim_sub_bg2);

        mImgBg1.startAnimation(am_bg1);
        mImgBg2.startAnimation(am_bg2);
    }

    /**
     * Dispatches on the clicked view's id; any id other than btn_exp and btn_back is ignored.
     */
    public void onBtnClick(View v) {
        switch(v.getId()){
            case R.id.btn_exp:
                Intent it = new Intent(this, RobustSubActivity.class);
                startActivity(it);

                // Finishing here means returning from the sub screen must relaunch this activity;
                // it cannot pop back to it.
                finish();
                break;

            case R.id.btn_back:
                gotoMain();
                break;
        }
    }

    /**
     * super is not called, so the default finish does not run; gotoMain opens MainActivity and
     * then finishes this screen itself.
     */
    public void onBackPressed(){
        gotoMain();
    }

    public void gotoMain(){
        Intent it = new Intent(this, MainActivity.class);
        startActivity(it);

        finish();
    }
}
