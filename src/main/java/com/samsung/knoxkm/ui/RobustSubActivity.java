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

/**
 * A three-step walkthrough in which each step first shows a still image with an explain button,
 * then plays that step's raw video, and then shows a post-video image with a next button. mStep
 * drives every screen: procCnt renders a state, startVideo advances the state before playback, and
 * the completion listener calls procCnt to show the advanced state. Next moves to the following
 * step, and after the last step's video it leaves for CompreActivity. The starting step comes from
 * the "VIEW_STEP" intent extra, and both back routes relaunch RobustActivity.
 */
public class RobustSubActivity extends AppCompatActivity {
    /**
     * The values run contiguously from 1 to 6, and the order matters: an odd value is a step
     * before its video and the even value after it is the same step once the video has played,
     * because startVideo and the next button both move forward by adding one.
     */
    public static final int STEP1       = 1;
    public static final int STEP1_NEXT  = 2;
    public static final int STEP2       = 3;
    public static final int STEP2_NEXT  = 4;
    public static final int STEP3       = 5;
    public static final int STEP_END    = 6;

    private ImageView   mImgCnt, mBtnRetry, mImgStp1, mImgStp2, mImgStp3;
    private ImageView   mBtnNext, mBtnExp;
    private VideoView   mVideo;
    private TextView    mTxtTitle;

