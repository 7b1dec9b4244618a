/*
 * Shows the cached splash advert for three seconds and closes with a vertical animation. loadData
 * takes the drawable from SplashUtils and closes at once when there is none. Otherwise a
 * CountDownTimer fills the SplashProgressBar and closes the screen when it runs out. Tapping the
 * picture parses the stored advert JSON into an ADBean and hands its type, id and url to
 * FreshMain, while tapping the progress bar skips the wait. The timer is cancelled before the
 * hand-off to FreshMain and again in onDestroy.
 */
package com.privotia.mall.activity.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;

import com.privotia.mall.R;
import com.privotia.mall.activity.fresh.FreshMain;
import com.privotia.mall.utils.SplashProgressBar;
import com.privotia.mall.utils.SplashUtils;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.bean.ADBean;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.AlroLixNewHttpUtils;

/**
 * 启动广告页
 */
public class SplashAdActivity extends BaseActivity implements View.OnClickListener {

    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SplashAdActivity.class);
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnimVertical();
        }
    }

    @Override
    protected void runCloseAnim() {
        closeActivityAnimVertical();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash_ad;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        return null;
    }

    private ImageView pic;
    private SplashProgressBar proBar;

    @Override
    protected void initView() {
        pic = findViewById(R.id.splash_ad_pic);
        proBar = findViewById(R.id.splash_ad_proBar);
    }

    @Override
    protected void initData() {
        pic.setOnClickListener(this);
        proBar.setOnClickListener(this);
    }

    private CountDownTimer countDownTimer;
    /**
     * Advert length in milliseconds; it is also the denominator of the progress fraction.
     */
    private int time = 3000;

    @Override
    protected void loadData() {
        Drawable drawable = SplashUtils.getSplashDrawable();
        if (drawable == null) {
            dismissLoadingAndFinish();
            runCloseAnim();
            return;
        }
        pic.setImageDrawable(drawable);
        // Ticks every 300 ms. For example, with 1200 ms left the bar is set to (3000 - 1200) /
        // 3000 = 0.6.
        countDownTimer = new CountDownTimer(time, 300) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (proBar != null) {
                    proBar.setScale((time - millisUntilFinished) / (float) time);
                }
            }

            @Override
            public void onFinish() {
                dismissLoadingAndFinish();
                runCloseAnim();
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.splash_ad_pic: {
                // The tap is ignored when the stored JSON does not parse to an ADBean, and the
                // countdown keeps running.
                ADBean adBean = AlroLixNewHttpUtils.getBean(SplashUtils.getSplashJson(), ADBean.class);
                if (adBean == null) {
                    return;
                }
                // Cancelled first so that onFinish cannot fire while control passes to FreshMain.
                cancelCountDown();
                FreshMain.Companion.start(getContext(), adBean.getType(), adBean.getId(), adBean.getUrl());
                dismissLoadingAndFinish();
            }
            break;
            // Skips the wait, closing the same way the timer's onFinish does.
            case R.id.splash_ad_proBar: {
                dismissLoadingAndFinish();
                runCloseAnim();
            }
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelCountDown();
    }

    /**
     * The null check covers the no-drawable path, where loadData returns before it creates a
     * timer.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

}
