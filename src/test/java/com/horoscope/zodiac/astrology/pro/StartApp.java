package com.horoscope.zodiac.astrology.pro;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;

/**
 * The start command (start.sh): runs the app under Robolectric as a device would, from its
 * launcher or from a deep link (-Dstart.uri), then applies the taps named by -Dstart.taps (view id
 * names, comma-separated). After each step it prints the foreground activity and its texts and
 * writes a screenshot under target/screens/ ("name#2" taps the second view with that id, e.g.
 * image#4 the fourth tab). Not a test: surefire's default includes skip it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private final AppDriver driver = new AppDriver();
    private int step;

    @Test
    public void start() throws Exception {
        // Frames follow the app's clock, as on a device, so endless animations let it settle.
        ShadowChoreographer.setPaused(true);
        String uri = System.getProperty("start.uri", "");
        Intent intent = uri.isEmpty()
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        driver.launch(intent);
        show(uri.isEmpty() ? "launcher" : uri);
        driver.settle(6000);
        show("settled");
        for (String tap : System.getProperty("start.taps", "").split(",")) {
            if (tap.trim().isEmpty()) {
                continue;
            }
            String what = "tap " + tap.trim();
            if (tap.trim().equals("back")) {
                driver.back();
            } else if (!driver.tap(tap.trim())) {
                what += " (the view is disabled: nothing happens)";
            }
            driver.settle(3000);
            show(what);
        }
    }

    private void show(String what) throws Exception {
        Activity activity = driver.current();
        String name = activity == null ? "none" : activity.getClass().getSimpleName();
        System.out.println("=== " + (++step) + ". " + what + " -> " + name);
        for (String text : driver.texts()) {
            System.out.println("    " + text.replace('\n', ' '));
        }
        for (Intent intent : driver.external) {
            System.out.println("    (sent outside the app: " + intent + ")");
        }
        driver.external.clear();
        if (activity != null) {
            File file = new File("target/screens", String.format("%02d-%s.png", step, name));
            driver.screenshot(file);
            System.out.println("    screenshot " + file);
        }
    }
}
