/*
 * Per-platform service config: BaseUrl becomes the Retrofit endpoint, and fields such as Login or
 * Interviews are relative paths inserted into /{requestUrl}.
 */
package com.alteria.mobile.api;

public class wsr_GetServiceConfig {
    public String Platform;
    public String BaseUrl;
    public String Interviews;
    public String Interview;
    public String CreateInterview;
    public String ContinueInterview;
    public String CompleteInterview;
    public String CompleteResponse;
    public String UploadResponses;
    public String Login;
    public String Login_V2;
    public String AssignmentLogin;
}
