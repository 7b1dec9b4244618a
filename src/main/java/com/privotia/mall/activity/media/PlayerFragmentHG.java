/*
 * Plays one video inside a fragment that newInstance builds from a path, a size and a cover image,
 * with a cover picture, play and pause buttons, a seek bar with elapsed and total time, and a
 * fullscreen toggle. initData reads the arguments, creates a VideoPlayer drawn on the texture view
 * and registers the observer. With auto-play on, it starts at once on Wi-Fi and otherwise asks
 * before using mobile data. A main-looper Handler runs two jobs: SHOW_PROGRESS refreshes the seek
 * bar and times about once a second, and SHOW_FUNCTION_LAYOUT hides the controls two seconds after
 * they appear. The observer drives the spinner and failure panel from player events, and
 * releasePlayer tears everything down in onDestroy.
 */
package com.privotia.mall.activity.media;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.privotia.mall.R;
import com.privotia.mall.fragment.BaseFragment;
import com.privotia.mall.utils.ImageUrlUtils;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.baseutils.utils.NetworkUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.video.VideoPlayer;
import com.alrolix.baseutils.video.VodPlayer;
import com.alrolix.baseutils.video.VodPlayerObserver;
import com.alrolix.baseutils.video.view.BaseTextureView;
import com.alrolix.baseutils.video.view.VideoScaleMode;

import java.util.Locale;

/**
 * 视频播放器
 */
public class PlayerFragmentHG extends BaseFragment implements View.OnClickListener {
    private String mVideoPath;
    /**
     * Size of the video in bytes, kept as a string; initData divides it by 1024 twice to show
     * megabytes.
     */
    private String videoSize;

    private ImageView pic_first;
    private TextView tv_fail;
    private SeekBar seekBar;
    private TextView tv_time_total;
    private TextView tv_time_current;
    private ImageView btn_play;
    private ImageView btn_play_big;
    private View layout_fail;
    private View progressBar;
    private View layout_function;

    private static final int SHOW_PROGRESS = 1;
    private static final int SHOW_FUNCTION_LAYOUT = 2;

    private ImageView btn_screen_change;
    private ImageView btn_back;

    /**
     * Flipped by changeScreen before fullScreen reads it, so it always holds the state being
     * entered.
     */
    private boolean mIsFullScreen = false;

    private BaseTextureView textureView;
    private VideoPlayer player;
    /**
     * Left false here, so initData stops after setting up the player and playback waits for a tap.
     */
    private boolean isOpenAutoPlay = false;// 是否开启自动播放
    private String mDecodeType;

