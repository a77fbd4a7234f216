/*
 * Request body that InterviewModel.AssignmentLogin posts: an assignment number and its code.
 */
package com.alteria.mobile.api;

public class AssignmentLoginModel {
    public int AssignmentID;
    public String AssignmentCode;
}
