/*
 * Defines the SQLite schema for the Videos and Interviews tables and gives VideoDataSource its
 * database through SQLiteOpenHelper. VideoDataSource builds its queries from the table and column
 * constants here, so renaming one changes both the schema and every query. Android calls onCreate
 * the first time the file is opened and onUpgrade when DATABASE_VERSION is above the stored
 * version.
 */
package com.alteria.interviewstreamgo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class VideoState extends SQLiteOpenHelper{

    public static final String TABLE_NAME = "Videos";
    public static final String COLUMN_RESPONSE_ID = "RESPONSE_ID";
    public static final String COLUMN_INTERVIEW_ID = "INTERVIEW_ID";
    public static final String COLUMN_PLATFORM_ID = "PLATFORM_ID";
    public static final String COLUMN_NAME = "VIDEO_NAME";
    public static final String COLUMN_UPLOADED = "UPLOADED";
    public static final String COLUMN_VIDEOLENGTH = "VIDEO_LENGTH";
    public static final String COLUMN_VIDEODT = "VIDEODT";
    public static final String COLUMN_RESPONSE_TXT = "RESPONSE_TXT";
    public static final String COLUMN_RESPONSE_TYPE = "RESPONSE_TYPE";

    private static final String DATABASE_NAME = "IS_Videos.db";
    /**
     * Raising this number makes the next open run onUpgrade, which drops both tables and all their
     * rows.
     */
    private static final int DATABASE_VERSION = 15;

    //Interviews
    public static final String TABLE_INTERVIEWS = "Interviews";
    public static final String INTERVIEW_INTERVIEW_ID = "INTERVIEW_ID";
    public static final String INTERVIEW_PLATFORM_ID = "PLATFORM_ID";
    public static final String INTERVIEW_STATUS_ID = "STATUS_ID";
    public static final String INTERVIEW_NAME = "NAME";
    public static final String INTERVIEW_CREATEDT = "CREATEDT";


    VideoState(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The composite key (response, platform) lets one response id appear once per platform;
        // VideoDataSource relies on it for replace-on-insert and for single-row updates.
        String DATABASE_CREATE = "create table " + TABLE_NAME + " (" + COLUMN_RESPONSE_ID + " int, " + COLUMN_INTERVIEW_ID + " int, " + COLUMN_PLATFORM_ID +
                " int, " + COLUMN_NAME + " text, " + COLUMN_UPLOADED + " int, " + COLUMN_VIDEOLENGTH + " BIGINT, " + COLUMN_VIDEODT + " DATETIME, " + COLUMN_RESPONSE_TXT + " TEXT, " + COLUMN_RESPONSE_TYPE + " int, PRIMARY KEY (" + COLUMN_RESPONSE_ID + ", " + COLUMN_PLATFORM_ID + "))";
        sqLiteDatabase.execSQL(DATABASE_CREATE);
        // Interviews are keyed by (interview, platform); VideoDataSource writes the name column
        // but never reads it.
        String DATABASE_CREATE2 = "create table " + TABLE_INTERVIEWS + " (" + INTERVIEW_INTERVIEW_ID + " int, " + INTERVIEW_PLATFORM_ID + " int, " + INTERVIEW_STATUS_ID + " int, " + INTERVIEW_NAME + " text, " + INTERVIEW_CREATEDT + " datetime, primary key(" + INTERVIEW_INTERVIEW_ID + ", " + INTERVIEW_PLATFORM_ID + "))";
        sqLiteDatabase.execSQL(DATABASE_CREATE2);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // There is no migration: stored videos and interviews are thrown away before the tables
        // are rebuilt.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_INTERVIEWS);
        onCreate(sqLiteDatabase);
    }
}
