/*
 * Tests MainActivity by launching it and checking the intents it starts and the dialogs it shows.
 * It covers the version check, a handed error message, the resume prompt for queued interviews,
 * the permission sequence, and the menu and buttons. Data for the resume prompt is seeded through
 * VideoDataSource before launch, and dialog buttons are pressed through the AppTestBase helpers.
 */
package com.alteria.interviewstreamgo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start screen. */
public class MainActivityTest extends AppTestBase {

    @Test
    public void showsVersionAndOpensTheStoreLinkOnlyForAnOlderVersion() {
        MainActivity main = launch(MainActivity.class, intent(MainActivity.class));
        assertEquals("Version 2.1", ((TextView) main.findViewById(R.id.tv_VersionNumber)).getText().toString());
        // With the version check satisfied, no intent is started.
        assertNull(next(main));

        // Changing the installed package's version code makes the next launch start a store page
        // view for this package.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.alteria.interviewstreamgo").versionCode = 6;
        Intent store = next(launch(MainActivity.class, intent(MainActivity.class)));
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains("id=com.alteria.interviewstreamgo"));
    }

    @Test
    public void showsTheErrorMessageItIsHanded() {
        launch(MainActivity.class, intent(MainActivity.class).putExtra("ErrorMsg", "It broke"));
        assertEquals("It broke", dialogMessage());
    }

    @Test
    public void offersToResumeAQueuedUploadWithItsRecordingTime() {
        VideoDataSource db = database();
        // Two interviews are created but only 11 is set to status 2, so it alone is queued; 12 is
        // queued later.
        db.createInterview(11, 0, "practice");
        db.createInterview(12, 1, "enterprise");
        db.create(21, 11, 0, "11_21.mp4", "2026-01-02 03:04:05", 5, null, 0);
        db.updateInterview(11, 0, 2);
        // A fixed creation time makes the prompt text predictable.
        db.database.execSQL("update Interviews set CREATEDT = '2026-01-02 03:04:05'");

        MainActivity main = launch(MainActivity.class, intent(MainActivity.class));
        assertTrue(dialogMessage().contains("Practice recorded on Fri Jan 02 03:04:05"));
        // Resuming a practice interview goes through ISPrepLogin with its InterviewID, so login
        // supplies the upload keys before UploadInterview runs.
        press(AlertDialog.BUTTON_POSITIVE);
        Intent resume = next(main);
        assertEquals(ISPrepLogin.class.getName(), resume.getComponent().getClassName());
        assertEquals(11, resume.getIntExtra("InterviewID", 0));

        // The neutral button leaves the interview queued.
        press(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(1, db.getInterviewQueue().size());
        launch(MainActivity.class, intent(MainActivity.class));
        // The negative button drops the interview from the queue and its response from
        // getUploadQueue. uploadQueue still returns the row, which matches deleteResponses marking
        // it Deleted rather than removing it.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(db.getInterviewQueue().isEmpty());
        assertTrue(db.getUploadQueue(11, 0).isEmpty());
        assertEquals(1, db.uploadQueue(11, 0).size());

        db.updateInterview(12, 1, 2);
        // An Enterprise interview resumes straight into UploadInterview with PlatformID 1 and
        // skips login.
        main = launch(MainActivity.class, intent(MainActivity.class));
        assertTrue(dialogMessage().contains("Enterprise"));
        press(AlertDialog.BUTTON_POSITIVE);
        resume = next(main);
        assertEquals(UploadInterview.class.getName(), resume.getComponent().getClassName());
        assertEquals(1, resume.getIntExtra("PlatformID", 0));
    }

    @Test
    public void asksForEachPermissionInTurnAndExplainsARefusal() {
        // All three permissions are denied, so MainActivity asks for each in turn with request
        // codes 1 to 3; the test grants the first two by hand and refuses the third.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
        MainActivity main = launch(MainActivity.class, intent(MainActivity.class));
        ShadowActivity shadow = shadowOf(main);
        assertEquals(1, shadow.getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Manifest.permission.CAMERA, shadow.getLastRequestedPermission().requestedPermissions[0]);
        main.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Manifest.permission.RECORD_AUDIO, shadow.getLastRequestedPermission().requestedPermissions[0]);
        main.onRequestPermissionsResult(3, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        Intent explain;
        // Started intents without a component, such as implicit ones, are skipped until
        // PermissionsRequired appears.
        do explain = next(main); while (explain.getComponent() == null);
        assertEquals(PermissionsRequired.class.getName(), explain.getComponent().getClassName());
    }

    @Test
    public void menuAndButtonsOpenWhatTheyName() {
        MainActivity main = launch(MainActivity.class, intent(MainActivity.class));
        shadowOf(main).clickMenuItem(R.id.action_about_ivs);
        assertEquals(AboutIVS.class.getName(), next(main).getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.action_mainmenu);
        assertEquals(MainActivity.class.getName(), next(main).getComponent().getClassName());

        // The buttons are found by their position among the version text's siblings, so reordering
        // the layout breaks these checks.
        ViewGroup buttons = (ViewGroup) main.findViewById(R.id.tv_VersionNumber).getParent();
        buttons.getChildAt(1).performClick();
        // Child 1 opens ISRoleplayLogin with PlatformID 1, child 2 opens ISPrepLogin, child 3
        // opens a screen with PlatformID 2, and child 4 starts an ACTION_VIEW intent.
        Intent apply = next(main);
        assertEquals(ISRoleplayLogin.class.getName(), apply.getComponent().getClassName());
        assertEquals(1, apply.getIntExtra("PlatformID", 0));
        buttons.getChildAt(2).performClick();
        assertEquals(ISPrepLogin.class.getName(), next(main).getComponent().getClassName());
        buttons.getChildAt(3).performClick();
        assertEquals(2, next(main).getIntExtra("PlatformID", 0));
        buttons.getChildAt(4).performClick();
        assertEquals(Intent.ACTION_VIEW, next(main).getAction());
    }
}
