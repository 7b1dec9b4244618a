/*
 * Runs the live and event screens end to end against the host's backend, starting each test logged
 * in through the email form. Each test gets its own AppHost from setUp, which tearDown closes. A
 * test drives the screens with taps and waits, then checks two things: the texts shown in the top
 * window, and the live records, messages and members that LiveRoutes reads from the server state.
 * The helpers find a view by its exact text, reach a button inside the recycler row that shows a
 * title, and locate the first VideoView in the window.
 */
package com.privotia.mall.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.privotia.mall.AppHost;
import com.privotia.mall.activity.event.EventLiveManage;
import com.privotia.mall.activity.event.EventLiveSetting;
import com.privotia.mall.activity.event.EventPublishAppoint;
import com.privotia.mall.activity.event.EventPublishAppointSucceed;
import com.privotia.mall.activity.event.EventPublishLive;
import com.privotia.mall.activity.event.EventPublishType;
import com.privotia.mall.activity.event.LiveMemberManage;
import com.privotia.mall.activity.event.MyEventList;
import com.privotia.mall.activity.fresh.FreshMain;
import com.privotia.mall.activity.media.LiveDetails;
import com.privotia.mall.activity.media.LiveFinish;
import com.privotia.mall.wheel.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import server.LiveRoutes;

