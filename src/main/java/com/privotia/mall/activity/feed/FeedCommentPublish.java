/*
 * Screen for writing a comment on a feed post, or a reply in a comment thread, with @-mentions.
 * start passes the feed id, the name being replied to, a draft text and the users already
 * mentioned. loadData restores these and builds the rich editor over the shared nameList. The @
 * button opens FeedUserAT, whose returned user is inserted as a mention. Publishing packs the
 * editor text together with nameList into one content string and sends it with commentTower or
 * comment depending on isTower. On success the screen returns the FeedComment result code with the
 * feed id.
 */
package com.privotia.mall.activity.feed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.privotia.mall.R;
import com.privotia.mall.activity.account.LoginActivity;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.FeedApi;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.model.HouseResultCode;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.spannable.FeedSpannable;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.http.exception.ApiException;
import com.shuyu.textutillib.RichEditBuilder;
import com.shuyu.textutillib.RichEditText;
import com.shuyu.textutillib.model.UserModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;

public class FeedCommentPublish extends BaseActivity implements View.OnClickListener {

    private RichEditText et;
    private TextView btn_right;
    private String feedId;
    /**
     * True for a reply inside a comment thread, which is sent with commentTower; false for a plain
     * comment on the feed.
     */
    private boolean isTower;
    private CheckBox btn_check;

    /**
     * The same list instance is given to RichEditBuilder and to packATContent, so the editor and
     * the publish step work from one set of mentioned users.
     */
    private List<UserModel> nameList = new ArrayList<>();

    /**
     * Only an AppCompatActivity caller starts the screen, using startActivityForResult with
     * request code 0 so it gets the publish result back; for any other context nothing is
     * launched.
     */
    public static void start(Context context, String feedId, String userName, boolean isTower, CharSequence comment, List<UserModel> nameList) {
        if (context == null)
            return;
        Intent intent = new Intent(context, FeedCommentPublish.class);
        // Extras are added only when not empty, so loadData reads null for values that were left
        // out.
        if (!TextUtils.isEmpty(feedId))
            intent.putExtra("feedId", feedId);
        if (!TextUtils.isEmpty(userName))
            intent.putExtra("userName", userName);
        if (!TextUtils.isEmpty(comment))
            intent.putExtra("comment", comment);
        if (nameList != null) {
            Bundle bundle = new Bundle();
            // The cast needs the list to be Serializable at runtime; a list type that is not
            // Serializable throws ClassCastException here.
            bundle.putSerializable("nameList", (Serializable) nameList);
            intent.putExtras(bundle);
        }
        intent.putExtra("isTower", isTower);
        if (context instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) context;
            activity.startActivityForResult(intent, 0);
        }
        //设置动画效果
        if (context instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) context;
            baseActivity.openActivityAnim();
        }
    }


    @Override
    protected void initView() {
        et = findViewById(R.id.feed_comment_publish_et);
        btn_right = findViewById(R.id.toolbar_common_tv_right);
        btn_check = (CheckBox) findViewById(R.id.feed_comment_publish_check);
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        final ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.feed_comment_publish_title;
        config.navigateId = R.mipmap.icon_back_gray;
        config.titleColorResId = R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected void initData() {
        btn_right.setText(BaseApplication.getResString(R.string.feed_comment_publish_push));
        btn_right.setOnClickListener(this);
        findViewById(R.id.feed_comment_publish_btn_at).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        feedId = getIntent().getStringExtra("feedId");
        isTower = getIntent().getBooleanExtra("isTower", false);
        String userName = getIntent().getStringExtra("userName");
        CharSequence comment = getIntent().getCharSequenceExtra("comment");
        List<UserModel> list = (List<UserModel>) getIntent().getSerializableExtra("nameList");

        // Without a feed id there is nothing to comment on, so the screen shows an error and
        // closes.
        if (TextUtils.isEmpty(feedId)) {
            ToastUtil.show(R.string.tips_Error);
            dismissLoadingAndFinish();
            runCloseAnim();
            return;
        }

        // The draft text is set before the builder is attached to the editor.
        if (!TextUtils.isEmpty(comment)) {
            et.setText(comment);
        }
        // Mentions passed in are copied into the field list, so the caller's list is never
        // changed.
        if (list != null)
            nameList.addAll(list);
        // Names of mentioned users are drawn in #3292CF.
        RichEditBuilder builder = new RichEditBuilder()
                .setEditText(et)
                .setUserModels(nameList)
                .setColorAtUser("#3292CF");

        builder.builder();

        if (isTower) {
            // A reply hint is "回复" followed by the target's name, or just "回复" when no name was
            // given. The repost checkbox is hidden in both branches.
            et.setHint(TextUtils.isEmpty(userName) ? "回复" : "回复" + userName);
            btn_check.setVisibility(View.GONE);
        } else {
            et.setHint("写评论...");
            btn_check.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that carry no intent are ignored before the result code is checked. The request
        // code is not checked.
        if (data == null)
            return;
        if (resultCode == HouseResultCode.FeedUserAT) {
            String id = data.getStringExtra("userId");
            String name = data.getStringExtra("userName");
            // A mention is inserted only when FeedUserAT returned both a non-empty id and a
            // non-empty name.
            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name)) {
                UserModel model = new UserModel(name, id);
                et.resolveAtResult(model);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feed_comment_publish_btn_at:
                // The chosen user comes back through onActivityResult with the FeedUserAT result
                // code.
                FeedUserAT.start(this);
                break;
            case R.id.toolbar_common_tv_right:
                // Empty content is rejected before the login check, so a logged-out user with an
                // empty editor only sees the empty-content toast.
                String content = FeedSpannable.packATContent(et, nameList);
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show(R.string.feed_comment_publish_push_null);
                    return;
                }

                // When isLogin returns false, publishing stops and the text stays in the editor.
                if (!UserConfig.isLogin(this, LoginActivity.class)) {
                    return;
                }
                showLoading();

                HttpNewListener httpNewListener = new HttpNewListener<Object>() {

                    @Override
                    public void HttpFail(ApiException e) {
                        dismissLoading();
                    }

                    @Override
                    public void HttpSucceed(@NotNull String rspPath, Headers headers, Object o) {
                        dismissLoading();
                        ToastUtil.show(R.string.tips_succeed);

                        // The feed id goes back in the result intent together with the FeedComment
                        // code; FeedCommentTower refreshes its list when it receives this code.
                        Intent intent = new Intent();
                        if (!TextUtils.isEmpty(feedId))
                            intent.putExtra("feedId", feedId);
                        setResult(HouseResultCode.FeedComment, intent);
                        dismissLoadingAndFinish();
                        runCloseAnim();
                    }
                };

                // A reply uses commentTower. A plain comment uses comment and, if the checkbox is
                // checked, also reposts the same content with a null listener, so the repost's
                // outcome is never tracked.
                if (isTower)
                    FeedApi.commentTower(feedId, content, httpNewListener);
                else {
                    FeedApi.comment(feedId, content, httpNewListener);
                    if (btn_check.isChecked()) {
                        FeedApi.repost(feedId, content, "true", null);
                    }
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_comment_publish;
    }

}
