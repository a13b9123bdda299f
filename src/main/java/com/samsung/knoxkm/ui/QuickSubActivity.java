/*
 * Step-by-step walkthrough with three steps, each shown first as a still image with an explain
 * button, then as a video, then as a follow-up image with a next button. mStep holds the current
 * state from STEP1 to STEP_END. procCnt renders a state, and startVideo plays the step's clip and
 * moves mStep one state ahead. The video's completion listener then calls procCnt, so the advanced
 * state appears when playback ends. Step buttons jump to a step, next advances or, at STEP_END,
 * leaves for RobustActivity, and back returns to QuickActivity.
 */
package com.samsung.knoxkm.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.samsung.knoxkm.R;

public class QuickSubActivity extends AppCompatActivity {
    /**
     * States are consecutive, so mStep++ and stp + 1 walk from a before-video state to its
     * after-video state and on to the next step: 1→2→3→4→5→6.
     */
    public final static int STEP1 = 1;
    public final static int STEP1_NEXT = 2;
    public final static int STEP2 = 3;
    public final static int STEP2_NEXT = 4;
    public final static int STEP3 = 5;
    public final static int STEP_END = 6;

    private VideoView mVideo;
    private ImageView mBtnExp;
    private ImageView mBtnNext;
    private ImageView mBtnRetry;
    private ImageView mImgCnt;
    private ImageView mImgStp1;
    private ImageView mImgStp2;
    private ImageView mImgStp3;
    private TextView  mTxtTitle;
    /**
     * True only while the user has paused the video by tapping it; procCnt and a resume tap clear
     * it.
     */
    private boolean   mCtrlState = false;
    private int       mStep      = STEP1;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_sub);

        mVideo      = findViewById(R.id.video);
        mImgCnt     = findViewById(R.id.img_cnt);
        mImgStp1    = findViewById(R.id.img_stp1);
        mImgStp2    = findViewById(R.id.img_stp2);
        mImgStp3    = findViewById(R.id.img_stp3);
        mBtnExp     = findViewById(R.id.img_exp);
        mBtnNext    = findViewById(R.id.img_next);
        mBtnRetry   = findViewById(R.id.img_retry);
        // The starting state comes from the "VIEW_STEP" extra sent by the main screen's side menu,
        // or STEP1 when the extra is absent.
        mStep       = getIntent().getIntExtra("VIEW_STEP",STEP1);
        mTxtTitle   = findViewById(R.id.txt_title);

        Typeface tf_title = Typeface.createFromAsset(getAssets(), "font/sec_one600c.ttf");
        mTxtTitle.setTypeface(tf_title);

        // These initial loads are replaced straight away by chgStepBtn inside procCnt below.
        Glide.with(this).load(R.drawable.btn_step1_on).into(mImgStp1);
        Glide.with(this).load(R.drawable.btn_step2_off).into(mImgStp2);
        Glide.with(this).load(R.drawable.btn_step3_off).into(mImgStp3);

        procCnt(mStep);

        // When a clip ends, the player is stopped and procCnt redraws mStep, which startVideo
        // already advanced. For example, finishing the STEP1 clip shows the STEP1_NEXT image with
        // its next button.
        mVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.stop();
                procCnt(mStep);
            }
        });

        mVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Looping is turned off so playback ends and the completion listener runs.
                mediaPlayer.setLooping(false);
            }
        });
    }

    @Override
    public void onBackPressed() {
        gotoParent();
    }

    public void procCnt(int stp) {
        // Out-of-range values are drawn as STEP1; only the local copy changes, and mStep keeps its
        // value.
        if (stp < STEP1 || stp > STEP_END) {
            stp = STEP1;
        }

        Log.d("[TEST]","procCnt - step: " + stp);

        if (stp >= STEP_END) {
            chgStepBtn(STEP_END);
        }
        else {
            chgStepBtn(stp);
        }

        // stop any video playback and show the step image instead
        mVideo.stopPlayback();
        // Stopping playback also ends any pause, so the pause flag is reset to match.
        mCtrlState = false;

        mVideo.setVisibility(View.GONE);
        mImgCnt.setVisibility(View.VISIBLE);

        // Before-video states show the explain button and after-video states show next; the retry
        // button is hidden in every state drawn here. STEP_END sets no title, so the previous text
        // stays.
        switch (stp) {
            case STEP1:
                mTxtTitle.setText(R.string.quick_step_title1);
                mBtnExp.setVisibility(View.VISIBLE);
                mBtnNext.setVisibility(View.GONE);
                mBtnRetry.setVisibility(View.GONE);
                Glide.with(this).load(R.drawable.step_quick_1).transition(DrawableTransitionOptions.withCrossFade(100)).into(mImgCnt);
                break;

            case STEP1_NEXT:
                mTxtTitle.setText(R.string.quick_step_title1);
                mBtnExp.setVisibility(View.GONE);
                mBtnNext.setVisibility(View.VISIBLE);
                mBtnRetry.setVisibility(View.GONE);
                Glide.with(this).load(R.drawable.step_quick_1n).transition(DrawableTransitionOptions.withCrossFade(100)).into(mImgCnt);
                break;

            case STEP2:
                mTxtTitle.setText(R.string.quick_step_title2);
                mBtnExp.setVisibility(View.VISIBLE);
                mBtnNext.setVisibility(View.GONE);
                mBtnRetry.setVisibility(View.GONE);
                Glide.with(this).load(R.drawable.step_quick_2).transition(DrawableTransitionOptions.withCrossFade(100)).into(mImgCnt);
                break;

            case STEP2_NEXT:
                mTxtTitle.setText(R.string.quick_step_title2);
                mBtnExp.setVisibility(View.GONE);
                mBtnNext.setVisibility(View.VISIBLE);
                mBtnRetry.setVisibility(View.GONE);
                Glide.with(this).load(R.drawable.step_quick_2n).transition(DrawableTransitionOptions.withCrossFade(100)).into(mImgCnt);
                break;

            case STEP3:
                mTxtTitle.setText(R.string.quick_step_title3);
                mBtnExp.setVisibility(View.VISIBLE);
                mBtnNext.setVisibility(View.GONE);
                mBtnRetry.setVisibility(View.GONE);
                Glide.with(this).load(R.drawable.step_quick_3).transition(DrawableTransitionOptions.withCrossFade(100)).into(mImgCnt);
                break;

            case STEP_END:
                mBtnExp.setVisibility(View.GONE);
                mBtnNext.setVisibility(View.VISIBLE);
                mBtnRetry.setVisibility(View.GONE);
                Glide.with(this).load(R.drawable.step_quick_3n).transition(DrawableTransitionOptions.withCrossFade(100)).into(mImgCnt);
                break;

            default:
                break;
        }
    }

    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.video_wrapper:
                // A tap pauses only when the video is playing and marks it paused; the next tap
                // resumes and clears the mark. A tap while nothing is playing or paused does
                // nothing.
                if (!mCtrlState) {
                    if (mVideo.isPlaying()) {
                        mVideo.pause();
                        mCtrlState = true;
                    }
                }
                else {
                    mVideo.start();
                    mCtrlState = false;
                }
                break;

            case R.id.img_stp1:
                // Step buttons jump to the before-video state of that step, and procCnt stops any
                // video in progress.
                mStep = STEP1;
                procCnt(mStep);
                break;

            case R.id.img_stp2:
                mStep = STEP2;
                procCnt(mStep);
                break;

            case R.id.img_stp3:
                mStep = STEP3;
                procCnt(mStep);
                break;

            case R.id.img_exp:
                startVideo(mStep);
                break;

            case R.id.img_next:
                // Next either advances one state, for example STEP1_NEXT (2) to STEP2 (3), or at
                // STEP_END (6) leaves for the next section.
                if (mStep == STEP_END) {
                    gotoNext();
                }
                else {
                    mStep++;
                    procCnt(mStep);
                }
                break;

            case R.id.img_retry:
                gotoNext();
                break;

            case R.id.btn_back:
                gotoParent();
                break;
        }
    }

    /**
     * Shows the video in place of the step image and hides all action buttons, so no state change
     * can be requested mid-clip; the step buttons stay visible.
     */
    public void startVideo(int stp) {
        if (mVideo != null) {
            mVideo.setVisibility(View.VISIBLE);
            mImgCnt.setVisibility(View.GONE);

            hideStepBtn();

            if (mVideo.isPlaying()) {
                mVideo.stopPlayback();
            }

            String str_uri = "";

            // Both states of a step map to the same raw clip, addressed by an android.resource URI
            // built from the package name and the resource id.
            switch (stp) {
                case STEP1:
                case STEP1_NEXT:
                    str_uri = "android.resource://" + getPackageName() + "/" + R.raw.quick_act_1;
                    break;

                case STEP2:
                case STEP2_NEXT:
                    str_uri = "android.resource://" + getPackageName() + "/" + R.raw.quick_act_2;
                    break;

                case STEP3:
                case STEP_END:
                    str_uri = "android.resource://" + getPackageName() + "/" + R.raw.quick_act_3;
                    break;
            }

            // Advances to the after-video state so the completion listener shows it: STEP1 (1)
            // becomes 2, STEP3 (5) becomes STEP_END (6), and STEP_END stays 6.
            mStep = (stp >= STEP_END) ? STEP_END : (stp + 1);

            Log.d("[TEST]","startVideo() - step: " + mStep);
            Uri uri = Uri.parse(str_uri);
            mVideo.setVideoURI(uri);
            mVideo.requestFocus();
            mVideo.start();
        }
    }


    public void gotoNext() {
        // go to Robust deploy profile
        Intent it = new Intent(this, RobustActivity.class);
        startActivity(it);
        finish();
    }

    public void gotoParent() {
        // go to Quick Deployment
        Intent it = new Intent(this, QuickActivity.class);
        startActivity(it);
        finish();
    }

    /**
     * Uses the same clamp as procCnt. Both states of a step light the same button (1–2 the first,
     * 3–4 the second, 5–6 the third), and the other two buttons load their off image.
     */
    public void chgStepBtn(int step) {
        if (step < STEP1 || step > STEP_END) {
            step = STEP1;
        }

        switch (step) {
            case STEP1:
            case STEP1_NEXT:
                Glide.with(this).load(R.drawable.btn_step1_on).into(mImgStp1);
                Glide.with(this).load(R.drawable.btn_step2_off).into(mImgStp2);
                Glide.with(this).load(R.drawable.btn_step3_off).into(mImgStp3);
                break;

            case STEP2:
            case STEP2_NEXT:
                Glide.with(this).load(R.drawable.btn_step1_off).into(mImgStp1);
                Glide.with(this).load(R.drawable.btn_step2_on).into(mImgStp2);
                Glide.with(this).load(R.drawable.btn_step3_off).into(mImgStp3);
                break;

            case STEP3:
            case STEP_END:
                Glide.with(this).load(R.drawable.btn_step1_off).into(mImgStp1);
                Glide.with(this).load(R.drawable.btn_step2_off).into(mImgStp2);
                Glide.with(this).load(R.drawable.btn_step3_on).into(mImgStp3);
                break;
        }
    }

    /**
     * Hides the explain, next and retry buttons during playback; procCnt shows the right one again
     * afterwards.
     */
    public void hideStepBtn() {
        mBtnExp.setVisibility(View.GONE);
        mBtnNext.setVisibility(View.GONE);
        mBtnRetry.setVisibility(View.GONE);

        Log.d("[TEST]","hideStepBtn()");
    }
}
