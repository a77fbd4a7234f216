/*
 * One entry in the interview list returned by GetInterviewList or GetInterview.
 */
package com.alteria.mobile.api;

    public class QuestionResponse {
    public int ID;
    public String Name;
    public String Expiry;
    public boolean isAssignment;
}
