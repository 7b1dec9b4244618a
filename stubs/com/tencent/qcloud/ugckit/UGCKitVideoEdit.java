// Stand-in for Tencent UGCKit's video edit view (UGCKit is source-only upstream and its editing
// engine is native device code that cannot run here). A plain black view with the IVideoEditKit
// calls this project makes: it keeps the path and config, has no player or editor, and reports a
// back press as a cancelled edit.
package com.tencent.qcloud.ugckit;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.qcloud.ugckit.module.editer.IVideoEditKit;
import com.tencent.qcloud.ugckit.module.editer.UGCKitEditConfig;

public class UGCKitVideoEdit extends FrameLayout implements IVideoEditKit {

    private UGCKitEditConfig config;
    private String videoPath;
    private OnEditListener listener;

    public UGCKitVideoEdit(Context context) {
        this(context, null);
    }

    public UGCKitVideoEdit(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UGCKitVideoEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public void setConfig(UGCKitEditConfig config) {
        this.config = config;
    }

    @Override
    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    @Override
    public void initPlayer() {
        // No video engine in this stand-in.
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void release() {
        listener = null;
    }

    @Override
    public void backPressed() {
        if (listener != null) {
            listener.onEditCanceled();
        }
    }

    @Override
    public void setOnVideoEditListener(OnEditListener listener) {
        this.listener = listener;
    }
}
