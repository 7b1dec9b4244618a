/*
 * Bottom comment box for a feed item that posts either a normal comment or, in tower mode, a
 * reply, with @-mentions of users. It opens through show(feedId, ...), which records the target
 * and mode and resets the input when the target changes. The at button starts a user picker whose
 * result comes back through onActivityResult. nameList is one mention list shared by the rich edit
 * text, the packing step and the full-screen publish page. Publishing sends the packed text
 * through FeedApi, and on success the dialog clears the box, notifies OnFeedCommentListener and
 * closes.
 */
package com.privotia.mall.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import com.privotia.mall.R;
import com.privotia.mall.activity.account.LoginActivity;
import com.privotia.mall.activity.feed.FeedCommentPublish;
import com.privotia.mall.activity.feed.FeedUserAT;
import com.alrolix.baseutils.activity.DialogLoading;
import com.alrolix.baseutils.api.FeedApi;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.spannable.FeedSpannable;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.http.exception.ApiException;
import com.shuyu.textutillib.RichEditBuilder;
import com.shuyu.textutillib.RichEditText;
import com.shuyu.textutillib.model.UserModel;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;

public class DialogFeedComment extends BaseDialog implements View.OnClickListener {
    private CheckBox btn_check;
    private RichEditText et;
    private DialogLoading loading;
    private Context mContext;

    /**
     * Tower mode switches publishing to FeedApi.commentTower and the hint to a reply prompt.
     */
    private boolean isTower;
    private String feedId;
    /**
     * The same list object is handed to RichEditBuilder, FeedSpannable.packATContent and
     * FeedCommentPublish.start, so all three work on one mention list.
     */
    private List<UserModel> nameList = new ArrayList<>();
    private OnFeedCommentListener listener;
    /**
     * Passed to FeedUserAT.start. It is null when the two-argument constructor is used.
     */
    private Fragment baseFragment;
    /**
     * Name of the user being replied to, used for the tower-mode hint and passed to the
     * full-screen page.
     */
    private String userName;

    public DialogFeedComment(Context context, OnFeedCommentListener listener) {
        this(context, null, listener);
    }

    public DialogFeedComment(Context context, Fragment baseFragment, OnFeedCommentListener listener) {
        super(context);
        mContext = context;
        this.listener = listener;
        this.baseFragment = baseFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_feed_comment;
    }

    @Override
    protected void initParams(final Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        if (getWindow() == null) {
            return;
        }
        getWindow().setWindowAnimations(R.style.popupAnimation);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawable(null);
        int width = ScreenUtil.getScreenWidth();
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Clearing FLAG_ALT_FOCUSABLE_IM and requesting SOFT_INPUT_STATE_VISIBLE lets the keyboard
        // come up for the edit text when the dialog gains focus.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    protected void initData(final Bundle savedInstanceState) {
        et = findViewById(R.id.feed_comment_publish_et);
        btn_check = findViewById(R.id.feed_comment_publish_check);
    }

    @Override
    protected void initListener(final Bundle savedInstanceState) {
        new RichEditBuilder()
                .setEditText(et)
                .setUserModels(nameList)
                .setColorAtUser("#3292CF")
                .builder();
        findViewById(R.id.feed_comment_publish_btn_at).setOnClickListener(this);
        findViewById(R.id.feed_comment_publish_btn_full).setOnClickListener(this);
        findViewById(R.id.feed_comment_publish_btn_publish).setOnClickListener(this);
    }

    public void onActivityResult(String userID, String userName) {
        // Inserts the picked user as a mention. et must already be bound, so this only works once
        // the dialog has been created.
        et.resolveAtResult(new UserModel(userName, userID));
    }

    @Override
    public void onClick(View v) {
        // Every action below needs the context to start a page or the loading dialog.
        if (mContext == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.feed_comment_publish_btn_at:
                FeedUserAT.start(mContext, baseFragment);
                break;
            case R.id.feed_comment_publish_btn_full:
                // The current text and mentions move to the full-screen page and this dialog
                // closes. The text is not cleared here.
                FeedCommentPublish.start(mContext, feedId, userName, isTower, et.getText(), nameList);
                cancelAndDismiss();
                break;
            case R.id.feed_comment_publish_btn_publish:
                String comment = FeedSpannable.packATContent(et, nameList);
                // An empty packed comment is rejected before any login check or request.
                if (TextUtils.isEmpty(comment)) {
                    ToastUtil.show(R.string.feed_comment_publish_push_null);
                    return;
                }

                // When isLogin returns false, nothing is sent and the text is kept.
                if (!UserConfig.isLogin(mContext, LoginActivity.class)) {
                    return;
                }

                // The loading dialog is created once and reused on later publishes.
                if (loading == null) {
                    loading = new DialogLoading(mContext);
                }

                loading.showLoading();
                // This local variable shadows the field of the same name, which is why the success
                // callback reaches the field through DialogFeedComment.this.
                HttpNewListener listener = new HttpNewListener<Object>() {

                    @Override
                    public void HttpFail(ApiException exception) {
                        // On failure only the spinner goes away, and the dialog and its text stay
                        // for another try.
                        loading.dismiss();
                    }

                    @Override
                    public void HttpSucceed(@NotNull String result, Headers headers, Object object) {
                        loading.dismiss();

                        if (et != null) {
                            et.setText(null);
                        }

                        ToastUtil.show(R.string.tips_succeed);

                        if (DialogFeedComment.this.listener != null) {
                            // Callers learn which feed was commented on through feedId.
                            DialogFeedComment.this.listener.onCommentSucceed(feedId);
                        }

                        cancelAndDismiss();
                    }
                };
                if (isTower) {
                    FeedApi.commentTower(this.feedId, comment, listener);
                } else {
                    FeedApi.comment(this.feedId, comment, listener);
                    if (btn_check.isChecked()) {
                        // The repost starts right after the comment request, whatever that
                        // request's outcome, and has no callback.
                        FeedApi.repost(this.feedId, comment, "true", null);
                    }
                }
                break;
        }
    }

    public void show(String feedId) {
        show(feedId, false, null);
    }

    public void show(String feedId, boolean isTower, String name) {
        // An empty id leaves the dialog closed and keeps the previous target.
        if (TextUtils.isEmpty(feedId)) {
            return;
        }
        this.isTower = isTower;
        this.userName = name;
        show();

        // The comparison runs before feedId is updated, so reopening for the same feed keeps the
        // draft, while a different feed clears it.
        if (!TextUtils.equals(this.feedId, feedId)) {
            notifyCommentLayout();
        }
        this.feedId = feedId;
    }

    private void notifyCommentLayout() {
        // Before the views are bound there is nothing to reset, so this returns.
        if (btn_check == null || et == null) {
            return;
        }

        et.setText(null);
        btn_check.setChecked(false);

        if (isTower) {
            // The hint is "回复" alone when no name is given, or "回复" followed by the name
            // otherwise.
            et.setHint(TextUtils.isEmpty(userName) ? "回复" : "回复" + userName);
            btn_check.setVisibility(View.GONE);
        } else {
            et.setHint("写评论...");
            // The repost box is hidden in both modes.
            btn_check.setVisibility(View.GONE);
        }
    }

    public interface OnFeedCommentListener {
        /**
         * @param feedId 评论完成后的id
         */
        void onCommentSucceed(String feedId);
    }
}
