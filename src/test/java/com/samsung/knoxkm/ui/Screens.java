package com.samsung.knoxkm.ui;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opens screens and follows their hand-overs the way Android does. */
final class Screens {
    private Screens() {
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
    }

    /** Asserts that from started a screen of the given type and finished itself; returns the intent. */
    static Intent handedOn(Activity from, Class<? extends Activity> type) {
        Intent it = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), it.getComponent().getClassName());
        assertTrue(from.isFinishing());
        return it;
    }
}
