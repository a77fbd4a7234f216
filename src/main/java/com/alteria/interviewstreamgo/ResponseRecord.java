/*
 * Public fields for one stored response: its interview and platform, name, text, duration, type
 * and status.
 */
package com.alteria.interviewstreamgo;

public class ResponseRecord 
{
	public int InterviewID;	
	public String Name;
	public String ResponseText;
	public long Duration;
    public int ResponseID;
    public int ResponseType;
    public int PlatformID;
    public int Status;
	
	
}
