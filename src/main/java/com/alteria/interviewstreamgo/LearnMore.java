/*
 * Shows the Size, Retries and Limit extras through the s_learnMore format. OK sets RESULT_OK
 * before finishing so the caller can tell it from Back, which leaves the default RESULT_CANCELED.
 */
package com.alteria.interviewstreamgo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Facts of the interview forwarded by GetStarted. OK returns RESULT_OK, which closes GetStarted
 * as well; Back leaves it open.
 */
public class LearnMore extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_learn_more);
		// Any of Size, Retries or Limit that is absent reads as 0.
		Bundle extras = getIntent().getExtras();
		((TextView) findViewById(R.id.tv_learnMore)).setText(getString(R.string.s_learnMore,
				extras.getInt("Size"), extras.getInt("Retries"), extras.getInt("Limit")));
		findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
