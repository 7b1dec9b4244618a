/*
 * Hosts two child fragments in one container and switches between them by hiding one and showing
 * or adding the other. The fragments are keyed by tags, so instances that the FragmentManager
 * restores are picked up again and not added twice. initView recovers the restored children and
 * the open tab, initListener wires the tab, edit, read-all and back buttons, and initData shows
 * currentTag and draws the badges. currentTag is the state these steps share.
 */
package com.privotia.mall.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.privotia.mall.R;
import com.privotia.mall.view.StatusBar;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.utils.ServiceDataUtils;

/**
 * 消息：会话（MainChat）与通知（NoticeFragment）两个标签
 * <p>
 * Each tab title carries an unread badge: conversations from ServiceDataUtils.getChatNum(), notices
 * from getNotificationNum() (both read from the stored user info); notifyTips() redraws them. The
 * notice tab adds the edit button (NoticeFragment.changeAdapter, whose btn_name then labels the
 * button) and "read all". The back button is shown only when a host asks for it (ChatList).
 * Used as FreshMain's message tab and placed in activity_chat_list.
 */
public class MainMessage extends BaseFragment {

    /**
     * These tags are both the tab keys for showTab and the lookup keys in the child
     * FragmentManager. Changing them would stop restored children from being found.
     */
    private static final String TAG_CHAT = "MainChat";
    private static final String TAG_NOTICE = "NoticeFragment";

    private MainChat mainChat;
    private NoticeFragment noticeFragment;
    /**
     * The tab on display. It starts on conversations and initView switches it to notices when a
     * restored NoticeFragment is visible.
     */
    private String currentTag = TAG_CHAT;
    /**
     * Remembered so that initView can apply showBackButton again when the view is recreated.
     */
    private boolean isShowBackButton = false;

    public static MainMessage newInstance() {
        return new MainMessage();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_message;
    }

    @Override
    protected void initView() {
        StatusBar statusBar = findViewById(R.id.message_statusBar);
        if (statusBar != null) {
            statusBar.notifyHeight();
        }
        FragmentManager manager = getChildFragmentManager();
        // After recreation the child FragmentManager already holds the restored instances. Taking
        // them here stops showTab from adding a second copy under the same tag.
        Fragment chat = manager.findFragmentByTag(TAG_CHAT);
        if (chat instanceof MainChat) {
            mainChat = (MainChat) chat;
        }
        Fragment notice = manager.findFragmentByTag(TAG_NOTICE);
        if (notice instanceof NoticeFragment) {
            noticeFragment = (NoticeFragment) notice;
        }
        // A restored notice fragment that is not hidden means the notice tab was the one on
        // display.
        if (noticeFragment != null && !noticeFragment.isHidden()) {
            currentTag = TAG_NOTICE;
        }
        setVisibility(R.id.message_btn_back, isShowBackButton ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initListener() {
        setOnClickListener(R.id.message_btn_back, v -> closeActivity());
        setOnClickListener(R.id.message_tab_chat, v -> showTab(TAG_CHAT));
        setOnClickListener(R.id.message_tab_notice, v -> showTab(TAG_NOTICE));
        setOnClickListener(R.id.message_btn_edit, v -> {
            // Nothing to edit until the notice tab has been opened once, because that is when the
            // fragment is created.
            if (noticeFragment == null) {
                return;
            }
            TextView btnEdit = findViewById(R.id.message_btn_edit);
            noticeFragment.changeAdapter(btnEdit.getText().toString());
            btnEdit.setText(noticeFragment.btn_name);
        });
        setOnClickListener(R.id.message_btn_read, v -> {
            if (noticeFragment != null) {
                noticeFragment.readAll();
            }
        });
    }

    @Override
    protected void initData() {
        // Shows the tab chosen in initView. On first show this also adds its child fragment.
        showTab(currentTag);
        notifyTips();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The badges are redrawn each time the fragment is shown again, as well as on resume.
        if (!hidden) {
            notifyTips();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        notifyTips();
    }

    /**
     * Shows the back button, for hosts where the tab is a screen of its own.
     */
    public void showBackButton() {
        isShowBackButton = true;
        setVisibility(R.id.message_btn_back, View.VISIBLE);
    }

    /**
     * Redraws the unread badges of both tabs; nothing is shown while logged out.
     */
    public void notifyTips() {
        // onResume and onHiddenChanged may run when there is no view. In that case there is
        // nothing to draw.
        if (getView() == null) {
            return;
        }
        boolean isLogin = UserConfig.isLogin();
        setBadge(R.id.message_tv_chat_num, isLogin ? ServiceDataUtils.getChatNum() : 0);
        setBadge(R.id.message_tv_notice_num, isLogin ? ServiceDataUtils.getNotificationNum() : 0);
    }

    private void setBadge(int id, int num) {
        // Caps the label and hides the badge at zero or below. For example, 5 shows "5", 120 shows
        // "99+" and 0 hides the badge.
        setText(id, num > 99 ? "99+" : String.valueOf(num));
        setVisibility(id, num > 0 ? View.VISIBLE : View.GONE);
    }

    private void showTab(String tag) {
        // The transaction needs an activity and the tab views need the fragment's view, so the
        // call is skipped without either.
        if (getActivity() == null || getView() == null) {
            return;
        }
        currentTag = tag;
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Only one child is visible at a time. Opening notices hides MainChat, then shows
        // NoticeFragment, or creates and adds it if it does not exist yet. The chat branch mirrors
        // this.
        if (TextUtils.equals(tag, TAG_NOTICE)) {
            if (mainChat != null) {
                transaction.hide(mainChat);
            }
            if (noticeFragment == null) {
                noticeFragment = NoticeFragment.newInstance();
                transaction.add(R.id.message_container, noticeFragment, TAG_NOTICE);
            } else {
                transaction.show(noticeFragment);
            }
        } else {
            if (noticeFragment != null) {
                transaction.hide(noticeFragment);
            }
            if (mainChat == null) {
                mainChat = MainChat.newInstance();
                transaction.add(R.id.message_container, mainChat, TAG_CHAT);
            } else {
                transaction.show(mainChat);
            }
        }
        // Allows a switch even after state has been saved, at the cost that such a switch may not
        // be kept in saved state.
        transaction.commitAllowingStateLoss();

        boolean isNotice = TextUtils.equals(tag, TAG_NOTICE);
        TextView tabChat = findViewById(R.id.message_tab_chat);
        TextView tabNotice = findViewById(R.id.message_tab_notice);
        // The selected tab gets colorGrayMore and the other gets colorGraySmall.
        tabChat.setTextColor(BaseApplication.getResColor(isNotice ? R.color.colorGraySmall : R.color.colorGrayMore));
        tabNotice.setTextColor(BaseApplication.getResColor(isNotice ? R.color.colorGrayMore : R.color.colorGraySmall));
        // The edit and read-all buttons belong only to the notice tab.
        setVisibility(R.id.message_btn_edit, isNotice ? View.VISIBLE : View.GONE);
        setVisibility(R.id.message_btn_read, isNotice ? View.VISIBLE : View.GONE);
        // Puts back the edit label that NoticeFragment last set, so the button matches its mode
        // after switching back. An empty btn_name leaves the button's current text.
        if (isNotice && noticeFragment != null && !TextUtils.isEmpty(noticeFragment.btn_name)) {
            setText(R.id.message_btn_edit, noticeFragment.btn_name);
        }
    }
}
