package com.alteria.interviewstreamgo;

/**
 * Upload state of one response; the ordinal is what the UPLOADED column holds.
 */
public enum UploadStatus {
    // 0: written by deleteResponses
    Deleted,
    // 1: written by create
    Recorded,
    // 2: the video is in S3
    Uploaded,
    // 3: the service has completed the response
    CompleteResponse
}
