package com.privotia.mall.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * "Send code" button. A tap calls the onClick listener (which sends the SMS or mail code); after a
 * successful send the screen calls setCountDown(), and the button then shows the seconds left
 * ("60s", "59s" ...) and cannot be tapped until COUNT_DOWN_SECONDS have passed, when its own text
 * comes back. setEnabled(false) (e.g. while the number is incomplete) greys it out; enabling it
 * during a countdown waits for the countdown to end.
 */
public class VerificationCodeButton extends AppCompatTextView {

    /**
     * Called when the button is tapped while it may send a code.
     */
    public interface onClick {
        void onClick();
    }

    public static final int COUNT_DOWN_SECONDS = 60;

    private onClick listener;
    private CountDownTimer timer;
    private CharSequence normalText;
    private boolean counting = false;
    private boolean wantEnabled = true;

    public VerificationCodeButton(Context context) {
        this(context, null);
    }

    public VerificationCodeButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public VerificationCodeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setOnClickListener(v -> {
            if (!counting && wantEnabled && listener != null) {
                listener.onClick();
            }
        });
    }

    public void setOnClick(onClick listener) {
        this.listener = listener;
    }

    /**
     * Starts the wait before another code may be sent.
     */
    public void setCountDown() {
        if (timer != null) {
            timer.cancel();
        }
        if (!counting) {
            normalText = getText();
        }
        counting = true;
        super.setEnabled(false);
        setText(COUNT_DOWN_SECONDS + "s");
        timer = new CountDownTimer(COUNT_DOWN_SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(((millisUntilFinished + 999) / 1000) + "s");
            }

            @Override
            public void onFinish() {
                counting = false;
                setText(normalText);
                VerificationCodeButton.super.setEnabled(wantEnabled);
                setAlpha(wantEnabled ? 1f : 0.3f);
            }
        };
        timer.start();
    }

    @Override
    public void setEnabled(boolean enabled) {
        wantEnabled = enabled;
        if (!counting) {
            super.setEnabled(enabled);
            setAlpha(enabled ? 1f : 0.3f);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (counting) {
            counting = false;
            setText(normalText);
            super.setEnabled(wantEnabled);
            setAlpha(wantEnabled ? 1f : 0.3f);
        }
        super.onDetachedFromWindow();
    }
}
