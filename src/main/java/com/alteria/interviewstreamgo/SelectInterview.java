/*
 * Lists the interviews available to the user and opens a preview of the one tapped. On create, a
 * background task fetches the full list, then fills a filtered list with only the entries whose
 * assignment flag matches a hidden checkbox. Two tab buttons flip that checkbox, and its change
 * listener rebuilds the filtered list and adapter. The filtered list is shared: it backs the
 * adapter and resolves tapped positions, so both must come from the same pass.
 */
package com.alteria.interviewstreamgo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alteria.mobile.api.InterviewModel;
import com.alteria.mobile.api.QuestionResponse;
import com.alteria.mobile.api.QuestionResponseList;

import java.util.ArrayList;
import java.util.List;

public class SelectInterview extends Activity{

	private View mProgressView;
	ListView interviewList;
	private GetAvailableInterviews AvailableInterviews = null;
	/**
	 * Starts empty and is replaced only by a non-empty fetch result, so refiltering before the
	 * fetch finishes works on this placeholder.
	 */
	private QuestionResponseList AvailableInterviewList = new QuestionResponseList();
	/**
	 * Both the adapter and the item-click handler read this same instance, so a tapped position
	 * maps directly to an entry here.
	 */
	public List<QuestionResponse> FilteredQuestionResponseList = null;
	private Button btnQuestionSet, btnAssignment;
	/**
	 * Never toggled directly by the user in this code; its checked state means "show assignments"
	 * and is the single source for which tab is active.
	 */
	private CheckBox ckShowAssignments;
	private String lblAssignment;	

