/*
 * Starts the app's launcher activity under Robolectric as a device would and waits for the version
 * text to appear. It then prints the class names and every visible text on screen and writes a PNG
 * of the window. It makes no assertions, so it passes whenever launching, drawing and saving
 * succeed.
 */
package com.alteria.interviewstreamgo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Not a test: starts the app as Android does, from the manifest's launcher intent, prints what the
 * start screen shows and saves a screenshot as target/start-screen.png. Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The first screen comes from the manifest's launcher entry rather than being named here,
        // so it follows any manifest change.
        Class<? extends Activity> first = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(first, launcher).setup().get();
        TextView version = screen.findViewById(R.id.tv_VersionNumber);
        // the version check runs on a background thread; its result arrives on the main looper
        for (int wait = 0; wait < 100 && version.getText().length() == 0; wait++) {
            // Waits at most 100 rounds of 100 ms, about ten seconds, then carries on even if the
            // text is still empty.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Application: " + app.getClass().getName() + ", first screen: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView());
        View decor = screen.getWindow().getDecorView();
        // NATIVE graphics mode lets draw render real pixels, and the bitmap takes the decor view's
        // laid-out size.
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        // The path is relative to the working directory, and the target directory must already
        // exist or opening the file throws.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
    }

    static void print(View view) {
        // Visibility is checked on each TextView alone, so one inside a hidden parent still
        // prints; buttons print too, since they are TextViews.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE)
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
