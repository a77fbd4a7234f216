/*
 * Runs one interview from creation to hand-off: onCreate sends the applicant's details to
 * CreateInterview, and the returned script drives the rest. Practice interviews (PlatformID 0) go
 * straight to the first question, while others first show GetStarted, whose result either ends
 * this screen or starts question 0. Each answer is a camera recording copied into app storage, or
 * typed text, and nextQuestion stores it through VideoDataSource before moving on. After the last
 * answer the interview is marked 2 and handed to UploadInterview.
 */
package com.alteria.interviewstreamgo;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alteria.mobile.api.CreateInterviewRequest;
import com.alteria.mobile.api.InterviewModel;
import com.alteria.mobile.api.InterviewScriptModel;
import com.alteria.mobile.api.QuestionScriptModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Creates the interview on the service, records each answer (video by the camera app, or written),
 * stores it with VideoDataSource and hands the interview to UploadInterview.
 */
public class RecordInterview extends Activity {
	private static final int REQUEST_GET_STARTED = 1;
	private static final int REQUEST_VIDEO = 2;

	private int questionSetID, PlatformID, current, retriesLeft;
	/**
	 * cameraStart is taken when the camera is launched; duration is the answer length in whole
	 * seconds derived from it.
	 */
	private long cameraStart, duration;
	private String videoName;
	private InterviewScriptModel script;
	private TextView tvQuestion;
	private EditText etResponse;
	private Button btnRecord, btnNext;
	private View mProgressView;
	VideoDataSource database;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_interview);
		tvQuestion = (TextView) findViewById(R.id.tv_question);
		etResponse = (EditText) findViewById(R.id.et_writtenResponse);
		btnRecord = (Button) findViewById(R.id.btnRecord);
		btnNext = (Button) findViewById(R.id.btnNext);
		mProgressView = findViewById(R.id.api_progress);
		btnRecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				recordVideo();
			}
		});
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nextQuestion();
			}
		});
		database = new VideoDataSource(this);

		Intent intent = getIntent();
		// Both extras are 0 when absent, so a missing PlatformID runs the practice path.
		questionSetID = intent.getIntExtra("QuestionSetID", 0);
		PlatformID = intent.getIntExtra("PlatformID", 0);
		CreateInterviewRequest request = new CreateInterviewRequest();
		request.FirstName = intent.getStringExtra("FirstName");
		request.LastName = intent.getStringExtra("LastName");
		request.Email = intent.getStringExtra("Email");
		request.InviteCode = intent.getStringExtra("InviteCode");
		new CreateInterviewTask().execute(request);
	}

	public class CreateInterviewTask extends AsyncTask<CreateInterviewRequest, Void, InterviewScriptModel> {
		@Override
		protected InterviewScriptModel doInBackground(CreateInterviewRequest... params) {
			try {
				// Any exception becomes null, which onPostExecute reports through
				// ApplicationError.
				return new InterviewModel().CreateInterview(params[0], questionSetID, PlatformID);
			} catch (Exception ex) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(InterviewScriptModel result) {
			if (result == null || result.interview == null || result.interview.isEmpty()) {
				// A script with no questions counts as a failure; the service's own error text is
				// preferred over the generic message.
				ApplicationError(result != null && result.error != null ? result.error : getString(R.string.em_createInterview));
				return;
			}
			script = result;
			// The interview row is written as soon as the service accepts it, before any answer
			// exists.
			database.createInterview(script.interviewId, PlatformID, "Interview " + script.interviewId);
			if (PlatformID == 0) {
				showQuestion(0);
				return;
			}
			Intent i = new Intent(RecordInterview.this, GetStarted.class);
			i.putExtra("PlatformID", PlatformID);
			i.putExtra("Size", script.interview.size());
			i.putExtra("Retries", script.numRetries);
			i.putExtra("Limit", script.maxLength);
			i.putExtra("Notification", script.notification);
			startActivityForResult(i, REQUEST_GET_STARTED);
		}
	}

	// Hands the error to the screen this interview was started from, as GetStarted does.
	private void ApplicationError(String error) {
		// Practice errors go to MainActivity and others to ISRoleplayLogin. CLEAR_TOP returns to
		// an existing instance of that screen by dropping the activities above it, and both
		// screens show the ErrorMsg extra.
		Intent i = new Intent(this, PlatformID == 0 ? MainActivity.class : ISRoleplayLogin.class);
		i.putExtra("ErrorMsg", error);
		i.putExtra("PlatformID", PlatformID);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}

	private void showQuestion(int index) {
		// Must run before recordVideo or nextQuestion, which read script.interview at current. It
		// also clears the previous question's recording, text and duration so nothing carries
		// over.
		current = index;
		QuestionScriptModel q = script.interview.get(index);
		// responseType 1 means a written answer, so the text box replaces the record button.
		boolean written = q.responseType == 1;
		mProgressView.setVisibility(View.GONE);
		tvQuestion.setText(q.questionText);
		retriesLeft = q.retries;
		videoName = null;
		duration = 0;
		etResponse.setText("");
		etResponse.setVisibility(written ? View.VISIBLE : View.GONE);
		btnRecord.setVisibility(written ? View.GONE : View.VISIBLE);
		btnNext.setVisibility(View.VISIBLE);
	}

	public void recordVideo() {
		// The first recording is free; each later one uses up one of the question's retries.
		if (videoName != null && retriesLeft <= 0) {
			Toast.makeText(this, getString(R.string.em_noRetries), Toast.LENGTH_LONG).show();
			return;
		}
		// Reaching here means a take is allowed. With retries 1, for example, the first take sets
		// videoName, a second take is allowed and brings retriesLeft to 0, and a third is refused
		// above.
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		// The question's responseTime is passed as the camera's duration limit, which MediaStore
		// reads in seconds.
		intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, script.interview.get(current).responseTime);
		cameraStart = System.currentTimeMillis();
		startActivityForResult(intent, REQUEST_VIDEO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_GET_STARTED) {
			// Back on GetStarted returns RESULT_OK and ends the interview; Get Started begins it.
			if (resultCode == RESULT_OK)
				finish();
			else
				showQuestion(0);
		} else if (requestCode == REQUEST_VIDEO && resultCode == RESULT_OK && data != null && data.getData() != null) {
			// The name depends only on the interview and response IDs, for example 11_21.mp4, so a
			// retake overwrites the earlier file in getFilesDir.
			String name = script.interviewId + "_" + script.interview.get(current).responseId + ".mp4";
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				OutputStream out = new FileOutputStream(new File(getFilesDir(), name));
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0; )
					out.write(buffer, 0, n);
				in.close();
				out.close();
			} catch (Exception ex) {
				new ErrorDialog(this).showErrorDialog(getString(R.string.t_error), ex.toString());
				// A failed copy, like a cancelled capture, leaves videoName, duration and
				// retriesLeft unchanged.
				return;
			}
			// Only a replacement take costs a retry, and only once it has been saved.
			if (videoName != null)
				retriesLeft--;
			videoName = name;
			// Measured from launching the camera to getting the result, so time spent in the
			// camera app counts; for example, 12900 ms gives 12.
			duration = (System.currentTimeMillis() - cameraStart) / 1000;
		}
	}

	public void nextQuestion() {
		QuestionScriptModel q = script.interview.get(current);
		String text = etResponse.getText().toString();
		// Written questions need non-blank text; every other type needs a saved video.
		if (q.responseType == 1 ? text.trim().length() == 0 : videoName == null) {
			Toast.makeText(this, getString(R.string.em_noAnswer), Toast.LENGTH_LONG).show();
			return;
		}
		String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		// For a written answer videoName is null and duration 0; for a video answer the hidden
		// text box is stored as empty text.
		database.create(q.responseId, script.interviewId, PlatformID, videoName, date, duration, text, q.responseType);
		if (current + 1 < script.interview.size()) {
			showQuestion(current + 1);
			return;
		}
		// Recorded and waiting for upload: the status MainActivity offers to resume.
		database.updateInterview(script.interviewId, PlatformID, 2);
		Intent intent = new Intent(this, UploadInterview.class);
		intent.putExtra("InterviewID", script.interviewId);
		intent.putExtra("PlatformID", PlatformID);
		startActivity(intent);
		finish();
	}
}
