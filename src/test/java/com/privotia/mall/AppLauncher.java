package com.privotia.mall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The README's start command (not part of the test suite: run it with -Dtest=AppLauncher).
 * Starts the backend replacement, then the app from the manifest's launcher activity, lets it run
 * for -Dlaunch.seconds (default 5) of its clock, then does each step of -Dlaunch.steps (comma
 * separated: an id name to click, such as btn_agree or main_btn_car, or "back"), letting the app
 * run again after each. Prints what is on screen after each step and writes it to
 * target/launch/stepN.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        long run = (long) (Double.parseDouble(System.getProperty("launch.seconds", "5")) * 1000);
        String[] steps = System.getProperty("launch.steps", "").split(",");
        AppHost host = new AppHost();
        System.out.println("backend replacement at " + host.server.url());
        host.launch();
        host.run(run);
        show(host, 0, "start");
        int n = 1;
        for (String step : steps) {
            step = step.trim();
            if (step.isEmpty()) continue;
            if (host.top() == null) break;
            if (step.equals("back")) {
                host.top().onBackPressed();
            } else if (!host.click(step)) {
                System.out.println("step " + n + ": no view '" + step + "' on screen");
            }
            host.run(run);
            show(host, n++, step);
        }
        host.close();
    }

    private static void show(AppHost host, int n, String step) throws Exception {
        System.out.println("== step " + n + " (" + step + ")");
        System.out.print(host.describe());
        if (host.top() != null) {
            File png = new File("target/launch/step" + n + ".png");
            host.screenshot(png);
            System.out.println("  picture: " + png.getPath());
        }
    }
}
