/*
 * Shows a chat contact's profile for a session id and lets the user set an alias, block or unblock
 * the contact, report them, open their feed profile or view their avatar. start puts the session
 * id into the intent, and loadData reads it back and fetches the details with FeedApi.userDetails.
 * The reply fills the views and also the userId and userIcon fields that the later click handlers
 * depend on. Each change of the blacklist switch is sent to the server. A boolean flag makes the
 * switch listener skip changes the code makes itself, so loading the stored state or rolling back
 * a failed request does not send another request.
 */
package com.privotia.mall.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.privotia.mall.R;
import com.privotia.mall.activity.feed.FeedUserDetails;
import com.privotia.mall.activity.utils.LookBigImage;
import com.privotia.mall.utils.CallUtils;
import com.privotia.mall.utils.ImageUrlUtils;
import com.privotia.mall.utils.ShSwitchView;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.ChatApi;
import com.alrolix.baseutils.api.FeedApi;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.bean.UserInfoBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.view.CircleImageView;
import com.alrolix.http.exception.ApiException;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;

public class ChatUserDetails extends BaseActivity implements View.OnClickListener {

    //圆形头像
    private CircleImageView icon;
    /**
     * Shows the server's display nickname.
     */
    private TextView tv_userName;
    /**
     * Read from the "sessionId" extra and used as the key for the details request and every
     * ChatApi call on this screen.
     */
    private String sessionId;
    /**
     * Comes from the details reply, so it stays null until that request succeeds; report and the
     * feed profile button both use it.
     */
    private String userId;
    /**
     * The unformatted avatar URL from the details reply, handed to LookBigImage when the avatar is
     * tapped.
     */
    private String userIcon;
    private ShSwitchView shsBtn_disturb;
    private ShSwitchView shsBtn_blackList;

    /**
     * Sends the alias for this session and updates the note-name label only on success, so a
     * failed request leaves the old alias on screen. The text is sent as typed, so an empty string
     * is sent as well.
     */
    private void setAlias(String alias) {
        showLoading();
        ChatApi.INSTANCE.editAlias(sessionId, alias, new HttpNewListener<Object>() {

            @Override
            public void HttpFail(ApiException e) {
                dismissLoading();
            }

            @Override
            public void HttpSucceed(String rspPath, Headers headers, Object o) {
                dismissLoading();
                setText(R.id.imUserDetails_tv_noteName, alias);
            }
        });
    }

