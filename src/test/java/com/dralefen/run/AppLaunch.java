/*
 * Opens one activity under Robolectric as a signed-in user and prints its visible view tree; the
 * Drawn subclass also saves a PNG of the screen. run reads the system properties screen, token,
 * extras and screenshot. It stores the token under api_token in the "Activity" and "user"
 * preferences and starts the activity with the extras as string values. It then idles the main
 * looper until the tree's text settles. dump and print turn the view hierarchy into indented text,
 * used both for the settle check and for the output.
 */
package com.dralefen.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Body of the start command, run by AppMain (its name matches no test pattern). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class AppLaunch {
    /** The same start, drawing a PNG of the screen with native graphics. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Drawn extends AppLaunch {
    }

    @Test
    public void run() throws Exception {
        String screen = System.getProperty("screen", "WalletActivity");
        String token = System.getProperty("token", "demo-user");
        Context app = RuntimeEnvironment.getApplication();
        for (String prefs : new String[] {"Activity", "user"}) {
            app.getSharedPreferences(prefs, 0).edit().putString("api_token", token).commit();
        }
        // A bare name is taken as an activity in com.dralefen.ywkj.activity. A name with a dot is
        // used as a full class name.
        Intent intent = new Intent(app, Class.forName(screen.contains(".") ? screen : "com.dralefen.ywkj.activity." + screen));
        // extras is a comma-separated list of key=value that splits at the first '=', so a value
        // may hold more '='. Pairs without '=' are skipped, so an empty property adds nothing.
        for (String pair : System.getProperty("extras", "").split(",")) {
            if (pair.contains("=")) intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        Activity a = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        View root = a.getWindow().getDecorView();
        // wait (bounded) until the screen stops changing: the network has answered
        String last = "", now = dump(root);
        // Runs at most 200 rounds, about 10 seconds of sleeps. It stops once two dumps in a row
        // match after more than 20 rounds, so it always waits at least 21 rounds, about a second.
        for (int i = 0; i < 200 && !(now.equals(last) && i > 20); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            last = now;
            now = dump(root);
        }
        System.out.print(now);
        // Only the Drawn subclass draws, because the base class runs with legacy graphics.
        if (getClass() == Drawn.class) {
            // move the clock on so that Picasso's fade-in of the loaded pictures has ended
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            File file = new File(System.getProperty("screenshot", "target/screenshots/" + screen + ".png"));
            // mkdirs lets the default target/screenshots folder be missing.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file.getAbsolutePath());
        } else {
            System.out.println("screenshot: none (native graphics has no library for this machine)");
        }
    }

    private static String dump(View root) {
        StringBuilder out = new StringBuilder();
        print(root, "", out);
        return out.toString();
    }

    private static void print(View v, String indent, StringBuilder out) {
        // Invisible and gone views are left out, together with all their children.
        if (v.getVisibility() != View.VISIBLE) return;
        out.append(indent).append(v.getClass().getSimpleName());
        try {
            // An id with no resource entry name makes getResourceEntryName throw, and the raw
            // number is printed instead.
            if (v.getId() != View.NO_ID) out.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
        } catch (RuntimeException generatedId) {
            out.append(" #").append(v.getId());
        }
        // Only text views that have text show it, in quotes.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(" \"").append(((TextView) v).getText()).append('"');
        out.append('\n');
        if (v instanceof ViewGroup) {
            // Each level of children is indented two more spaces.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + "  ", out);
        }
    }
}
