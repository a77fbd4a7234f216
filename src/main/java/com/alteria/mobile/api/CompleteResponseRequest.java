/*
 * Request body for both CompleteResponse and UploadResponses in InterviewModel, holding one
 * response's details.
 */
package com.alteria.mobile.api;

public class CompleteResponseRequest {
    public String UUID;
    public int ID;
    public String WrittenResponse;
    public int Duration;
    public int MobileType;
}
