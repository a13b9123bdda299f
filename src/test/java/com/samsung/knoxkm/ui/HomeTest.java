/*
 * Tests the splash screen and the home screen. It covers the splash delay, the three cells that
 * open the intro screens, the link to the vendor page, the drawer button, the side-menu entries
 * with their VIEW_STEP extras, and the auto-play dialog. It opens screens and checks hand-overs
 * through the Screens helpers. settle moves drawer slides forward, because no real frames are
 * drawn.
 */
package com.samsung.knoxkm.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.samsung.knoxkm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.samsung.knoxkm.ui.Screens.click;
import static com.samsung.knoxkm.ui.Screens.handedOn;
import static com.samsung.knoxkm.ui.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /** Runs the drawer's slide frame by frame, as the host's drawing would. */
    private static void settle(DrawerLayout drawer) {
        // 60 frames of 16 ms is about one second of sliding. computeScroll is the step that
        // drawing would call on each frame, and without it the drawer would not move.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void splashHandsOnToHomeOnlyAfterItsDelay() {
        // The time is read before open, so the time spent in setup counts toward the delay. The
        // idle then ends 1 ms before 1500 ms have passed since the start.
        long start = SystemClock.uptimeMillis();
        SplashActivity splash = open(SplashActivity.class);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(start + 1499 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // 100 ms more takes the clock past 1500 ms, so the hand-over must have happened.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        handedOn(splash, MainActivity.class);
    }

    @Test
    public void cellsOpenTheirFlows() {
        int[] cells = {R.id.cell1, R.id.cell2, R.id.cell3};
        // Parallel to cells: cell i opens flows[i].
        Class<?>[] flows = {QuickActivity.class, RobustActivity.class, CompreActivity.class};
        for (int i = 0; i < cells.length; i++) {
            MainActivity home = open(MainActivity.class);
            click(home, cells[i]);
            handedOn(home, flows[i].asSubclass(Activity.class));
        }
    }

    @Test
    public void logoAndAboutOpenTheVendorPageInItsOwnTask() {
        MainActivity home = open(MainActivity.class);
        // Both the logo and the About entry must produce the same intent.
        for (int id : new int[] {R.id.img_km, R.id.sm_about}) {
            click(home, id);
            Intent it = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, it.getAction());
            assertEquals("https://www.vendor.example/en/solutions/it-solutions/device-manage", it.getDataString());
            // assertEquals on the whole flags value requires FLAG_ACTIVITY_NEW_TASK and no other
            // flag.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, it.getFlags());
        }
        // Unlike the other hand-overs, opening the link leaves home running.
        assertFalse(home.isFinishing());
    }

    @Test
    public void menuButtonOpensAndClosesTheDrawer() {
        MainActivity home = open(MainActivity.class);
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);

        click(home, R.id.img_menu);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        click(home, R.id.img_menu);
        settle(drawer);
        // isDrawerVisible is false only when the drawer is wholly off screen, which is stricter
        // than not being open.
        assertFalse(drawer.isDrawerVisible(Gravity.START));
    }

    @Test
    public void sideMenuStepsCloseTheDrawerAndOpenTheirWalkthroughStep() {
        // Four entries per flow: the flow's header, then its steps 1 to 3.
        int[] items = {R.id.sm_quick, R.id.sm_quick_1, R.id.sm_quick_2, R.id.sm_quick_3,
                R.id.sm_robust, R.id.sm_robust_1, R.id.sm_robust_2, R.id.sm_robust_3,
                R.id.sm_ctrl, R.id.sm_ctrl_1, R.id.sm_ctrl_2, R.id.sm_ctrl_3};
        Class<?>[] flows = {QuickSubActivity.class, RobustSubActivity.class, CompreSubActivity.class};
        // Indexed by i % 4 while the flow is i / 4. For example, i = 6 (sm_robust_2) expects
        // RobustSubActivity with VIEW_STEP 3; the header and step 1 both expect 1.
        int[] steps = {1, 1, 3, 5};
        for (int i = 0; i < items.length; i++) {
            MainActivity home = open(MainActivity.class);
            DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
            click(home, R.id.img_menu);
            settle(drawer);
            assertTrue(drawer.isDrawerOpen(Gravity.START));

            click(home, items[i]);
            settle(drawer);
            assertFalse(drawer.isDrawerVisible(Gravity.START));
            Intent it = handedOn(home, flows[i / 4].asSubclass(Activity.class));
            assertEquals(steps[i % 4], it.getIntExtra("VIEW_STEP", -1));
        }
    }

    @Test
    public void autoPlayDialogAsksOnceOrRepeatAndCancelClearsIt() {
        MainActivity home = open(MainActivity.class);
        View bg = home.findViewById(R.id.dlg_bg);
        View info = home.findViewById(R.id.dlg_info);
        assertEquals(View.GONE, bg.getVisibility());
        assertEquals(View.GONE, info.getVisibility());

        click(home, R.id.sm_auto);
        // A second tap leaves the dialog open instead of toggling it closed.
        click(home, R.id.sm_auto);
        assertEquals(View.VISIBLE, bg.getVisibility());
        assertEquals(View.VISIBLE, info.getVisibility());

        click(home, R.id.btn_dlg_cancel);
        assertEquals(View.GONE, bg.getVisibility());
        assertEquals(View.GONE, info.getVisibility());
        // After cancel, the dialog can be opened again.
        click(home, R.id.sm_auto);
        assertEquals(View.VISIBLE, info.getVisibility());

        click(home, R.id.btn_dlg_onetime);
        // One-time gives REPEAT 0 and hides the dialog.
        assertEquals(0, handedOn(home, AutoPlayActivity.class).getIntExtra("REPEAT", -1));
        assertEquals(View.GONE, info.getVisibility());

        // A new home screen is needed because the earlier one finished when it handed on.
        home = open(MainActivity.class);
        click(home, R.id.sm_auto);
        click(home, R.id.btn_dlg_repeat);
        assertEquals(1, handedOn(home, AutoPlayActivity.class).getIntExtra("REPEAT", -1));
    }
}
