/*
 * Runs the whole practice path up to the upload screen. recordPractice signs in so the S3 keys are
 * in Globals, records a video and a written answer, and returns the UploadInterview intent. The
 * first test then checks through InterviewModel that the file reached the bucket and that the
 * interview completes. The second test points uploads at an unreachable endpoint, expects both
 * queues to survive, and finishes them through a resumed sign-in.
 */
package com.alteria.interviewstreamgo;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.TextView;

import com.alteria.mobile.api.CompleteInterviewRequest;
import com.alteria.mobile.api.FileExistsRequest;
import com.alteria.mobile.api.InterviewModel;

import org.junit.Test;

import java.io.IOException;

/** Uploading a recorded practice interview to the S3 stand-in and completing it on the service. */
public class UploadInterviewTest extends AppTestBase {

    // Signs in (which hands over the S3 keys) and records the two answers of practice set 101.
    static Intent recordPractice() throws IOException {
        PracticePathTest.signIn(intent(ISPrepLogin.class), "candidate", "practice1");
        RecordInterview screen = launch(RecordInterview.class, RecordInterviewTest.practice());
        RecordInterviewTest.recordVideo(screen);
        click(screen, R.id.btnNext);
        type(screen, R.id.et_writtenResponse, "To grow.");
        click(screen, R.id.btnNext);
        return next(screen);
    }

    @Test
    public void answersAreUploadedAndTheInterviewCompleted() throws IOException {
        Intent upload = recordPractice();
        int interviewId = upload.getIntExtra("InterviewID", 0);
        VideoDataSource db = database();
        // The stored video name is also its key in the bucket, used to check the upload
        // afterwards.
        String video = db.getUploadQueue(interviewId, 0).get(0).Name;

        UploadInterview screen = launch(UploadInterview.class, upload);
        assertEquals(screen.getString(R.string.t_uploadDone), ((TextView) screen.findViewById(R.id.tv_uploadStatus)).getText().toString());
        // A finished upload empties both local queues and returns to MainActivity.
        assertEquals(MainActivity.class.getName(), next(screen).getComponent().getClassName());
        assertTrue(db.getUploadQueue(interviewId, 0).isEmpty());
        assertTrue(db.getInterviewQueue().isEmpty());

        InterviewModel service = new InterviewModel();
        FileExistsRequest file = new FileExistsRequest();
        file.bucket = service.GetNearestBucket().Bucket;
        file.file = video;
        assertTrue(service.CheckS3FileExists(file));
        assertTrue(service.PlayVideo(video, 0).VideoURL.endsWith("/" + video));
        CompleteInterviewRequest complete = new CompleteInterviewRequest();
        complete.ID = interviewId;
        // Completing again succeeds because every answer of this interview has now arrived on the
        // service.
        assertTrue(service.CompleteInterview(complete, 0).Status);
    }

    @Test
    public void aFailedUploadStaysQueuedAndAResumeFinishesIt() throws IOException {
        Intent upload = recordPractice();
        int interviewId = upload.getIntExtra("InterviewID", 0);
        // The S3 endpoint is read from this system property, and pointing it at port 9 on the
        // loopback address makes the upload fail as the test expects; restoring it in finally
        // keeps later tests reaching S3.
        String s3 = System.getProperty("ivs.s3endpoint");
        System.setProperty("ivs.s3endpoint", "http://127.0.0.1:9");
        try {
            UploadInterview screen = launch(UploadInterview.class, upload);
            assertEquals(screen.getString(R.string.em_uploadFailed), ((TextView) screen.findViewById(R.id.tv_uploadStatus)).getText().toString());
        } finally {
            System.setProperty("ivs.s3endpoint", s3);
        }
        VideoDataSource db = database();
        assertEquals(interviewId, db.getInterviewQueue().get(0).InterviewID);
        assertEquals(2, db.getUploadQueue(interviewId, 0).size());

        // Signing in with the same InterviewID leads back to the upload screen, which sends the
        // answers still queued.
        Intent resume = PracticePathTest.signIn(intent(ISPrepLogin.class).putExtra("InterviewID", interviewId), "candidate", "practice1");
        launch(UploadInterview.class, resume);
        assertTrue(db.getUploadQueue(interviewId, 0).isEmpty());
        assertTrue(db.getInterviewQueue().isEmpty());
    }
}
