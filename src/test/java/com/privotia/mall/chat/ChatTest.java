/*
 * Robolectric tests that start the app from its launch screen, log in as the tester account and
 * drive the messages tab, chat screens, user page and push dialogs through real clicks, taps and
 * activity results. Each test checks what the screen shows and also asks the test server directly
 * through api(), often as another user, so that server state and socket traffic can be set up and
 * verified. Server answers arrive on other threads, so checks wait with until(), which alternates
 * host.run with real sleeps. row() and all() scroll a list so every row gets bound before its
 * texts are read. tearDown closes the shared socket and clears the message hub singleton so that
 * the next test builds both anew.
 */
package com.privotia.mall.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.model.UserDataHelper;
import com.alrolix.baseutils.utils.ServiceDataUtils;
import com.alrolix.http.exception.ApiException;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.privotia.mall.AppHost;
import com.privotia.mall.R;
import com.privotia.mall.activity.chat.ChatDetails;
import com.privotia.mall.activity.chat.ChatHouseAppoint;
import com.privotia.mall.activity.chat.ChatHouseCalendar;
import com.privotia.mall.activity.chat.ChatUserDetails;
import com.privotia.mall.activity.fresh.FreshDealerDetails;
import com.privotia.mall.activity.fresh.FreshMain;
import com.privotia.mall.activity.push.PushMixtureDialog;
import com.privotia.mall.activity.utils.PhotoSelectorActivity;
import com.privotia.mall.chat_new.MsgHelper;
import com.privotia.mall.dialog.DialogNotice;
import com.privotia.mall.websocket.WebSocketUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.ChatRoutes;

