/*
 * Covers the invited path's own screens. The ISRoleplayLogin form builds the RecordInterview
 * intent, the GetStarted intro is styled by PlatformID, and LearnMore's result closes GetStarted
 * as well. getStarted builds the extras the intro is launched with, and buttonColor reads the
 * start button's background colour.
 */
package com.alteria.interviewstreamgo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import org.junit.Test;

/** The apply / training form, the intro screen and Learn More. */
public class RoleplayPathTest extends AppTestBase {

    @Test
    public void formStartsTheInterviewOnlyWhenComplete() {
        ISRoleplayLogin form = launch(ISRoleplayLogin.class, intent(ISRoleplayLogin.class).putExtra("PlatformID", 2));
        type(form, R.id.et_firstName, "Ada");
        type(form, R.id.et_lastName, "Lovelace");
        type(form, R.id.et_email, "ada@example.org");
        // With three fields filled the form still starts nothing and marks the empty invite code.
        click(form, R.id.btnContinue);
        assertNull(next(form));
        assertNotNull(((TextView) form.findViewById(R.id.et_inviteCode)).getError());
        type(form, R.id.et_inviteCode, "RPP-2026");
        click(form, R.id.btnContinue);
        // Once the form is complete, PlatformID and the typed fields pass straight into the
        // recording intent.
        Intent record = next(form);
        assertEquals(RecordInterview.class.getName(), record.getComponent().getClassName());
        assertEquals(2, record.getIntExtra("PlatformID", 0));
        assertEquals("Lovelace", record.getStringExtra("LastName"));
        assertEquals("RPP-2026", record.getStringExtra("InviteCode"));

        // An ErrorMsg extra, like the one RecordInterview sends back after a rejected code, is
        // shown in a dialog on launch.
        launch(ISRoleplayLogin.class, intent(ISRoleplayLogin.class).putExtra("ErrorMsg", "Bad code"));
        assertEquals("Bad code", dialogMessage());
    }

    static Intent getStarted(int platform) {
        return intent(GetStarted.class).putExtra("PlatformID", platform).putExtra("Size", 2)
                .putExtra("Retries", 1).putExtra("Limit", 90).putExtra("Notification", "Closes soon.");
    }

    static int buttonColor(Activity screen) {
        return ((ColorDrawable) screen.findViewById(R.id.GetStarted).getBackground()).getColor();
    }

    @Test
    public void introIsBrandedByPlatformAndLearnMoreClosesBoth() {
        GetStarted enterprise = launch(GetStarted.class, getStarted(1));
        assertEquals("Closes soon.", dialogMessage());
        // Platforms 1 and 2 get different button colours, and platform 2's text speaks of role
        // play.
        assertEquals(Color.parseColor("#158DCB"), buttonColor(enterprise));
        GetStarted roleplay = launch(GetStarted.class, getStarted(2));
        assertEquals(Color.parseColor("#151E47"), buttonColor(roleplay));
        assertTrue(((TextView) roleplay.findViewById(R.id.tv_getStartedText1)).getText().toString().contains("role play"));

        click(enterprise, R.id.LearnMore);
        Intent facts = next(enterprise);
        LearnMore learnMore = launch(LearnMore.class, facts);
        String text = ((TextView) learnMore.findViewById(R.id.tv_learnMore)).getText().toString();
        // LearnMore turns the Size, Retries and Limit extras it was given (2, 1 and 90) into its
        // text.
        assertTrue(text.contains("2 questions") && text.contains("1 times") && text.contains("90 seconds"));
        click(learnMore, R.id.btnOK);
        assertTrue(learnMore.isFinishing());
        // Feeding LearnMore's result code back to the intro finishes the intro too.
        shadowOf(enterprise).receiveResult(facts, shadowOf(learnMore).getResultCode(), null);
        assertTrue(enterprise.isFinishing());
    }

    @Test
    public void getStartedBeginsAndBackEnds() {
        GetStarted start = launch(GetStarted.class, getStarted(1));
        // The start button finishes with RESULT_CANCELED and back with RESULT_OK; RecordInterview
        // relies on this pairing, beginning on cancel and ending on OK.
        click(start, R.id.GetStarted);
        assertTrue(start.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(start).getResultCode());
        GetStarted back = launch(GetStarted.class, getStarted(2));
        back.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(back).getResultCode());
    }
}
