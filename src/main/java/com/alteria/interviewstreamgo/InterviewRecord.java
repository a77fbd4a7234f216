/*
 * Holds one Interviews row: its IDs, creation time as text and status.
 */
package com.alteria.interviewstreamgo;

/**
 * Plain data holder for one row of the Interviews table.
 */
public class InterviewRecord
{
	public int InterviewID;
	public int PlatformID;
	public String CreateDT;
	public int Status;
}
