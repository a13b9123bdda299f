/*
 * A TextureView that owns a MediaPlayer and plays a raw resource clip on its own surface. The
 * player is created lazily by getPlayer, so the public methods act on one shared player. A caller
 * sets the clip with setRawData, calls prepare with a listener and starts playback from that
 * listener. The player and the surface can become ready in either order, and whichever comes
 * second connects them. Size reports from the player and from the view both lead to scaleVideo,
 * which sets the view's transform; detaching releases the player.
 */
package com.samsung.knoxkm.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.samsung.knoxkm.R;

import java.io.IOException;

/**
 * Plays a raw clip through its own MediaPlayer on this view's surface, scaled inside the view by
 * its ScalableType (attribute scalableType). The player is released when the view leaves the
 * window, so nothing plays on after the screen closes.
 */
public class ScalableVideoView extends TextureView implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnVideoSizeChangedListener {
    /**
     * Null until getPlayer first runs, and null again after onDetachedFromWindow releases it.
     */
    private MediaPlayer     mMediaPlayer;
    private ScalableType    mScalableType;
    /**
     * Last size the player reported. Both stay 0 until the first report, and scaleVideo does
     * nothing while either is 0.
     */
    private int             mVideoWidth;
    private int             mVideoHeight;

    public ScalableVideoView(Context context) {
        this(context, null);
    }

    public ScalableVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScalableVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScalableVideoView, defStyle, 0);
        // The attribute's integer is used as an index into values(), so the attribute's values
        // must follow the declaration order of ScalableType. NONE is used when the attribute is
        // absent.
        mScalableType = ScalableType.values()[a.getInt(R.styleable.ScalableVideoView_scalableType, ScalableType.NONE.ordinal())];
        a.recycle();

        // Without this listener, a surface that arrives after the player exists would never reach
        // the player.
        setSurfaceTextureListener(this);
    }

    /**
     * The player is made on first use, and again after the view has left the window.
     */
    private MediaPlayer getPlayer() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnVideoSizeChangedListener(this);
            // If the texture is not ready yet, onSurfaceTextureAvailable attaches it later, so
            // either order ends with a surface set.
            if (isAvailable()) {
                mMediaPlayer.setSurface(new Surface(getSurfaceTexture()));
            }
        }
        return mMediaPlayer;
    }

    /**
     * Resets the player, so a stopped or finished clip can be followed by the next one.
     */
    public void setRawData(int id) throws IOException {
        // The descriptor is opened on the package file, so the start offset and length passed
        // below pick the clip out of it.
        AssetFileDescriptor afd = getResources().openRawResourceFd(id);
        try {
            // reset puts the player back in its idle state, which setDataSource needs after an
            // earlier clip was set or played.
            getPlayer().reset();
            getPlayer().setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        } finally {
            // The finally block also closes the descriptor when reset or setDataSource throws.
            afd.close();
        }
    }

    public void setVolume(float left, float right) {
        getPlayer().setVolume(left, right);
    }

    public void setLooping(boolean looping) {
        getPlayer().setLooping(looping);
    }

    public void prepare(MediaPlayer.OnPreparedListener listener) {
        getPlayer().setOnPreparedListener(listener);
        // prepareAsync returns at once. Calling start is only valid after the listener has been
        // told the player is prepared.
        getPlayer().prepareAsync();
    }

    public void start() {
        getPlayer().start();
    }

    public void pause() {
        getPlayer().pause();
    }

    public boolean isPlaying() {
        // After a detach this creates a new, idle player and so returns false.
        return getPlayer().isPlaying();
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        getPlayer().setOnCompletionListener(listener);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // The size is stored so that onSurfaceTextureSizeChanged can scale again later without a
        // new report from the player.
        mVideoWidth = width;
        mVideoHeight = height;
        scaleVideo();
    }

    /**
     * The surface shows the video stretched over the whole view; the matrix brings it back to the
     * size and place its ScalableType asks for.
     */
    private void scaleVideo() {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        // Returns before the view is laid out or before the video size is known, which avoids
        // dividing by zero. Whichever of the two sizes arrives later calls this method again.
        if (mVideoWidth == 0 || mVideoHeight == 0 || viewWidth == 0 || viewHeight == 0) {
            return;
        }

        float scale = 1f;
        // FIT_CENTER, CENTER_CROP and CENTER scale around the middle of the view.
        float pivotX = viewWidth / 2;
        float pivotY = viewHeight / 2;
        switch (mScalableType) {
            case NONE:
                // NONE keeps the video at its own pixel size, pinned to the top-left corner.
                pivotX = 0;
                pivotY = 0;
                break;
            case FIT_CENTER:
                // For example, a 200x200 video in a 1000x500 view gives min(5, 2.5) = 2.5, so the
                // video is shown at 500x500 and fits wholly.
                scale = Math.min(viewWidth / mVideoWidth, viewHeight / mVideoHeight);
                break;
            case CENTER_CROP:
                // With the same sizes, max(5, 2.5) = 5 gives 1000x1000. That fills the view and
                // cuts 250 px off the top and off the bottom.
                scale = Math.max(viewWidth / mVideoWidth, viewHeight / mVideoHeight);
                break;
            case CENTER:
                // CENTER keeps the scale at 1: the video is shown at its own size, in the middle
                // of the view.
                break;
        }

        Matrix matrix = new Matrix();
        // Each factor is the wanted size over the view size. For the FIT_CENTER example, sx =
        // 200*2.5/1000 = 0.5 and sy = 1, and the pivot (500, 250) shifts x by 500*(1-0.5) = 250.
        matrix.setScale(mVideoWidth * scale / viewWidth, mVideoHeight * scale / viewHeight, pivotX, pivotY);
        setTransform(matrix);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // If no player exists yet, getPlayer attaches this texture when it creates the player.
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(new Surface(surfaceTexture));
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        scaleVideo();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mMediaPlayer != null) {
            // The player is released and set to null, so any later call through getPlayer builds a
            // new player instead of using a released one.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
