/*
 * Walks through three steps, each with a still image and a video clip, all driven by the single
 * mStep value. procCnt draws the screen for a step state: it stops any video, shows the image,
 * highlights the step buttons through chgStepBtn, and picks which of the exp, next or retry
 * buttons is visible. Tapping exp calls startVideo, which plays that step's clip and moves mStep
 * to the following state. The completion listener then calls procCnt with that state. Each clip
 * takes a before state to its after state, and next moves from an after state to the next step's
 * before state.
 */
package com.samsung.knoxkm.ui;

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
import com.samsung.knoxkm.R;

import static com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade;

public class CompreSubActivity extends AppCompatActivity {

    /**
     * Odd values are "before the clip" states and even values are "after the clip" states. procCnt
     * and chgStepBtn accept only STEP1 to STEP_END and treat anything else as STEP1.
     */
    public static final int STEP1 =             1;
    public static final int STEP1_NEXT =        2;
    public static final int STEP2 =             3;
    public static final int STEP2_NEXT =        4;
    public static final int STEP3 =             5;
    public static final int STEP_END =          6;

    private VideoView               mVideo;
    /**
     * True only while a tap on the video wrapper has paused playback. procCnt clears it, so the
     * flag never carries over into the next clip.
     */
    private boolean                 mCtrlState = false;
    /**
     * Current step state. It starts from the VIEW_STEP extra (STEP1 when absent), and after
     * startVideo it already holds the state to show once the clip ends.
     */
    private int                     mStep = STEP1;

