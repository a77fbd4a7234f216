/*
 * Video lookup reply; both fields stay null when PlayVideo's request fails.
 */
package com.alteria.mobile.api;

public class PlayVideoResponse {
    public Boolean Status;
    public String VideoURL;
}
