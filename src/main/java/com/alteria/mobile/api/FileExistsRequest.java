/*
 * Request body for InterviewModel.CheckS3FileExists, naming a file and the bucket to look in.
 */
package com.alteria.mobile.api;

public class FileExistsRequest {
    public String file;
    public String bucket;
}
