/*
 * Shows the questions of one question set and starts recording them. The set comes from one of two
 * sources. A link whose path carries an assignment code and numeric ID goes to
 * AssignmentLoginTask, which exchanges it for a QuestionSetID and label before chaining
 * GetAvailableQuestions; otherwise the QuestionSetID extra goes to GetAvailableQuestions directly.
 * The list and start button stay hidden behind a progress view until questions arrive, and a
 * failed login or load sends ErrorMsg back to MainActivity and finishes this screen.
 */
package com.alteria.interviewstreamgo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alteria.mobile.api.AssignmentLoginModel;
import com.alteria.mobile.api.AssignmentLoginResponse;
import com.alteria.mobile.api.InterviewModel;
import com.alteria.mobile.api.QuestionResponse;
import com.alteria.mobile.api.QuestionResponseList;

import java.util.List;

public class PreviewQuestions extends Activity {
	ListView questionList;
	private View mProgressView;
	private int questionSetID;
	private String lblAssignment;
	private Button mStartInterviewButton;
	/**
	 * Path segments of the opening link, or null when the activity was not opened from one.
	 */
	public String[] interviewLinkData = null; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview_questions);
		mProgressView = findViewById(R.id.api_progress);
		questionList = (ListView) findViewById(R.id.lvQuestions);
		mStartInterviewButton = (Button)findViewById(R.id.btnStart);
		mStartInterviewButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StartInterview();
				
			}
		});
		showProgress(true);
		boolean validAssignment = false;
		Intent intent = getIntent();
	    if (intent != null && intent.getData() != null)
	    {
	         // The path is split on "/", so a path starting with "/" gives an empty first element.
	         // The assignment code and ID are then read from elements 2 and 3; a link without a
	         // numeric ID loads the QuestionSetID extra instead.
	         interviewLinkData = intent.getData().getPath().split("/");
	         // For the path "/i/ABC/123" the split gives ["", "i", "ABC", "123"], length 4. At
	         // most nine digits keep parseInt within int range, since 999999999 is below
	         // 2147483647.
	         if (interviewLinkData.length > 3 && interviewLinkData[3].matches("\\d{1,9}")){
	        	 validAssignment = true;
	     		AssignmentLoginModel model = new  AssignmentLoginModel();
	     		model.AssignmentCode = interviewLinkData[2]; 
	     		model.AssignmentID = Integer.parseInt(interviewLinkData[3]);
		        new AssignmentLoginTask(model).execute();

	         }
	    }
	    
		// Extras are read even for a link; AssignmentLoginTask finishes later and overwrites
		// questionSetID and lblAssignment when it succeeds. With neither a valid link nor extras,
		// questionSetID stays 0 and 0 is what gets requested.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			questionSetID = extras.getInt("QuestionSetID");
			lblAssignment = extras.getString("lblAssignment");
		}
		
		
		if (!validAssignment){
			AvailableQuestions = new GetAvailableQuestions();
			AvailableQuestions.execute(questionSetID);
		}
		
		// Only the label from the extras is applied here; for a link, AssignmentLoginTask sets the
		// button text.
		if (lblAssignment != null)
			mStartInterviewButton.setText("Start " + lblAssignment);
	}
	



	/**
	 * Swaps the list and start button for the progress view. Visibility is set at once and again
	 * when each fade ends, so the final state holds whatever alpha the animation leaves; below API
	 * 13 it just toggles visibility.
	 */
	@TargetApi(13)
	public void showProgress(final boolean show)
	{
			//Check for android version
	    // On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
	    // for very easy animations. If available, use these APIs to fade-in
	    // the progress spinner.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
	      int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

	      questionList.setVisibility(show ? View.GONE : View.VISIBLE);
	      questionList.animate().setDuration(shortAnimTime).alpha(
	          show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
	        @Override
	        public void onAnimationEnd(Animator animation) {
	        	questionList.setVisibility(show ? View.GONE : View.VISIBLE);
	        }
	      });

	      mStartInterviewButton.setVisibility(show ? View.GONE : View.VISIBLE);
	      mStartInterviewButton.animate().setDuration(shortAnimTime).alpha(
	              show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
	        @Override
	        public void onAnimationEnd(Animator animation) {
	        	mStartInterviewButton.setVisibility(show ? View.GONE : View.VISIBLE);
	        }
	      });
	      
	      mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
	      mProgressView.animate().setDuration(shortAnimTime).alpha(
	          show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
	        @Override
	        public void onAnimationEnd(Animator animation) {
	        	mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
	        }
	      });
	    } else {
	    	mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
	    	questionList.setVisibility(show ? View.GONE : View.VISIBLE);
	    	mStartInterviewButton.setVisibility(show ? View.GONE : View.VISIBLE);
	    }
	  	
			
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_select_interview, menu);
		return true;
	}
	
	/**
	 * Holds the running load task and is cleared in its onPostExecute.
	 */
	private GetAvailableQuestions AvailableQuestions = null;
	private QuestionResponseList AvailableQuestionList = new QuestionResponseList();
	public class GetAvailableQuestions extends  AsyncTask<Integer,Void,QuestionResponseList>
	{
		@Override
		protected QuestionResponseList doInBackground(Integer... interviewID) {
			InterviewModel interviewModel = new InterviewModel();
			QuestionResponseList questionList = null;
			try{
				// The argument is the question set ID despite the parameter name. Any exception is
				// swallowed and returns null, which onPostExecute treats as a load failure.
				questionList = interviewModel.GetInterview(interviewID[0], 0);
			} catch (Exception ex){
			}
			return questionList;
		}
		
		@Override
		protected void onPostExecute(QuestionResponseList questions) {
			AvailableQuestions = null;
			 // Progress is only hidden when at least one question arrives; a failed load is handed
			 // back to MainActivity.
			 if (questions != null && questions.questions.size() > 0){
				 AvailableQuestionList = questions;
				  Context baseContext = getBaseContext();
				  QuestionAdapter qAdapter = new QuestionAdapter(baseContext, questions.questions);
				  questionList.setAdapter(qAdapter);
				  showProgress(false);
			 	}
			 else if (questions == null)
				 ApplicationError(getString(R.string.em_loadFailed));
		 }
		/**
		 * Renders each question's Name into tvName of layout_availableinterviews, reusing
		 * convertView when the list supplies one. A null item leaves the row's text as it was,
		 * which for a recycled row is the previous name.
		 */
		private class QuestionAdapter extends ArrayAdapter<QuestionResponse>{

		  private List<QuestionResponse> items;
		public QuestionAdapter(Context context, List<QuestionResponse> items){
		    super(context,R.layout.layout_availableinterviews, R.id.tvName,items);
		    this.items = items;
		  }

		  @Override
		  public View getView(int position, View convertView, ViewGroup parent) {
		    View v = convertView;

		    if(v == null){
		      LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		      v = vi.inflate(R.layout.layout_availableinterviews, null);
		      
		    }

		    QuestionResponse q = items.get(position);

		    if(q != null){
		      TextView tName = (TextView) v.findViewById(R.id.tvName);
		      
		      if(tName != null){
		            tName.setText(q.Name); 
		      }
		    }

		    return v;
		  }
		}
	}
	
	/**
	 * The model comes through the constructor, so execute() is called without params and
	 * doInBackground ignores them.
	 */
	public class AssignmentLoginTask extends  AsyncTask<AssignmentLoginModel,Void,AssignmentLoginResponse>{
		AssignmentLoginModel _model;
		public AssignmentLoginTask(AssignmentLoginModel model){
			_model = model;
		}
		
		@Override
		protected AssignmentLoginResponse doInBackground(AssignmentLoginModel... params) {
			InterviewModel interviewModel = new InterviewModel();
			AssignmentLoginResponse loginResponse = null;
			try{
				loginResponse = interviewModel.AssignmentLogin(_model,0);
    		} catch (Exception ex){
    			// A failed login returns null, which onPostExecute hands back to MainActivity.
    			loginResponse =null;
    		}
			return loginResponse;
		}

		@Override
		protected void onPostExecute(AssignmentLoginResponse loginResponse) {
			if (loginResponse == null) {
				ApplicationError(getString(R.string.em_loadFailed));
				return;
			}
			lblAssignment = loginResponse.lblAssignment;
			// The response's InterviewID becomes the question set to load and to pass on to
			// RecordInterview.
			questionSetID = loginResponse.InterviewID;
			mStartInterviewButton.setText("Start " + loginResponse.lblAssignment);
			// Chained here so the question load only starts after the login supplies its ID.
			AvailableQuestions = new GetAvailableQuestions();
			AvailableQuestions.execute(questionSetID);
		}
	}

	// Hands the error to MainActivity, which shows it with ErrorDialog.
	private void ApplicationError(String error) {
		Intent i = new Intent(this, MainActivity.class);
		i.putExtra("ErrorMsg", error);
		// CLEAR_TOP removes activities above an existing MainActivity, and finish ends this
		// screen.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}

	/**
	 * PlatformID 0 is the value that MainActivity's getPlatformName labels Practice.
	 */
	public void StartInterview() {
		   Intent intent = new Intent(this, RecordInterview.class);
		   intent.putExtra("QuestionSetID", questionSetID);
		   intent.putExtra("PlatformID", 0);
		   startActivity(intent);
		}
}
