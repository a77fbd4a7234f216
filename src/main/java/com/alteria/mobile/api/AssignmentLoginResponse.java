/*
 * Reply to an assignment login; InterviewModel.AssignmentLogin sets InterviewID to -1 when the
 * request fails.
 */
package com.alteria.mobile.api;

public class AssignmentLoginResponse {
    public int InterviewID;
    public String lblAssignment;
}
