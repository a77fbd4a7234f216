/*
 * One question of an interview script with its response settings, as carried inside
 * InterviewScriptModel.
 */
package com.alteria.mobile.api;

public class QuestionScriptModel {
    public int questionId;
    public int responseId;
    public String question;
    public int responseType;
    public int responseTime;
    public int retries;
    public String response;
    public String questionText;
    public String responseDetail;
}
