/*
 * Request body that InterviewModel.CompleteInterview posts to the configured completion path.
 */
package com.alteria.mobile.api;

public class CompleteInterviewRequest
{
    public String UUID;
    public int ID;
}
