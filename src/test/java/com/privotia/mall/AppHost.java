package com.privotia.mall;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.MallServer;

/**
 * Does the Android host's part for a run of the app under Robolectric: starts the backend
 * replacement and points the app at it (system property mall.server), starts the manifest's
 * launcher activity, lets the main looper run, starts the activities and services the app asks
 * for, and reads what is on screen.
 */
public class AppHost {
    public final MallServer server;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    public AppHost() throws Exception {
        server = new MallServer().start(0);
        System.setProperty("mall.server", server.url());
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher activity as the home screen does. */
    public Activity launch() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(launch);
    }

    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            if (!stack.isEmpty()) {
                Activity below = top();
                if (below != null && !below.isFinishing()) stack.get(stack.size() - 1).pause().stop();
            }
            // Started while the app's task exists, it is not the task's root.
            if (!stack.isEmpty()) shadowOf(controller.get()).setIsTaskRoot(false);
            stack.add(controller);
            controller.setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity for " + intent, e);
        }
    }

    /** The activity on screen (null when the app has closed). */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Lets the app run for the given time of its clock, following what it starts. */
    public void run(long millis) {
        long step = 50;
        for (long t = 0; t < millis; t += step) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            follow();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        follow();
    }

    private void follow() {
        Intent next;
        while ((next = shadowOf(app()).getNextStartedService()) != null) {
            startService(next);
        }
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) next.setComponent(next.resolveActivity(app().getPackageManager()));
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app().getPackageName())) {
                start(next);
            }
        }
        // A finished activity leaves the screen; the one below comes back.
        boolean changed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                c.pause().stop().destroy();
                stack.remove(i);
                changed = true;
            }
        }
        if (changed && !stack.isEmpty()) {
            ActivityController<? extends Activity> c = stack.get(stack.size() - 1);
            c.restart().resume();
        }
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        try {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Service service = Robolectric.buildService(cls, intent).create().startCommand(0, 1).get();
            IBinder binder = service.onBind(intent);
            for (ServiceConnection connection : shadowOf(app()).getBoundServiceConnections()) {
                connection.onServiceConnected(new ComponentName(app(), cls), binder);
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Dialogs showing over the activity, oldest first. */
    public static List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) shown.add(d);
        }
        return shown;
    }

    /** The root of the top window: the newest showing dialog, else the activity. */
    public View screen() {
        List<Dialog> d = dialogs();
        if (!d.isEmpty()) return d.get(d.size() - 1).getWindow().getDecorView();
        return top().getWindow().getDecorView();
    }

    /** The launcher start of a first run: the privacy tips are accepted and the splash goes on. */
    public void launchAgreed() {
        launch();
        run(100);
        click("btn_agree");
        run(1500);
    }

    public static int id(String name) {
        return app().getResources().getIdentifier(name, "id", app().getPackageName());
    }

    /** The view with this id name in the top window, else in the activity; fails when it is not there. */
    public View view(String name) {
        View v = screen().findViewById(id(name));
        if (v == null) v = top().findViewById(id(name));
        assertNotNull(name + " in " + describe(), v);
        return v;
    }

    /** Taps a view as a user does, 400 ms apart as the app's click throttle wants. */
    public void tap(View v) {
        try {
            Thread.sleep(420);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        v.performClick();
        run(3000);
    }

    public void tap(String name) {
        tap(view(name));
    }

    /** Clicks the view with this id name in the top window; false when it is not there. */
    public boolean click(String idName) {
        int id = id(idName);
        View v = id == 0 ? null : screen().findViewById(id);
        if (v == null && top() != null) v = top().findViewById(id);
        if (v == null) return false;
        v.performClick();
        return true;
    }

    /** The colour a drawable's picture has at its centre (0: it shows no picture). */
    public static int centreColour(Drawable d) {
        Bitmap b = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
        return b == null ? 0 : b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** Asserts that the drawable's picture has the colour at its centre (within a small distance). */
    public static void assertCentreColour(Drawable d, int colour) {
        int centre = centreColour(d);
        assertTrue(Integer.toHexString(centre), Math.abs(Color.red(centre) - Color.red(colour))
                + Math.abs(Color.green(centre) - Color.green(colour)) + Math.abs(Color.blue(centre) - Color.blue(colour)) < 30);
    }

    /** The texts of the visible text views of a window, in drawing order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** What is on screen: the activity, its dialogs and their texts. */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        Activity a = top();
        sb.append("activity: ").append(a == null ? "(none: the app has closed)" : a.getClass().getName()).append('\n');
        if (a != null) sb.append("  texts: ").append(texts(a.getWindow().getDecorView())).append('\n');
        for (Dialog d : dialogs()) {
            sb.append("dialog: ").append(d.getClass().getName()).append('\n');
            sb.append("  texts: ").append(texts(d.getWindow().getDecorView())).append('\n');
        }
        return sb.toString();
    }

    /** Draws the activity with its dialogs over it into a PNG. */
    public void screenshot(File out) throws Exception {
        View root = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        for (Dialog d : dialogs()) {
            View dv = d.getWindow().getDecorView();
            canvas.save();
            canvas.translate((root.getWidth() - dv.getWidth()) / 2f, (root.getHeight() - dv.getHeight()) / 2f);
            canvas.drawARGB(0x60, 0, 0, 0);
            dv.draw(canvas);
            canvas.restore();
        }
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
    }

    /** Ends the run as the end of the app's process would: its static instances go with it. */
    public void close() throws Exception {
        MyApplication.instance = null;
        com.alrolix.baseutils.BaseApplication.instance = null;
        server.shutdown();
        System.clearProperty("mall.server");
    }

    /** The user leaves the app (home key) for the given time of its clock, then comes back to it. */
    public void away(long millis) {
        ActivityController<? extends Activity> c = stack.get(stack.size() - 1);
        c.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        c.restart().resume();
        run(100);
    }
}