    /**
     * 开启用户详情页面
     *
     * @param context
     */
    public static void start(Context context, String sessionId) {
        // With no context there is nothing to launch from, so the call does nothing.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ChatUserDetails.class);
        intent.putExtra("sessionId", sessionId);

        // If this screen is already in the task, the activities above it are cleared and that
        // instance is brought forward instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);

        //设置动画效果
        if (context instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) context;
            baseActivity.openActivityAnim();
        }
    }

    @Override
    protected void initView() {
        icon = (CircleImageView) findViewById(R.id.imUserDetails_icon);
        tv_userName = (TextView) findViewById(R.id.imUserDetails_tv_name);
        shsBtn_disturb = (ShSwitchView) findViewById(R.id.imUserDetails_shsBtn_disturb);
        shsBtn_blackList = (ShSwitchView) findViewById(R.id.imUserDetails_shsBtn_blackList);
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        final ToolBarConfig config = new ToolBarConfig();
        config.navigateId = R.mipmap.icon_back_gray;
        config.toolBarBackgroundDrawable = R.color.colorTransparent;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected void initData() {
        // All four click targets go to the switch in onClick.
        icon.setOnClickListener(this);
        findViewById(R.id.imUserDetails_btn_report).setOnClickListener(this);
        findViewById(R.id.imUserDetails_btn_noteName).setOnClickListener(this);
        findViewById(R.id.imUserDetails_btn_userDetails).setOnClickListener(this);

        // on is the switch's new state. A request is sent only when the flag is false, that is,
        // only for a change the user made after the details loaded.
        shsBtn_blackList.setOnSwitchStateChangeListener(on -> {
            if (blackListListenerReturn) {
                blackListListenerReturn = false;
                return;
            }
            showLoading();

            HttpNewListener<Object> httpNewListener = new HttpNewListener<Object>() {

                @Override
                public void HttpFail(ApiException e) {
                    dismissLoading();
                    // The flag is set before the rollback so that, if the switch reports the
                    // reverted state, the listener consumes the flag and returns without sending
                    // the opposite request.
                    blackListListenerReturn = true;
                    shsBtn_blackList.setOn(!on, true);
                }

                @Override
                public void HttpSucceed(String rspPath, Headers headers, Object o) {
                    dismissLoading();
                }
            };

            // Both calls share one listener, so a failure of either one restores the switch to the
            // state it had before the tap.
            if (on) {
                ChatApi.INSTANCE.blockAdd(sessionId, httpNewListener);
            } else {
                ChatApi.INSTANCE.blockRemove(sessionId, httpNewListener);
            }
        });
    }

    /**
     * Starts true so that a switch change before the details arrive is skipped; loadData clears it
     * after setting the stored block state.
     */
    private boolean blackListListenerReturn = true;

    @Override
    protected void loadData() {
        sessionId = getIntent().getStringExtra("sessionId");

        // An empty or missing session id gives an error toast and closes the screen without making
        // any request.
        if (TextUtils.isEmpty(sessionId)) {
            ToastUtil.show(R.string.tips_Error);
            dismissLoadingAndFinish();
            runCloseAnim();
            return;
        }
        showLoading();
        FeedApi.userDetails(sessionId, new HttpNewListener<UserInfoBean>() {
            @Override
            public void HttpFail(ApiException e) {
                dismissLoading();
            }

            @Override
            public void HttpSucceed(@NotNull String rspPath, Headers headers, UserInfoBean userInfoBean) {
                // Phone and email are shown only when the server marks them verified; otherwise
                // those labels keep their layout text.
                if (userInfoBean.is_mobile_verified())
                    setText(R.id.imUserDetails_tv_phone, userInfoBean.getMobile_number());
                if (userInfoBean.is_email_verified())
                    setText(R.id.imUserDetails_tv_email, userInfoBean.getEmail());
                tv_userName.setText(userInfoBean.getRealNickname());
                setText(R.id.imUserDetails_tv_noteName, userInfoBean.getAlias());
                // The stored block state is applied first, and the flag is then cleared so that
                // later user toggles reach the server.
                shsBtn_blackList.setOn(userInfoBean.isBlocked());
                blackListListenerReturn = false;

                // The avatar URL is passed through ImageUrlFormat with 320 before Glide loads it
                // into the circle view. userIcon keeps the raw URL for the image viewer.
                GlideLoadUtils.getInstance().load(getContext(),ImageUrlUtils.ImageUrlFormat(userInfoBean.getAvatar(), 320), icon);
                userId = userInfoBean.getId();
                userIcon = userInfoBean.getAvatar();
                dismissLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imUserDetails_btn_noteName:
                // The dialog's editor starts with the alias currently on screen, so confirming
                // without edits sends the same alias again.
                View view = LayoutInflater.from(this).inflate(R.layout.view_editview, null);
                final EditText editText = view.findViewById(R.id.editView_et);
                //设置输入长度（截止20个字）
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                editText.setHintTextColor(BaseApplication.getResColor(R.color.colorGraySmall));
                editText.setTextColor(BaseApplication.getResColor(R.color.colorGraySuitable));
                editText.setHint(BaseApplication.getResString(R.string.imList_noteName_hint));
                editText.setText(getViewText(R.id.imUserDetails_tv_noteName));

                AlertDialog.Builder builder = new AlertDialog.Builder(this)
                        .setTitle(BaseApplication.getResString(R.string.imList_noteName))
                        .setView(view)
                        .setPositiveButton(BaseApplication.getResString(R.string.Confirm), (dialog, which) -> {
                            // Confirm sends the text as it stands; Cancel has no listener and only
                            // closes the dialog.
                            setAlias(editText.getText().toString());
                        })
                        .setNegativeButton(BaseApplication.getResString(R.string.Cancel), null);

                builder.show();

                break;
            case R.id.imUserDetails_btn_userDetails:
                FeedUserDetails.start(this, userId);
                break;
            case R.id.imUserDetails_btn_report:
                new AlertDialog.Builder(this).setItems(BaseApplication.getResArrayString(R.array.imList_reportList), (dialog, which) -> {
                    // Returns without reporting while the details have not loaded and no user id
                    // is known.
                    if (TextUtils.isEmpty(userId)) {
                        return;
                    }
                    showLoading();
                    // The reason sent is the array entry at the tapped index, read from the same
                    // resource array that filled the list. For example, tapping the second item
                    // sends element 1.
                    UserApi.getInstance().report(userId, BaseApplication.getResArrayString(R.array.imList_reportList)[which], new HttpNewListener() {
                        @Override
                        public void HttpFail(ApiException e) {
                            dismissLoading();
                        }

                        @Override
                        public void HttpSucceed(@NotNull String rspPath, Headers headers, Object o) {
                            ToastUtil.show(R.string.imList_report_succeed);
                            dismissLoading();
                        }
                    });
                }).show();
                break;
            case R.id.imUserDetails_icon:
                LookBigImage.start(getContext(), userIcon);
                break;
            case R.id.imUserDetails_tv_phone:
                // The phone label's text is dialed only when it is not empty.
                if (!TextUtils.isEmpty(getViewText(R.id.imUserDetails_tv_phone)))
                    CallUtils.call(this, getViewText(R.id.imUserDetails_tv_phone));
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_im_userdetails;
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateSwitchBtn();
    }

    private void updateSwitchBtn() {
    }
}