    private ImageView               mImgCnt;
    private ImageView               mImgStp1;
    private ImageView               mImgStp2;
    private ImageView               mImgStp3;
    private ImageView               mBtnExp;
    private ImageView               mBtnNext;
    private ImageView               mBtnRetry;
    private TextView                mTxtTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compre_sub);

        // VideoView
        mVideo = findViewById(R.id.video);

        mImgCnt = findViewById(R.id.img_cnt);
        mImgStp1 = findViewById(R.id.img_stp1);
        mImgStp2 = findViewById(R.id.img_stp2);
        mImgStp3 = findViewById(R.id.img_stp3);

        mBtnExp = findViewById(R.id.img_exp);
        mBtnNext = findViewById(R.id.img_next);
        mBtnRetry = findViewById(R.id.img_retry);

        // An out-of-range VIEW_STEP is kept as is: procCnt draws it as STEP1, but mStep keeps the
        // raw value.
        mStep = getIntent().getIntExtra("VIEW_STEP", STEP1);

        mTxtTitle = findViewById(R.id.txt_title);
        Typeface tf_title = Typeface.createFromAsset(getAssets(),"font/sec_one600c.ttf");
        mTxtTitle.setTypeface(tf_title);

        // Initial highlight only; procCnt below redraws the three buttons for the actual starting
        // step.
        Glide.with(this).load(R.drawable.btn_step1_on).into(mImgStp1);
        Glide.with(this).load(R.drawable.btn_step2_off).into(mImgStp2);
        Glide.with(this).load(R.drawable.btn_step3_off).into(mImgStp3);

        procCnt(mStep);

        mVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // When a clip ends, mStep already holds the after state set by startVideo, so this
                // draws, for example, STEP1_NEXT with its next button.
                mediaPlayer.stop();
                procCnt(mStep);
            }
        });

        mVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // A looping player never reports completion, and the completion listener is what
                // advances the screen, so looping is turned off on every prepare.
                mediaPlayer.setLooping(false);
            }
        });


    }

    public void onBackPressed() {
        gotoParent();
    }

    public void gotoParent() {
        Intent it = new Intent(this, CompreActivity.class);
        startActivity(it);
        finish();
    }

    public void procCnt(int stp) {
        if(stp < STEP1 || stp > STEP_END)
            stp = STEP1;
        Log.d("[TEST]", "procCnt - step: " + stp);
        if(stp >= STEP_END)
            chgStepBtn(STEP_END);
        else
            chgStepBtn(stp);
        // Stopping here also covers jumps from the step buttons while a clip is playing, and the
        // pause flag is reset along with it.
        mVideo.stopPlayback();
        mCtrlState = false;
        mVideo.setVisibility(View.GONE);
        mImgCnt.setVisibility(View.VISIBLE);

        // Each state shows exactly one action button: exp in STEP1, STEP2 and STEP3, next in
        // STEP1_NEXT and STEP2_NEXT, and retry in STEP_END.
        switch(stp) {
            case STEP1:
                mTxtTitle.setText(R.string.compre_step_title1);
                mBtnExp.setVisibility(View.VISIBLE);
                mBtnNext.setVisibility(View.GONE);
                mBtnRetry.setVisibility(View.GONE);
                Glide.with(this).load(R.drawable.step_compre_1).transition(withCrossFade(100)).into(mImgCnt);
                break;
            case STEP2:
                mTxtTitle.setText(R.string.compre_step_title2);
                mBtnExp.setVisibility(View.VISIBLE);
                mBtnNext.setVisibility(View.GONE);
                mBtnRetry.setVisibility(View.GONE);
                Glide.with(this).load(R.drawable.step_compre_2).transition(withCrossFade(100)).into(mImgCnt);
                break;
            case STEP3:
                mTxtTitle.setText(R.string.compre_step_title3);
                mBtnExp.setVisibility(View.VISIBLE);
                mBtnNext.setVisibility(View.GONE);
                mBtnRetry.setVisibility(View.GONE);
                Glide.with(this).load(R.drawable.step_compre_3).transition(withCrossFade(100)).into(mImgCnt);
                break;
            // STEP_END keeps the third title but shows the after image and only the retry button,
            // which leads back to MainActivity.
            case STEP_END:
                mTxtTitle.setText(R.string.compre_step_title3);
                mBtnExp.setVisibility(View.GONE);
                mBtnNext.setVisibility(View.GONE);
                mBtnRetry.setVisibility(View.VISIBLE);
                Glide.with(this).load(R.drawable.step_compre_3n).transition(withCrossFade(100)).into(mImgCnt);
                break;
            case STEP1_NEXT:
                mTxtTitle.setText(R.string.compre_step_title1);
                mBtnExp.setVisibility(View.GONE);
                mBtnNext.setVisibility(View.VISIBLE);
                mBtnRetry.setVisibility(View.GONE);
                Glide.with(this).load(R.drawable.step_compre_1n).transition(withCrossFade(100)).into(mImgCnt);
                break;
            case STEP2_NEXT:
                mTxtTitle.setText(R.string.compre_step_title2);
                mBtnExp.setVisibility(View.GONE);
                mBtnNext.setVisibility(View.VISIBLE);
                mBtnRetry.setVisibility(View.GONE);
                Glide.with(this).load(R.drawable.step_compre_2n).transition(withCrossFade(100)).into(mImgCnt);
                break;
        }
    }

    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                gotoParent();
                break;

            case R.id.img_exp:
                startVideo(mStep);
                break;

            // The step buttons jump straight to a step's before state, whatever state is current.
            case R.id.img_stp1:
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

            // The next button is visible only in the two NEXT states, where mStep++ lands on the
            // next before state; for example, STEP1_NEXT (2) becomes STEP2 (3).
            case R.id.img_next:
                if(mStep == STEP_END)
                    gotoMain();
                else {
                    mStep++;
                    procCnt(mStep);
                }
                break;

            case R.id.video_wrapper:
                // Pauses only if the video is playing; any later tap resumes it.
                if(mCtrlState == false) {
                    if (mVideo.isPlaying()) {
                        mVideo.pause();
                        mCtrlState = true;
                    }
                } else {
                    mVideo.start();
                    mCtrlState = false;
                }
                break;

            case R.id.img_retry:
                gotoMain();
                break;
        }
    }

    public void startVideo(int stp) {
        Log.d("[TEST]", "startVideo() 1 - step: " + stp);
        if(mVideo != null) {
            mVideo.setVisibility(View.VISIBLE);
            mImgCnt.setVisibility(View.GONE);
            // Hides all three action buttons while the clip plays; procCnt shows the right one
            // again when the clip ends.
            hideStepBtn();
            if(mVideo.isPlaying())
                mVideo.stopPlayback();
            String str_uri = "";
            // A before state and its after state map to the same clip, so STEP1 and STEP1_NEXT
            // both play the first clip.
            switch(stp) {
                case STEP1:
                case STEP1_NEXT:
                    str_uri = "android.resource://" + getPackageName() + "/" +R.raw.compre_step1;
                    break;
                case STEP2:
                case STEP2_NEXT:
                    str_uri = "android.resource://" + getPackageName() + "/" +R.raw.compre_step2;
                    break;
                case STEP3:
                case STEP_END:
                    str_uri = "android.resource://" + getPackageName() + "/" +R.raw.compre_step3;
                    break;
            }
            // Moves mStep to the state to show after the clip; for example, STEP3 (5) becomes
            // STEP_END (6). The cap keeps mStep from ever passing STEP_END.
            if(stp >= STEP_END)
                mStep = STEP_END;
            else
                mStep = stp + 1;
            Log.d("[TEST]", "startVideo() - step: "+mStep);
            // The android.resource URI names the raw resource by its numeric id inside this
            // package.
            Uri uri = Uri.parse(str_uri);
            mVideo.setVideoURI(uri);
            mVideo.requestFocus();
            mVideo.start();
        }
    }

    public void gotoMain() {
        Intent it = new Intent(this, MainActivity.class);
        startActivity(it);
        finish();
    }

    /**
     * Both states of a step light the same button, and the range check makes every call match one
     * case, so exactly one of the three is drawn on.
     */
    public void chgStepBtn(int step) {
        if(step < STEP1 || step > STEP_END)
            step = STEP1;
        switch(step) {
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

    public void hideStepBtn() {
        mBtnExp.setVisibility(View.GONE);
        mBtnNext.setVisibility(View.GONE);
        mBtnRetry.setVisibility(View.GONE);
        Log.d("[TEST]", "hideStepBtn()");
    }

}
