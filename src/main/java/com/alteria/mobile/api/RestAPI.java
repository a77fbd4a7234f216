/*
 * Describes every HTTP call the client makes as a Retrofit 1 interface, and Retrofit builds the
 * implementation from the annotations. Every method is synchronous, so it blocks the calling
 * thread and signals HTTP or network errors by throwing RetrofitError. Most routes take their path
 * from the service config at run time rather than fixing it here.
 */
package com.alteria.mobile.api;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

public interface RestAPI {

    /**
     * encode = false keeps the slashes in requestUrl, so one placeholder can carry a multi-segment
     * path such as a/b/c.
     */
    @POST("/{requestUrl}")
    Boolean Login(@Path(value = "requestUrl", encode = false) String requestUrl, @Body LoginModel login);

    @POST("/{requestUrl}")
    Login_V2Response Login_V2(@Path(value = "requestUrl", encode = false) String requestUrl, @Body LoginModel login);

    @POST("/{requestUrl}")
    AssignmentLoginResponse AssignmentLogin(@Path(value = "requestUrl", encode = false) String requestUrl, @Body AssignmentLoginModel login);

    /**
     * platform is encoded normally; GetServiceConfig passes ISPrep, Enterprise or RPP.
     */
    @GET("/api/{platform}/GetServiceConfig")
    wsr_GetServiceConfig getServiceConfig(@Path("platform") String platform);

    @POST("/{requestUrl}")
    InterviewScriptModel CreateInterview(@Path(value = "requestUrl", encode = false) String requestUrl, @Body CreateInterviewRequest createModel);

    @POST("/{requestUrl}")
    CompleteResponse CompleteResponse(@Path(value = "requestUrl", encode = false) String requestUrl, @Body CompleteResponseRequest completeModel);

    @POST("/{requestUrl}")
    CompleteResponse UploadResponses(@Path(value = "requestUrl", encode = false) String requestUrl, @Body CompleteResponseRequest completeModel);

    @POST("/{requestUrl}")
    CompleteResponse CompleteInterview(@Path(value = "requestUrl", encode = false) String requestUrl, @Body CompleteInterviewRequest completeModel);

    @GET("/{requestUrl}")
    QuestionResponseList GetInterviews(@Path(value = "requestUrl", encode = false) String requestUrl);

    /**
     * Both segments are substituted unencoded, which gives the path requestUrl/id.
     */
    @GET("/{requestUrl}/{id}")
    QuestionResponseList GetInterview(@Path(value = "requestUrl", encode = false) String requestUrl, @Path(value = "id", encode = false) int interviewId);

    @POST("/{requestUrl}")
    InterviewScriptModel CreateISPrepInterview(@Path(value = "requestUrl", encode = false) String requestUrl, @Body ISPrepCreateRequest requestModel);

    @POST("/Mobile/Version")
    String Version(@Body VersionRequest Version);

    @POST("/{requestUrl}")
    PlayVideoResponse PlayVideo(@Path(value = "requestUrl", encode = false) String requestUrl, @Body PlayVideoRequest requestModel);

    /**
     * A fixed path sent to the environment endpoint rather than to a config BaseUrl.
     */
    @POST("/Mobile/FileExists")
    Boolean CheckS3FileExists(@Body FileExistsRequest requestModel);

    @GET("/api/AWS/GetNearestBucket")
    GetNearestBucketResponse GetNearestBucket();
}
