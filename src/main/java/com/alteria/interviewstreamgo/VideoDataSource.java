/*
 * Stores recorded interview responses and interview status rows in the SQLite database defined by
 * VideoState, and reads back the rows still waiting for upload. The constructor opens a writable
 * database at once. After close(), open() must run before any other method. Videos rows are keyed
 * by (response, platform) and Interviews rows by (interview, platform), which is why the inserts
 * replace on conflict and the updates match on those pairs. The UPLOADED column holds UploadStatus
 * ordinals, while the interview status column uses the plain numbers 1 and 2.
 */
package com.alteria.interviewstreamgo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VideoDataSource {

    /**
     * The VideoState helper is kept so that close() and open() shut and reopen the same database
     * file.
     */
    SQLiteOpenHelper dbhelper;
    /**
     * Every read and write goes through this handle; open() replaces it after close().
     */
    SQLiteDatabase database;

    /**
     * Videos columns fetched by both upload-queue queries; the loops find each column by name, so
     * the order here does not matter.
     */
    private static final String [] allColumns = {VideoState.COLUMN_RESPONSE_ID,
            VideoState.COLUMN_NAME,
            VideoState.COLUMN_UPLOADED,
            VideoState.COLUMN_VIDEODT,
            VideoState.COLUMN_VIDEOLENGTH,
            VideoState.COLUMN_INTERVIEW_ID,
            VideoState.COLUMN_PLATFORM_ID,
            VideoState.COLUMN_RESPONSE_TXT,
            VideoState.COLUMN_RESPONSE_TYPE};


    /**
     * Interview columns returned by the two status queries; the name and status columns are not
     * fetched.
     */
    private static final String [] failedInterview = {VideoState.INTERVIEW_INTERVIEW_ID,
            VideoState.INTERVIEW_PLATFORM_ID,
            VideoState.INTERVIEW_CREATEDT};

    public VideoDataSource(Context context){
        // On first use this creates the tables through VideoState.onCreate, and it runs onUpgrade
        // when the stored version is older.
        dbhelper = new VideoState(context);
        database = dbhelper.getWritableDatabase();
    }

    public void open(){
        // Needed after close(); while the database is still open, getWritableDatabase returns the
        // handle already open.
        database = dbhelper.getWritableDatabase();
    }

    public void close(){
        // Closes the helper's database, leaving the database field pointing at a closed handle
        // until open() runs.
        dbhelper.close();
    }


    public void create(int responseID, int interviewID, int platformID, String name, String vDate, long duration, String txtResponse, int responseType){
        ContentValues contentValues = new ContentValues();
        contentValues.put(VideoState.COLUMN_RESPONSE_ID, responseID);
        contentValues.put(VideoState.COLUMN_INTERVIEW_ID, interviewID);
        contentValues.put(VideoState.COLUMN_PLATFORM_ID, platformID);
        contentValues.put(VideoState.COLUMN_NAME, name);
        // Every new or replaced response row starts in the Recorded upload state.
        contentValues.put(VideoState.COLUMN_UPLOADED, UploadStatus.Recorded.ordinal());
        contentValues.put(VideoState.COLUMN_VIDEODT, vDate);
        contentValues.put(VideoState.COLUMN_VIDEOLENGTH, duration);
        contentValues.put(VideoState.COLUMN_RESPONSE_TXT, txtResponse);
        contentValues.put(VideoState.COLUMN_RESPONSE_TYPE, responseType);
        // CONFLICT_REPLACE on the (response, platform) key means that creating, for example,
        // response 7 on platform 3 twice overwrites the first row and resets its upload state to
        // Recorded.
        database.insertWithOnConflict(VideoState.TABLE_NAME, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);

    }

    public void createInterview(int interviewID, int platformID, String name){
        ContentValues contentValues = new ContentValues();
        contentValues.put(VideoState.INTERVIEW_INTERVIEW_ID, interviewID);
        contentValues.put(VideoState.INTERVIEW_PLATFORM_ID, platformID);
        contentValues.put(VideoState.INTERVIEW_NAME, name);
        contentValues.put(VideoState.INTERVIEW_CREATEDT, getDateTime());
        // Status 1 is the value getFailedInterviews selects, so a new interview shows up there
        // until its status is changed.
        contentValues.put(VideoState.INTERVIEW_STATUS_ID, 1);
        // An existing row with the same (interview, platform) pair is replaced, which resets its
        // status to 1 and its creation time.
        database.insertWithOnConflict(VideoState.TABLE_INTERVIEWS, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private String getDateTime(){
        // Uses local device time with a 24-hour clock, stored as text in the datetime column.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        return simpleDateFormat.format(date);
    }

    public void update(int responseID, int platformID, int uploaded){
        ContentValues contentValues = new ContentValues();
        contentValues.put(VideoState.COLUMN_UPLOADED, uploaded);
        // Matches the whole primary key, so at most one row changes; the IDs are ints and need no
        // quoting in the clause.
        database.update(VideoState.TABLE_NAME, contentValues, VideoState.COLUMN_RESPONSE_ID + " = " + responseID + " AND " + VideoState.COLUMN_PLATFORM_ID + " = " + platformID, null);

    }

    public void updateInterview(int interviewID, int platformID, int statusID){
        ContentValues contentValues = new ContentValues();
        contentValues.put(VideoState.INTERVIEW_STATUS_ID, statusID);
        // Matches the Interviews primary key, so at most one row changes; if no row matches,
        // nothing is inserted.
        database.update(VideoState.TABLE_INTERVIEWS, contentValues, VideoState.INTERVIEW_INTERVIEW_ID + " = " + interviewID + " AND " + VideoState.INTERVIEW_PLATFORM_ID + " = " + platformID, null);

    }

    //marks all responses of the interview as uploaded = 0 instead of removing the rows
    public void deleteResponses(int interviewID, int platformID){
        ContentValues contentValues = new ContentValues();
        contentValues.put(VideoState.COLUMN_UPLOADED, UploadStatus.Deleted.ordinal());
        // Matches on interview rather than response, so every response of that interview on that
        // platform is marked.
        database.update(VideoState.TABLE_NAME, contentValues, VideoState.COLUMN_INTERVIEW_ID + " = " + interviewID + " AND " + VideoState.COLUMN_PLATFORM_ID + " = " + platformID, null);

    }

    public void updateInterview(InterviewRecord interviewRecord){
        ContentValues contentValues = new ContentValues();
        // Writes whatever Status the record holds; records from getInterviewQueue hold 1, so
        // passing one back here moves that interview from status 2 to 1.
        contentValues.put(VideoState.INTERVIEW_STATUS_ID, interviewRecord.Status);
        String whereClause = VideoState.INTERVIEW_INTERVIEW_ID + " = " + interviewRecord.InterviewID + " AND " + VideoState.INTERVIEW_PLATFORM_ID + " = " + interviewRecord.PlatformID;
        database.update(VideoState.TABLE_INTERVIEWS, contentValues, whereClause, null);
    }

    //returns the rows with uploaded = 0 as comma-separated strings
    public List<String> uploadQueue(int interviewID, int platformID){
        List<String> list = new ArrayList<String>();

        Cursor cursor = database.query(
                VideoState.TABLE_NAME,
                allColumns,
                VideoState.COLUMN_UPLOADED + " = 0 AND " + VideoState.COLUMN_INTERVIEW_ID + " = '" + interviewID + "' AND " + VideoState.COLUMN_PLATFORM_ID + " = " + platformID,
                null,
                null,
                null,
                null);

        // The loop alone would handle an empty cursor; the count check only skips it.
        if(cursor.getCount() > 0){
            while(cursor.moveToNext()){
                // Each line is response id, name, platform, length, type, text; response 7 named
                // clip, platform 3, length 1200, type 1 and text hi gives 7,clip,3,1200,1,hi. The
                // platform is taken from the argument, which the where clause makes equal to the
                // row's value.
                String dataRow = cursor.getString(cursor.getColumnIndex(VideoState.COLUMN_RESPONSE_ID)) + "," +
                        cursor.getString(cursor.getColumnIndex(VideoState.COLUMN_NAME)) + "," +
                        platformID + "," +
                        cursor.getLong(cursor.getColumnIndex(VideoState.COLUMN_VIDEOLENGTH)) + "," +
                        cursor.getInt(cursor.getColumnIndex(VideoState.COLUMN_RESPONSE_TYPE)) + "," +
                        cursor.getString(cursor.getColumnIndex(VideoState.COLUMN_RESPONSE_TXT));
                list.add(dataRow);
            }
        }
        cursor.close();
        return list;
    }

    public List<ResponseRecord> getUploadQueue(int interviewID, int platformID){
        List<ResponseRecord> listResponses = new ArrayList<ResponseRecord>();
        // Keeps rows whose upload state lies strictly between the Deleted and CompleteResponse
        // ordinals, so neither deleted nor completed responses are returned.
        String querySQL = VideoState.COLUMN_UPLOADED + ">" + UploadStatus.Deleted.ordinal() + " AND " + VideoState.COLUMN_UPLOADED + " < " + UploadStatus.CompleteResponse.ordinal() + " AND " + VideoState.COLUMN_INTERVIEW_ID + " = " + interviewID + " AND " + VideoState.COLUMN_PLATFORM_ID + " = " + platformID;

        try {
            Cursor cursor = database.query(
                    VideoState.TABLE_NAME,
                    allColumns,
                    querySQL,
                    null,
                    null,
                    null,
                    null);
        if(cursor.getCount() > 0){
            while(cursor.moveToNext()) {
                ResponseRecord rec = new ResponseRecord();
                // Copied from the arguments, which the where clause makes equal to the row's own
                // values.
                rec.InterviewID = interviewID;
                rec.PlatformID = platformID;
                rec.ResponseID = cursor.getInt(cursor.getColumnIndex(VideoState.COLUMN_RESPONSE_ID));
                rec.Name = cursor.getString(cursor.getColumnIndex(VideoState.COLUMN_NAME));
                rec.Duration = cursor.getLong(cursor.getColumnIndex(VideoState.COLUMN_VIDEOLENGTH));
                rec.ResponseType = cursor.getInt(cursor.getColumnIndex(VideoState.COLUMN_RESPONSE_TYPE));
                rec.ResponseText = cursor.getString(cursor.getColumnIndex(VideoState.COLUMN_RESPONSE_TXT));
                // Keeps the raw UPLOADED ordinal, so callers can tell which state between the two
                // bounds the row is in.
                rec.Status = cursor.getInt(cursor.getColumnIndex(VideoState.COLUMN_UPLOADED));
                listResponses.add(rec);
            }
        }
        cursor.close();
        }catch(Exception x){
            // Any failure is logged and swallowed, and the caller receives the rows collected
            // before it, possibly none.
            Log.v("ERRORINAPP", x.toString());
        }
        return listResponses;
    }

    public List<InterviewRecord> getInterviewQueue(){
        List<InterviewRecord> listInterviews = new ArrayList<InterviewRecord>();
        // Status 2 is never written by createInterview; a row gets it through an updateInterview
        // call.
        String querySQL = VideoState.INTERVIEW_STATUS_ID + " = 2";
        try {
            Cursor cursor = database.query(
                    VideoState.TABLE_INTERVIEWS,
                    failedInterview,
                    querySQL,
                    null,
                    null,
                    null,
                    null);

            if(cursor.getCount() > 0){
                while(cursor.moveToNext()){
                    InterviewRecord interviewRec = new InterviewRecord();
                    interviewRec.InterviewID = cursor.getInt(cursor.getColumnIndex(VideoState.INTERVIEW_INTERVIEW_ID));
                    interviewRec.PlatformID = cursor.getInt(cursor.getColumnIndex(VideoState.INTERVIEW_PLATFORM_ID));
                    interviewRec.CreateDT = cursor.getString(cursor.getColumnIndex(VideoState.INTERVIEW_CREATEDT));
                    // Set to 1 instead of read from the row, which holds 2; see
                    // updateInterview(InterviewRecord).
                    interviewRec.Status = 1;
                    listInterviews.add(interviewRec);
                }
            }
            cursor.close();
        }
        catch(Exception x){
            // As in getUploadQueue, a failure returns the records collected so far.
            Log.v("ERRORINAPP", x.toString());
        }
        return listInterviews;
    }

    public List<String> getFailedInterviews(){
        List<String> list = new ArrayList<String>();
        // Status 1 covers new interviews and interviews reset from status 2 through
        // getInterviewQueue records.
        Cursor cursor = database.query(VideoState.TABLE_INTERVIEWS, failedInterview, VideoState.INTERVIEW_STATUS_ID + " = 1", null, null, null, null);
        if(cursor.getCount() > 0){
            while(cursor.moveToNext()){
                // Each line is interview, platform, then the stored creation time text, for
                // example 12,3 followed by that time.
                String idPlatform = cursor.getInt(cursor.getColumnIndex(VideoState.INTERVIEW_INTERVIEW_ID)) + "," + cursor.getInt(cursor.getColumnIndex(VideoState.INTERVIEW_PLATFORM_ID)) + "," + cursor.getString(cursor.getColumnIndex(VideoState.INTERVIEW_CREATEDT));
                list.add(idPlatform);
            }
        }
        cursor.close();
        return list;
    }
}
