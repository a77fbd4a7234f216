/*
 * Nearest-bucket reply; InterviewModel.GetNearestBucket fills RegionEndpointURL itself from
 * RegionEndpoint.
 */
package com.alteria.mobile.api;

public class GetNearestBucketResponse {
    public String Bucket;
    public String EC2Server;
    public String RegionEndpoint;
    public String RegionEndpointURL;
}
