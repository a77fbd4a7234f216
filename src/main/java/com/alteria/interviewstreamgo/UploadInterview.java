/*
 * Uploads and completes one stored interview in a single background pass. It asks the service for
 * the nearest bucket, builds an S3 client from the keys Globals holds, then walks the interview's
 * upload queue. Each response moves through the UploadStatus steps, and its status is written
 * after every step, so a later run resumes where this one stopped instead of repeating finished
 * puts. The interview is completed last; onPostExecute records the outcome and returns to
 * MainActivity.
 */
package com.alteria.interviewstreamgo;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.alteria.mobile.api.CompleteInterviewRequest;
import com.alteria.mobile.api.CompleteResponse;
import com.alteria.mobile.api.CompleteResponseRequest;
import com.alteria.mobile.api.GetNearestBucketResponse;
import com.alteria.mobile.api.InterviewModel;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;

import java.io.File;

/**
 * Puts each stored answer's video to S3, completes each answer and then the interview on the
 * service. A failure leaves the interview queued (status 2) for MainActivity's resume prompt.
 */
public class UploadInterview extends Activity {
	private int InterviewID, PlatformID;
	private TextView tvStatus;
	VideoDataSource database;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_interview);
		tvStatus = (TextView) findViewById(R.id.tv_uploadStatus);
		InterviewID = getIntent().getIntExtra("InterviewID", 0);
		PlatformID = getIntent().getIntExtra("PlatformID", 0);
		database = new VideoDataSource(this);
		new UploadTask().execute();
	}

	public class UploadTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			Globals globals = (Globals) getApplication();
			try {
				InterviewModel im = new InterviewModel();
				GetNearestBucketResponse bucket = im.GetNearestBucket();
				AmazonS3Client s3 = new AmazonS3Client(new BasicAWSCredentials(globals.getACCESS_KEY(), globals.getSECRET_KEY()));
				// The JVM system property ivs.s3endpoint, when set, takes the place of the region's host.
				s3.setEndpoint(System.getProperty("ivs.s3endpoint", bucket.RegionEndpointURL));
				// Path-style access addresses the bucket in the URL path instead of as a subdomain
				// of the endpoint.
				s3.setS3ClientOptions(new S3ClientOptions().withPathStyleAccess(true));
				String uuid = globals.getUUID(UploadInterview.this);
				for (ResponseRecord rec : database.getUploadQueue(InterviewID, PlatformID)) {
					// Only rows still at Recorded are put, so a row already at Uploaded, for
					// example after a run that failed at CompleteResponse, goes straight to
					// completion.
					if (rec.Status == UploadStatus.Recorded.ordinal()) {
						// Written answers (type 1) have no file, yet they still advance to
						// Uploaded.
						if (rec.ResponseType != 1)
							s3.putObject(bucket.Bucket, rec.Name, new File(getFilesDir(), rec.Name));
						database.update(rec.ResponseID, PlatformID, UploadStatus.Uploaded.ordinal());
					}
					CompleteResponseRequest request = new CompleteResponseRequest();
					request.UUID = uuid;
					request.ID = rec.ResponseID;
					request.WrittenResponse = rec.ResponseText;
					// Duration is a long locally and is narrowed to int for the request.
					request.Duration = (int) rec.Duration;
					request.MobileType = 1;
					CompleteResponse response = im.CompleteResponse(request, PlatformID);
					// A null Status counts as failure; returning here leaves this row at Uploaded
					// and the remaining rows untouched.
					if (response.Status == null || !response.Status)
						return false;
					database.update(rec.ResponseID, PlatformID, UploadStatus.CompleteResponse.ordinal());
				}
				CompleteInterviewRequest complete = new CompleteInterviewRequest();
				complete.UUID = uuid;
				complete.ID = InterviewID;
				CompleteResponse response = im.CompleteInterview(complete, PlatformID);
				// True only if every response completed and the interview completion reports
				// Status true.
				return response.Status != null && response.Status;
			} catch (Exception ex) {
				// Any exception, from the bucket lookup to a put, is reported as failure.
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean done) {
			// Success writes 0 and failure writes 2, the status MainActivity's resume prompt looks
			// for.
			database.updateInterview(InterviewID, PlatformID, done ? 0 : 2);
			String message = getString(done ? R.string.t_uploadDone : R.string.em_uploadFailed);
			tvStatus.setText(message);
			Toast.makeText(UploadInterview.this, message, Toast.LENGTH_LONG).show();
			Intent intent = new Intent(UploadInterview.this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}
}