/** Messages tab, chat, message service and push dialogs, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * Test harness that is created anew for each test; its server answers both the app and the
     * direct calls made by api().
     */
    private AppHost host;
    /**
     * Launch screen reached after the agreement; the messages tab fragments and the badge views
     * are looked up from it.
     */
    private FreshMain main;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        host.launchAgreed();
        // The cast relies on the agreed launch leaving FreshMain on top.
        main = (FreshMain) host.top();
        login("tester@mall.example", "test1234");
        // Notice dialogs shown at start are confirmed so they do not sit over the screens the
        // tests click, and so the newest dialog in AppHost.dialogs() belongs to the test.
        for (Dialog d : AppHost.dialogs()) {
            if (d instanceof DialogNotice) ((DialogNotice) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Lets the dismissals and the login-driven screen updates settle before any test starts.
        host.run(300);
    }

    @After
    public void tearDown() throws Exception {
        // The socket and the message hub are singletons of the process, which ends with the run.
        WebSocketUtil.Companion.getInstance().close();
        // Sets the hub's static instance field to null through reflection, so the next test's app
        // creates a new hub instead of reusing one bound to this test's host; if the field is
        // renamed, getDeclaredField throws NoSuchFieldException and tearDown fails.
        java.lang.reflect.Field hub = MsgHelper.class.getDeclaredField("instance");
        hub.setAccessible(true);
        hub.set(null, null);
        // Closed only after the socket and hub are released, since both were set up against this
        // host.
        host.close();
    }

    /**
     * A condition that until() polls; anything it throws propagates out of until and fails the
     * test.
     */
    interface Check {
        boolean ok() throws Exception;
    }

    /** Lets the app run until the check holds (real time passes too: the server answers on its threads). */
    private boolean until(Check check) throws Exception {
        // At most 100 rounds, each letting the app run 100 ms and sleeping 50 ms of real time for
        // the server threads, so a wait gives up after about 5 s of real time plus the cost of the
        // checks, and ends early as soon as the check holds.
        for (int i = 0; i < 100 && !check.ok(); i++) {
            host.run(100);
            Thread.sleep(50);
        }
        // The check is evaluated once more after the loop, and a timeout returns false instead of
        // throwing, so callers that depend on the condition assert it themselves.
        return check.ok();
    }

    /** Logs in through the app's own login call and keeps the answer as its login screen does. */
    private void login(String email, String password) throws Exception {
        UserApi.getInstance().login(email, password, new HttpNewListener<JsonElement>() {
            @Override
            public void HttpSucceed(String data, Headers headers, JsonElement bean) {
                // The raw answer is stored as the app's own user data, which is what the app reads
                // afterwards as the logged-in user.
                ServiceDataUtils.saveUserData(data);
            }

            @Override
            public void HttpFail(ApiException e) {
                throw new AssertionError(e.getMessage());
            }
        });
        // Waits until the stored user data carries this email, which also covers switching from
        // one account to another within a test.
        until(() -> email.equals(UserDataHelper.getUserData().getEmail()));
        host.run(500);
    }

    /** A call to the server as another user (what that user's own app would send). */
    private JsonElement api(String user, String method, String path, FormBody body) throws Exception {
        // A new client per call means no cookies or connections carry over between users.
        OkHttpClient client = new OkHttpClient();
        String base = host.server.url() + "/api/v4/";
        String token = null;
        // With a null user no token is fetched and the request goes out without an Authorization
        // header.
        if (user != null) {
            FormBody login = new FormBody.Builder().add("username", user).add("password", user.startsWith("tester") ? "test1234" : user.split("@")[0] + "1234").build();
            try (Response r = client.newCall(new Request.Builder().url(base + "login").post(login).build()).execute()) {
                // The login answer is expected to be a JSON object with a string token field.
                token = JsonParser.parseString(r.body().string()).getAsJsonObject().get("token").getAsString();
            }
        }
        // Null bodies are passed for GET and DELETE; OkHttp rejects a body on GET and requires one
        // on POST, so POST callers always pass a FormBody, even an empty one.
        Request.Builder b = new Request.Builder().url(base + path).method(method, body);
        if (token != null) b.header("Authorization", "Bearer " + token);
        try (Response r = client.newCall(b.build()).execute()) {
            String text = r.body().string();
            // A non-2xx answer is replaced by an object holding only the HTTP code, e.g. a 404
            // becomes {"status":404}, so tests read refusals and missing items the same way.
            return r.isSuccessful() ? JsonParser.parseString(text) : JsonParser.parseString("{\"status\":" + r.code() + "}");
        }
    }

    private JsonArray messages(String conversationId) throws Exception {
        // Reads the stored history as the tester, up to 100 messages, which is enough for the
        // seeded conversations.
        return api("tester@mall.example", "GET", "conversations/" + conversationId + "/messages?limit=100", null).getAsJsonArray();
    }

    private static JsonObject lastOf(JsonArray a) {
        // The newest message is the last element; an empty array would make get(-1) throw.
        return a.get(a.size() - 1).getAsJsonObject();
    }

    private String text(int id) {
        // Looks in the current screen, then the top activity, then the launch screen, so the same
        // helper reads badges on the tab and fields on pushed screens; an id found in none of them
        // ends in a NullPointerException.
        View v = host.screen().findViewById(id);
        if (v == null) v = host.top().findViewById(id);
        if (v == null) v = main.findViewById(id);
        // A hidden view reads as empty text, so a badge that is turned off counts as "" rather
        // than its last number.
        return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "";
    }

    private String screenText() {
        // Joined with | so a whole screen's texts fit one assertion message.
        return String.join("|", AppHost.texts(host.screen()));
    }

    /** A finger tap on a row of the list (lists whose rows react to touches). */
    private void tap(RecyclerView list, View row) {
        // Row coordinates are relative to the list, which is the same frame in which the list
        // receives its touch events, so the centre point lands inside the row.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point form a tap for lists whose rows use touch
        // listeners instead of click listeners.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        host.run(300);
    }

    /** The row of the list whose texts contain the given text (scrolled to, as a user would). */
    private View row(RecyclerView list, String text) throws Exception {
        // One-element array so the lambda below can store the found row.
        View[] found = {null};
        until(() -> {
            // Scrolling to each position makes the list bind it, since
            // findViewHolderForAdapterPosition only returns rows that are laid out; the loop stops
            // at the first match.
            for (int p = 0; p < list.getAdapter().getItemCount() && found[0] == null; p++) {
                list.scrollToPosition(p);
                host.run(100);
                RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(p);
                // The match is on a whole text of the row, not on a substring.
                if (h != null && AppHost.texts(h.itemView).contains(text)) found[0] = h.itemView;
            }
            return found[0] != null;
        });
        // On timeout the failure lists every row's texts to show what the list held instead.
        if (found[0] == null) throw new AssertionError("no row " + text + " in " + all(list));
        return found[0];
    }

    /** The texts of every row of the list. */
    private List<String> all(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Same scroll-and-bind walk as row(); positions that still have no holder are skipped.
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            host.run(100);
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(p);
            if (h != null) out.addAll(AppHost.texts(h.itemView));
        }
        return out;
    }

    /** The activity of this class on the app's back stack, or null. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T onStack(Class<T> cls) throws Exception {
        // Reads the harness's private stack of activity controllers to reach screens that are no
        // longer on top, such as a picker that started another screen.
        java.lang.reflect.Field f = AppHost.class.getDeclaredField("stack");
        f.setAccessible(true);
        // The first controller whose activity is of the class wins.
        for (ActivityController<?> c : (List<ActivityController<?>>) f.get(host)) {
            if (cls.isInstance(c.get())) return cls.cast(c.get());
        }
        return null;
    }

    /** Hands the result a finished screen set to the screen that started it for a result. */
    private void deliverResult(Activity from, Activity to, Intent started) {
        // Robolectric's receiveResult matches the intent against one the receiver started for a
        // result, then calls onActivityResult with the code and data the finished screen set.
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        host.run(1500);
    }

    /** The list of the messages tab's page (MainChat or NoticeFragment). */
    private RecyclerView list(String page) {
        // The messages tab fragment is tagged MainMessage; its pages are child fragments tagged by
        // page name, and each page keeps its list under the same view id.
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("MainMessage");
        return tab.getChildFragmentManager().findFragmentByTag(page).requireView().findViewById(R.id.pullToRefresh_recyclerView);
    }

    private void openMessagesTab() {
        // host.click returns whether a view with that id name was found to click.
        assertTrue(host.click("main_btn_im"));
        host.run(2000);
    }

    private ChatDetails openChat(String name) throws Exception {
        // Conversation rows react to clicks, unlike the notice rows, which need tap().
        row(list("MainChat"), name).performClick();
        until(() -> host.top() instanceof ChatDetails);
        host.run(2000);
        // The assertion message describes the screen stack when another screen came up instead.
        assertTrue(host.describe(), host.top() instanceof ChatDetails);
        return (ChatDetails) host.top();
    }

    private void clickDialogButton(int which) {
        // The newest dialog is the one just opened; the cast assumes it is an AlertDialog.
        List<Dialog> d = AppHost.dialogs();
        ((AlertDialog) d.get(d.size() - 1)).getButton(which).performClick();
        host.run(1500);
    }

    // The messages tab shows conversations and notices with their unread counts; a notice is
    // read, then all, and one is deleted, on the server too.
    @Test
    public void messagesTabShowsConversationsAndNotices() throws Exception {
        openMessagesTab();
        // Seeded unread counts: 2 for conversations and 3 for notices.
        assertEquals("2", text(R.id.message_tv_chat_num));
        assertEquals("3", text(R.id.message_tv_notice_num));
        assertTrue(AppHost.texts(row(list("MainChat"), "果园店长")).contains("新到的芒果要不要留一箱？"));
        assertTrue(AppHost.texts(row(list("MainChat"), "鲜生客服")).contains("今天下午三点前送达。"));

        assertTrue(host.click("message_tab_notice"));
        host.run(2000);
        RecyclerView notices = list("NoticeFragment");
        String shown = String.join("|", all(notices));
        assertTrue(shown, shown.contains("订单已发货") && shown.contains("优惠券到账") && shown.contains("配送时间调整"));

        // The newest notice opens the conversation it is about and counts as read.
        tap(notices, row(notices, "订单已发货"));
        // Opening a notice leads to the chat it concerns; finishing that chat returns to the tab.
        until(() -> host.top() instanceof ChatDetails);
        assertTrue(host.describe(), host.top() instanceof ChatDetails);
        host.top().finish();
        // Reading one notice lowers the badge from 3 to 2.
        until(() -> host.top() == main && "2".equals(text(R.id.message_tv_notice_num)));
        assertEquals("2", text(R.id.message_tv_notice_num));
        // The server's own count of unread notifications agrees with the badge.
        assertEquals(2, api("tester@mall.example", "GET", "user/notifications", null).getAsJsonArray().size());

        assertTrue(host.click("message_btn_read"));
        // Marking all notices read hides the badge, which text() reports as empty.
        until(() -> text(R.id.message_tv_notice_num).isEmpty());
        assertEquals("", text(R.id.message_tv_notice_num));
        assertEquals(0, api("tester@mall.example", "GET", "user/notifications", null).getAsJsonArray().size());

        // Edit, pick the coupon notice, delete it: gone on the server and from the list.
        assertTrue(host.click("message_btn_edit"));
        // Edit mode makes a tap on a row select it instead of opening it.
        host.run(500);
        tap(notices, row(notices, "优惠券到账"));
        assertTrue(host.click("edit_btn_del"));
        host.run(300);
        // Confirms the delete in its dialog.
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        until(() -> !all(notices).contains("优惠券到账"));
        shown = String.join("|", all(notices));
        assertFalse(shown, shown.contains("优惠券到账"));
        assertTrue(shown, shown.contains("订单已发货"));
        // The deleted notice is gone on the server, shown through api()'s status object.
        assertEquals(404, api("tester@mall.example", "GET", "user/notification/n2", null).getAsJsonObject().get("status").getAsInt());
    }

    // A chat opened from the list shows its history; a text and a photo are sent, stored by
    // the server and shown in the chat and in the conversation list.
    @Test
    public void chatSendsTextAndPhoto() throws Exception {
        openMessagesTab();
        ChatDetails chat = openChat("鲜生客服");
        RecyclerView rows = chat.findViewById(R.id.recyclerView);
        String shown = String.join("|", all(rows));
        // History seeded on the server appears in the opened chat.
        assertTrue(shown, shown.contains("您好，有什么可以帮您？") && shown.contains("今天下午三点前送达。"));

        EditText et = chat.findViewById(R.id.et);
        // The input bar lies below the message list.
        assertTrue(et.getTop() >= rows.getBottom());
        et.setText("请放在门口");
        assertTrue(host.click("btn_send"));
        // cv-1001-1002 is the conversation between the tester and the service account.
        until(() -> "请放在门口".equals(lastOf(messages("cv-1001-1002")).get("text").getAsString()));
        assertEquals("请放在门口", lastOf(messages("cv-1001-1002")).get("text").getAsString());
        assertTrue(all(rows).contains("请放在门口"));

        assertTrue(host.click("btn_extend"));
        assertTrue(host.click("btn_extend_photo"));
        host.run(1000);
        // The photo picker may not be on top, so it is found on the stack.
        Activity selector = onStack(PhotoSelectorActivity.class);
        assertNotNull(host.describe(), selector);
        // A 40 by 30 PNG is written to the cache so there is a real file to upload.
        File photo = new File(chat.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // The gallery is empty here: the photo is handed back as the gallery does on a pick.
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        media.setMimeType("image/png");
        // The picker's static result listener receives the chosen media as it would after a pick.
        PictureSelectionConfig.listener.onResult(java.util.Collections.singletonList(media));
        host.top().finish();
        host.run(500);
        // The selector's own intent is the one the chat started it with, which receiveResult needs
        // for the match.
        deliverResult(selector, chat, selector.getIntent());
        until(() -> "image".equals(lastOf(messages("cv-1001-1002")).get("type").getAsString()));
        JsonObject sent = lastOf(messages("cv-1001-1002"));
        assertEquals("image", sent.get("type").getAsString());
        // The stored image link points at the test server, so the photo was uploaded there.
        assertTrue(sent.get("image").getAsString().startsWith(host.server.url()));

        chat.finish();
        // The conversation list previews the photo message with an image placeholder instead of
        // text.
        until(() -> host.top() == main && AppHost.texts(row(list("MainChat"), "鲜生客服")).contains("[图片]"));
        assertTrue(AppHost.texts(row(list("MainChat"), "鲜生客服")).contains("[图片]"));
    }

    // A message another user sends through the server arrives over the websocket, is listed
    // and raises the badges.
    @Test
    public void messageFromAnotherUserArrivesOverTheSocket() throws Exception {
        openMessagesTab();
        // Waits until user 1001's socket is open, since a message sent before that could not be
        // pushed to the app.
        assertTrue(until(() -> host.server.sockets().openCount("1001") > 0));
        // The service account writes through the server, as its own app would.
        api("service@mall.example", "POST", "conversations/cv-1001-1002/messages",
                new FormBody.Builder().add("type", "text").add("body", "还有其他问题吗？").build());
        // The main tab badge reaches 6 and the chat badge goes from 2 to 3.
        until(() -> "6".equals(text(R.id.tv_im_count)) && "3".equals(text(R.id.message_tv_chat_num)));
        assertEquals("6", text(R.id.tv_im_count));
        assertEquals("3", text(R.id.message_tv_chat_num));
        List<String> row = AppHost.texts(row(list("MainChat"), "鲜生客服"));
        assertTrue(row.toString(), row.contains("还有其他问题吗？"));
    }

    // In an open chat the phone, WeChat and appointment buttons turn on when the other side's
    // first message arrives over the socket.
    @Test
    public void contactButtonsTurnOnWhenTheOtherSideWrites() throws Exception {
        // Logs in as the merchant, user 1003, replacing the tester's stored data.
        login("merchant@mall.example", "merchant1234");
        // Opens the merchant's chat with user 1001 in conversation cv-1001-1003.
        ChatDetails.Companion.start(main, "1001", null, "cv-1001-1003", false, null, null, null, null, null);
        until(() -> host.top() instanceof ChatDetails);
        host.run(2000);
        Activity chat = host.top();
        // Disabled until the other side has written.
        assertFalse(chat.findViewById(R.id.btn_phone).isEnabled());
        // The merchant's socket, for user 1003, must be open to receive the tester's message.
        assertTrue(until(() -> host.server.sockets().openCount("1003") > 0));
        api("tester@mall.example", "POST", "conversations/cv-1001-1003/messages",
                new FormBody.Builder().add("type", "text").add("body", "留一箱吧").build());
        assertTrue(until(() -> chat.findViewById(R.id.btn_phone).isEnabled()));
    }

    // A push the server sends shows its dialog with its buttons; what the user does is reported.
    @Test
    public void pushFromTheServerShowsItsDialog() throws Exception {
        // Question-style push with header, body and two action buttons.
        JsonObject push = JsonParser.parseString("{\"templateId\":\"PUSH_QUESTION\",\"header\":\"周末特惠\","
                + "\"body\":\"富士苹果限时 4.99\",\"action\":{\"primary\":{\"type\":\"groceries-index\",\"label\":\"去看看\"},"
                + "\"secondary\":{\"label\":\"以后再说\"}}}").getAsJsonObject();
        assertTrue(until(() -> host.server.sockets().openCount("1001") > 0));
        // The server pushes over 1001's socket and returns the push id used for the stats.
        String pushId = ChatRoutes.push(host.server, "1001", push);
        until(() -> !AppHost.dialogs().isEmpty());
        host.run(500);
        List<Dialog> shown = AppHost.dialogs();
        assertFalse(host.describe(), shown.isEmpty());
        String texts = screenText();
        assertTrue(texts, texts.contains("周末特惠") && texts.contains("富士苹果限时 4.99")
                && texts.contains("去看看") && texts.contains("以后再说"));
        // The push is shown as a fragment tagged push_mixture on the launch screen.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("push_mixture") instanceof PushMixtureDialog);

        assertTrue(host.click("btn_secondary"));
        host.run(1000);
        assertTrue(AppHost.dialogs().isEmpty());
        // Both showing the dialog and pressing the secondary button are reported to the server
        // once.
        Map<String, Integer> stats = ChatRoutes.pushStats(host.server, pushId);
        assertEquals(Integer.valueOf(1), stats.get("show"));
        assertEquals(Integer.valueOf(1), stats.get("secondary"));

        // An image push shows its picture; a tap on it opens the store its action names.
        ChatRoutes.push(host.server, "1001", JsonParser.parseString("{\"templateId\":\"PUSH_PROMOTE\",\"image\":\""
                + host.server.url() + "/images/goods-g1.png\",\"action\":{\"primary\":{\"type\":\"groceries-dealer\",\"value\":\"s1\"}}}").getAsJsonObject());
        // Waits for the picture to load, not only for the dialog to show.
        assertTrue(host.describe(), until(() -> !AppHost.dialogs().isEmpty() && ((ImageView) host.view("pic")).getDrawable() != null));
        // This template shows a Close label on its close view.
        assertEquals("Close", ((TextView) host.view("dialog_close")).getText().toString());
        host.tap("pic");
        // The groceries-dealer action with value s1 opens the store screen.
        assertTrue(host.describe(), host.top() instanceof FreshDealerDetails);
        host.top().finish();
        host.run(500);

        // A text push's banner: its text is the tap, which opens what its link names.
        ChatRoutes.push(host.server, "1001", JsonParser.parseString("{\"templateId\":\"PUSH_SLIDE\",\"body\":\"果园店新品上架\","
                + "\"action\":{\"primary\":{\"type\":\"groceries-dealer\",\"value\":\"s1\"}}}").getAsJsonObject());
        assertTrue(host.describe(), until(() -> screenText().contains("果园店新品上架")));
        View banner = host.view("btn");
        // The text view must sit inside the banner's tap area and the banner must have height, so
        // a tap on the text reaches it.
        assertTrue("the text stands in the banner's tap area", host.view("tv").getParent() == banner && banner.getHeight() > 0);
        host.tap(banner);
        assertTrue(host.describe(), host.top() instanceof FreshDealerDetails);
    }

    // An appointment is asked for in a chat (address, day, time) and accepted by the other side.
    @Test
    public void appointmentIsRequestedAndAccepted() throws Exception {
        openMessagesTab();
        ChatDetails chat = openChat("果园店长");
        // This button opens the address dialog that starts the appointment request.
        assertTrue(host.click("btn_face"));
        host.run(500);
        List<Dialog> d = AppHost.dialogs();
        ((EditText) d.get(d.size() - 1).findViewById(R.id.editView_et)).setText("5 Market Lane, Auckland");
        // Confirming the address opens the calendar screen.
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        Activity calendar = host.top();
        assertTrue(host.describe(), calendar instanceof ChatHouseCalendar);
        // Kept before the calendar finishes, because its result is later delivered to the chat
        // against this intent.
        Intent calendarIntent = calendar.getIntent();
        RecyclerView days = calendar.findViewById(R.id.chat_house_calendar_rv);
        // The day after tomorrow (the cells before today fill its week from Monday).
        int today = Math.max(0, java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK) - 2);
        tap(days, days.findViewHolderForAdapterPosition(today + 2).itemView);
        host.run(1000);
        Activity appoint = host.top();
        assertTrue(host.describe(), appoint instanceof ChatHouseAppoint);
        // Opens the time wheel; its OK keeps the preset time.
        assertTrue(host.click("chat_house_appoint_btn_time"));
        host.run(500);
        assertTrue(host.click("dialog_wheel_btn_ok"));
        host.run(300);
        // Confirms the chosen day and time, which finishes the appointment screen.
        assertTrue(host.click("chat_house_calendar_btn"));
        host.run(1000);
        // Results travel back in order: appointment to calendar, then calendar to chat.
        deliverResult(appoint, calendar, appoint.getIntent());
        deliverResult(calendar, chat, calendarIntent);
        // The request is stored as a custom card message.
        until(() -> lastOf(messages("cv-1001-1003")).has("custom"));
        JsonObject request = lastOf(messages("cv-1001-1003"));
        JsonObject card = request.getAsJsonObject("custom");
        assertEquals("appointmentRequest", card.get("type").getAsString());
        // Status 0 marks a request not yet answered.
        assertEquals("0", card.getAsJsonObject("data").get("status").getAsString());
        // Kept to compare with the accepted appointment later.
        String date = card.getAsJsonObject("data").get("date").getAsString();

        // The merchant opens the same chat in the app and accepts.
        chat.finish();
        until(() -> host.top() == main);
        // The same conversation is now opened by the other side.
        login("merchant@mall.example", "merchant1234");
        ChatDetails.Companion.start(main, "1001", null, "cv-1001-1003", false, null, null, null, null, null);
        until(() -> host.top().findViewById(R.id.chat_item_btn_agree) != null);
        assertTrue(host.click("chat_item_btn_agree"));
        // Accepting adds a response after the request, which becomes the second-to-last message.
        until(() -> messages("cv-1001-1003").size() == 3);
        JsonArray all = messages("cv-1001-1003");
        // The request card's status becomes 1 after acceptance.
        assertEquals("1", all.get(all.size() - 2).getAsJsonObject().getAsJsonObject("custom").getAsJsonObject("data").get("status").getAsString());
        assertEquals("appointmentResponse", lastOf(all).getAsJsonObject("custom").get("type").getAsString());
        JsonArray days1001 = api("tester@mall.example", "GET", "user/appointments/recent", null).getAsJsonArray();
        // The tester's first recent appointment starts on the requested date.
        assertEquals(date, days1001.get(0).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().get("start").getAsString());
    }

    // From the chat the user page gives the contact an alias, reports and blocks them; the
    // blocked user's messages are then refused by the server.
    @Test
    public void userIsNamedReportedAndBlocked() throws Exception {
        openMessagesTab();
        openChat("果园店长");
        // The toolbar's right button opens the contact's user page.
        assertTrue(host.click("toolbar_common_img_right"));
        until(() -> host.top() instanceof ChatUserDetails && !text(R.id.imUserDetails_tv_name).isEmpty());
        assertTrue(host.describe(), host.top() instanceof ChatUserDetails);
        assertEquals("果园店长", text(R.id.imUserDetails_tv_name));

        // Opens the alias dialog.
        assertTrue(host.click("imUserDetails_btn_noteName"));
        host.run(300);
        List<Dialog> d = AppHost.dialogs();
        ((EditText) d.get(d.size() - 1).findViewById(R.id.editView_et)).setText("芒果店");
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        until(() -> "芒果店".equals(text(R.id.imUserDetails_tv_noteName)));
        assertEquals("芒果店", text(R.id.imUserDetails_tv_noteName));

        assertTrue(host.click("imUserDetails_btn_report"));
        host.run(300);
        // The report dialog lists reasons; the first one is chosen.
        d = AppHost.dialogs();
        ((AlertDialog) d.get(d.size() - 1)).getListView().performItemClick(null, 0, 0);
        // Success is shown only as a toast, read through ShadowToast.
        String reported = host.top().getString(R.string.imList_report_succeed);
        until(() -> reported.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(reported, ShadowToast.getTextOfLatestToast());

        // The switch adds the contact to the block list on the server.
        assertTrue(host.click("imUserDetails_shsBtn_blackList"));
        until(() -> api("tester@mall.example", "GET", "feeds/users/1003", null).getAsJsonObject().get("blocked").getAsBoolean());
        JsonObject seen = api("tester@mall.example", "GET", "feeds/users/1003", null).getAsJsonObject();
        // The alias set earlier is stored on the server too.
        assertEquals("芒果店", seen.get("alias").getAsString());
        assertTrue(seen.get("blocked").getAsBoolean());
        JsonObject refused = api("merchant@mall.example", "POST", "conversations/cv-1001-1003/messages",
                new FormBody.Builder().add("type", "text").add("body", "在吗？").build()).getAsJsonObject();
        // The blocked merchant's message is refused with 403.
        assertEquals(403, refused.get("status").getAsInt());
    }

    // A message the server refuses (the other side blocked the user) is marked failed and is
    // sent again with the resend button once it is accepted.
    @Test
    public void refusedMessageIsMarkedFailedAndResent() throws Exception {
        // The merchant blocks the tester before the tester writes, so the server refuses the
        // tester's send.
        api("merchant@mall.example", "POST", "chat/blocks/1001", new FormBody.Builder().build());
        openMessagesTab();
        ChatDetails chat = openChat("果园店长");
        ((EditText) chat.findViewById(R.id.et)).setText("还有芒果吗？");
        assertTrue(host.click("btn_send"));
        // The refused message stays in the list with its fail button showing.
        until(() -> row(chat.findViewById(R.id.recyclerView), "还有芒果吗？").findViewById(R.id.chat_item_btn_fail).getVisibility() == View.VISIBLE);
        View failed = row(chat.findViewById(R.id.recyclerView), "还有芒果吗？");
        assertEquals(View.VISIBLE, failed.findViewById(R.id.chat_item_btn_fail).getVisibility());
        // The server still has the seeded last message, so nothing was stored.
        assertEquals("新到的芒果要不要留一箱？", lastOf(messages("cv-1001-1003")).get("text").getAsString());

        // Lifting the block lets the resend go through.
        api("merchant@mall.example", "DELETE", "chat/blocks/1001", null);
        // The fail button doubles as the resend control.
        failed.findViewById(R.id.chat_item_btn_fail).performClick();
        until(() -> "还有芒果吗？".equals(lastOf(messages("cv-1001-1003")).get("text").getAsString()));
        assertEquals("还有芒果吗？", lastOf(messages("cv-1001-1003")).get("text").getAsString());
        View sent = row(chat.findViewById(R.id.recyclerView), "还有芒果吗？");
        // Once accepted, the fail button is hidden again.
        assertEquals(View.GONE, sent.findViewById(R.id.chat_item_btn_fail).getVisibility());
    }
}
