/*
 * Runs each interview-service call as a blocking Retrofit request on the client side. Most methods
 * first ask ServiceModel.GetServiceConfig for the platform's config, which is a network round trip
 * of its own. They then build a RestAdapter on that config's BaseUrl and post to the relative path
 * the config names. PlayVideo, CheckS3FileExists and GetNearestBucket skip the config and pick one
 * of ServiceModel's fixed endpoints from the environment number. The overloads without an
 * environment argument pass the mobileEnvironment field, which is the only state the class keeps.
 * Most calls swallow request failures and return a default or marker object, but a failure while
 * fetching the config is not caught and reaches the caller.
 */
package com.alteria.mobile.api;

import retrofit.RestAdapter;

public class InterviewModel {
    /**
     * Environment number that every overload without a mobEnv argument uses: 0 selects ENDPOINT, 1
     * BETAENDPOINT, 2 RJBENDPOINT and 3 RJBBETAENDPOINT; any other value falls back to ENDPOINT.
     */
    public int mobileEnvironment = 0;

    public Boolean Login(LoginModel LoginDetails, int serviceType) {
        // Delegates with the mobileEnvironment field, so changing that field changes the server
        // that every later short-form call reaches.
        return this.Login(LoginDetails, serviceType, mobileEnvironment);
    }

    public Boolean Login(LoginModel LoginDetails, int serviceType, int mobEnv) {
        ServiceModel serviceModel = new ServiceModel();
        // The config fetch sits outside the try, so a RetrofitError from it propagates to the
        // caller instead of producing false.
        wsr_GetServiceConfig serviceConfig = serviceModel.GetServiceConfig(serviceType, mobEnv);

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(serviceConfig.BaseUrl)
                .build();

        // Retrofit generates the RestAPI implementation from its annotations; a new adapter and
        // proxy are built on every call, so nothing is reused between requests.
        RestAPI restAPI = restAdapter.create(RestAPI.class);

        Boolean status = false;

        try {
            // serviceConfig.Login is a relative path inserted unencoded into /{requestUrl}; the
            // returned Boolean is whatever the server's body deserializes to.
            status = restAPI.Login(serviceConfig.Login, LoginDetails);
        } catch (Exception exc) {
            // Any failure of the login request itself, whether HTTP or network, reads as a failed
            // login.
            status = false;
        }

        return status;
    }

    public Login_V2Response Login_V2(LoginModel LoginDetails, int serviceType) {
        Login_V2Response result = new Login_V2Response();
        ServiceModel serviceModel = new ServiceModel();
        // Login_V2 and AssignmentLogin have no mobEnv overload, so they always use the
        // mobileEnvironment field.
        wsr_GetServiceConfig serviceConfig = serviceModel.GetServiceConfig(serviceType, mobileEnvironment);

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(serviceConfig.BaseUrl)
                .build();

        RestAPI restAPI = restAdapter.create(RestAPI.class);

        try {
            result = restAPI.Login_V2(serviceConfig.Login_V2, LoginDetails);
        } catch (Exception exc) {
            // result is still the freshly built object here, so only these two fields get set and
            // the two AWS key fields stay null.
            result.didLogin = false;
            result.lblAssignment = "";
        }

        return result;
    }

    public AssignmentLoginResponse AssignmentLogin(AssignmentLoginModel LoginDetails, int serviceType){
        AssignmentLoginResponse result = new AssignmentLoginResponse();
        ServiceModel serviceModel = new ServiceModel();
        wsr_GetServiceConfig serviceConfig = serviceModel.GetServiceConfig(serviceType, mobileEnvironment);

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(serviceConfig.BaseUrl)
                .build();

        RestAPI restAPI = restAdapter.create(RestAPI.class);

        try {
            result = restAPI.AssignmentLogin(serviceConfig.AssignmentLogin, LoginDetails);
        } catch (Exception exc) {
            // -1 is the failure marker, and lblAssignment is set to empty rather than left null.
            result.InterviewID = -1;
            result.lblAssignment = "";

        }

        return result;
    }

