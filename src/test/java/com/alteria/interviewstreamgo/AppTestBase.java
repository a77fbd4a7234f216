/*
 * Base class for the Robolectric tests. Before each test, AsyncTasks are set to run on the calling
 * thread and the three permissions are granted; after it, the static mobile environment goes back
 * to 0. The static helpers launch activities, click, type, and read started intents and the latest
 * dialog. They also open the app database, and they idle the main looper wherever a step posts
 * work to it.
 */
package com.alteria.interviewstreamgo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Shared steps of the app's tests: each AsyncTask runs at once, and the stand-ins of stubs/ answer. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * The permissions MainActivity requests, in the order it asks for them.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    @Before
    public void runTasksInlineWithPermissionsGranted() {
        // doInBackground then runs synchronously inside execute, but onPostExecute is still posted
        // to the main looper, which the helpers idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    /** The environment is static; the next test's Globals.onCreate derives its state from it. */
    @After
    public void backToProduction() {
        Globals.getInstance().setMobileEnvironment(0);
    }

    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume and makes it visible.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    static Intent next(Activity activity) {
        // Each call removes the intent it returns and gives null once no further activity was
        // started.
        return shadowOf(activity).getNextStartedActivity();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static VideoDataSource database() {
        return new VideoDataSource(RuntimeEnvironment.getApplication());
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
