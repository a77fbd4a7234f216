/*
 * Collects name, email and invite code for interviews on platform 1 or 2 and starts
 * RecordInterview with them as extras, along with the PlatformID, which is 1 when the caller sets
 * none. The screen stays on the back stack, and RecordInterview's error path comes back here with
 * an ErrorMsg extra that onCreate shows.
 */
package com.alteria.interviewstreamgo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * Entry form for Enterprise (PlatformID 1) and Role-play PRO (PlatformID 2) interviews. An
 * "ErrorMsg" extra handed back by a later screen is shown here.
 */
public class ISRoleplayLogin extends Activity {
	private int PlatformID;
	private EditText[] fields;
	/**
	 * Matched by index to fields, so both arrays must stay in the same order; RecordInterview
	 * reads these keys into its CreateInterviewRequest.
	 */
	private static final String[] FIELD_EXTRAS = {"FirstName", "LastName", "Email", "InviteCode"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_isroleplay_login);
		PlatformID = getIntent().getIntExtra("PlatformID", 1);
		String errorMessage = getIntent().getStringExtra("ErrorMsg");
		if (errorMessage != null && errorMessage.length() > 0) {
			new ErrorDialog(this).showErrorDialog(getString(R.string.t_error), errorMessage);
		}
		fields = new EditText[]{(EditText) findViewById(R.id.et_firstName), (EditText) findViewById(R.id.et_lastName),
				(EditText) findViewById(R.id.et_email), (EditText) findViewById(R.id.et_inviteCode)};
		findViewById(R.id.btnContinue).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startInterview();
			}
		});
	}

	public void startInterview() {
		Intent intent = new Intent(this, RecordInterview.class);
		intent.putExtra("PlatformID", PlatformID);
		for (int i = 0; i < fields.length; i++) {
			String value = fields[i].getText().toString().trim();
			// Checking stops at the first blank field; for example, a blank Email leaves
			// InviteCode unchecked.
			if (value.length() == 0) {
				fields[i].setError(getString(R.string.em_required));
				return;
			}
			intent.putExtra(FIELD_EXTRAS[i], value);
		}
		startActivity(intent);
	}
}
