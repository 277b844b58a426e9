/*
 * Runs the app under Robolectric from its launch intent and steps the main looper in half-second
 * slices, following each screen the current activity starts. start() drives the loop. open() maps
 * an intent's component class name to an Activity class and builds it through Phone. show()
 * collects the visible texts from the decor view tree and renders that view into a PNG. main()
 * runs the class through JUnitCore so the Robolectric runner still builds its sandbox, and it
 * turns the result into a process exit code.
 */
package com.example.livesatelliteview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: boots the app under Robolectric from its manifest (AppController, then the launcher
 * activity), lets the main looper run, follows each screen the app opens, and prints the screen
 * with its visible texts and saves a PNG of it under target/start/. Not a test: surefire skips it.
 * Run it with the README's start command; -Dstart.seconds sets how long the looper runs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // Robolectric does not start the manifest's content providers, so they are installed
        // before the launch intent is resolved and the first screen is built.
        Phone.INSTANCE.installProviders();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The default of 12 seconds gives 24 loop steps of 500 ms each.
        int seconds = Integer.getInteger("start.seconds", 12);
        File dir = new File("target/start");
        dir.mkdirs();
        Activity screen = open(intent);
        int shot = 0;
        // Post-increment numbers the shots in the order screens appear, so the first file is
        // 0-<launcher class>.png and the next is 1-<class>.png.
        show(screen, new File(dir, (shot++) + "-" + screen.getClass().getSimpleName() + ".png"));
        for (int i = 0; i < seconds * 2; i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            // getNextStartedActivity consumes the intent, and it is read only from the current
            // screen. Each step follows at most one new screen.
            Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
            // Implicit intents have no component and cannot be opened by class name, so they are
            // skipped and the loop stays on the same screen.
            if (next != null && next.getComponent() != null) {
                screen = open(next);
                show(screen, new File(dir, (shot++) + "-" + screen.getClass().getSimpleName() + ".png"));
            }
        }
        // The closing shot has a fixed name, so each run overwrites it with whatever screen is
        // current when the time runs out.
        show(screen, new File(dir, "screen.png"));
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The cast is unchecked, so a component naming a non-Activity class would fail only when
        // it is used. A class missing from the classpath throws ClassNotFoundException here.
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Phone.INSTANCE.open(type, intent);
    }

    private static void show(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("screen: " + activity.getClass().getSimpleName() + " texts: " + texts);
        // Bitmap.createBitmap rejects a width or height of 0, so a root that was never laid out
        // still yields a 1x1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved: " + png.getPath());
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) return;
        // Empty TextViews are left out. A hint is not returned by getText, so it is never
        // collected.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first recursion lists texts in view-tree order, with parents before children
            // and siblings by index.
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }
}
