/*
 * Holds the interview script that CreateInterview returns. It gives host and storage locations,
 * branding and legal text, timing and retry limits, and the questions. practice holds a single
 * question while interview holds the list. After a failed create every field keeps its default, so
 * interview is null.
 */
package com.alteria.mobile.api;

import java.util.List;

public class InterviewScriptModel {
    public String host;
    public String cdnAddress;
    public String s3bucket;
    public String ipAddress;
    public String environment;
    public String LandingMask;
    public String InterviewMask;
    public int interviewId;
    public int candidateId;
    public int Countdown;
    public int maxLength;
    public int InterviewQuestionStartIdnx;
    public int numRetries;
    public QuestionScriptModel practice;
    public String notification;
    public String intro;
    public String outro;
    public String LandingText;
    public String error;
    public String Logo;
    public String Color;
    public String PrimaryColor;
    public String SecondaryColor;
    public String Terms;
    public String Privacy;

    public List<QuestionScriptModel> interview;
}
