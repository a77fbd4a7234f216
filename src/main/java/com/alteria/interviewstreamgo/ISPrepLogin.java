/*
 * Signs a user in for practice interviews: attemptLogin checks that both fields are filled, then
 * LoginTask calls Login_V2 off the main thread while the progress view shows. On success the
 * returned S3 keys are stored in Globals, where UploadInterview later reads them. The next screen
 * depends on whether the starting intent carried an InterviewID. Any failure, including an
 * exception, ends in the same login-failed dialog and leaves the form open.
 */
package com.alteria.interviewstreamgo;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alteria.mobile.api.InterviewModel;
import com.alteria.mobile.api.LoginModel;
import com.alteria.mobile.api.Login_V2Response;

/**
 * Practice (ISPrep) sign-in. Success opens SelectInterview, or, with an InterviewID extra from the
 * resume prompt, resumes that practice upload in UploadInterview.
 */
public class ISPrepLogin extends Activity {
	private EditText mUserName, mPassword;
	private View mProgressView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_isprep_login);
		mUserName = (EditText) findViewById(R.id.et_userName);
		mPassword = (EditText) findViewById(R.id.et_password);
		mProgressView = findViewById(R.id.api_progress);
		findViewById(R.id.btnSignIn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				attemptLogin();
			}
		});
	}

	public void attemptLogin() {
		LoginModel login = new LoginModel();
		login.UserName = mUserName.getText().toString();
		login.Password = mPassword.getText().toString();
		// Only the first empty field gets an error, and values are not trimmed, so a password made
		// only of spaces passes this check.
		if (login.UserName.length() == 0) {
			mUserName.setError(getString(R.string.em_required));
		} else if (login.Password.length() == 0) {
			mPassword.setError(getString(R.string.em_required));
		} else {
			mProgressView.setVisibility(View.VISIBLE);
			new LoginTask().execute(login);
		}
	}

	public class LoginTask extends AsyncTask<LoginModel, Void, Login_V2Response> {
		@Override
		protected Login_V2Response doInBackground(LoginModel... params) {
			try {
				// An exception becomes null, so onPostExecute treats it like a refused login.
				return new InterviewModel().Login_V2(params[0], 0);
			} catch (Exception ex) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Login_V2Response result) {
			mProgressView.setVisibility(View.GONE);
			if (result == null || !result.didLogin) {
				new ErrorDialog(ISPrepLogin.this).showErrorDialog(getString(R.string.t_error), getString(R.string.em_loginFailed));
				return;
			}
			Globals globals = (Globals) getApplication();
			// A missing key keeps whatever Globals already holds rather than clearing it.
			if (result.awsAccessKey != null)
				globals.setACCESS_KEY(result.awsAccessKey);
			if (result.awsSecretKey != null)
				globals.setSECRET_KEY(result.awsSecretKey);
			Intent intent;
			if (getIntent().hasExtra("InterviewID")) {
				intent = new Intent(ISPrepLogin.this, UploadInterview.class);
				intent.putExtra("InterviewID", getIntent().getIntExtra("InterviewID", 0));
				intent.putExtra("PlatformID", 0);
			} else {
				intent = new Intent(ISPrepLogin.this, SelectInterview.class);
				intent.putExtra("lblAssignment", result.lblAssignment);
			}
			startActivity(intent);
			// Finishing takes the login screen off the back stack.
			finish();
		}
	}
}
