package com.privotia.mall.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.privotia.mall.AppHost;
import com.privotia.mall.R;
import com.privotia.mall.activity.account.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The user's steps the feed tests share: start, log in, tap rows, type, pick a photo. */
class FeedSteps {
    final AppHost host;

    /** The colour of the photos the user picks (pickPhoto): no placeholder has it. */
    static final int PHOTO = Color.rgb(40, 150, 60);

    /** The activities the app created, oldest first. */
    final List<Activity> created = new ArrayList<>();

    FeedSteps() throws Exception {
        host = new AppHost();
        AppHost.app().registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, android.os.Bundle b) { created.add(a); }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, android.os.Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { }
        });
        host.launch();
        host.run(100);
        host.click("btn_agree");
        host.run(3000);
        // The notice the main screen shows on start is read and closed.
        for (android.app.Dialog d : AppHost.dialogs()) {
            d.findViewById(android.R.id.button1).performClick();
        }
        host.run(300);
    }

    static int id(String name) {
        return AppHost.app().getResources().getIdentifier(name, "id", AppHost.app().getPackageName());
    }

    /** The shown view with this id name in the top window (hidden fragments' views are skipped). */
    <T extends View> T view(String name) {
        View v = shown(host.screen(), id(name));
        if (v == null) v = shown(host.top().getWindow().getDecorView(), id(name));
        assertNotNull(name + " in " + host.describe(), v);
        @SuppressWarnings("unchecked") T t = (T) v;
        return t;
    }

    private static View shown(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() == id) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = shown(g.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the shown text view with exactly this text (a tab title, a menu entry). */
    void tapText(String text) {
        View v = withText(host.screen(), text);
        assertNotNull(text + " in " + host.describe(), v);
        v.performClick();
        host.run(1000);
    }

    private static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = withText(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private View lastTapped;
    private long lastTapAt;

    /**
     * Taps the shown view with this id name. The app's buttons drop a second tap within 400 ms
     * of real time (debounceClick), so a second tap of the same button waits that long.
     */
    void tap(String name) throws InterruptedException {
        View v = view(name);
        long since = System.currentTimeMillis() - lastTapAt;
        if (v == lastTapped && since < 450) Thread.sleep(450 - since);
        lastTapped = v;
        lastTapAt = System.currentTimeMillis();
        v.performClick();
        host.run(1000);
    }

    void type(String name, String text) {
        TextView v = view(name);
        v.setText(text);
        host.run(300);
    }

    String texts() {
        return String.join("|", AppHost.texts(host.screen()));
    }

    /** The life tab's list (FeedVideoList, index LIFE) after tapping the tab. */
    View lifeList() {
        host.click("main_btn_life");
        host.run(2000);
        androidx.fragment.app.Fragment life = ((androidx.fragment.app.FragmentActivity) host.top())
                .getSupportFragmentManager().findFragmentByTag("FreshMainLife");
        return life.getChildFragmentManager().findFragmentByTag("FeedVideoList").requireView();
    }

    /** Taps row i of a list (BRVAH rows take the tap on their item view). */
    void tapRow(RecyclerView list, int i) {
        host.run(200);
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
        assertNotNull("row " + i + " of " + list.getAdapter().getItemCount() + " " + host.describe() + requests(), h);
        h.itemView.performClick();
        host.run(1500);
    }

    /** Taps row i of a list whose taps an OnItemTouchListener reads (a touch down and up). */
    void touchRow(RecyclerView list, int i) {
        host.run(200);
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
        assertNotNull("row " + i + " " + host.describe() + requests(), h);
        float x = h.itemView.getLeft() + h.itemView.getWidth() / 2f;
        float y = h.itemView.getTop() + h.itemView.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        host.run(1500);
    }

    /** Fills in LoginActivity (shown by the app when a step needs a user) as tester 1001. */
    void logIn() throws InterruptedException {
        assertEquals(LoginActivity.class, host.top().getClass());
        tap("btn_email");
        type("et_email", "tester@mall.example");
        type("et_password", "test1234");
        CheckedTextView protocol = view("btn_protocol");
        protocol.setChecked(true);
        tap("btn_confirm");
        host.run(1000);
    }

    /** Hands the finished child's result to the activity that started it for one. */
    static void result(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(new Intent(parent, child.getClass()),
                shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /**
     * The user picks one photo in the gallery (PictureSelector's own screen, which the app's
     * picking screen opened): the gallery hands it to the app's listener and closes. Returns the
     * app's picking screen, which has set its result.
     */
    Activity pickPhoto(String name) throws Exception {
        File file = new File(AppHost.app().getCacheDir(), name);
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(PHOTO);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia m = new LocalMedia();
        m.setPath(file.getAbsolutePath());
        m.setMimeType("image/png");
        List<LocalMedia> list = new ArrayList<>();
        list.add(m);
        assertEquals(host.describe(), "com.luck.picture.lib", host.top().getClass().getPackage().getName());
        long seenAt = System.currentTimeMillis();
        Activity gallery = host.top();
        Activity picker = created.get(created.lastIndexOf(gallery) - 1);
        PictureSelectionConfig.listener.onResult(list);
        gallery.finish();
        host.run(500);
        // PictureSelector opens no second gallery within 800 ms of the last one (real time).
        long left = 800 - (System.currentTimeMillis() - seenAt);
        if (left > 0) Thread.sleep(left);
        return picker;
    }

    /** The requests the server answered, as "METHOD /path -> status". */
    String requests() {
        return String.join("\n", host.server.recentRequests());
    }
}
