/*
 * Only inflates its explanatory layout; it reads no extras, returns no result and requests
 * nothing, so Back returns to the previous screen.
 */
package com.alteria.interviewstreamgo;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shown by MainActivity when a permission is refused: tells that contacts, camera and microphone
 * access are needed.
 */
public class PermissionsRequired extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_permissions_required);
	}
}
