/*
 * Launch screen that, after an optional privacy dialog, shows either the cached splash advert or
 * the default start picture, then opens FreshMain. onCreate finishes a copy started from the
 * launcher that is not the task root. Otherwise it marks the application as starting and registers
 * with EventBus, and loadData also does nothing when not the task root. init chooses the display
 * time (3000 ms with an advert, 1000 without) and runs a CountDownTimer whose end calls start(),
 * which forwards any push payload received in onMessageEvent. Tapping the progress bar skips
 * ahead, and tapping the advert opens its target in FreshMain instead. onDestroy cancels the timer
 * and clears the starting flag when registration took place.
 */
package com.privotia.mall.activity.utils;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.privotia.mall.MyApplication;
import com.privotia.mall.R;
import com.privotia.mall.activity.fresh.FreshMain;
import com.privotia.mall.dialog.DialogPrivacyTips;
import com.privotia.mall.utils.SplashProgressBar;
import com.privotia.mall.utils.SplashUtils;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.bean.ADBean;
import com.alrolix.baseutils.bean.MessageEvent;
import com.alrolix.baseutils.model.HouseResultCode;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.AlroLixNewHttpUtils;
import com.alrolix.baseutils.utils.TipsUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StartActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.backgroundDrawableResource = R.color.colorWhite;
        return config;
    }

    private SplashProgressBar proBar;
    /**
     * onClick compares time with this value to tell whether an advert is showing.
     */
    private final long adShowTime = 3000;
    /**
     * Current countdown length in ms; init sets it to either adShowTime or 1000.
     */
    private long time = 1000;

    @Override
    protected void initView() {
        proBar = findViewById(R.id.start_proBar);
    }

    @Override
    protected void initData() {
        proBar.setOnClickListener(this);
        findViewById(R.id.start_bg).setOnClickListener(this);
    }

    /**
     * Set by cancelCountDown and checked in onFinish, so a cancelled countdown never goes on to
     * start FreshMain.
     */
    private boolean isDestroy = false;

    @Override
    protected void loadData() {
        // A non-root instance shows nothing and starts no timer.
        if (!isTaskRoot()) {
            return;
        }
        // When the privacy tip is due, third-party services are set up and the countdown begins
        // only after the dialog's listener runs. The lambda returns null because the listener type
        // expects a return value.
        if (TipsUtils.isPrivacyTips()) {
            DialogPrivacyTips dialog = DialogPrivacyTips.Companion.newInstance();
            dialog.setListener(() -> {
                MyApplication.getInstance().initThirdService();
                init();
                return null;
            });
            dialog.show(getSupportFragmentManager(), "privacy_tips");
        } else {
            init();
        }
    }

    private void init() {
        Drawable drawable = SplashUtils.getSplashDrawable();
        // The advert shows only when a drawable is cached and SplashUtils allows it. Showing it
        // records the time through updateLastShowTime and hides the bottom picture.
        if (drawable != null && SplashUtils.isShowStartActivitySplash()) {
            SplashUtils.updateLastShowTime();
            findViewById(R.id.start_bg).setBackground(drawable);
            findViewById(R.id.start_pic_bottom).setVisibility(View.INVISIBLE);
            time = adShowTime;
        } else {
            time = 1000;
            findViewById(R.id.start_bg).setBackground(null);
            findViewById(R.id.start_pic_bottom).setVisibility(View.VISIBLE);
        }
        // For example, with an advert, at 1500 ms left the bar shows (3000 - 1500) / 3000 = 0.5;
        // without one, at 400 ms left it shows (1000 - 400) / 1000 = 0.6.
        countDownTimer = new CountDownTimer(time, 300) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (proBar != null) {
                    proBar.setScale((time - millisUntilFinished) / (float) time);
                }
            }

            @Override
            public void onFinish() {
                if (isDestroy) {
                    return;
                }
                StartActivity.this.start();
            }
        };
        countDownTimer.start();
    }

    private CountDownTimer countDownTimer;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_bg: {
                // Background taps count only while the advert is showing, which is the case when
                // time was set to adShowTime.
                if(time != adShowTime){
                    return;
                }
                ADBean adBean = AlroLixNewHttpUtils.getBean(SplashUtils.getSplashJson(), ADBean.class);
                if (adBean == null) {
                    return;
                }
                cancelCountDown();
                // Goes straight to the advert's target without calling start(), so a stored push
                // payload is not passed along.
                FreshMain.Companion.start(getContext(), adBean.getType(), adBean.getId(), adBean.getUrl());
                dismissLoadingAndFinish();
            }
            break;
            case R.id.start_proBar:{
                cancelCountDown();
                start();
            }
            break;
        }
    }

    /**
     * CLEAR_TOP reuses a FreshMain already in the task and clears what sits above it. payload is
     * attached only if a push event supplied a non-empty string before this point.
     */
    private void start(){
        Intent main = new Intent(getContext(), FreshMain.class);
        main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if(!TextUtils.isEmpty(payload)){
            main.putExtra("payload", payload);
        }
        startActivity(main);
        openActivityAnim();
        dismissLoadingAndFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //非任务栈根且由桌面图标启动时直接关闭
        boolean isStartHead = false;
        // A launcher tap that creates a second copy, when the task already has a root, is finished
        // at once before the flag is set or EventBus registration happens.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && TextUtils.equals(action, Intent.ACTION_MAIN)) {
                isStartHead = true;
            }
        }
        if (isStartHead) {
            finish();
            return;
        }
        // The flag stays true until onDestroy. It is reset there only if registration happened, so
        // the early-finish path above never touches it.
        MyApplication.getInstance().starting = true;
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelCountDown();
        if (EventBus.getDefault().isRegistered(this)) {
            MyApplication.getInstance().starting = false;
        }
        EventBus.getDefault().unregister(this);
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            // isDestroy is set only when a timer exists, and it stops a late onFinish from calling
            // start().
            isDestroy = true;
            countDownTimer.cancel();
        }
    }

    private String payload;

    /**
     * Delivered on the main thread. A PUSH event with String data is stored for start() to
     * forward, and other codes or data types are ignored. A later event replaces an earlier
     * payload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event == null) {
            return;
        }
        switch (event.getCode()) {
            case HouseResultCode.PUSH: {
                if (event.getData() == null) {
                    return;
                }
                if (event.getData() instanceof String) {
                    payload = (String) event.getData();
                }
            }
            break;
        }
    }
}
