/*
 * Calls each endpoint through ServiceModel and InterviewModel. The model keeps a session, so
 * GetInterviewList answers only after a Login_V2 on the same model. The response IDs of a created
 * interview feed the completion calls. MyCookieManager is tested on its own for which auth cookie
 * it keeps.
 */
package com.alteria.mobile.api;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.util.List;
import java.util.Map;

/** Each service call through the real client against the service stand-in of stubs/. */
@RunWith(RobolectricTestRunner.class)
public class ServiceClientTest {
    /**
     * The steps of a test share this one model, so a login is seen by the calls after it.
     */
    final InterviewModel model = new InterviewModel();

    static LoginModel login(String user, String password) {
        LoginModel login = new LoginModel();
        login.UserName = user;
        login.Password = password;
        return login;
    }

    @Test
    public void configVersionAndLogins() {
        ServiceModel service = new ServiceModel();
        // Config paths name the platform by number: 2 gives RPP, and 9 falls back to ISPrep.
        assertEquals("api/RPP/Login", service.GetServiceConfig(2, 3).Login);
        assertEquals("api/ISPrep/Interviews", service.GetServiceConfig(9, 0).Interviews);
        VersionRequest version = new VersionRequest();
        version.Major = 2;
        version.Minor = 1;
        version.Revision = 7;
        // Revision 7 gives an empty string and revision 6 an https link, so the reply is empty
        // unless the version is older than the newest known.
        assertEquals("", service.Version(version, 0));
        version.Revision = 6;
        assertTrue(service.Version(version, 1).startsWith("https://"));

        assertTrue(model.Login(login("candidate", "practice1"), 0));
        // The three-argument Login is checked only for rejecting a wrong password.
        assertFalse(model.Login(login("candidate", "wrong"), 0, 2));
        Login_V2Response v2 = model.Login_V2(login("candidate", "practice1"), 0);
        assertTrue(v2.didLogin);
        assertEquals("Homework", v2.lblAssignment);
        assertNotNull(v2.awsAccessKey);
        assertFalse(model.Login_V2(login("nobody", "x"), 0).didLogin);
    }

    @Test
    public void listsNeedASessionAndUnknownOnesAreNull() {
        // Before any login the list call yields null, not an empty list.
        assertNull(model.GetInterviewList(0));
        model.Login_V2(login("candidate", "practice1"), 0);
        List<QuestionResponse> list = model.GetInterviewList(0).questions;
        assertEquals(3, list.size());
        // The third entry is the account's assignment, listed after its own sets.
        assertTrue(list.get(2).isAssignment);
        assertEquals("Tell us about yourself.", model.GetInterview(101, 0).questions.get(0).Name);
        assertNull(model.GetInterview(999, 0));

        AssignmentLoginModel assignment = new AssignmentLoginModel();
        assignment.AssignmentCode = "SALES";
        assignment.AssignmentID = 7;
        // An unknown assignment ID gives a reply whose InterviewID is -1, not a null reply.
        assertEquals(201, model.AssignmentLogin(assignment, 0).InterviewID);
        assignment.AssignmentID = 8;
        assertEquals(-1, model.AssignmentLogin(assignment, 0).InterviewID);
    }

    @Test
    public void createsInterviewsPerPlatformAndCompletesOnlyWhatArrived() {
        // Practice needs no request body, only set 101 and platform 0; an unknown set still
        // returns a model, but with a null interview.
        InterviewScriptModel practice = model.CreateInterview(null, 101, 0);
        assertEquals(2, practice.interview.size());
        assertEquals(1, practice.interview.get(1).responseType);
        assertNull(model.CreateInterview(null, 999, 0).interview);

        CreateInterviewRequest invite = new CreateInterviewRequest();
        invite.FirstName = "Ada";
        invite.LastName = "Lovelace";
        invite.Email = "ada@example.org";
        invite.InviteCode = "ENT-2026";
        // The same invite works for platform 1. On platform 2 it yields an error text, and
        // platform 7 gets no interview either.
        InterviewScriptModel enterprise = model.CreateInterview(invite, 0, 1);
        assertEquals(90, enterprise.maxLength);
        assertNull(model.CreateInterview(invite, 0, 2).interview);
        assertNotNull(model.CreateInterview(invite, 0, 2).error);
        assertNull(model.CreateInterview(invite, 0, 7).interview);

        CompleteResponseRequest answer = new CompleteResponseRequest();
        // Response 1 is written, so its text alone completes it; response 0 is a video that was
        // never uploaded, so UploadResponses fails for it.
        answer.ID = practice.interview.get(1).responseId;
        answer.WrittenResponse = "Because.";
        assertTrue(model.CompleteResponse(answer, 0).Status);
        answer.ID = practice.interview.get(0).responseId;
        assertFalse(model.UploadResponses(answer, 0).Status);
        // An unknown response ID fails with a message.
        answer.ID = -5;
        CompleteResponse unknown = model.CompleteResponse(answer, 0);
        assertFalse(unknown.Status);
        assertNotNull(unknown.ErrorMessage);

        CompleteInterviewRequest complete = new CompleteInterviewRequest();
        complete.ID = practice.interviewId;
        // The interview cannot complete while its video answer is still open.
        assertFalse(model.CompleteInterview(complete, 0).Status);
    }

    @Test
    public void bucketVideoAndFileChecks() {
        GetNearestBucketResponse bucket = model.GetNearestBucket();
        // The region fields come back fixed, and the bucket name from this reply is the one the
        // file check uses.
        assertEquals("eu-west-1", bucket.RegionEndpoint);
        assertEquals("s3-eu-west-1.amazonaws.com", bucket.RegionEndpointURL);
        FileExistsRequest file = new FileExistsRequest();
        file.bucket = bucket.Bucket;
        file.file = "missing.mp4";
        assertFalse(model.CheckS3FileExists(file));
        assertFalse(model.PlayVideo("missing.mp4", 0).Status);
    }

    @Test
    public void cookieManagerKeepsTheLastAuthCookie() throws Exception {
        MyCookieManager cookies = new MyCookieManager();
        // The field keeps the later of two .ASPXAUTH headers, while the store ends with two
        // cookies because both auth cookies share a name and path.
        cookies.put(URI.create("http://127.0.0.1/"), Map.of("Set-Cookie", List.of(".ASPXAUTH=one; Path=/", "other=x", ".ASPXAUTH=two; Path=/")));
        assertEquals(".ASPXAUTH=two; Path=/", cookies.ASPXAUTH);
        assertEquals(2, cookies.getCookieStore().getCookies().size());
    }
}
