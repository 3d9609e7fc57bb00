package com.horoscope.zodiac.astrology.pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TabHost;
import android.widget.TextView;

import daily.professional.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the system's part for the app under Robolectric: starts activities and services the way
 * the manifest declares them, keeps the back stack, lets the clock run, and reads what is on
 * screen.
 */
public class AppDriver {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Intents the app sent that no activity of its own handles (store, dialer, browser, share). */
    public final List<Intent> external = new ArrayList<>();
    public final List<Service> services = new ArrayList<>();

    public Activity launch(Intent intent) {
        ActivityInfo info = resolve(intent);
        if (info == null) {
            // Another app's screen (store, dialer, share sheet, permission dialog) comes up over
            // this one, and the user comes back.
            external.add(intent);
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause().resume();
            }
            return current();
        }
        ActivityController<? extends Activity> top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        int existing = indexOf(info.name);
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        boolean singleTop = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP
                || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        if (existing >= 0 && (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || clearTop
                || (singleTop && existing == stack.size() - 1))) {
            while (stack.size() > existing + 1) {
                finishTop();
            }
            ActivityController<? extends Activity> found = stack.get(existing);
            if (info.launchMode != ActivityInfo.LAUNCH_MULTIPLE || singleTop) {
                found.newIntent(intent);
                found.restart().resume();
                return found.get();
            }
            finishTop();
            top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        }
        if (top != null) {
            top.pause().stop();
        }
        intent.setComponent(new ComponentName(app, info.name));
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.name);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            stack.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the app from its launcher icon and lets the splash go on to the next screen. */
    public Activity launchApp() {
        launch(new Intent(Intent.ACTION_MAIN).setClass(app, SplashActivity.class));
        return settle(4000);
    }

    /** Taps the main screen's tab at this offset: 0 Home, 1 Palm, 2 Discover, 3 My. */
    public void openTab(int offset) {
        ((TabHost) current().findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(offset).performClick();
        settle(1000);
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public List<Activity> activities() {
        List<Activity> list = new ArrayList<>();
        for (ActivityController<? extends Activity> c : stack) {
            list.add(c.get());
        }
        return list;
    }

    /**
     * Runs the main looper for the given stretch of the app's clock, in 100 ms steps with a short
     * real pause each so that network and worker threads can answer; starts what the app asked
     * for and drops finished activities as it goes.
     */
    public Activity settle(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            draw();
            follow();
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        follow();
        return current();
    }

    public void back() {
        current().onBackPressed();
        settle(500);
    }

    /**
     * Taps the first shown view with this id name, in the top window first ("name#2": the second),
     * as a finger does: the touch goes to it or to the nearest clickable view around it, and a
     * disabled one takes the touch without a click. Returns false when that view is disabled.
     */
    public boolean tap(String idName) {
        View view = find(idName);
        if (view == null) {
            throw new AssertionError("no shown view with id " + idName + " in " + current());
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (!view.isEnabled()) {
            return false;
        }
        view.performClick();
        settle(1000);
        return true;
    }

    public View find(String idName) {
        String[] parts = idName.split("#");
        int id = app.getResources().getIdentifier(parts[0], "id", app.getPackageName());
        if (id == 0) {
            id = app.getResources().getIdentifier(parts[0], "id", "android");
        }
        List<View> found = new ArrayList<>();
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            findShown(roots.get(i), id, found);
        }
        int index = parts.length > 1 ? Integer.parseInt(parts[1]) - 1 : 0;
        return index < found.size() ? found.get(index) : null;
    }

    /** The texts of the text views on screen, top window last. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View root : windows()) {
            collect(root, texts);
        }
        return texts;
    }

    public String screen() {
        return String.join("\n", texts());
    }

    /** Draws the current activity and the windows over it (dialogs, popups) into a PNG. */
    public void screenshot(File file) throws IOException {
        View decor = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Rect screen = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (View root : windows()) {
            Rect at = new Rect();
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
            Gravity.apply(root == decor ? Gravity.TOP | Gravity.START : params.gravity,
                    root.getWidth(), root.getHeight(), screen, params.x, params.y, at);
            canvas.save();
            canvas.translate(at.left, at.top);
            root.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Draws the windows once, as a device's frame does: scrollers (a ViewPager's page change) move only when drawn. */
    private void draw() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (View root : windows()) {
            root.draw(canvas);
        }
    }

    private void follow() {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            launch(next);
        }
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            startService(next);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i).pause().stop().destroy();
                if (wasTop && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).restart().resume();
                }
            }
        }
    }

    private void startService(Intent intent) {
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        if (info == null) {
            return;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(info.serviceInfo.name);
            services.add(Robolectric.buildService(cls, intent).create().startCommand(0, services.size() + 1).get());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void finishTop() {
        ActivityController<? extends Activity> top = stack.remove(stack.size() - 1);
        top.pause().stop().destroy();
    }

    private ActivityInfo resolve(Intent intent) {
        if (intent.getComponent() != null) {
            try {
                return app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
            } catch (Exception e) {
                return null;
            }
        }
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        return info == null || !app.getPackageName().equals(info.activityInfo.packageName) ? null : info.activityInfo;
    }

    private int indexOf(String className) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().getClass().getName().equals(className)) {
                return i;
            }
        }
        return -1;
    }

    private List<View> windows() {
        List<View> roots = new ArrayList<>();
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        View decor = current() == null ? null : current().getWindow().getDecorView();
        boolean afterDecor = decor == null;
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            if (root == decor) {
                afterDecor = true;
            }
            if (afterDecor && root != null && root.isShown()) {
                roots.add(root);
            }
        }
        return roots;
    }

    private static void findShown(View view, int id, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findShown(group.getChildAt(i), id, found);
            }
        }
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
