/*
 * Start screen that routes users to the login flows, checks the service for a newer build and
 * offers to resume a queued upload. onCreate shows any ErrorMsg passed back by another activity
 * and starts getLatestVersion with the string built by getVersion. It then prompts about the first
 * queued interview and begins a permission chain. Contacts, camera and microphone are requested
 * one at a time, and onRequestPermissionsResult advances the chain by request code, so each step
 * runs only after the previous one is granted.
 */
package com.alteria.interviewstreamgo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.alteria.mobile.api.ServiceModel;
import com.alteria.mobile.api.VersionRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MainActivity extends Activity {
	private int mobileEnvironment;
	/**
	 * Set by getVersion and read by getLatestVersion.onPostExecute.
	 */
	private String DeviceVersion;
	private TextView tvVersion;
	VideoDataSource database;
	private String isBeta = "";
	private String errorMessage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mobileEnvironment = ((Globals) this.getApplication()).getMobileEnvironment();
		isBeta = ((Globals) this.getApplication()).getIsBETA();
        Bundle extras = getIntent().getExtras();
		if (extras != null) {
        	errorMessage  = extras.getString("ErrorMsg");
		}
		// ErrorMsg arrives from activities such as PreviewQuestions after a failed load; an absent
		// or empty value shows no dialog.
		if (errorMessage != null && errorMessage.length() > 0){
			ErrorDialog errorDialog = new ErrorDialog(this);
			errorDialog.showErrorDialog(getString(R.string.t_error), errorMessage);  
		}
		tvVersion = (TextView)findViewById(R.id.tv_VersionNumber);
		getLatestVersion getVersion = new getLatestVersion();
		// getVersion() runs here on the UI thread before the task starts, and that call is what
		// fills DeviceVersion for the label.
		getVersion.execute(getVersion());
		database = new VideoDataSource(this);
		List<InterviewRecord> interviewQueue = database.getInterviewQueue();
		// Only the first queued interview is offered; Ask Later leaves the queue unchanged, so the
		// prompt returns on the next onCreate.
		if (interviewQueue.size() > 0){
			InterviewRecord interview = interviewQueue.get(0);
			notifyUploadRetry(interview.InterviewID, interview.PlatformID, interview.CreateDT);	
		}
		getContactsPermissions();
	}
	
	public void getContactsPermissions(){
		// Request codes 1, 2 and 3 tell onRequestPermissionsResult which step follows; a
		// permission already held skips straight to the next check.
		if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
				int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 1;
				ActivityCompat.requestPermissions(this,new String[]{android.Manifest.permission.READ_CONTACTS}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
		}else {
			getCameraPermissions();
		}
	}
	
	public void getCameraPermissions(){

	    if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
	        int MY_PERMISSIONS_REQUEST_CAMERA = 2;
	        ActivityCompat.requestPermissions(this,new String[]{android.Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
	    } else {
	    	getMicrophonePermissions();
	    }
	}
	
	public void getMicrophonePermissions(){

		if (ContextCompat.checkSelfPermission(this,android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
		 {
		        int MY_PERMISSIONS_REQUEST_RECORD_AUDIO = 3;
		        ActivityCompat.requestPermissions(this,new String[]{android.Manifest.permission.RECORD_AUDIO}, MY_PERMISSIONS_REQUEST_RECORD_AUDIO);
		 }
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	    // If request is cancelled, the result arrays are empty.
	    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	    	// Only the first result is checked, since each request names one permission. A grant
	    	// for code 3 ends the chain, while any denial or cancelled request, whatever its code,
	    	// opens PermissionsRequired.
	    	if (requestCode == 1)
		    	getCameraPermissions();
	    	
	    	if (requestCode == 2)
		        getMicrophonePermissions();
	    } else
	    	displayNeedPermissionScreen();
}
	
	private void displayNeedPermissionScreen()
	{
		Intent launchPermissionsScreen = new Intent(this, PermissionsRequired.class);
		this.startActivity(launchPermissionsScreen);
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_about_ivs:
			Intent aboutPage = new Intent(this,AboutIVS.class);
			this.startActivity(aboutPage);
			break;
		case R.id.action_mainmenu:
			// Starts MainActivity without flags, so onCreate reruns the version check and the
			// queue prompt.
			Intent mainMenuPage = new Intent(this,MainActivity.class);
			this.startActivity(mainMenuPage);
			break;			
		default: 
		}
		return super.onOptionsItemSelected(item);
		}

	
	/**
	 * PlatformID 1 here and 2 in training select the flow on the shared ISRoleplayLogin screen;
	 * practice uses ISPrepLogin with no PlatformID.
	 */
	public void applyForJob(View view) {
	    Intent intent = new Intent(this, ISRoleplayLogin.class);
	    intent.putExtra("PlatformID", 1);
	    startActivity(intent);
	}

	public void practice(View view) {
	    Intent intent = new Intent(this, ISPrepLogin.class);
	    startActivity(intent);
	} 
	
	public void training(View view) {
	    Intent intent = new Intent(this, ISRoleplayLogin.class);
	    intent.putExtra("PlatformID", 2);
	    startActivity(intent);
	} 
	
	public void needHelp(View view) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://support.example/contact-us/"));
		startActivity(browserIntent);
	} 

	/**
	 * Labels the resume prompt; any unknown ID falls back to Practice, the same as 0.
	 */
	private String getPlatformName(int PlatformID){
        String PlatformName = "";
    		 switch (PlatformID){
			 case 0:
	    			PlatformName = "Practice";
	    			break;
	    		case 1:
	    			PlatformName = "Enterprise";
	    			break;
	    		case 2:
	    			PlatformName = "Roleplay PRO";
	    			break;
	    		default:
	    			PlatformName = "Practice";
	    			break;
	    		}
    		 return PlatformName;
    	}
    
	/**
	 * Resume sends PlatformID 0 back to ISPrepLogin with only the InterviewID and other platforms
	 * to UploadInterview with both IDs; CLEAR_TOP drops activities above an existing instance of
	 * the target.
	 */
	public void notifyUploadRetry(final int InterviewID, final int PlatformID, String createDate){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle("Resume Upload?");
    	builder.setIcon(R.drawable.loadingscreen_logo);
    	String PlatformName = getPlatformName(PlatformID);
    	Date myDate = new Date();
    	//In case of parsing error, date will be the current date
    	 try {
		    	// The pattern is the one VideoDataSource writes CreateDT with.
		    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		    	// A null or non-matching value throws and is ignored, so the message shows the
		    	// current time.
		    	myDate = sdf.parse(createDate);
		    }catch (Exception ex){
		        
		    }
    	// Date.toString prints in the device's default time zone and its own fixed format, not the
    	// stored pattern.
    	builder.setMessage("We have detected an upload for " + PlatformName + " recorded on " + myDate.toString() + " was not successfully uploaded.  What would you like to do?");
    	builder.setPositiveButton("Resume", new DialogInterface.OnClickListener() {
    	    public void onClick(DialogInterface dialog, int which) {
	    			if (PlatformID == 0){
	    			    Intent intent = new Intent(MainActivity.this, ISPrepLogin.class);
	    			    intent.putExtra("InterviewID", InterviewID);
	    			    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    			    startActivity(intent);
    			    } else {
	    			    Intent intent = new Intent(MainActivity.this, UploadInterview.class);
	    			    intent.putExtra("InterviewID", InterviewID);
	    			    intent.putExtra("PlatformID", PlatformID);
	    			    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    			    startActivity(intent);
    			    }
    	    }
    	});
    	
    	builder.setNegativeButton("Delete", new DialogInterface.OnClickListener() {
    	    public void onClick(DialogInterface dialog, int which) {
    			
    	    	database.updateInterview(InterviewID, PlatformID, 0);
    			database.deleteResponses(InterviewID, PlatformID);
    	    }
    	});
    	
    	builder.setNeutralButton("Ask Later", new DialogInterface.OnClickListener() {
    	    public void onClick(DialogInterface dialog, int which) {
    			
    	    }
    	});
    	
    	AlertDialog dialog = builder.create();

    	dialog.show();
	}
	
	
	/**
	 * Joins versionName and versionCode with a dot, so name "2.1" with code 14 gives "2.1.14", and
	 * keeps the bare name in DeviceVersion. A failed package lookup returns null.
	 */
	public String getVersion() {
		 String deviceVersion = "";
	 try {
	  DeviceVersion = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
	  deviceVersion = DeviceVersion + "." +this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
	 } catch (PackageManager.NameNotFoundException e) {
	  return null;
	 }
	 
	 return deviceVersion;
		}
	
	


    public class getLatestVersion extends  AsyncTask<String,Void,String>{
	    @Override
	    protected String doInBackground(String... params) {
	    	String URL = "";
	        try {
	        	ServiceModel serviceModel = new ServiceModel();
	        	VersionRequest version = new VersionRequest();
	        	// Exactly three parts are required: "2.1.14" gives Major 2, Minor 1, Revision 14.
	        	// A name that already has three parts, such as "2.1.3" plus its code, splits into
	        	// four and falls to the fixed store URL. A null param or a non-numeric part throws
	        	// and yields an empty string.
	        	String[] curVer = params[0].split("\\.");
	        	if (curVer.length == 3){
	        		version.Major = Integer.parseInt(curVer[0]);
	        		version.Minor = Integer.parseInt(curVer[1]);
	        		version.Revision = Integer.parseInt(curVer[2]);
	        		URL = serviceModel.Version(version,mobileEnvironment);
	        	} else
	        		URL = "https://play.google.com/store/apps/details?id=com.alteria.interviewstreamgo";
	        	
	        } catch (Exception e) {
	        	e.printStackTrace();
	        	return "";
	        }

	        return URL;

	    }


	    @Override
	    protected void onPostExecute(String result) {
	        // An empty result opens nothing; the version label is set either way.
	        if (result != null && result.length() > 0){
	        	Intent intent = new Intent(Intent.ACTION_VIEW);
	            intent.setData(Uri.parse(result));
	            startActivity(intent);
	        }  
	        tvVersion.setText("Version " + DeviceVersion + isBeta);
	    }
	  }
	
}
