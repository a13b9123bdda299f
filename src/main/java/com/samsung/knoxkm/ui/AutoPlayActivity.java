/*
 * Plays nine raw video clips in a row on a full-screen activity, with the matching title string
 * shown above each clip. onCreate reads the REPEAT extra and calls playFinished once to load the
 * first clip. After that, the completion listener calls playFinished again, which advances the
 * shared mIdx through the parallel mUrls and mTitles arrays. Past the last clip the sequence
 * either restarts or returns to MainActivity, depending on REPEAT. A tap on the video pauses or
 * resumes it, and both the back key and the close button go to MainActivity.
 */
package com.samsung.knoxkm.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.samsung.knoxkm.R;
import com.samsung.knoxkm.utils.ScalableVideoView;

import java.io.IOException;

public class AutoPlayActivity extends AppCompatActivity {

    private ScalableVideoView       mVideo;
    /**
     * True only while a tap has paused the video; the next tap resumes playback and clears it.
     */
    private boolean                 mCtrlState = false;
    /**
     * Copied from the REPEAT intent extra. Only the value 1 restarts the sequence after the last
     * clip; 0 (the default when the extra is absent) or any other value ends it.
     */
    private int                     mRepeat = 0;
    /**
     * Index of the next clip for playFinished to load, so it is one past the clip currently on
     * screen.
     */
    private int                     mIdx = 0;
    private TextView                mTxtTitle;

    /**
     * Must keep the same length and order as mTitles, because both arrays are read with the same
     * mIdx.
     */
    private int[] mUrls = {R.raw.quick_step1,
                            R.raw.quick_step2,
                            R.raw.quick_step3,
                            R.raw.robust_step1,
                            R.raw.robust_step2,
                            R.raw.robust_step3,
                            R.raw.compre_step1,
                            R.raw.compre_step2,
                            R.raw.compre_step3
                        };

    private int[] mTitles = {R.string.quick_step_title1,
                            R.string.quick_step_title2,
                            R.string.quick_step_title3,
                            R.string.robust_step_title1,
                            R.string.robust_step_title2,
                            R.string.robust_step_title3,
                            R.string.compre_step_title1,
                            R.string.compre_step_title2,
                            R.string.compre_step_title3};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autoplay);

        // VideoView
        mVideo = findViewById(R.id.video);

        mTxtTitle = findViewById(R.id.txt_title);

        mRepeat = getIntent().getIntExtra("REPEAT", 0);

        playFinished();

        mVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.stop();
                playFinished();
            }
        });

        mVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("[TEST]", "---------------------------------- click");
                // A tap while nothing is playing and no tap-pause is pending changes nothing.
                if(mCtrlState == false) {
                    if (mVideo.isPlaying()) {
                        mVideo.pause();
                        mCtrlState = true;
                    }
                } else {
                    mVideo.start();
                    mCtrlState = false;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume rather than once, so the bars are hidden again each time the
        // activity returns to the foreground.
        setFullScreen();
    }

    public void setFullScreen() {
        // Set Full Screen
        View decorView = getWindow().getDecorView();

        int uiOption = getWindow().getDecorView().getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            uiOption |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            uiOption |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOption |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }

        decorView.setSystemUiVisibility(uiOption);
    }

    /**
     * Does not call the superclass, so back opens MainActivity and closes this screen instead of
     * only finishing it.
     */
    public void onBackPressed() {
        finishPlay();
    }

    public void playFinished() {
        Log.d("[TEST]", "-----> length : " + mUrls.length);
        // Example with nine clips: after the ninth clip mIdx is 9, so REPEAT 1 resets it to 0 and
        // replays the first clip, while any other REPEAT ends the sequence.
        if(mIdx < 0) {
            mIdx = 0;
        } else if(mIdx >= mUrls.length) {
            if(mRepeat == 1)
                mIdx = 0;
            else {
                finishPlay();
                return;
            }
            
        }
        mTxtTitle.setText(mTitles[mIdx]);
        try {
            Log.d("[TEST]", "------ idx : " + mIdx);
            mVideo.setRawData(mUrls[mIdx]);
            mVideo.setVolume(1.0F, 1.0F);
            mVideo.setLooping(false);
            mVideo.prepare(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mVideo.start();
                }
            });
        } catch (IOException ioe) {
            Log.d("[TEST]", "error io: "+ioe.toString());
        } catch (IllegalStateException ist) {
            Log.d("[TEST]", "error illegal: " + ist.toString());
        }

        // Runs even when loading threw and was only logged, so the following call moves on to the
        // next clip.
        mIdx++;
    }

    public void finishPlay() {
        Intent it = new Intent(this, MainActivity.class);
        startActivity(it);
        finish();
    }

    public void onBtnClick(View view) {
        switch(view.getId()){
            case R.id.img_close:
                finishPlay();
                break;
        }
    }
}
