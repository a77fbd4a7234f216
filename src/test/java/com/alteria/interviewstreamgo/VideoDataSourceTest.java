/*
 * Exercises VideoDataSource directly. Answers are created and updated by response, interview and
 * platform and read back with getUploadQueue, and interviews are listed by status.
 */
package com.alteria.interviewstreamgo;

import static org.junit.Assert.*;

import org.junit.Test;

import java.util.List;

/** The local store of answers and interviews. */
public class VideoDataSourceTest extends AppTestBase {

    @Test
    public void answersAreReplacedByKeyAndQueuedUntilCompleted() {
        VideoDataSource db = database();
        db.create(1, 10, 0, "old.mp4", "2026-01-01 10:00:00", 3, null, 0);
        // Same response, interview and platform as the row above, so this row replaces it; a
        // different platform makes a separate row.
        db.create(1, 10, 0, "10_1.mp4", "2026-01-01 10:01:00", 4, null, 0);
        db.create(1, 10, 1, "other platform", "2026-01-01 10:01:00", 4, null, 0);
        db.create(2, 10, 0, null, "2026-01-01 10:02:00", 0, "written", 1);
        db.create(3, 10, 0, null, "2026-01-01 10:03:00", 0, "done", 1);
        db.update(2, 0, UploadStatus.Uploaded.ordinal());
        db.update(3, 0, UploadStatus.CompleteResponse.ordinal());

        // Only rows below CompleteResponse stay queued: the replacing video (Recorded) and the
        // written answer (Uploaded), with response 1 first.
        List<ResponseRecord> queue = db.getUploadQueue(10, 0);
        assertEquals(2, queue.size());
        assertEquals("10_1.mp4", queue.get(0).Name);
        assertEquals(4, queue.get(0).Duration);
        assertEquals(UploadStatus.Recorded.ordinal(), queue.get(0).Status);
        assertEquals("written", queue.get(1).ResponseText);
        assertEquals(UploadStatus.Uploaded.ordinal(), queue.get(1).Status);

        db.deleteResponses(10, 0);
        assertTrue(db.getUploadQueue(10, 0).isEmpty());
        assertEquals(1, db.getUploadQueue(10, 1).size());
        // uploadQueue gives comma-joined rows, and after deleteResponses it still lists all three,
        // unlike getUploadQueue.
        assertTrue(db.uploadQueue(10, 0).contains("2,null,0,0,1,written"));
        assertEquals(3, db.uploadQueue(10, 0).size());
    }

    @Test
    public void interviewsAreListedByStatus() {
        VideoDataSource db = database();
        db.createInterview(7, 0, "first");
        db.createInterview(8, 2, "second");
        // New interviews count as failed until updateInterview gives status 2, which moves them to
        // the interview queue; updating the record taken from that queue takes it back out.
        assertEquals(2, db.getFailedInterviews().size());
        assertTrue(db.getFailedInterviews().get(0).startsWith("7,0,20"));
        assertTrue(db.getInterviewQueue().isEmpty());

        db.updateInterview(8, 2, 2);
        List<InterviewRecord> queue = db.getInterviewQueue();
        assertEquals(1, queue.size());
        assertEquals(2, queue.get(0).PlatformID);
        assertTrue(queue.get(0).CreateDT.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        db.updateInterview(queue.get(0));
        assertTrue(db.getInterviewQueue().isEmpty());
        assertEquals(2, db.getFailedInterviews().size());
    }
}
