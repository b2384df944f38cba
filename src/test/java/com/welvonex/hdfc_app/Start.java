/*
 * main runs the nested Run class through JUnitCore, prints every failure's stack trace and exits
 * with status 0 on success or 1 on any failure. Run's single test starts from a fresh stub server,
 * renders each screen through show, which lays out the window at 720x1280 pixels, prints its
 * visible texts and saves a PNG, and walks drawer rows 1 to 11, printing what each one opened.
 */
package com.welvonex.hdfc_app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the app in Robolectric against the stub server. LoginActivity is
 * drawn and its texts printed; then seeded attendee 9000000001 logs in, sets a password, and home
 * (MainActivity) is drawn and printed, and each drawer row is opened. PNGs go to target/start/.
 */
public class Start {
    public static void main(String[] args) {
        // Robolectric reads this property while setting up its runner, so it is set before
        // runClasses starts.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result r = JUnitCore.runClasses(Run.class);
        r.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Run {
        @Test
        public void start() throws Exception {
            TestSupport.freshServer();
            show(Robolectric.buildActivity(LoginActivity.class).setup().get(), "login");
            // The returned intent starts the home screen, so home receives whatever extras login
            // put on it.
            Intent next = TestSupport.login("9000000001", "asha123", "asha456");
            MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            // Home is only drawn once its menu grid has items, otherwise the PNG would show an
            // empty grid.
            TestSupport.await(() -> ((GridView) home.findViewById(R.id.menu_grid)).getCount() > 0);
            show(home, "home");
            ListView drawer = home.findViewById(R.id.left_drawer);
            // Rows 1 to 11 are clicked; row 0 is not.
            for (int i = 1; i <= 11; i++) {
                // The click is made by position, so no row view is needed.
                drawer.performItemClick(null, i, i);
                TestSupport.await(() -> true);
                Intent started = shadowOf(home).getNextStartedActivity();
                // Some rows start their activity through the application, so its queue is checked
                // when the activity's is empty.
                if (started == null) started = shadowOf(home.getApplication()).getNextStartedActivity();
                // When nothing was started, the row is taken to have swapped the fragment in
                // content_frame; findFragmentById returns null if there is none, and the call then
                // throws.
                System.out.println("drawer row " + i + " -> " + (started != null ? started.getComponent().getShortClassName()
                        : home.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass().getSimpleName()));
            }
        }

        static void show(Activity a, String name) throws Exception {
            View root = a.getWindow().getDecorView();
            // EXACTLY fixes the window at 720x1280 regardless of what its content asks for.
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            System.out.println("== " + name + " (" + a.getClass().getSimpleName() + ")");
            texts(root);
            Bitmap b = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(b));
            File f = new File("target/start/" + name + ".png");
            // Creates target/start if needed; the result is not checked, so a failure surfaces
            // when the file is opened.
            f.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(f)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   -> " + f.getPath());
        }

        static void texts(View v) {
            // A hidden view is skipped together with its whole subtree.
            if (v.getVisibility() != View.VISIBLE) return;
            if (v instanceof TextView) {
                TextView t = (TextView) v;
                // Text is printed as is; an empty field prints its hint in brackets, and a field
                // with neither prints nothing.
                String s = t.getText().length() > 0 ? t.getText().toString() : t.getHint() != null ? "[" + t.getHint() + "]" : "";
                if (!s.isEmpty()) System.out.println("   " + s);
            }
            // A drawer list positioned left of the screen is closed, so its rows are left out of
            // the printout.
            if (v instanceof ViewGroup && !(v instanceof ListView && v.getId() == R.id.left_drawer && v.getX() < 0)) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
