/*
 * Follows the launcher activity through the privacy tips dialog on a first run, a timed splash,
 * and the switch to FreshMain. Later launches must skip the tips, and tapping the progress bar
 * must skip the wait. A second launcher start while the app runs must finish at once. Each test
 * builds its own host in setUp but launches it itself.
 */
package com.privotia.mall;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.alrolix.baseutils.utils.TipsUtils;
import com.privotia.mall.activity.fresh.FreshMain;
import com.privotia.mall.activity.utils.StartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Launcher -> privacy tips on a first run -> splash -> FreshMain. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    @Test
    public void firstRunWaitsForPrivacyTipsThenSplashOpensMain() {
        Activity start = host.launch();
        assertTrue(start instanceof StartActivity);
        // After 2 s the tips fragment is present and the launcher is still on top, so the splash
        // has not moved on while tips are open.
        host.run(2000);
        assertNotNull(((FragmentActivity) start).getSupportFragmentManager().findFragmentByTag("privacy_tips"));
        assertTrue(TipsUtils.isPrivacyTips());
        assertSame("nothing goes on while the tips wait", start, host.top());

        assertTrue(host.click("btn_agree"));
        // 500 ms after agreeing is too early and a further 1000 ms is enough, so the splash lasts
        // between these.
        host.run(500);
        assertSame("the plain splash stays a second", start, host.top());
        host.run(1000);
        assertTrue(host.top() instanceof FreshMain);
        assertTrue(start.isFinishing());
        assertFalse(TipsUtils.isPrivacyTips());
    }

    @Test
    public void laterRunSkipsTipsAndProgressTapSkipsSplash() {
        host.launch();
        host.run(100);
        host.click("btn_agree");
        host.run(1500);
        Activity main = host.top();
        // Finishing main ends the first run; the agreement given earlier is expected to hold for
        // the next launch.
        main.finish();
        host.run(100);

        Activity start = host.launch();
        host.run(100);
        assertNull(((FragmentActivity) start).getSupportFragmentManager().findFragmentByTag("privacy_tips"));
        // A click on the progress bar opens FreshMain after only 100 ms, well before the splash
        // time.
        assertTrue(host.click("start_proBar"));
        host.run(100);
        assertTrue(host.top() instanceof FreshMain);
        assertTrue(start.isFinishing());
    }

    @Test
    public void secondLauncherStartWhileRunningClosesItself() {
        host.launch();
        host.run(100);
        host.click("btn_agree");
        host.run(1500);
        // Launched while FreshMain is up, the new launcher is finishing before any app time runs.
        Activity second = host.launch();
        assertTrue(second.isFinishing());
        host.run(100);
        assertTrue(host.top() instanceof FreshMain);
    }
}