/** Live and events, from the app's start against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class LiveTest {
    /**
     * Created anew for each test in setUp, so no screen or server state carries over between
     * tests.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        host.launchAgreed();
        host.tap("main_btn_more");
        host.tap("mainMyInfo_btn_login");
        host.tap("btn_email");
        // The email login form is a fragment found by its tag on the top activity; requireView
        // throws if that fragment has no view yet.
        View form = ((FragmentActivity) host.top()).getSupportFragmentManager().findFragmentByTag("LoginFragmentEmail").requireView();
        ((TextView) form.findViewById(AppHost.id("et_email"))).setText("tester@mall.example");
        ((TextView) form.findViewById(AppHost.id("et_password"))).setText("test1234");
        // A tap toggles the protocol box, so it is only tapped when unchecked; an unconditional
        // tap would uncheck a box that starts checked.
        if (!((android.widget.CheckedTextView) host.view("btn_protocol")).isChecked()) host.tap("btn_protocol");
        host.tap(form.findViewById(AppHost.id("btn_confirm")));
        // Polls until FreshMain is on top, giving up after 40 passes of run(250), which is 10000
        // in all; the assert below then fails with the host's description.
        for (int i = 0; i < 40 && !(host.top() instanceof FreshMain); i++) host.run(250);
        assertTrue(host.describe(), host.top() instanceof FreshMain);
    }

    @After
    public void tearDown() throws Exception {
        // Releases the host built in setUp.
        host.close();
    }

    private List<String> texts() {
        // Collects the texts under the top activity's decor view, in whatever form AppHost.texts
        // gives them; assertion messages print this list on failure.
        return AppHost.texts(host.top().getWindow().getDecorView());
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string
     * exactly, or null when no view in the tree matches. contentEquals compares characters, so
     * styled text still matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Taps a button of the list row that shows this title. */
    private void tapInRow(String title, String button) {
        // The title is searched only inside the pull-to-refresh list. A missing title fails the
        // assert, and the message prints every text on screen.
        View row = find(host.view("pullToRefresh_recyclerView"), title);
        assertNotNull(title + " in " + texts(), row);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        host.tap(row.findViewById(AppHost.id(button)));
    }

    @Test
    public void myLivesAreListedRemovedEditedAndStartedInsideTheirWindow() {
        // The live management screen has no opener in the app; it is started as its callers would.
        EventLiveManage.Companion.start(host.top());
        host.run(1500);
        assertTrue(host.describe(), host.top() instanceof EventLiveManage);
        // The seed gives this user three lives, and the heading carries that count.
        assertTrue(texts().toString(), texts().containsAll(java.util.Arrays.asList("我的直播信息(3)", "周末烘焙直播", "下午茶直播", "早餐直播")));

        // Removing the breakfast live updates the heading count and deletes record e5 on the
        // server, which LiveRoutes.live then reports as null.
        tapInRow("早餐直播", "item_btn_remove");
        assertFalse(texts().contains("早餐直播"));
        assertTrue(texts().contains("我的直播信息(2)"));
        assertEquals(null, LiveRoutes.live(host.server.state(), "e5"));

        // Three hours ahead is outside the start window: nothing is sent.
        tapInRow("下午茶直播", "item_btn_start");
        assertTrue(host.top() instanceof EventLiveManage);
        // A refused start leaves record e4 at status=1 and keeps the manage screen on top.
        assertTrue(LiveRoutes.live(host.server.state(), "e4").contains("status=1"));
        // This live is inside the window: starting it opens EventPublishLive and moves e3 to
        // status=2.
        tapInRow("周末烘焙直播", "item_btn_start");
        assertTrue(host.describe(), host.top() instanceof EventPublishLive);
        assertTrue(LiveRoutes.live(host.server.state(), "e3").contains("status=2"));
        // Closes the publishing screen so the manage list is back on top for the next row tap.
        host.top().finish();
        host.run(1200);

        tapInRow("下午茶直播", "item_btn_edit");
        assertTrue(host.describe(), host.top() instanceof EventPublishAppoint);
        // The edit screen is prefilled with the live's current title.
        assertEquals("下午茶直播", ((TextView) host.view("et_body")).getText().toString());
        ((TextView) host.view("et_body")).setText("周日下午茶直播");
        host.tap("btn_submit");
        assertTrue(host.describe(), host.top() instanceof EventPublishAppointSucceed);
        // Renaming keeps the record at status=1; only the title changes.
        assertTrue(LiveRoutes.live(host.server.state(), "e4").startsWith("周日下午茶直播 status=1"));
        // Lives still to start, with their countdown.
        host.tap("btn_list");
        assertTrue(host.describe(), host.top() instanceof MyEventList);
        assertTrue(texts().toString(), texts().contains("周日下午茶直播"));
        // The live started above has status=2, so it no longer appears among the lives still to
        // start.
        assertFalse(texts().contains("周末烘焙直播"));
    }

    @Test
    public void liveSettingsAreSaved() {
        // Opened by the host's live screen, which cannot run here (the pusher needs the device).
        EventLiveSetting.Companion.start(host.top(), "e3", true, false);
        host.run(1500);
        assertTrue(host.describe(), host.top() instanceof EventLiveSetting);
        // Each switch saves at once. After the first tap the record ends with anonymous=true
        // chatable=true, and the second tap changes only chatable.
        host.tap("shsBtn_anonymous");
        assertTrue(LiveRoutes.live(host.server.state(), "e3"), LiveRoutes.live(host.server.state(), "e3").endsWith("anonymous=true chatable=true"));
        host.tap("shsBtn_speak");
        assertTrue(LiveRoutes.live(host.server.state(), "e3").endsWith("anonymous=true chatable=false"));
    }

    @Test
    public void liveFromItsLinkShowsIntroGuestsAuthorAndChat() {
        // Opening the app with an event link for e1 routes straight to LiveDetails.
        FreshMain.Companion.start(host.top(), "event", "e1", null);
        host.run(2500);
        assertTrue(host.describe(), host.top() instanceof LiveDetails);
        List<String> shown = texts();
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("今日鲜果直播", "鲜果坊直播间", "果农老王", "果园店长")));
        // The running live plays its stream.
        VideoView stream = (VideoView) findVideo(host.top().getWindow().getDecorView());
        // The stream address of a running live is served by the test server, so it is built from
        // host.server.url().
        assertEquals(host.server.url() + "/images/live/ls1.mp4", shadowOf(stream).getVideoURIString());
        assertTrue(stream.isPlaying());

        host.tap("btn_message");
        ((TextView) host.view("dialog_input_et_content")).setText("芒果还有吗？");
        host.tap("dialog_input_btn_ok");
        host.run(1500);
        // The server stores the message in room1, prefixed with the sender's display name and a
        // colon.
        assertEquals(java.util.Arrays.asList("测试用户: 芒果还有吗？"), LiveRoutes.messages(host.server.state(), "room1"));
        assertTrue(texts().toString(), texts().contains("芒果还有吗？"));

        // The viewer is in the chat room; when the live ends the screen gives way to LiveFinish.
        LiveRoutes.endLive(host.server, "e1");
        // Gives the app time to react to the end of the live before the screen is checked.
        host.run(1500);
        assertTrue(host.describe(), host.top() instanceof LiveFinish);
        host.tap("btn_ok");
        assertTrue(host.describe(), host.top() instanceof FreshMain);

        // An ended live plays its recordings from the first.
        FreshMain.Companion.start(host.top(), "event", "e2", null);
        host.run(2500);
        assertTrue(host.describe(), host.top() instanceof LiveDetails);
        VideoView video = (VideoView) findVideo(host.top().getWindow().getDecorView());
        // Only the address of the first recording is checked. It sits on a domain that is never
        // served, so playback is not asserted.
        assertEquals("http://live.invalid/ls2-part1.mp4", shadowOf(video).getVideoURIString());
    }

    @Test
    public void aLiveIsPublishedByAppointmentWithThePickersTime() throws Exception {
        EventLiveManage.Companion.start(host.top());
        host.run(1500);
        // With lives still to start, publishing leads to their list; the user has none left.
        tapInRow("周末烘焙直播", "item_btn_remove");
        tapInRow("下午茶直播", "item_btn_remove");
        host.tap("btn_release");
        assertTrue(host.describe(), host.top() instanceof EventPublishType);
        host.tap("btn_live");
        assertTrue(host.describe(), host.top() instanceof EventPublishLive);
        // The direct live screen is only checked for and then closed, returning to the manage list
        // for the appointment path.
        host.top().finish();
        host.run(1200);
        host.tap("btn_release");
        host.tap("btn_appoint");
        assertTrue(host.describe(), host.top() instanceof EventPublishAppoint);

        // Without a start time nothing is sent.
        ((TextView) host.view("et_body")).setText("新品试吃直播");
        host.tap("btn_submit");
        assertTrue(host.top() instanceof EventPublishAppoint);
        // The refusal is shown as a toast whose text is the event_publish_appoint_tips string
        // resource.
        assertEquals(AppHost.app().getString(com.privotia.mall.R.string.event_publish_appoint_tips), ShadowToast.getTextOfLatestToast());

        // The time dialog shows the date wheels first and, after the first OK, the hour and minute
        // wheels. The indices are zero-based: year item 1 is next year, month 5 is 06, day 14 is
        // 15, and hour 20 and minute 30 give 20:30.
        host.tap("tv_time");
        ((WheelView) host.view("dialog_definiteTime_wheel_year")).setCurrentItem(1);
        ((WheelView) host.view("dialog_definiteTime_wheel_month")).setCurrentItem(5);
        ((WheelView) host.view("dialog_definiteTime_wheel_day")).setCurrentItem(14);
        host.tap("dialog_definiteTime_btn_ok");
        ((WheelView) host.view("dialog_definiteTime_wheel_hour")).setCurrentItem(20);
        ((WheelView) host.view("dialog_definiteTime_wheel_minute")).setCurrentItem(30);
        host.tap("dialog_definiteTime_btn_ok");
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        assertEquals(year + "-06-15 20:30", ((TextView) host.view("tv_time")).getText().toString());
        // Expected start in epoch seconds: the picked local time is parsed in the default time
        // zone, then divided by 1000.
        long start = new SimpleDateFormat("yyyy/MM/dd HH:mm").parse(year + "/06/15 20:30").getTime() / 1000L;

        host.tap("btn_submit");
        assertTrue(host.describe(), host.top() instanceof EventPublishAppointSucceed);
        // The new live's id is taken from the success screen's intent, since the server assigns
        // it.
        String eventId = host.top().getIntent().getStringExtra("eventId");
        // A new appointment is stored at status=1 with the picked start, anonymous off and chat
        // on.
        assertEquals("新品试吃直播 status=1 start=" + start + " anonymous=false chatable=true", LiveRoutes.live(host.server.state(), eventId));
        host.tap("btn_list");
        assertTrue(host.describe(), host.top() instanceof MyEventList);
        assertTrue(texts().toString(), texts().contains("新品试吃直播"));
    }

    @Test
    public void theHostMutesAndRemovesChatRoomMembers() {
        EventLiveManage.Companion.start(host.top());
        host.run(1500);
        // Starting e3 opens the publishing screen, where btn_details leads to the live's details
        // as its host.
        tapInRow("周末烘焙直播", "item_btn_start");
        host.tap("btn_details");
        assertTrue(host.describe(), host.top() instanceof LiveDetails);
        host.tap("btn_more");
        assertTrue(host.describe(), host.top() instanceof LiveMemberManage);
        assertTrue(texts().toString(), texts().containsAll(java.util.Arrays.asList("果园店长", "新买家")));

        tapInRow("新买家", "item_btn_banned");
        tapInRow("果园店长", "item_btn_delete");
        assertFalse(texts().contains("果园店长"));
        assertTrue(texts().toString(), texts().contains("已禁言"));
        // Room3's member string is expected to flag member 1004 as muted and to no longer list
        // member 1003.
        String members = LiveRoutes.members(host.server.state(), "room3");
        assertTrue(members, members.contains("1004=true") && !members.contains("1003"));
    }

    /**
     * Depth-first search for the first VideoView in the tree, or null when there is none.
     */
    private static View findVideo(View v) {
        if (v instanceof VideoView) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findVideo(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }
}
