/*
 * Tests the three flows. Each intro screen opens its walkthrough or returns home. Each walkthrough
 * plays three clips, and each clip needs a tap to start and, once it ends, shows a button to
 * continue. The last button leads to the next flow's intro, or home after the third flow. Further
 * tests cover tap to pause, the VIEW_STEP extra, the step buttons and back. The video here is a
 * VideoView, so clip ends are produced by calling its completion listener.
 */
package com.samsung.knoxkm.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.samsung.knoxkm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVideoView;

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
public class WalkthroughTest {
    /**
     * INTROS[i] and WALKS[i] belong to the same flow.
     */
    private static final Class<?>[] INTROS = {QuickActivity.class, RobustActivity.class, CompreActivity.class};
    private static final Class<?>[] WALKS = {QuickSubActivity.class, RobustSubActivity.class, CompreSubActivity.class};

    /**
     * Casts an entry of the arrays, which are typed Class<?>, to the type bound that the Screens
     * helpers need.
     */
    private static Class<? extends Activity> screen(Class<?> type) {
        return type.asSubclass(Activity.class);
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.txt_title)).getText().toString();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void introScreensOpenTheirWalkthroughAtStep1AndGoBackHome() {
        for (int i = 0; i < INTROS.length; i++) {
            Activity intro = open(screen(INTROS[i]));
            click(intro, R.id.btn_exp);
            // btn_exp opens the walkthrough without VIEW_STEP, so it starts at its first step.
            assertFalse(handedOn(intro, screen(WALKS[i])).hasExtra("VIEW_STEP"));

            intro = open(screen(INTROS[i]));
            click(intro, R.id.btn_back);
            handedOn(intro, MainActivity.class);

            intro = open(screen(INTROS[i]));
            intro.onBackPressed();
            handedOn(intro, MainActivity.class);
        }
    }

    @Test
    public void eachWalkthroughPlaysItsThreeClipsThenLeavesForTheNextScreen() {
        // Rows are flows and columns are steps, in the same order as WALKS.
        int[][] clips = {
                {R.raw.quick_act_1, R.raw.quick_act_2, R.raw.quick_act_3},
                {R.raw.robust_step1, R.raw.robust_step2, R.raw.robust_step3},
                {R.raw.compre_step1, R.raw.compre_step2, R.raw.compre_step3}};
        int[][] titles = {
                {R.string.quick_step_title1, R.string.quick_step_title2, R.string.quick_step_title3},
                {R.string.robust_step_title1, R.string.robust_step_title2, R.string.robust_step_title3},
                {R.string.compre_step_title1, R.string.compre_step_title2, R.string.compre_step_title3}};
        // The last step of the first two flows shows img_next; the last flow shows img_retry.
        int[] lastButtons = {R.id.img_next, R.id.img_next, R.id.img_retry};
        // Where the last button leads: the next flow's intro, then home after the third flow.
        Class<?>[] afterwards = {RobustActivity.class, CompreActivity.class, MainActivity.class};

        for (int flow = 0; flow < WALKS.length; flow++) {
            Activity walk = open(screen(WALKS[flow]));
            VideoView video = walk.findViewById(R.id.video);
            ShadowVideoView shadowVideo = shadowOf(video);
            for (int step = 0; step < 3; step++) {
                assertEquals(walk.getString(titles[flow][step]), title(walk));
                click(walk, R.id.img_exp);
                // The clip URI is the app package followed by the raw resource id.
                assertEquals("android.resource://com.samsung.knoxkm/" + clips[flow][step], shadowVideo.getVideoURIString());
                assertTrue(video.isPlaying());
                assertEquals(View.VISIBLE, video.getVisibility());
                // While a clip plays, the counter and the play button are hidden.
                assertEquals(View.GONE, visibility(walk, R.id.img_cnt));
                assertEquals(View.GONE, visibility(walk, R.id.img_exp));

                // ShadowVideoView never reaches an end by itself, so the test calls the completion
                // listener the activity registered.
                shadowVideo.getOnCompletionListener().onCompletion(new MediaPlayer());
                // Steps 0 and 1 continue with img_next; step 2 uses the flow's last button.
                int button = step < 2 ? R.id.img_next : lastButtons[flow];
                assertEquals(View.VISIBLE, visibility(walk, button));
                assertEquals(View.VISIBLE, visibility(walk, R.id.img_cnt));
                assertEquals(View.GONE, video.getVisibility());
                // The walkthrough stays open until the button of the third step is pressed.
                assertFalse(walk.isFinishing());
                click(walk, button);
            }
            handedOn(walk, screen(afterwards[flow]));
        }
    }

    @Test
    public void tapOnTheClipPausesAndTheNextTapResumes() {
        QuickSubActivity walk = open(QuickSubActivity.class);
        VideoView video = walk.findViewById(R.id.video);

        // A tap while nothing plays records no pause.
        click(walk, R.id.video_wrapper);
        // The clip only starts once img_exp is tapped.
        click(walk, R.id.img_exp);
        assertTrue(video.isPlaying());

        click(walk, R.id.video_wrapper);
        // A second tap on the wrapper pauses, and a third resumes, as the shadow's recorded state
        // shows.
        assertEquals(ShadowVideoView.PAUSE, shadowOf(video).getCurrentVideoState());
        click(walk, R.id.video_wrapper);
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }

    @Test
    public void viewStepOpensThatStateAndAnOutOfRangeOneShowsStep1() {
        for (int i = 0; i < WALKS.length; i++) {
            // VIEW_STEP 5 is expected to open the screen titled Step 3, with its play button
            // showing.
            Intent it = new Intent(RuntimeEnvironment.getApplication(), WALKS[i]).putExtra("VIEW_STEP", 5);
            Activity walk = open(screen(WALKS[i]), it);
            assertTrue(title(walk).endsWith("Step 3"));
            assertEquals(View.VISIBLE, visibility(walk, R.id.img_exp));

            // putExtra replaces the value in the same intent. 9 is out of range, so the screen
            // falls back to Step 1.
            walk = open(screen(WALKS[i]), it.putExtra("VIEW_STEP", 9));
            assertTrue(title(walk).endsWith("Step 1"));
            assertEquals(View.VISIBLE, visibility(walk, R.id.img_exp));
            // No clip has finished yet, so the next button is still hidden.
            assertEquals(View.GONE, visibility(walk, R.id.img_next));
        }
    }

    /**
     * Native graphics gives decoded bitmaps real pixel values, which the pixel comparison below
     * needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void stepButtonJumpsToItsStepAndLightsIt() throws InterruptedException {
        QuickSubActivity walk = open(QuickSubActivity.class);
        click(walk, R.id.img_stp2);
        assertEquals(walk.getString(R.string.quick_step_title2), title(walk));
        assertEquals(View.VISIBLE, visibility(walk, R.id.img_exp));

        // Glide decodes on its own threads and hands the images to the main thread.
        for (int i = 0; i < 40; i++) {
            // A real sleep lets Glide's threads work. idleFor then runs the results they posted to
            // the main looper, for up to about 2 seconds in total.
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        int[] expected = {R.drawable.btn_step1_off, R.drawable.btn_step2_on, R.drawable.btn_step3_off};
        int[] buttons = {R.id.img_stp1, R.id.img_stp2, R.id.img_stp3};
        for (int i = 0; i < buttons.length; i++) {
            ImageView button = walk.findViewById(buttons[i]);
            // A single pixel at (1, 1) of the expected drawable is compared with the pixel the
            // button shows. Only step 2's button is expected to show its "on" image.
            int colour = BitmapFactory.decodeResource(walk.getResources(), expected[i]).getPixel(1, 1);
            assertEquals(colour, ((BitmapDrawable) button.getDrawable()).getBitmap().getPixel(1, 1));
        }
    }

    @Test
    public void backOpensTheFlowsIntroScreen() {
        for (int i = 0; i < WALKS.length; i++) {
            Activity walk = open(screen(WALKS[i]));
            click(walk, R.id.btn_back);
            // Both the back button and system back lead to the same flow's intro screen.
            handedOn(walk, screen(INTROS[i]));

            walk = open(screen(WALKS[i]));
            walk.onBackPressed();
            handedOn(walk, screen(INTROS[i]));
        }
    }
}
