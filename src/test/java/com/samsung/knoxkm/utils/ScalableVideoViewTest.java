package com.samsung.knoxkm.utils;

import android.graphics.Matrix;
import android.util.AttributeSet;

import com.samsung.knoxkm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;

@RunWith(RobolectricTestRunner.class)
public class ScalableVideoViewTest {
    /** Scale x, scale y, shift x, shift y of a 200x200 video in a 1000x500 view. */
    private static float[] transform(String type) {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.scalableType, type).build();
        ScalableVideoView view = new ScalableVideoView(RuntimeEnvironment.getApplication(), attrs);
        view.layout(0, 0, 1000, 500);
        view.onVideoSizeChanged(null, 200, 200);
        float[] values = new float[9];
        view.getTransform(new Matrix()).getValues(values);
        return new float[] {values[Matrix.MSCALE_X], values[Matrix.MSCALE_Y], values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]};
    }

    @Test
    public void fitCenterShowsTheWholeVideoAndCenterCropFillsTheView() {
        // Fit: 500x500 in the middle. Crop: 1000x1000, a quarter cut off at top and bottom.
        assertArrayEquals(new float[] {0.5f, 1f, 250f, 0f}, transform("fitCenter"), 0.001f);
        assertArrayEquals(new float[] {1f, 2f, 0f, -250f}, transform("centerCrop"), 0.001f);
    }
}
