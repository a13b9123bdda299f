/*
 * Shows a full-screen intro screen: it sets fonts from the app assets on three text views, loads
 * two background images with Glide, and animates them each time the activity resumes. Its buttons
 * either return to MainActivity or open CompreSubActivity, and in both cases this activity
 * finishes itself.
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

public class CompreActivity extends AppCompatActivity {

    private ImageView                   mImgBg1;
    private ImageView                   mImgBg2;
    private ImageView                   mImgExp;
    private TextView                    mTxtHdr;
    private TextView                    mTxtSub;
    private TextView                    mTxtInf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compre);

        // Below API 16 the window fullscreen flag hides the status bar. From API 16 on, the layout
        // flags only let the content extend behind the status and navigation bars, which stay
        // visible.
        if( Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN )
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else{
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        mImgBg1 = findViewById(R.id.img_bg1);
        mImgBg2 = findViewById(R.id.img_bg2);
        mImgExp = findViewById(R.id.btn_exp);

        mTxtHdr = findViewById(R.id.txt_hdr);
        mTxtSub = findViewById(R.id.txt_sub);
        mTxtInf = findViewById(R.id.txt_inf);

        // Each call reads the font file from the assets. createFromAsset throws if the file is
        // missing, which would stop onCreate.
        Typeface tf_hdr = Typeface.createFromAsset(getAssets(),"font/sec_sharpsans_bold.ttf");
        mTxtHdr.setTypeface(tf_hdr);

        Typeface tf_sub = Typeface.createFromAsset(getAssets(),"font/sec_sharpsans_medium.ttf");
        mTxtSub.setTypeface(tf_sub);

        Typeface tf_inf = Typeface.createFromAsset(getAssets(),"font/sec_one600c.ttf");
        mTxtInf.setTypeface(tf_inf);

        Glide.with(this).load(R.drawable.compre_bg_01).into(mImgBg1);
        Glide.with(this).load(R.drawable.quick_bg_02).into(mImgBg2);

    }

    @Override
    public void onResume() {
        super.onResume();

        // The animations are loaded and started in onResume, so they replay every time the screen
        // comes back to the foreground, not only on creation.
        Animation am_bg1 = AnimationUtils.loadAnimation(this, R.anim.anim_sub_bg1);
        Animation am_bg2 = AnimationUtils.loadAnimation(this, R.anim.anim_sub_bg2);

        mImgBg1.startAnimation(am_bg1);
        mImgBg2.startAnimation(am_bg2);

    }

    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                gotoMain();
                break;

            // No VIEW_STEP extra is passed, so CompreSubActivity falls back to its default of
            // STEP1.
            case R.id.btn_exp:
                Intent it = new Intent(this, CompreSubActivity.class);
                startActivity(it);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        gotoMain();
    }

    public void gotoMain() {
        Intent it = new Intent(this, MainActivity.class);
        startActivity(it);
        finish();
    }
}
