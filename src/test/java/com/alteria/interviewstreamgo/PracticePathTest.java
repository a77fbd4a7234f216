/*
 * Drives the practice screens in order with the launch, type, click and next helpers. signIn
 * submits the sign-in form and returns the intent it starts, and later tests launch
 * SelectInterview with that intent. A list click there opens PreviewQuestions, and its start
 * button opens RecordInterview. Sign-in also leaves the S3 keys in the Globals singleton, and
 * SelectInterview loads nothing without a prior sign-in, so each test that needs the list signs in
 * first. Failures show either as an intent back to MainActivity carrying an ErrorMsg extra, or as
 * a dialog message with no next screen.
 */
package com.alteria.interviewstreamgo;

import static org.junit.Assert.*;

import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alteria.mobile.api.QuestionResponse;

import org.junit.Test;

/** Practice sign-in, choosing a set, previewing it, and an assignment link. */
public class PracticePathTest extends AppTestBase {

    /**
     * Returns the intent the sign-in screen starts after submitting, or null when it starts none,
     * as with a rejected password; extras on the login intent, such as InterviewID, change which
     * screen comes next.
     */
    static Intent signIn(Intent login, String user, String password) {
        ISPrepLogin screen = launch(ISPrepLogin.class, login);
        type(screen, R.id.et_userName, user);
        type(screen, R.id.et_password, password);
        click(screen, R.id.btnSignIn);
        return next(screen);
    }

    @Test
    public void signInOpensTheListOrResumesAndStoresTheKeys() {
        Intent select = signIn(intent(ISPrepLogin.class), "candidate", "practice1");
        assertEquals(SelectInterview.class.getName(), select.getComponent().getClassName());
        assertEquals("Homework", select.getStringExtra("lblAssignment"));
        assertEquals("STANDINACCESSKEY", Globals.getInstance().getACCESS_KEY());
        assertEquals("standin-secret-key", Globals.getInstance().getSECRET_KEY());

        // With an InterviewID extra the same sign-in resumes that interview on the upload screen
        // instead of the list; the -1 default in the check proves PlatformID 0 is actually set,
        // not merely defaulted.
        Intent upload = signIn(intent(ISPrepLogin.class).putExtra("InterviewID", 42), "candidate", "practice1");
        assertEquals(UploadInterview.class.getName(), upload.getComponent().getClassName());
        assertEquals(42, upload.getIntExtra("InterviewID", 0));
        assertEquals(0, upload.getIntExtra("PlatformID", -1));

        // A wrong password starts nothing and shows the login-failed string in a dialog instead.
        assertNull(signIn(intent(ISPrepLogin.class), "candidate", "wrong"));
        assertEquals(Globals.getInstance().getString(R.string.em_loginFailed), dialogMessage());
    }

    @Test
    public void anEmptyFieldIsMarkedAndNothingSent() {
        ISPrepLogin screen = launch(ISPrepLogin.class, intent(ISPrepLogin.class));
        type(screen, R.id.et_userName, "candidate");
        click(screen, R.id.btnSignIn);
        // Only the empty password field is marked, and no screen or dialog follows, so the check
        // stops the submit on the form itself.
        assertNotNull(((TextView) screen.findViewById(R.id.et_password)).getError());
        assertNull(next(screen));
        assertNull(dialogMessage());
    }

    @Test
    public void listsQuestionSetsAndAssignmentsAndOpensThePreview() {
        SelectInterview select = launch(SelectInterview.class, signIn(intent(ISPrepLogin.class), "candidate", "practice1"));
        ListView list = select.findViewById(R.id.lv_interviews);
        // The adapter holds two entries before filtering; pressing the assignment button below
        // narrows the same adapter to one, so both counts come from one ListView.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Homework", ((Button) select.findViewById(R.id.btnAssignment)).getText().toString());
        // Position 1 of the unfiltered list opens set 102, and an ordinary set carries no
        // lblAssignment extra, unlike the assignment picked after filtering.
        list.performItemClick(null, 1, 0);
        Intent preview = next(select);
        assertEquals(102, preview.getIntExtra("QuestionSetID", 0));
        assertFalse(preview.hasExtra("lblAssignment"));

        click(select, R.id.btnAssignment);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        preview = next(select);
        assertEquals(PreviewQuestions.class.getName(), preview.getComponent().getClassName());
        assertEquals(201, preview.getIntExtra("QuestionSetID", 0));
        assertEquals("Homework", preview.getStringExtra("lblAssignment"));
    }

    @Test
    public void aFailedOrEmptyListReturnsToTheStartScreenWithItsMessage() {
        // Without a sign-in the list cannot load, so the screen goes back with the load-failed
        // string as ErrorMsg.
        SelectInterview unsigned = launch(SelectInterview.class, intent(SelectInterview.class));
        assertEquals(unsigned.getString(R.string.em_loadFailed), next(unsigned).getStringExtra("ErrorMsg"));

        // This account signs in but has nothing to list, which gives the separate no-interviews
        // message rather than load-failed.
        SelectInterview select = launch(SelectInterview.class, signIn(intent(ISPrepLogin.class), "newcomer", "practice2"));
        Intent back = next(select);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(select.getString(R.string.em_noInterviews), back.getStringExtra("ErrorMsg"));
    }

    @Test
    public void previewListsTheQuestionsAndStartsRecording() {
        PreviewQuestions preview = launch(PreviewQuestions.class, intent(PreviewQuestions.class).putExtra("QuestionSetID", 101));
        ListView list = preview.findViewById(R.id.lvQuestions);
        assertEquals(2, list.getAdapter().getCount());
        // The start button passes the set on together with PlatformID 0, the platform value
        // practice sign-in also uses.
        click(preview, R.id.btnStart);
        Intent record = next(preview);
        assertEquals(RecordInterview.class.getName(), record.getComponent().getClassName());
        assertEquals(101, record.getIntExtra("QuestionSetID", 0));
        assertEquals(0, record.getIntExtra("PlatformID", -1));
    }

    @Test
    public void anAssignmentLinkListsItsQuestions() {
        // The link's last two path segments, a code and a numeric ID, pick the assignment; this
        // one leads to set 201 and puts the assignment label on the start button.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://videoapp.example/x/SALES/7"));
        PreviewQuestions preview = launch(PreviewQuestions.class, link);
        ListView list = preview.findViewById(R.id.lvQuestions);
        assertEquals("Sell us this pen.", ((QuestionResponse) list.getAdapter().getItem(0)).Name);
        assertEquals("Start Homework", ((Button) preview.findViewById(R.id.btnStart)).getText().toString());
        click(preview, R.id.btnStart);
        assertEquals(201, next(preview).getIntExtra("QuestionSetID", 0));
    }

    @Test
    public void aBadLinkReturnsToTheStartScreenWithAMessage() {
        // A path missing the ID segment and one whose ID is not a number both fail the same way:
        // back to MainActivity with load-failed.
        for (String path : new String[] {"/x/SALES", "/x/SALES/seven"}) {
            PreviewQuestions preview = launch(PreviewQuestions.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://videoapp.example" + path)));
            Intent back = next(preview);
            assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
            assertEquals(preview.getString(R.string.em_loadFailed), back.getStringExtra("ErrorMsg"));
        }
    }
}
