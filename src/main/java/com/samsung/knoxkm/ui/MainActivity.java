/*
 * Home screen that sets up a full-screen layout, loads background and cell images with Glide, and
 * replays entrance animations each time it resumes. Clicks arrive in onBtnClick or onBtnSideMenu,
 * which dispatch on the view id. The three cells and the side-menu step entries start another
 * screen and finish this one, and the logo opens an external view intent. The auto-play entry
 * shows an in-layout dialog whose buttons start AutoPlayActivity. The dialog's visibility is
 * tracked in mDlgState, which showDlg and closeDlg keep in step with the two dialog views.
 */
package com.samsung.knoxkm.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.samsung.knoxkm.R;

public class MainActivity extends AppCompatActivity {
    private DrawerLayout mDrawerLayout;
    private ImageView mImgBg1;
    private ImageView mImgBg2;
    private ImageView mImgBg3;
    private ImageView mImgKm;
    private RelativeLayout mCell1;
    private RelativeLayout mCell2;
    private RelativeLayout mCell3;
    private ImageView mImgCell1;
    private ImageView mImgCell2;
    private ImageView mImgCell3;
    private TextView mTxtCell1;
    private TextView mTxtCell2;
    private TextView mTxtCell3;
    /**
     * Dialog panel and its backdrop; showDlg and closeDlg always change both together.
     */
    private LinearLayout mDlgInfo;
    private FrameLayout mDlgBg;

    /**
     * True while the dialog views are visible; showDlg checks it so a second call does nothing,
     * and closeDlg clears it.
     */
    private boolean mDlgState = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Before Jelly Bean the window flag hides the status bar. From Jelly Bean on, the layout
        // flags only let content draw behind the status and navigation bars, while the bars stay
        // visible.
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

        mDrawerLayout   = findViewById(R.id.drawer_layout);
        mImgBg1         = findViewById(R.id.img_bg1);
        mImgBg2         = findViewById(R.id.img_bg2);
        mImgBg3         = findViewById(R.id.img_bg3);
        mImgKm          = findViewById(R.id.img_km);
        mCell1          = findViewById(R.id.cell1);
        mCell2          = findViewById(R.id.cell2);
        mCell3          = findViewById(R.id.cell3);
        mImgCell1       = findViewById(R.id.img_cell1);
        mImgCell2       = findViewById(R.id.img_cell2);
        mImgCell3       = findViewById(R.id.img_cell3);
        mTxtCell1       = findViewById(R.id.txt_cell1);
        mTxtCell2       = findViewById(R.id.txt_cell2);
        mTxtCell3       = findViewById(R.id.txt_cell3);
        mDlgInfo        = findViewById(R.id.dlg_info);
        mDlgBg          = findViewById(R.id.dlg_bg);

        // One typeface loaded from assets is shared by all three cell labels.
        Typeface face = Typeface.createFromAsset(getAssets(), "font/sec_sharpsans_bold.ttf");
        mTxtCell1.setTypeface(face);
        mTxtCell2.setTypeface(face);
        mTxtCell3.setTypeface(face);

        // Glide fills each image view from a drawable resource and ties the load to this
        // activity's lifecycle.
        Glide.with(this).load(R.drawable.main_bg_01).into(mImgBg1);
        Glide.with(this).load(R.drawable.main_bg_02).into(mImgBg2);
        Glide.with(this).load(R.drawable.main_bg_03).into(mImgBg3);
        Glide.with(this).load(R.drawable.main_cell1).into(mImgCell1);
        Glide.with(this).load(R.drawable.main_cell2).into(mImgCell2);
        Glide.with(this).load(R.drawable.main_cell3).into(mImgCell3);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Animations are loaded and started in onResume rather than onCreate, so the entrance
        // plays again each time the screen returns to the foreground; the first background image
        // is left static.
        Animation amCell1 = AnimationUtils.loadAnimation(this, R.anim.anim_main_item1);
        Animation amCell2 = AnimationUtils.loadAnimation(this, R.anim.anim_main_item2);
        Animation amCell3 = AnimationUtils.loadAnimation(this, R.anim.anim_main_item3);
        Animation amBg2   = AnimationUtils.loadAnimation(this, R.anim.anim_main_bg2);
        Animation amBg3   = AnimationUtils.loadAnimation(this, R.anim.anim_main_bg3);