    public InterviewScriptModel CreateInterview(CreateInterviewRequest createModel, int questionSetID, int serviceType){
        return this.CreateInterview(createModel, questionSetID, serviceType, mobileEnvironment);
    }

    public InterviewScriptModel CreateInterview(CreateInterviewRequest createModel, int questionSetID, int serviceType, int mobEnv){
        ServiceModel serviceModel = new ServiceModel();
        wsr_GetServiceConfig serviceConfig = serviceModel.GetServiceConfig(serviceType, mobEnv);

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(serviceConfig.BaseUrl)
                .build();

        RestAPI restAPI = restAdapter.create(RestAPI.class);

        InterviewScriptModel result = new InterviewScriptModel();


        // serviceType picks the request shape. Type 0 posts an ISPrepCreateRequest and ignores
        // createModel, while types 1 and 2 post createModel and ignore questionSetID.
        switch (serviceType) {
            //ISPrep
            case 0:
                try {
                    ISPrepCreateRequest isPrepCreateRequest = new ISPrepCreateRequest();
                    // Only questionSetID is filled; bootcamp, jobIdol and careerFair go as 0, and
                    // host, bucket and username go as null.
                    isPrepCreateRequest.questionSetID = questionSetID;
                    result = restAPI.CreateISPrepInterview(serviceConfig.CreateInterview, isPrepCreateRequest);
                } catch (Exception exc) {

                }
                break;
            //Enterprise
            case 1:
                try {
                    result = restAPI.CreateInterview(serviceConfig.CreateInterview, createModel);
                } catch (Exception exc) {

                }
                break;
            //RPP
            case 2:
                try {
                    result = restAPI.CreateInterview(serviceConfig.CreateInterview, createModel);
                } catch (Exception exc) {

                }
                break;
            // Any other serviceType sends no create request and returns the empty model, although
            // GetServiceConfig has already fetched the ISPrep config as its fallback.
            default:
                break;
        }

        // After a failed request the catch blocks leave result as the empty model, with
        // interviewId 0 and interview null.
        return result;
    }

    public CompleteResponse CompleteResponse(CompleteResponseRequest completeModel, int serviceType){
        return this.CompleteResponse(completeModel, serviceType, mobileEnvironment);
    }

    public CompleteResponse CompleteResponse(CompleteResponseRequest completeModel, int serviceType, int mobEnv){
        ServiceModel serviceModel = new ServiceModel();
        wsr_GetServiceConfig serviceConfig = serviceModel.GetServiceConfig(serviceType, mobEnv);

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(serviceConfig.BaseUrl)
                .build();

        RestAPI restAPI = restAdapter.create(RestAPI.class);

        CompleteResponse result = new CompleteResponse();

        try {
            // On failure result stays an empty CompleteResponse whose Status is null rather than
            // false, because the field is a boxed Boolean.
            result = restAPI.CompleteResponse(serviceConfig.CompleteResponse, completeModel);
        } catch (Exception exc) {

        }

        return result;

    }

    public CompleteResponse UploadResponses(CompleteResponseRequest completeModel, int serviceType){
        return this.UploadResponses(completeModel, serviceType, mobileEnvironment);
    }

    public CompleteResponse UploadResponses(CompleteResponseRequest completeModel, int serviceType, int mobEnv){
        ServiceModel serviceModel = new ServiceModel();
        wsr_GetServiceConfig serviceConfig = serviceModel.GetServiceConfig(serviceType, mobEnv);

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(serviceConfig.BaseUrl)
                .build();

        RestAPI restAPI = restAdapter.create(RestAPI.class);

        CompleteResponse result = new CompleteResponse();

        try {
            // Uses the same body type and reply as CompleteResponse, but posts to the
            // UploadResponses path from the config.
            result = restAPI.UploadResponses(serviceConfig.UploadResponses, completeModel);
        } catch (Exception exc) {

        }

        return result;

    }

    public CompleteResponse CompleteInterview(CompleteInterviewRequest completeModel, int serviceType){
        return this.CompleteInterview(completeModel, serviceType, mobileEnvironment);
    }

