/*
 * Section landing screen with a full-screen layout, three text styles from asset fonts, and two
 * animated backgrounds. The explain button opens QuickSubActivity with no "VIEW_STEP" extra, so
 * that screen starts at its first step. Both the back button and the system back key start a new
 * MainActivity and finish this one.
 */
package com.samsung.knoxkm.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.samsung.knoxkm.R;

public class QuickActivity extends AppCompatActivity {
    private ImageView mImgBg1;
    private ImageView mImgBg2;
    private ImageView mImgExp;
    private TextView  mTxtHdr;
    private TextView  mTxtSub;
    private TextView  mTxtInf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick);

        // Same full-screen setup as the main screen: a fullscreen window flag before Jelly Bean,
        // otherwise layout flags that let content draw behind the system bars.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        else {
            Window window = getWindow();
            View decorView = window.getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }

        mImgBg1 = findViewById(R.id.img_bg1);
        mImgBg2 = findViewById(R.id.img_bg2);
        mImgExp = findViewById(R.id.btn_exp);
        mTxtHdr = findViewById(R.id.txt_hdr);
        mTxtSub = findViewById(R.id.txt_sub);
        mTxtInf = findViewById(R.id.txt_inf);

        // Header, subtitle and info text each get their own asset font.
        Typeface tf_hdr = Typeface.createFromAsset(getAssets(), "font/sec_sharpsans_bold.ttf");
        mTxtHdr.setTypeface(tf_hdr);

        Typeface tf_sub = Typeface.createFromAsset(getAssets(), "font/sec_sharpsans_medium.ttf");
        mTxtSub.setTypeface(tf_sub);

        Typeface tf_inf = Typeface.createFromAsset(getAssets(), "font/sec_one600c.ttf");
        mTxtInf.setTypeface(tf_inf);

        Glide.with(this).load(R.drawable.quick_bg_01).into(mImgBg1);
        Glide.with(this).load(R.drawable.quick_bg_02).into(mImgBg2);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Started in onResume so the background motion replays whenever the screen comes back to
        // the foreground.
        Animation am_bg1 = AnimationUtils.loadAnimation(this, R.anim.anim_sub_bg1);
        Animation am_bg2 = AnimationUtils.loadAnimation(this, R.anim.anim_sub_bg2);

        mImgBg1.startAnimation(am_bg1);
        mImgBg2.startAnimation(am_bg2);
    }

    public void onBtnClick(View view) {
        Intent it;
        switch (view.getId()) {
            case R.id.btn_exp:
                it = new Intent(this, QuickSubActivity.class);
                startActivity(it);
                finish();
                break;

            case R.id.btn_back:
                gotoMain();
                break;

            default:
                break;
        }
    }

    /**
     * Overridden so back always opens a fresh main screen instead of the previous stack entry,
     * because MainActivity finished itself when it opened this screen.
     */
    @Override
    public void onBackPressed() {
        gotoMain();
    }

    /**
     * Starts MainActivity and finishes this one so the two never stack.
     */
    public void gotoMain() {
        Intent it = new Intent(this, MainActivity.class);
        startActivity(it);
        finish();
    }


}
