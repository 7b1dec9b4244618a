/*
 * Records hold-to-talk audio from the microphone into an AAC file while showing its own hint.
 * startRecording discards any leftover recording, creates the file, starts a MediaRecorder, notes
 * the start time and makes the view visible. finishRecording and discardRecording both stop
 * through stopRecorder, which frees the recorder, clears isRecording and hides the view. Only
 * finishRecording can hand the file to the callback: it clears voiceFile first, so no later
 * cleanup deletes a delivered recording. Detaching from the window discards whatever is still
 * running.
 */
package com.alrolix.audiorecorder.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alrolix.audiorecorder.utils.PathUtil;
import com.alrolix.baseutils.R;
import com.alrolix.baseutils.utils.ToastUtil;

import java.io.File;

/**
 * Hold-to-talk recorder. The screen passes the touches of its talk button to
 * onPressToSpeakBtnTouch: pressing starts a recording (AAC in &lt;files&gt;/chat/voice, see
 * PathUtil), sliding above the button arms cancelling, releasing ends it. A recording of at least
 * one second is handed to the callback with its length in seconds; shorter or cancelled ones are
 * deleted. The view itself is the hint shown while recording and stays hidden otherwise.
 */
public class VoiceRecorderView extends FrameLayout {

    /** Longest recording; it ends by itself after this. */
    private static final int MAX_SECONDS = 60;

    /**
     * Gets a finished recording.
     */
    public interface VoiceRecorderCallback {
        /**
         * Gets the absolute path of the file and its length in whole seconds, never above
         * MAX_SECONDS; this view does not delete the file afterwards.
         */
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
    }

    private TextView hintView;
    private MediaRecorder recorder;
    private File voiceFile;
    /**
     * Taken from elapsedRealtime, which does not jump when the wall clock is changed.
     */
    private long startTime;
    private boolean isRecording = false;

    public VoiceRecorderView(Context context) {
        this(context, null);
    }

    public VoiceRecorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceRecorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        hintView = new TextView(context);
        hintView.setTextColor(Color.WHITE);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        hintView.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        hintView.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC333333);
        background.setCornerRadius(padding / 2f);
        hintView.setBackground(background);
        addView(hintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        setVisibility(GONE);
    }

    /**
     * Handles one touch of the talk button.
     *
     * @return true: the button takes the whole gesture
     */
    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, VoiceRecorderCallback callback) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                startRecording();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isRecording) {
                    // Y is relative to the button, so a negative value means the finger is above
                    // its top edge.
                    if (event.getY() < 0) {
                        showReleaseToCancelHint();
                    } else {
                        showMoveUpToCancelHint();
                    }
                    // The limit is only checked on moves. After it finishes here, isRecording is
                    // false and voiceFile is null, so the later UP does nothing more.
                    if (getSeconds() >= MAX_SECONDS) {
                        v.setPressed(false);
                        finishRecording(callback);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                // Only releasing above the button cancels; releasing beside or below it ends
                // normally.
                if (event.getY() < 0) {
                    discardRecording();
                } else {
                    finishRecording(callback);
                }
                return true;
            // Other actions, such as ACTION_CANCEL when a parent takes the gesture, throw the
            // recording away.
            default:
                v.setPressed(false);
                discardRecording();
                return false;
        }
    }

    public boolean isRecording() {
        return isRecording;
    }

    private int getSeconds() {
        // Truncates to whole seconds: 1999 ms gives 1, and 999 ms gives 0, which finishRecording
        // rejects as too short.
        return (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
    }

    private void startRecording() {
        // Clears a recording left from a DOWN that had no matching UP before making a new file.
        discardRecording();
        File dir = PathUtil.getInstance().createDirs("chat", "voice", getContext());
        voiceFile = new File(dir, "voice_" + System.currentTimeMillis() + ".aac");
        try {
            recorder = new MediaRecorder();
            // MediaRecorder needs this order: source, output format, encoder settings, output
            // file, prepare, then start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(16000);
            recorder.setAudioEncodingBitRate(32000);
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            // The clock starts only after start succeeds, so setup time is not counted.
            startTime = SystemClock.elapsedRealtime();
            isRecording = true;
            showMoveUpToCancelHint();
            setVisibility(VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            // isRecording stays false and the view stays hidden; the recorder and any partly
            // written file are removed.
            releaseRecorder();
            deleteFile();
            ToastUtil.show(R.string.voice_recorder_fail);
        }
    }

    /** Stops the recorder; false when it did not record. */
    private boolean stopRecorder() {
        boolean isOk = true;
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception e) {
                // stop right after start throws: nothing was recorded
                isOk = false;
            }
        }
        releaseRecorder();
        isRecording = false;
        setVisibility(GONE);
        return isOk;
    }

    private void finishRecording(VoiceRecorderCallback callback) {
        if (!isRecording) {
            return;
        }
        // Read before stopping, so the time spent stopping is not counted.
        int seconds = getSeconds();
        boolean isOk = stopRecorder();
        // A failed stop, under one second, or a missing file all count as too short; the file is
        // deleted.
        if (!isOk || seconds < 1 || voiceFile == null || !voiceFile.exists()) {
            deleteFile();
            ToastUtil.show(R.string.voice_recorder_short);
            return;
        }
        String path = voiceFile.getAbsolutePath();
        voiceFile = null;
        if (callback != null) {
            // Caps a release that comes late with no move in between: releasing at 75 s reports
            // 60.
            callback.onVoiceRecordComplete(path, Math.min(seconds, MAX_SECONDS));
        }
    }

    private void discardRecording() {
        if (isRecording) {
            stopRecorder();
        }
        // Runs whether or not a recording was active, so a file can be deleted without a live
        // recorder.
        deleteFile();
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    private void deleteFile() {
        if (voiceFile != null && voiceFile.exists()) {
            voiceFile.delete();
        }
        voiceFile = null;
    }

    private void showMoveUpToCancelHint() {
        hintView.setText(R.string.voice_recorder_move_up_to_cancel);
    }

    private void showReleaseToCancelHint() {
        hintView.setText(R.string.voice_recorder_release_to_cancel);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the microphone and deletes the unfinished file when the view leaves the window
        // mid-recording.
        discardRecording();
        super.onDetachedFromWindow();
    }
}
