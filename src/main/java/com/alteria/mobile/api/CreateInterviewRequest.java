/*
 * Candidate details that InterviewModel.CreateInterview posts for the Enterprise and RPP service
 * types.
 */
package com.alteria.mobile.api;

public class CreateInterviewRequest {
    public String FirstName;
    public String LastName;
    public String Email;
    public String InviteCode;
}