    // mCtrlState - true:video pause, false:video playing
    private boolean     mCtrlState = false;
    /**
     * This holds the current state. startVideo advances it before the video ends, so the
     * completion listener renders the post-video state.
     */
    private int         mStep = STEP1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_robust_sub);

        mVideo      = findViewById(R.id.video);
        mImgCnt     = findViewById(R.id.img_cnt);
        mImgStp1    = findViewById(R.id.img_stp1);
        mImgStp2    = findViewById(R.id.img_stp2);
        mImgStp3    = findViewById(R.id.img_stp3);

        mBtnExp     = findViewById(R.id.img_exp);
        mBtnNext    = findViewById(R.id.img_next);
        mBtnRetry   = findViewById(R.id.img_retry);
        // A missing extra gives STEP1. procCnt shows any value outside 1 to 6 as STEP1.
        mStep       = getIntent().getIntExtra("VIEW_STEP", STEP1);

        mTxtTitle   = findViewById(R.id.txt_title);

        Typeface tf_title = Typeface.createFromAsset(getAssets(), "font/sec_one600c.ttf");
        mTxtTitle.setTypeface(tf_title);

        // These set the indicators for step 1 before procCnt applies the state taken from the
        // intent.
        Glide.with(this).load(R.drawable.btn_step1_on).into(mImgStp1);
        Glide.with(this).load(R.drawable.btn_step2_off).into(mImgStp2);
        Glide.with(this).load(R.drawable.btn_step3_off).into(mImgStp3);

        procCnt(mStep);

        // By the time playback ends, mStep has already been advanced; for example, pressing
        // explain at STEP1 sets mStep to 2, so this call shows the STEP1_NEXT image and the next
        // button.
        mVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.stop();
                procCnt(mStep);
            }
        });

        mVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // With looping off, each play reaches its end and fires the completion listener
                // exactly once.
                mp.setLooping(false);
            }
        });
    }

    @Override
    public void onBackPressed(){
        gotoParent();
    }

    /**
     * 초기 설정시 혹은 재생 후 CNT를 표시할 때 사용한다. (img_cnt, button_set)
     */
    public void procCnt(int step){
        // Any value outside 1 to 6, such as 0 or 7, is treated as STEP1.
        if(step<STEP1 || step>STEP_END)
            step = STEP1;

        Log.d("[TEST]", "initCnt - step: " + step);

        // The post-video values 2 and 4 match no case in chgStepBtn, so the step indicators keep
        // whatever images they showed before.
        if(step >= STEP_END){
            chgStepBtn(STEP_END);
        }else{
            chgStepBtn(step);
        }

        // Leaving video mode always passes through here: playback stops, the pause flag clears,
        // and the still image replaces the video.
        mVideo.stopPlayback();
        mCtrlState = false;
        mVideo.setVisibility(View.GONE);
        mImgCnt.setVisibility(View.VISIBLE);

        // Pre-video states show only the explain button and post-video states show only next. The
        // retry button stays hidden in every state.
        switch(step){
            default:
            case STEP1:
                mTxtTitle.setText(R.string.robust_step_title1);

                mBtnExp.setVisibility(View.VISIBLE);
                mBtnNext.setVisibility(View.GONE);
                mBtnRetry.setVisibility(View.GONE);

                // A 100 ms cross-fade replaces the previous still image instead of switching it
                // abruptly.
                Glide.with(this).load(R.drawable.step_robust_1).transition(withCrossFade(100)).into(mImgCnt);
                break;

            case STEP1_NEXT:
                mTxtTitle.setText(R.string.robust_step_title1);

                mBtnExp.setVisibility(View.GONE);
                mBtnNext.setVisibility(View.VISIBLE);
                mBtnRetry.setVisibility(View.GONE);

                Glide.with(this).load(R.drawable.step_robust_1n).transition(withCrossFade(100)).into(mImgCnt);
                break;

            case STEP2:
                mTxtTitle.setText(R.string.robust_step_title2);
                mBtnExp.setVisibility(View.VISIBLE);
                mBtnNext.setVisibility(View.GONE);
                mBtnRetry.setVisibility(View.GONE);

                Glide.with(this).load(R.drawable.step_robust_2).transition(withCrossFade(100)).into(mImgCnt);
                break;

            case STEP2_NEXT:
                mTxtTitle.setText(R.string.robust_step_title2);
                mBtnExp.setVisibility(View.GONE);
                mBtnNext.setVisibility(View.VISIBLE);
                mBtnRetry.setVisibility(View.GONE);

                Glide.with(this).load(R.drawable.step_robust_2n).transition(withCrossFade(100)).into(mImgCnt);
                break;

            case STEP3:
                mTxtTitle.setText(R.string.robust_step_title3);
                mBtnExp.setVisibility(View.VISIBLE);
                mBtnNext.setVisibility(View.GONE);
                mBtnRetry.setVisibility(View.GONE);

                Glide.with(this).load(R.drawable.step_robust_3).transition(withCrossFade(100)).into(mImgCnt);
                break;

            // The final post-video state keeps the step-3 title, and its next button leaves this
            // screen in onBtnClick.
            case STEP_END:
                mTxtTitle.setText(R.string.robust_step_title3);
                mBtnExp.setVisibility(View.GONE);
                mBtnNext.setVisibility(View.VISIBLE);
                mBtnRetry.setVisibility(View.GONE);

                Glide.with(this).load(R.drawable.step_robust_3n).transition(withCrossFade(100)).into(mImgCnt);
                break;
        }
    }

    /**
     * Ids that match no case are ignored.
     */
    public void onBtnClick(View v) {
        switch(v.getId()){
            case R.id.btn_back:
                gotoParent();
                break;

            case R.id.img_exp:
                startVideo(mStep);
                break;

            // Tapping a step indicator jumps to that step's pre-video state, whatever the current
            // state is.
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

            case R.id.img_retry:
                gotoNext();
                break;

            // Except at STEP_END, adding one moves from one step's post-video state to the next
            // step's pre-video state; for example, STEP1_NEXT (2) becomes STEP2 (3), and
            // STEP2_NEXT (4) becomes STEP3 (5).
            case R.id.img_next:
                if(mStep == STEP_END) {
                    gotoNext();
                } else {
                    mStep++;
                    procCnt(mStep);
                }
                break;

            // A tap pauses only a video that is actually playing, so tapping a stopped video
            // leaves the flag false; the next tap after a pause resumes playback.
            case R.id.video_wrapper:
                if(!mCtrlState){
                    if(mVideo.isPlaying()) {
                        mVideo.pause();
                        mCtrlState = true;
                    }
                } else {
                    mVideo.start();
                    mCtrlState = false;
                }
                break;
        }
    }

    /**
     * Switches the screen to video mode, hides every action button, chooses the step's raw video
     * and advances mStep so the completion listener can show the post-video state. The pre-video
     * and post-video values of a step map to the same video.
     */
    public void startVideo(int step){
        if(mVideo != null) {
            mVideo.setVisibility(View.VISIBLE);
            mImgCnt.setVisibility(View.GONE);

            hideStepBtn();

            // 이미 재생된 비디오가 있다면 종료
            if(mVideo.isPlaying())
                mVideo.stopPlayback();

            String str_uri = "";

            switch(step){
                case RobustSubActivity.STEP1:
                case RobustSubActivity.STEP1_NEXT:
                    // An android.resource URI made of the package name and the numeric raw
                    // resource id lets VideoView play a bundled resource.
                    str_uri = "android.resource://" + getPackageName() + "/" + R.raw.robust_step1;
                    break;

                case RobustSubActivity.STEP2:
                case RobustSubActivity.STEP2_NEXT:
                    str_uri = "android.resource://" + getPackageName() + "/" + R.raw.robust_step2;
                    break;

                case RobustSubActivity.STEP3:
                case RobustSubActivity.STEP_END:
                    str_uri = "android.resource://" + getPackageName() + "/" + R.raw.robust_step3;
                    break;
            }

            // For example, STEP2 (3) becomes STEP2_NEXT (4) and STEP3 (5) becomes STEP_END (6);
            // STEP_END stays at 6.
            mStep = (step >= RobustSubActivity.STEP_END) ? RobustSubActivity.STEP_END : step + 1;
            Log.d("[TEST]", "startVideo() - step: " + mStep);

            Uri uri = Uri.parse(str_uri);

            mVideo.setVideoURI(uri);
            mVideo.requestFocus();
            mVideo.start();
        }
    }

    public void gotoNext(){
        Intent it = new Intent(this, CompreActivity.class);
        startActivity(it);

        finish();
    }

    /**
     * A new RobustActivity is started because that screen finished itself when it opened this one.
     */
    public void gotoParent(){

        Intent it = new Intent(this, RobustActivity.class);
        startActivity(it);

        finish();
    }

    /**
     * Turns on the indicator image for the current step and turns off the other two. STEP_END
     * shares the step-3 highlight, and values 2 and 4 leave all three images unchanged.
     */
    public void chgStepBtn(int step){
        if(step<STEP1 || step>STEP_END)
            step = STEP1;

        switch(step){
            case STEP1:
                Glide.with(this).load(R.drawable.btn_step1_on).into(mImgStp1);
                Glide.with(this).load(R.drawable.btn_step2_off).into(mImgStp2);
                Glide.with(this).load(R.drawable.btn_step3_off).into(mImgStp3);
                break;

            case STEP2:
                Glide.with(this).load(R.drawable.btn_step1_off).into(mImgStp1);
                Glide.with(this).load(R.drawable.btn_step2_on).into(mImgStp2);
                Glide.with(this).load(R.drawable.btn_step3_off).into(mImgStp3);
                break;

            case STEP3: case STEP_END:
                Glide.with(this).load(R.drawable.btn_step1_off).into(mImgStp1);
                Glide.with(this).load(R.drawable.btn_step2_off).into(mImgStp2);
                Glide.with(this).load(R.drawable.btn_step3_on).into(mImgStp3);
                break;
        }
    }

    /**
     * Called when a video starts; afterwards procCnt makes the one button suited to the state
     * visible again.
     */
    public void hideStepBtn(){
        mBtnExp.setVisibility(View.GONE);
        mBtnNext.setVisibility(View.GONE);
        mBtnRetry.setVisibility(View.GONE);

        Log.d("[TEST]", "hideStepBtn()");
    }
}
