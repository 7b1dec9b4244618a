package com.alrolix.baseutils.video.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * TextureView a VideoPlayer renders into. It hands its Surface to the player once the texture is
 * available and scales the picture by the VideoScaleMode and the video size.
 */
public class BaseTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    /** Told when the surface comes and goes. */
    public interface SurfaceCallback {
        void onSurfaceAvailable(Surface surface);

        void onSurfaceDestroyed();
    }

    private Surface surface;
    private SurfaceCallback callback;
    private VideoScaleMode scaleMode = VideoScaleMode.FIT;
    private int videoWidth;
    private int videoHeight;

    public BaseTextureView(Context context) {
        this(context, null);
    }

    public BaseTextureView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTextureView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
    }

    /** The surface to draw into, null until the texture is available. */
    public Surface getSurface() {
        return surface;
    }

    public void setSurfaceCallback(SurfaceCallback callback) {
        this.callback = callback;
    }

    public void setScaleMode(VideoScaleMode mode) {
        this.scaleMode = mode == null ? VideoScaleMode.NONE : mode;
        applyScale();
    }

    public void setVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
        applyScale();
    }

    /**
     * Gives up the surface; the view shows nothing more until a new texture is available.
     */
    public void releaseSurface() {
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyScale();
    }

    private void applyScale() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        Matrix matrix = new Matrix();
        if (scaleMode != VideoScaleMode.NONE && videoWidth > 0 && videoHeight > 0 && viewWidth > 0 && viewHeight > 0) {
            float sx = (float) viewWidth / videoWidth;
            float sy = (float) viewHeight / videoHeight;
            float scale = scaleMode == VideoScaleMode.FIT ? Math.min(sx, sy) : Math.max(sx, sy);
            // The texture is stretched to the view first; this brings it back to the video's aspect.
            matrix.setScale(videoWidth * scale / viewWidth, videoHeight * scale / viewHeight,
                    viewWidth / 2f, viewHeight / 2f);
        }
        setTransform(matrix);
        invalidate();
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture texture, int width, int height) {
        releaseSurface();
        surface = new Surface(texture);
        if (callback != null) {
            callback.onSurfaceAvailable(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture texture, int width, int height) {
        applyScale();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture texture) {
        if (callback != null) {
            callback.onSurfaceDestroyed();
        }
        releaseSurface();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture texture) {
    }
}
