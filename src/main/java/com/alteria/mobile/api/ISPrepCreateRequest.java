/*
 * ISPrep creation body; CreateInterview sets only questionSetID, and the other fields keep their
 * defaults.
 */
package com.alteria.mobile.api;

public class ISPrepCreateRequest {
    public int questionSetID;
    public int bootcamp;
    public int jobIdol;
    public int careerFair;
    public String host;
    public String bucket;
    public String username;
}