    @SuppressLint("SourceLockedOrientationActivity")
    private void fullScreen() {
        if (getActivity() == null) {
            return;
        }
        if (mIsFullScreen) {
            btn_screen_change.setImageResource(R.mipmap.icon_player_screen_small);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            btn_screen_change.setImageResource(R.mipmap.icon_player_screen_full);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_palyer_hg;
    }

    @Override
    protected void initView() {
        tv_fail = findViewById(R.id.live_player_tv_fail);
        progressBar = findViewById(R.id.live_player_progressBar);
        layout_fail = findViewById(R.id.live_player_layout_fail);
        btn_play = findViewById(R.id.live_player_btn_play);
        tv_time_total = findViewById(R.id.live_player_tv_time_total);
        tv_time_current = findViewById(R.id.live_player_tv_time_current);
        seekBar = findViewById(R.id.live_player_seekbar);
        pic_first = findViewById(R.id.live_player_first_image);

        layout_function = findViewById(R.id.live_player_layout_function);
        // The big centre button uses R.id.btn_play, which onClick handles the same way as the
        // bottom-bar play button.
        btn_play_big = findViewById(R.id.btn_play);
        btn_back = findViewById(R.id.btn_back);
        btn_screen_change = findViewById(R.id.live_player_btn_screen_change);
        textureView = findViewById(R.id.live_texture);
    }

    @Override
    protected void initData() {
        // Cover image first, then the player, so the picture shows until play() hides it.
        String pic_first_path = null;
        if (getArguments() != null) {
            videoSize = getArguments().getString("videoSize");
            pic_first_path = getArguments().getString("firstImage");
            mVideoPath = getArguments().getString("videoPath");
        }
        if (!TextUtils.isEmpty(pic_first_path)) {
            pic_first.setVisibility(View.VISIBLE);
            GlideLoadUtils.getInstance().load(this,
                    ImageUrlUtils.ImageUrlFormat(pic_first_path, 720),
                    pic_first);
        }

        if (!TextUtils.isEmpty(mVideoPath)) {
            initPlayer();
            // Shows the controls and schedules their hide in two seconds.
            notifyFunctionLayout();

            // 没有开启自动播放
            if (!isOpenAutoPlay) {
                return;
            }

            // 如果是WiFi状态，直接播放，否则提示
            if (NetworkUtils.isWifi(BaseApplication.getInstance())) {
                play();
            } else {
                // Catches a videoSize that Float.valueOf cannot parse; the prompt views then keep
                // their earlier state.
                try {
                    if (!TextUtils.isEmpty(videoSize)) {
                        // For example, videoSize "10485760" gives 10485760 / 1024 / 1024 = 10.00,
                        // so the prompt reads 播放将消耗10.00M流量.
                        setText(R.id.tv_size, String.format("播放将消耗%.2fM流量，是否播放", Float.valueOf(videoSize) / 1024 / 1024));
                    } else {
                        setText(R.id.tv_size, String.format("播放将消耗手机流量，是否播放", Float.valueOf(videoSize) / 1024 / 1024));
                    }
                    // Hides the big play button so the btn_size button is the way to confirm
                    // playback on mobile data.
                    setVisibility(R.id.btn_play, View.GONE);
                    setVisibility(R.id.tv_size, View.VISIBLE);
                    setVisibility(R.id.btn_size, View.VISIBLE);
                    setVisibility(R.id.tips_size, View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            ToastUtil.show(R.string.tips_Error);
        }
    }

    @Override
    protected void initListener() {
        if (getActivity() != null) {
            Window window = getActivity().getWindow();
            if (window != null) {
                // Keeps the display on while this player screen is attached.
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }

        // Placeholders until the first SHOW_PROGRESS tick writes real times.
        tv_time_total.setText("--:--:--");
        tv_time_current.setText("--:--:--");
        btn_back.setOnClickListener(this);
        btn_play.setOnClickListener(this);
        btn_play_big.setOnClickListener(this);
        btn_screen_change.setOnClickListener(this);
        findViewById(R.id.btn_size).setOnClickListener(this);
        findViewById(R.id.live_player_btn_reload).setOnClickListener(this);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the ticks and the pending hide while the thumb is dragged, so updates
                // don't move it under the user's finger and the controls stay visible.
                mHandler.removeMessages(SHOW_PROGRESS);
                mHandler.removeMessages(SHOW_FUNCTION_LAYOUT);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (player instanceof VodPlayer) {
                    progressBar.setVisibility(View.VISIBLE);
                    // The bar runs from 0 to 100 percent of the duration; for example, duration
                    // 200000 ms and progress 25 seek to 50000 ms.
                    player.seekTo(player.getDuration() * seekBar.getProgress() / 100);
                    // Restarts the once-a-second ticks that onStartTrackingTouch removed.
                    mHandler.sendEmptyMessage(SHOW_PROGRESS);
                }
                notifyFunctionLayout();
            }
        });

        // Any touch on the fragment's root shows the controls and restarts the two-second hide
        // timer; returning false leaves the event to other handlers.
        getView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (layout_function != null) {
                        layout_function.setVisibility(View.VISIBLE);
                    }
                    if (btn_back != null) {
                        btn_back.setVisibility(View.VISIBLE);
                    }
                    btn_play_big.setVisibility(View.VISIBLE);
                    mHandler.removeMessages(SHOW_FUNCTION_LAYOUT);
                    mHandler.sendEmptyMessageDelayed(SHOW_FUNCTION_LAYOUT, 2000L);
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_size:
                // Confirms playback on mobile data, then hides the size prompt.
                play();
                setVisibility(R.id.tv_size, View.GONE);
                setVisibility(R.id.btn_size, View.GONE);
                setVisibility(R.id.tips_size, View.GONE);
                break;
            case R.id.live_player_btn_screen_change:
                changeScreen();
                break;
            case R.id.btn_back:
                // In fullscreen, back leaves fullscreen first; only in portrait does it close the
                // activity.
                if (mIsFullScreen) {
                    changeScreen();
                } else {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
                break;
            case R.id.live_player_btn_reload:
                layout_fail.setVisibility(View.GONE);
                // Retry after an error restarts both the progress ticks and the player.
                start();
                break;
            case R.id.btn_play:
            case R.id.live_player_btn_play:
                play();
                break;
            case R.id.live_player_btn_exit:
                releasePlayer();
                break;

            default:
                break;
        }
    }

    private void initPlayer() {
        // The URL and the render view are set before the observer is registered, so callbacks
        // arrive once everything is wired.
        player = new VideoPlayer();
        player.setContentUrl(mVideoPath);
        player.setupRenderView(textureView, VideoScaleMode.FIT);

        initPlayerObserver();
    }

    private void initPlayerObserver() {
        // The true flag registers; releasePlayer passes false with the same observer to unregister
        // it.
        player.registerPlayerObserver(observer, true);
    }

    public static PlayerFragmentHG newInstance(String videoPath, String videoSize, String firstImage) {
        // Empty values are left out of the bundle, so getString returns null for them, and
        // initData treats null the same as empty.
        PlayerFragmentHG playerFragment = new PlayerFragmentHG();
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(firstImage)) {
            bundle.putString("firstImage", firstImage);
        }
        if (!TextUtils.isEmpty(videoPath)) {
            bundle.putString("videoPath", videoPath);
        }
        if (!TextUtils.isEmpty(videoSize)) {
            bundle.putString("videoSize", videoSize);
        }
        playerFragment.setArguments(bundle);
        return playerFragment;
    }

    /**
     * Returns the current position in ms so the handler can time its next tick; it returns 0 when
     * there is no player.
     */
    private long setProgress() {
        if (player == null) {
            return 0;
        }
        int position = (int) player.getCurrentPosition();
        if (tv_time_current != null) {
            tv_time_current.setText(stringForTime(position));
        }

        final long duration = player.getDuration();
        if (duration > 0) {
            // The position as a percentage of the duration; for example, 30000 of 120000 ms gives
            // 25.
            long pos = 100L * position / duration;
            seekBar.setProgress((int) pos);
        }

        if (tv_time_total != null){
            if (duration > 0){
                tv_time_total.setText(stringForTime(duration));
            }else{
                // A duration of zero or less means the length is not yet known, so the placeholder
                // stays.
                tv_time_total.setText("--:--:--");
            }
        }
        return position;
    }

    /**
     * Bound to the main looper, so both jobs touch views on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESS:
                    long pos = setProgress();
                    msg = obtainMessage(SHOW_PROGRESS);
                    // Aligns the next tick to a whole second; for example, pos 12345 leaves 345,
                    // so the next run is in 655 ms, near 13000.
                    sendMessageDelayed(msg, 1000L - (pos % 1000));
                    break;
                case SHOW_FUNCTION_LAYOUT:
                    // 隐藏
                    if (layout_function != null) {
                        layout_function.setVisibility(View.INVISIBLE);
                    }
                    if (mIsFullScreen) {
                        // The back button stays visible in portrait and hides with the controls
                        // only in fullscreen.
                        btn_back.setVisibility(View.INVISIBLE);
                    }
                    // 正在播放时隐藏大播放按钮
                    if (btn_play_big.getTag() != null && TextUtils.equals(btn_play_big.getTag().toString(), "pause")) {
                        btn_play_big.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
        }
    };

    /**
     * 启动播放器
     */
    private void start() {
        // Used by the retry button; it does nothing after releasePlayer has cleared the player.
        if (player == null) {
            return;
        }
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
        player.start();
    }

    private void notifyFunctionLayout() {
        if (layout_function != null) {
            layout_function.setVisibility(View.VISIBLE);
        }
        if (btn_back != null) {
            btn_back.setVisibility(View.VISIBLE);
        }

        btn_play_big.setVisibility(View.VISIBLE);

        mHandler.sendEmptyMessageDelayed(SHOW_FUNCTION_LAYOUT, 2000L);
    }

    /**
     * 播放控制
     */
    private void play() {
        // Toggles playback; the tag set here records the state that the handler and onCompletion
        // rely on.
        if (player == null) {
            return;
        }

        // The cover image is dropped once the user first plays.
        pic_first.setVisibility(View.GONE);
        if (player.isPlaying()) {
            btn_play.setImageResource(R.mipmap.icon_live_player_play);
            btn_play_big.setImageResource(R.mipmap.icon_new_video);
            btn_play_big.setTag("play");

            // A VodPlayer is paused so it can resume where it was; any other player is stopped.
            if (player instanceof VodPlayer) {
                player.pause();
            } else {
                player.stop();
            }
            mHandler.removeMessages(SHOW_PROGRESS);
        } else {
            btn_play.setImageResource(R.mipmap.icon_live_player_pause);
            btn_play_big.setImageResource(R.mipmap.icon_new_video_pause);

            btn_play_big.setTag("pause");
            player.start();
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
            // While playing, the big button hides at once instead of waiting for the timer.
            btn_play_big.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 释放播放器
     */
    private void releasePlayer() {
        // Tears down in order: unregister the observer so no callback touches views, detach the
        // render view before releasing its surface, stop the player, then clear the handler so no
        // tick runs against a null player.
        if (player == null) {
            return;
        }
        player.registerPlayerObserver(observer, false);
        player.setupRenderView(null, VideoScaleMode.NONE);
        textureView.releaseSurface();
        textureView = null;
        player.stop();
        // With player null, play, start and changeScreen all return early.
        player = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 全屏/正常 切换
     */
    public void changeScreen() {
        // Switches the video between FIT and FULL scale and the activity between portrait and
        // landscape; it does nothing without a player.
        if (player == null) {
            return;
        }
        if (mIsFullScreen) {
            mIsFullScreen = false;
            player.setVideoScaleMode(VideoScaleMode.FIT);
            btn_back.setVisibility(View.VISIBLE);
        } else {
            mIsFullScreen = true;
            player.setVideoScaleMode(VideoScaleMode.FULL);
            btn_back.setVisibility(View.INVISIBLE);
        }
        fullScreen();
    }

    /**
     * 毫秒格式化为 时:分:秒
     */
    private static String stringForTime(long timeMs) {
        // Rounds to the nearest second: 59500 ms gives 60 s, shown as 00:01:00, and 3723000 ms
        // shows as 01:02:03. Hours are not wrapped at 24.
        int totalSeconds = (int) ((timeMs / 1000.0) + 0.5);

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    @Override
    public void onPause() {
        // Passes the host's pause and resume on to the player.
        super.onPause();
        if (this.player != null) {
            player.onActivityPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.player != null) {
            player.onActivityResume();
        }
    }

    /**
     * Reports player events: the spinner shows while preparing, buffering or seeking and hides
     * once video renders or a seek finishes.
     */
    private VodPlayerObserver observer = new VodPlayerObserver() {
        @Override
        public void onBufferingEnd() {
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onBufferingStart() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFirstVideoRendered() {
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onBuffering(int percent) {

        }

        @Override
        public void onCurrentPlayProgress(long currentPosition, long duration, float playableDuration, long bitrate) {

        }

        @Override
        public void onPreparing() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPrepared() {

        }

        @Override
        public void onError(int errorCode, int playType) {
            // Error code -38 only keeps the spinner visible; the failure panel is not shown for
            // it.
            if (errorCode == -38) {
                progressBar.setVisibility(View.VISIBLE);
                return;
            }
            layout_fail.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            // The {value} placeholder in the failure string is replaced with the error code.
            tv_fail.setText(BaseApplication.getResString(R.string.live_player_fial).replace("{value}", String.valueOf(errorCode)));
        }

        @Override
        public void onCompletion() {
            btn_play.setImageResource(R.mipmap.icon_live_player_play);
            btn_play_big.setImageResource(R.mipmap.icon_new_video);
            btn_play_big.setTag("play");
            btn_play_big.setVisibility(View.VISIBLE);
            mHandler.removeMessages(SHOW_PROGRESS);
        }

        @Override
        public void onSeekCompleted() {
            // Skips the update when no spinner view is set.
            if (progressBar == null){
                return;
            }
            progressBar.setVisibility(View.GONE);
        }
    };
    
}