	// Highlights the chosen tab and flips the hidden checkbox that drives the list filter
	protected void toggleQSAssignment(String QorA)
	{
		int selectedColor = Color.parseColor("#D75309");
		int unselectedColor = Color.parseColor("#FFFFFF");
		int blkColor = Color.parseColor("#000000");
		// A press changes state only when it asks for the tab that is not already selected. For
		// example, with assignments shown (checked) and "Question" pressed, the checkbox is
		// unchecked and the listener refilters to non-assignment entries. Pressing the active tab
		// does nothing.
		if (ckShowAssignments.isChecked() && QorA == "Question")
		{		
			btnQuestionSet.setTextColor(unselectedColor);
			btnQuestionSet.setBackgroundColor(selectedColor);
			btnAssignment.setTextColor(blkColor);
			btnAssignment.setBackgroundColor(unselectedColor);
			// Flipping the checkbox after restyling the buttons triggers the change listener,
			// which performs the actual refiltering.
			ckShowAssignments.setChecked(!ckShowAssignments.isChecked());
		}
		else if (!ckShowAssignments.isChecked() && QorA == "Assignment")
		{
			btnQuestionSet.setTextColor(blkColor);
			btnQuestionSet.setBackgroundColor(unselectedColor);
			btnAssignment.setTextColor(unselectedColor);
			btnAssignment.setBackgroundColor(selectedColor);			
			ckShowAssignments.setChecked(!ckShowAssignments.isChecked());
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_interview);
		mProgressView = findViewById(R.id.api_progress);
		interviewList = (ListView) findViewById(R.id.lv_interviews);
		ckShowAssignments = (CheckBox) findViewById(R.id.ckShowAssignments);
		// The listener is attached before the initial setChecked call, so any state change from
		// here on always refilters.
		ckShowAssignments
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton button,
							boolean isChecked) {
						showProgress(true);
						Context context = getBaseContext();
						// The list is cleared in place rather than replaced, so the old adapter
						// still holds the same object until the new adapter is set just below.
						if (FilteredQuestionResponseList == null) {
							FilteredQuestionResponseList = new ArrayList<QuestionResponse>();
						} else {
							FilteredQuestionResponseList.clear();
						}
						for (QuestionResponse qr : AvailableInterviewList.questions) {
							if (qr.isAssignment == ckShowAssignments.isChecked()) {
								FilteredQuestionResponseList.add(qr);
							}
						}
						InterviewAdapter adapter = new InterviewAdapter(context,
								FilteredQuestionResponseList);
						interviewList.setAdapter(adapter);
						showProgress(false);
					}

				});
		// A change listener fires only when the state actually changes, so if the checkbox starts
		// unchecked nothing is filtered here and the list is first filled by the fetch task.
		ckShowAssignments.setChecked(false);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			lblAssignment = extras.getString("lblAssignment");
		}
		// This is the default tab caption when the caller passes no custom label; it is also
		// forwarded to the preview screen for assignment entries.
		if (lblAssignment == null) {
			lblAssignment = "Assignment";
		}
				
		interviewList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// pos indexes the filtered list, not the full fetched list, because the adapter
				// was built from the filtered list.
				QuestionResponse qr = FilteredQuestionResponseList.get(pos);
				if(qr != null)
				{
					Intent intent = new Intent(SelectInterview.this,
							PreviewQuestions.class);
					intent.putExtra("QuestionSetID", qr.ID);
					// Only assignment entries carry the custom label, so the preview screen
					// receives it only in that case.
					if(qr.isAssignment == true)
					{
						intent.putExtra("lblAssignment", lblAssignment);
					}
					startActivity(intent);
				}
			}
		});
				
		// The list is hidden behind the progress view until the fetch finishes. On failure it
		// stays hidden because this screen is left.
		showProgress(true);
		AvailableInterviews = new GetAvailableInterviews();
		AvailableInterviews.execute((Void) null);
		
		btnAssignment = (Button) findViewById(R.id.btnAssignment);
		btnAssignment.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleQSAssignment("Assignment");
			}
		});
		btnAssignment.setText(lblAssignment);

		btnQuestionSet = (Button) findViewById(R.id.btnQuestionSet);
		btnQuestionSet.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleQSAssignment("Question");
			}
		});
	}

	/**
	 * Runs the network fetch off the UI thread and then updates the views in onPostExecute on the
	 * UI thread.
	 */
	public class GetAvailableInterviews extends AsyncTask<Void, Void, QuestionResponseList> {
		
		@Override
		protected QuestionResponseList doInBackground(Void... args) {		
			InterviewModel im = new InterviewModel();
			QuestionResponseList qrl = null;
			// If the call throws or fails, null is returned, which sends the user back to
			// MainActivity with em_loadFailed.
			try{
				// The argument 0 is passed through unchanged. Its meaning is not shown here.
				qrl = im.GetInterviewList(0);
			} catch(Exception ex){
				
			}
			return qrl;
		}

		@Override
		protected void onPostExecute(QuestionResponseList result) {
			// A null (failed) or empty result leaves this screen with an error message.
			// FLAG_ACTIVITY_CLEAR_TOP removes activities stacked above an existing MainActivity,
			// and the progress view stays shown.
			if(result == null || result.questions.size() <= 0)
			{
				Intent i = new Intent(SelectInterview.this, MainActivity.class);
				i.putExtra("ErrorMsg", getString(result == null ? R.string.em_loadFailed : R.string.em_noInterviews));
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				SelectInterview.this.startActivity(i);				
			} 
			else
			{
				AvailableInterviewList = result;
				Context context = getBaseContext();
				// The list is not cleared here, only created when missing. Entries are added
				// according to whichever tab is active when the fetch completes.
				if (FilteredQuestionResponseList == null) {
					FilteredQuestionResponseList = new ArrayList<QuestionResponse>();
					}
					for (QuestionResponse qr : AvailableInterviewList.questions) {
						if (qr.isAssignment == ckShowAssignments.isChecked()) {
							FilteredQuestionResponseList.add(qr);
						}
					}
				InterviewAdapter adapter = new InterviewAdapter(
						context, FilteredQuestionResponseList);
				interviewList.setAdapter(adapter);	
				showProgress(false);
			}
		}
	}
	
	/**
	 * Uses the view property animator on newer API levels and plain visibility switching
	 * otherwise. Both branches leave exactly one of the list and the progress view visible.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	public void showProgress(final boolean show) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			int shortAnimTime = getResources().getInteger(
					android.R.integer.config_shortAnimTime);

			// Visibility is set immediately and again in onAnimationEnd, so the final state holds
			// even if a later call cancels the fade.
			interviewList.setVisibility(show ? View.GONE : View.VISIBLE);
			interviewList
					.animate()
					.setDuration(shortAnimTime)
					.alpha(show ? 0 : 1)
					.setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							interviewList.setVisibility(show ? View.GONE
									: View.VISIBLE);
						}
					});

			mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
			mProgressView.animate().setDuration(shortAnimTime)
					.alpha(show ? 1 : 0)
					.setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							mProgressView.setVisibility(show ? View.VISIBLE
									: View.GONE);
						}
					});
		} else {
			mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
			interviewList.setVisibility(show ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_select_interview, menu);
		return true;
	}

	/**
	 * Uses a custom row layout, but keeps its own reference to the backing list so getView reads
	 * the same shared filtered list.
	 */
	private class InterviewAdapter extends ArrayAdapter<QuestionResponse> {

		private List<QuestionResponse> items;

		public InterviewAdapter(Context context, List<QuestionResponse> obj) {
			super(context, R.layout.layout_availableinterviews, R.id.tvName, obj);
			items = obj;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Recycled row views are reused as they are. A fresh layout is inflated only when the
			// ListView offers none.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.layout_availableinterviews, null);
			}
			QuestionResponse o = items.get(position);
			if (o != null) {
				TextView tv = (TextView) v.findViewById(R.id.tvName);
				if (tv != null) {
					// Shows the name and expiry on two lines. Rows whose entry is null keep
					// whatever text a recycled view already had.
					tv.setText(o.Name + "\r\n" + o.Expiry);
				}
			}
			return v;
		}
	}
}
