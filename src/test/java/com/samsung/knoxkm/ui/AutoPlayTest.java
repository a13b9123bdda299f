/*
 * Tests AutoPlayActivity, which plays the nine step clips of the three flows in order, each shown
 * with its title. The REPEAT extra chooses one pass or a loop. A tap on the video pauses or
 * resumes, and close or back returns home. Every clip is given a duration of 1000 ms, so idling
 * the main looper for that long takes a clip to its end.
 */
package com.samsung.knoxkm.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.samsung.knoxkm.R;
import com.samsung.knoxkm.utils.ScalableVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.samsung.knoxkm.ui.Screens.click;
import static com.samsung.knoxkm.ui.Screens.handedOn;
import static com.samsung.knoxkm.ui.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AutoPlayTest {
    /**
     * Expected title of each clip in play order: three per flow, with quick first, then robust,
     * then compre.
     */
    private static final int[] TITLES = {
            R.string.quick_step_title1, R.string.quick_step_title2, R.string.quick_step_title3,
            R.string.robust_step_title1, R.string.robust_step_title2, R.string.robust_step_title3,
            R.string.compre_step_title1, R.string.compre_step_title2, R.string.compre_step_title3};

    @Before
    public void everyClipLastsOneSecond() {
        // MediaInfo(1000, 0) gives every data source a duration of 1000 ms and a preparation delay
        // of 0.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private static AutoPlayActivity play(int repeat) {
        // The tests use 0 for a single pass and 1 for a loop.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), AutoPlayActivity.class).putExtra("REPEAT", repeat);
        AutoPlayActivity player = open(AutoPlayActivity.class, it);
        // Runs the queued main-thread work, such as the prepared callback, so that clip 0 is
        // already playing when the activity is returned.
        shadowOf(getMainLooper()).idle();
        return player;
    }

    /** Asserts that clip i plays with its title, then lets it run to its end. */
    private static void playsClip(AutoPlayActivity player, int i) {
        assertEquals(player.getString(TITLES[i]), ((TextView) player.findViewById(R.id.txt_title)).getText().toString());
        assertTrue(((ScalableVideoView) player.findViewById(R.id.video)).isPlaying());
        // Idling exactly one clip duration lets the completion fire and the next clip start.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    @Test
    public void onceEndsAtHomeAfterTheNinthClip() {
        AutoPlayActivity player = play(0);
        int ui = player.getWindow().getDecorView().getSystemUiVisibility();
        // Masking with the flag checks only fullscreen and ignores any other UI flags that are
        // set.
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, ui & View.SYSTEM_UI_FLAG_FULLSCREEN);
        for (int i = 0; i < TITLES.length; i++) {
            // Checked before each clip, so a player that closes early fails at the clip where it
            // closed.
            assertFalse(player.isFinishing());
            playsClip(player, i);
        }
        // The ninth completion must hand over to home.
        handedOn(player, MainActivity.class);
    }

    @Test
    public void repeatStartsAgainAtTheFirstClip() {
        AutoPlayActivity player = play(1);
        for (int i = 0; i < TITLES.length; i++) {
            playsClip(player, i);
        }
        // After the ninth clip, looping mode plays index 0 again and does not finish the activity.
        playsClip(player, 0);
        assertFalse(player.isFinishing());
    }

    @Test
    public void tapPausesAndTheNextTapResumes() {
        AutoPlayActivity player = play(0);
        ScalableVideoView video = player.findViewById(R.id.video);
        video.performClick();
        assertFalse(video.isPlaying());
        // Five seconds is longer than a clip, so a paused clip that still ran on would have
        // completed or moved on.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(video.isPlaying());
        video.performClick();
        assertTrue(video.isPlaying());
    }

    @Test
    public void closeAndBackReturnHome() {
        AutoPlayActivity player = play(0);
        click(player, R.id.img_close);
        handedOn(player, MainActivity.class);

        // Back is tried in looping mode, which shows that back leaves even when playback would
        // never end by itself.
        player = play(1);
        player.onBackPressed();
        handedOn(player, MainActivity.class);
    }
}