    public CompleteResponse CompleteInterview(CompleteInterviewRequest completeModel, int serviceType, int mobEnv){
        ServiceModel serviceModel = new ServiceModel();
        wsr_GetServiceConfig serviceConfig = serviceModel.GetServiceConfig(serviceType, mobEnv);

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(serviceConfig.BaseUrl)
                .build();

        RestAPI restAPI = restAdapter.create(RestAPI.class);

        CompleteResponse result = new CompleteResponse();

        try {
            // A failure leaves an empty CompleteResponse with Status null, as in the other
            // completion calls.
            result = restAPI.CompleteInterview(serviceConfig.CompleteInterview, completeModel);
        } catch (Exception exc) {

        }

        return result;

    }

    public QuestionResponseList GetInterviewList(int serviceType){
        return this.GetInterviewList(serviceType, mobileEnvironment);
    }

    public QuestionResponseList GetInterviewList(int serviceType, int mobEnv){
        ServiceModel serviceModel = new ServiceModel();
        wsr_GetServiceConfig serviceConfig = serviceModel.GetServiceConfig(serviceType, mobEnv);

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(serviceConfig.BaseUrl)
                .build();

        RestAPI restAPI = restAdapter.create(RestAPI.class);

        // Unlike the calls that return objects, a failure here returns null, so callers must
        // null-check the result.
        QuestionResponseList result = null;

        try {
            result = restAPI.GetInterviews(serviceConfig.Interviews);
        } catch (Exception exc) {

        }

        return result;
    }

    public QuestionResponseList GetInterview(int InterviewId, int serviceType){
        return this.GetInterview(InterviewId, serviceType, mobileEnvironment);
    }

    public QuestionResponseList GetInterview(int InterviewId, int serviceType, int mobEnv){
        ServiceModel serviceModel = new ServiceModel();
        wsr_GetServiceConfig serviceConfig = serviceModel.GetServiceConfig(serviceType, mobEnv);

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(serviceConfig.BaseUrl)
                .build();

        RestAPI restAPI = restAdapter.create(RestAPI.class);

        QuestionResponseList result = null;

        try {
            // The id is substituted as a second segment after the configured Interview path: a
            // path p with id 42 requests /p/42.
            result = restAPI.GetInterview(serviceConfig.Interview, InterviewId);
        } catch (Exception exc) {

        }

        return result;
    }

    public PlayVideoResponse PlayVideo(String videoPath, int platform) {
        return this.PlayVideo(videoPath, platform, mobileEnvironment);
    }

    public PlayVideoResponse PlayVideo(String videoPath, int platform, int mobEnv) {
        String ENDPOINT = null;

        // Picks a fixed endpoint without fetching a service config: 0 gives ENDPOINT, 1
        // BETAENDPOINT, 2 RJBENDPOINT and 3 RJBBETAENDPOINT, and anything else gives ENDPOINT, so
        // mobEnv 7 goes to ENDPOINT.
        switch (mobEnv) {
            case 0:
                ENDPOINT = ServiceModel.ENDPOINT;
                break;
            case 1:
                ENDPOINT = ServiceModel.BETAENDPOINT;
                break;
            case 2:
                ENDPOINT = ServiceModel.RJBENDPOINT;
                break;
            case 3:
                ENDPOINT = ServiceModel.RJBBETAENDPOINT;
                break;
            default:
                ENDPOINT = ServiceModel.ENDPOINT;
        }

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(ENDPOINT)
                .build();

        RestAPI restAPI = restAdapter.create(RestAPI.class);

        // If the request throws, this empty response is returned with Status and VideoURL both
        // null.
        PlayVideoResponse result = new PlayVideoResponse();

        try {
            PlayVideoRequest playVideoRequest = new PlayVideoRequest();
            playVideoRequest.VideoPath = videoPath;
            playVideoRequest.Platform = platform;
            // MobileType is fixed at 1, the same value that VersionRequest's constructor sets.
            playVideoRequest.MobileType = 1;
            result = restAPI.PlayVideo(ServiceModel.PlayVideoURL, playVideoRequest);
        } catch (Exception exc) {

        }

        return result;
    }

