/*
 * Maps environment numbers to server endpoints and fetches per-platform service configs and
 * version checks. Both methods turn the environment number into one of four endpoint constants and
 * build a Retrofit adapter on it. Each then makes a single blocking request whose errors are not
 * caught. InterviewModel calls GetServiceConfig before most of its requests and reads the same
 * constants for its fixed-path calls.
 */
package com.alteria.mobile.api;

import retrofit.RestAdapter;

public class ServiceModel {

    /**
     * Path of the video lookup that InterviewModel.PlayVideo posts to.
     */
    public static final String PlayVideoURL = "/Mobile/Video";
    // The JVM system property ivs.endpoint, when set, points all four endpoints at one server.
    public static final String BETAENDPOINT = System.getProperty("ivs.endpoint", "https://beta.videoapp.example");
    public static final String ENDPOINT = System.getProperty("ivs.endpoint", "https://prod.videoapp.example");
    public static final String RJBBETAENDPOINT = System.getProperty("ivs.endpoint", "https://beta-jp.videoapp.example");
    public static final String RJBENDPOINT = System.getProperty("ivs.endpoint", "https://jp.videoapp.example");

    /**
     * Posts the version body to the fixed version path and returns the server's string reply, and
     * any request error propagates.
     */
    public String Version (VersionRequest Version, int mobEnv) {
        String ENDPOINT = null;

        // Environments 0 to 3 select ENDPOINT, BETAENDPOINT, RJBENDPOINT and RJBBETAENDPOINT in
        // that order, and any other number, such as -1, uses ENDPOINT.
        switch (mobEnv) {
            case 0:
                ENDPOINT = ServiceModel.ENDPOINT;
                break;
            case 1:
                ENDPOINT = BETAENDPOINT;
                break;
            case 2:
                ENDPOINT = RJBENDPOINT;
                break;
            case 3:
                ENDPOINT = RJBBETAENDPOINT;
                break;
            default:
                ENDPOINT = ServiceModel.ENDPOINT;
        }

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(ENDPOINT)
                .build();

        RestAPI restAPI = restAdapter.create(RestAPI.class);

        return restAPI.Version(Version);
    }



    public wsr_GetServiceConfig GetServiceConfig (int serviceType, int mobEnv) {
        String ENDPOINT = null;

        // Uses the same environment mapping as Version, so both methods reach the same server for
        // a given mobEnv.
        switch (mobEnv) {
            case 0:
                ENDPOINT = ServiceModel.ENDPOINT;
                break;
            case 1:
                ENDPOINT = BETAENDPOINT;
                break;
            case 2:
                ENDPOINT = RJBENDPOINT;
                break;
            case 3:
                ENDPOINT = RJBBETAENDPOINT;
                break;
            default:
                ENDPOINT = ServiceModel.ENDPOINT;
        }

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(ENDPOINT)
                .build();

        RestAPI restAPI = restAdapter.create(RestAPI.class);

        wsr_GetServiceConfig result = new wsr_GetServiceConfig();

        // default shares the case 0 body, so any serviceType other than 1 or 2, such as 5, fetches
        // the ISPrep config.
        switch (serviceType) {
            //ISPrep
            case 0:
            default:
                result = restAPI.getServiceConfig("ISPrep");
                break;
            //Enterprise
            case 1:
                result = restAPI.getServiceConfig("Enterprise");
                break;
            //RPP
            case 2:
                result = restAPI.getServiceConfig("RPP");
                break;
        }

        return result;
    }
}
