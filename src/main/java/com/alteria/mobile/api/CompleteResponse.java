/*
 * Reply shared by the response-completion, upload and interview-completion calls in
 * InterviewModel.
 */
package com.alteria.mobile.api;

public class CompleteResponse {
    public String ErrorMessage;
    public Boolean Status;
    public String Bucket;
}