    public Boolean CheckS3FileExists(FileExistsRequest requestModel) {
        return this.CheckS3FileExists(requestModel, mobileEnvironment);
    }

    public Boolean CheckS3FileExists(FileExistsRequest requestModel, int mobEnv) {
        String ENDPOINT = null;

        // Uses the same environment-to-endpoint mapping as PlayVideo.
        switch (mobEnv) {
            case 0:
                ENDPOINT = ServiceModel.ENDPOINT;
                break;
            case 1:
                ENDPOINT = ServiceModel.BETAENDPOINT;
                break;
            case 2:
                ENDPOINT = ServiceModel.RJBENDPOINT;
                break;
            case 3:
                ENDPOINT = ServiceModel.RJBBETAENDPOINT;
                break;
            default:
                ENDPOINT = ServiceModel.ENDPOINT;
        }

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(ENDPOINT)
                .build();

        RestAPI restAPI = restAdapter.create(RestAPI.class);

        // There is no try here, so a RetrofitError from the request reaches the caller.
        return restAPI.CheckS3FileExists(requestModel);
    }

    public GetNearestBucketResponse GetNearestBucket(){
        return this.GetNearestBucket(mobileEnvironment);
    }

    public GetNearestBucketResponse GetNearestBucket(int mobEnv){
        String ENDPOINT = null;

        switch (mobEnv) {
            case 0:
                ENDPOINT = ServiceModel.ENDPOINT;
                break;
            case 1:
                ENDPOINT = ServiceModel.BETAENDPOINT;
                break;
            case 2:
                ENDPOINT = ServiceModel.RJBENDPOINT;
                break;
            case 3:
                ENDPOINT = ServiceModel.RJBBETAENDPOINT;
                break;
            default:
                ENDPOINT = ServiceModel.ENDPOINT;
        }

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(ENDPOINT)
                .build();

        RestAPI restAPI = restAdapter.create(RestAPI.class);

        GetNearestBucketResponse result = new GetNearestBucketResponse();

        try {
            // The request goes to a fixed path and needs neither a service config nor a request
            // body.
            result = restAPI.GetNearestBucket();

            // A null or empty RegionEndpoint leaves the URL null.
            if (result.RegionEndpoint != null && !result.RegionEndpoint.isEmpty()) {
                // RegionEndpointURL is derived here from the region name and overwrites any value
                // the server sent. For example, eu-west-1 gets its own regional host, while a
                // region not listed in the cases falls to the default host that the us regions
                // share.
                switch (result.RegionEndpoint) {
                    case "us-east-1":
                        result.RegionEndpointURL = "s3.amazonaws.com";
                        break;
                    case "us-west-1":
                        result.RegionEndpointURL = "s3.amazonaws.com";
                        break;
                    case "us-west-2":
                        result.RegionEndpointURL = "s3.amazonaws.com";
                        break;
                    case "eu-west-1":
                        result.RegionEndpointURL = "s3-eu-west-1.amazonaws.com";
                        break;
                    case "eu-central-1":
                        result.RegionEndpointURL = "s3-eu-west-1.amazonaws.com";
                        break;
                    case "ap-southeast-1":
                        result.RegionEndpointURL = "s3-ap-southeast-1.amazonaws.com";
                        break;
                    case "ap-southeast-2":
                        result.RegionEndpointURL = "s3-ap-southeast-2.amazonaws.com";
                        break;
                    case "ap-northeast-1":
                        result.RegionEndpointURL = "s3-ap-southeast-1.amazonaws.com";
                        break;
                    case "sa-east-1":
                        result.RegionEndpointURL = "s3.amazonaws.com";
                        break;
                    default:
                        result.RegionEndpointURL = "s3.amazonaws.com";
                        break;
                }
            }
        } catch (Exception exc) {

        }

        // If the request throws, the empty response comes back with every field null.
        return result;
    }
}