        mImgBg2.startAnimation(amBg2);
        mImgBg3.startAnimation(amBg3);
        mCell1.startAnimation(amCell1);
        mCell2.startAnimation(amCell2);
        mCell3.startAnimation(amCell3);
    }

    /**
     * Each cell starts its section and finishes this activity, so it is not kept on the back
     * stack; the other screens return by starting a new MainActivity. The two dialog buttons pass
     * 0 or 1 to gotoAutoPlay. Ids not listed are ignored.
     */
    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_dlg_onetime:
                gotoAutoPlay(0);
                break;

            case R.id.btn_dlg_repeat:
                gotoAutoPlay(1);
                break;

            case R.id.btn_dlg_cancel:
                closeDlg();
                break;

            case R.id.cell1:
                Intent it1 = new Intent(this, QuickActivity.class);
                startActivity(it1);
                finish();
                break;

            case R.id.cell2:
                Intent it2 = new Intent(this, RobustActivity.class);
                startActivity(it2);
                finish();
                break;

            case R.id.cell3:
                Intent it3 = new Intent(this, CompreActivity.class);
                startActivity(it3);
                finish();
                break;

            case R.id.img_km:
                openKm();
                break;

            case R.id.img_menu:
                procSideMenu();
                break;
        }
    }

    /**
     * Opens a fixed web address with ACTION_VIEW. The new-task flag starts the viewer in its own
     * task, and this activity is not finished, so returning shows it unchanged.
     */
    public void openKm() {
        String url = "https://www.vendor.example/en/solutions/it-solutions/device-manage";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Each step item opens its walkthrough at that step's before-video state (STEP1, STEP2 or
     * STEP3). Each top-level entry behaves exactly like its _1 entry.
     */
    public void onBtnSideMenu(View view) {
        // The drawer is closed first so it is shut even for entries, such as auto play, that keep
        // this activity open.
        mDrawerLayout.closeDrawers();

        Intent it;
        switch (view.getId()) {
            case R.id.sm_about:
                openKm();
                break;

            case R.id.sm_license:
                openLicense();
                break;

            case R.id.sm_auto:
                openAutoPlay();
                break;

            case R.id.sm_quick:
            case R.id.sm_quick_1:
                it = new Intent(this, QuickSubActivity.class);
                // The target screen reads "VIEW_STEP" and falls back to its STEP1 when the extra
                // is absent.
                it.putExtra("VIEW_STEP", QuickSubActivity.STEP1);
                startActivity(it);
                finish();
                break;

            case R.id.sm_quick_2:
                it = new Intent(this, QuickSubActivity.class);
                it.putExtra("VIEW_STEP", QuickSubActivity.STEP2);
                startActivity(it);
                finish();
                break;

            case R.id.sm_quick_3:
                it = new Intent(this, QuickSubActivity.class);
                it.putExtra("VIEW_STEP", QuickSubActivity.STEP3);
                startActivity(it);
                finish();
                break;

            case R.id.sm_robust:
            case R.id.sm_robust_1:
                it = new Intent(this, RobustSubActivity.class);
                it.putExtra("VIEW_STEP", RobustSubActivity.STEP1);
                startActivity(it);
                finish();
                break;

            case R.id.sm_robust_2:
                it = new Intent(this, RobustSubActivity.class);
                it.putExtra("VIEW_STEP", RobustSubActivity.STEP2);
                startActivity(it);
                finish();
                break;

            case R.id.sm_robust_3:
                it = new Intent(this, RobustSubActivity.class);
                it.putExtra("VIEW_STEP", RobustSubActivity.STEP3);
                startActivity(it);
                finish();
                break;

            case R.id.sm_ctrl:
            case R.id.sm_ctrl_1:
                it = new Intent(this, CompreSubActivity.class);
                it.putExtra("VIEW_STEP", CompreSubActivity.STEP1);
                startActivity(it);
                finish();
                break;

            case R.id.sm_ctrl_2:
                it = new Intent(this, CompreSubActivity.class);
                it.putExtra("VIEW_STEP", CompreSubActivity.STEP2);
                startActivity(it);
                finish();
                break;

            case R.id.sm_ctrl_3:
                it = new Intent(this, CompreSubActivity.class);
                it.putExtra("VIEW_STEP", CompreSubActivity.STEP3);
                startActivity(it);
                finish();
                break;
        }
    }

    /**
     * Like the cells, the license screen replaces this one rather than stacking on it.
     */
    public void openLicense() {
        Intent it = new Intent(this, LicenseActivity.class);
        startActivity(it);
        finish();
    }

    /**
     * Auto play does not start directly; it first asks through the dialog whether to play once or
     * repeat.
     */
    public void openAutoPlay() {
        showDlg();
    }

    /**
     * Guarded by mDlgState, so repeated opens do not redo the visibility changes.
     */
    public void showDlg() {
        if (!mDlgState) {
            mDlgState = true;
            mDlgBg.setVisibility(View.VISIBLE);
            mDlgInfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs unconditionally, so it is harmless to call when the dialog is already hidden;
     * gotoAutoPlay relies on this.
     */
    public void closeDlg() {
        mDlgInfo.setVisibility(View.GONE);
        mDlgBg.setVisibility(View.GONE);
        mDlgState = false;
    }

    /**
     * Hides the dialog, then starts AutoPlayActivity with "REPEAT" set to the given value (0 from
     * the one-time button, 1 from the repeat button) and finishes this activity.
     */
    public void gotoAutoPlay(int repeat) {
        closeDlg();
        Intent it = new Intent(this, AutoPlayActivity.class);
        it.putExtra("REPEAT", repeat);
        startActivity(it);
        finish();
    }


    /**
     * Toggles the start-edge drawer: closes it when open, otherwise opens it.
     */
    public void procSideMenu() {
        if(mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        }
        else {
            mDrawerLayout.openDrawer(Gravity.START);
        }
    }

}
