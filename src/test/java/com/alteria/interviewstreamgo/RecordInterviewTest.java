/*
 * Checks RecordInterview for practice and invited starts. practice() and invited(code) build the
 * launch intents, and recordVideo plays the camera by answering the capture request with a small
 * file. question() reads the prompt on screen. btnNext moves through the answers, and after the
 * last one the screen stores them in the local VideoDataSource and hands the interview to
 * UploadInterview. Invited starts first open GetStarted for a result, and that result decides
 * whether recording begins or the screen ends.
 */
package com.alteria.interviewstreamgo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Recording an interview, answer by answer, against the service stand-in. */
public class RecordInterviewTest extends AppTestBase {

    /**
     * A practice start needs only a question set and PlatformID 0.
     */
    static Intent practice() {
        return intent(RecordInterview.class).putExtra("QuestionSetID", 101).putExtra("PlatformID", 0);
    }

    /**
     * An invited start carries a platform, the candidate's name and e-mail, and an invite code
     * instead of a question set.
     */
    static Intent invited(String code) {
        return intent(RecordInterview.class).putExtra("PlatformID", 1).putExtra("FirstName", "Ada")
                .putExtra("LastName", "Lovelace").putExtra("Email", "ada@example.org").putExtra("InviteCode", code);
    }

    // Plays the camera app: answers the capture intent with a file it recorded.
    static Intent recordVideo(Activity screen) throws IOException {
        click(screen, R.id.btnRecord);
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        // Null here means the record button started no capture, which is how the retry limit shows
        // in the retry test.
        if (camera == null) return null;
        File video = File.createTempFile("camera", ".mp4");
        // Eight bytes, so the upload check can later compare the stored copy's length against
        // them.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // Answers with the file's URI as the capture result, the way a camera app replies to
        // ACTION_VIDEO_CAPTURE.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        return camera.intent;
    }

    static String question(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_question)).getText().toString();
    }

    @Test
    public void practiceAnswersAreStoredAndHandedToUpload() throws IOException {
        RecordInterview screen = launch(RecordInterview.class, practice());
        assertEquals("Tell us about yourself.", question(screen));
        // Next with no answer shows the no-answer toast and stays on the first question.
        click(screen, R.id.btnNext);
        assertEquals(screen.getString(R.string.em_noAnswer), ShadowToast.getTextOfLatestToast());
        assertEquals("Tell us about yourself.", question(screen));

        Intent camera = recordVideo(screen);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        // For practice set 101 the capture request asks for a 60-second limit.
        assertEquals(60, camera.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
        click(screen, R.id.btnNext);
        assertEquals("Why do you want this job?", question(screen));
        // The second question takes a written answer, so its text field is shown.
        assertTrue(shown(screen, R.id.et_writtenResponse));
        type(screen, R.id.et_writtenResponse, "To grow.");
        click(screen, R.id.btnNext);

        Intent upload = next(screen);
        assertEquals(UploadInterview.class.getName(), upload.getComponent().getClassName());
        int interviewId = upload.getIntExtra("InterviewID", 0);
        VideoDataSource db = database();
        assertEquals(interviewId, db.getInterviewQueue().get(0).InterviewID);
        // Both answers, video and written, are queued for platform 0 under the new interview. The
        // video is still Recorded, and its file lies in the app's files directory under its stored
        // name with all 8 bytes.
        assertEquals(2, db.getUploadQueue(interviewId, 0).size());
        ResponseRecord video = db.getUploadQueue(interviewId, 0).get(0);
        assertEquals(UploadStatus.Recorded.ordinal(), video.Status);
        assertEquals(8, new File(screen.getFilesDir(), video.Name).length());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void recordingAgainStopsWhenTheRetriesRunOut() throws IOException {
        RecordInterview screen = launch(RecordInterview.class, practice());
        // Three captures succeed and the fourth starts nothing but the no-retries toast, so this
        // set allows three takes of one question.
        for (int take = 0; take < 3; take++) assertNotNull(recordVideo(screen));
        assertNull(recordVideo(screen));
        assertEquals(screen.getString(R.string.em_noRetries), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void invitedInterviewShowsTheIntroFirstAndBackEndsIt() {
        RecordInterview screen = launch(RecordInterview.class, invited("ENT-2026"));
        // The intro is started for a result and receives the question count, retries, time limit
        // and notice from the created interview.
        ShadowActivity.IntentForResult intro = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(GetStarted.class.getName(), intro.intent.getComponent().getClassName());
        assertEquals(2, intro.intent.getIntExtra("Size", 0));
        assertEquals(1, intro.intent.getIntExtra("Retries", 0));
        assertEquals(90, intro.intent.getIntExtra("Limit", 0));
        assertEquals("This interview closes on 31 December.", intro.intent.getStringExtra("Notification"));
        // Cancelling the intro starts the interview at its first question. Returning OK, which is
        // what GetStarted gives on back, ends the recorder instead.
        shadowOf(screen).receiveResult(intro.intent, Activity.RESULT_CANCELED, null);
        assertEquals("How do you plan a busy week?", question(screen));

        screen = launch(RecordInterview.class, invited("ENT-2026"));
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aBadInviteCodeGoesBackToTheFormWithTheReason() {
        RecordInterview screen = launch(RecordInterview.class, invited("RPP-2026"));
        // A code rejected for this platform sends the user back to the form with the service's
        // message and the same PlatformID, and closes the recorder.
        Intent back = next(screen);
        assertEquals(ISRoleplayLogin.class.getName(), back.getComponent().getClassName());
        assertEquals("The invite code is not valid.", back.getStringExtra("ErrorMsg"));
        assertEquals(1, back.getIntExtra("PlatformID", 0));
        assertTrue(screen.isFinishing());
    }
}
