/*
 * Shows the screen that comes before an interview, styled according to the PlatformID extra.
 * onCreate reads PlatformID, Size, Retries, Limit and Notification from the starting Intent, and
 * onStart shows any notification in a modal dialog. Get Started simply finishes. Learn More opens
 * LearnMore with the same four numbers under request code 2, and a RESULT_OK from it closes this
 * screen too. Back sets RESULT_OK for the caller, while the other exits finish without setting a
 * result.
 */
package com.alteria.interviewstreamgo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class GetStarted extends Activity {

    private Button btnLearnMore, btnGetStarted;
    private TextView Logo;
    private int PlatformID, Size, Retries, Limit;
    String notification;
    private boolean isRJB;

    @Override
    protected void onStart() {
        super.onStart();
        // notification is never cleared, so the notice reappears every time onStart runs,
        // including on return from LearnMore when that does not close this screen.
        if (notification != null && notification.length() > 0) {
            Log.i("notification", notification);
            AlertDialog.Builder a_builder = new AlertDialog.Builder(this);
            // Not cancelable, so the dialog closes only through OK, whose null listener just
            // dismisses it.
            a_builder.setCancelable(false);
            a_builder.setMessage(notification);
            a_builder.setTitle("Notice");
            a_builder.setPositiveButton("OK", null);
            AlertDialog alert = a_builder.create();
            try {
                // A failure to show the dialog is logged instead of ending the activity.
                alert.show();
            } catch (Exception ex) {
                Log.i("ERROR", ex.getMessage());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read from the application object, which exists before any activity, so it can come
        // before super.onCreate.
        isRJB = ((Globals) this.getApplication()).getIsRJB();
        super.onCreate(savedInstanceState);

        // The starting Intent must carry extras; a missing int key reads as 0, and a missing
        // Notification reads as null, which onStart treats as nothing to show.
        Bundle extras = getIntent().getExtras();
        PlatformID = extras.getInt("PlatformID");
        Size = extras.getInt("Size");
        Retries = extras.getInt("Retries");
        Limit = extras.getInt("Limit");
        notification = extras.getString("Notification");

        setContentView(R.layout.activity_get_started);

        btnGetStarted = (Button) findViewById(R.id.GetStarted);
        btnLearnMore = (Button) findViewById(R.id.LearnMore);
        Logo = (TextView) findViewById(R.id.tv_logo);

        Drawable roleplay_drawable = getResources().getDrawable(R.drawable.roleplaypro_logo);
        Drawable enter_drawable = getResources().getDrawable(R.drawable.enterprise_logo);

        TextView getStartedParagraph5 = (TextView) findViewById(R.id.tv_getStartedText5);
        getStartedParagraph5.setMovementMethod(LinkMovementMethod.getInstance());

        TextView getStartedParagraph7 = (TextView) findViewById(R.id.tv_getStartedText7);
        getStartedParagraph7.setMovementMethod(LinkMovementMethod.getInstance());

        TextView getStartedParagraph_1 = (TextView) findViewById(R.id.tv_getStartedText1);
        TextView getStartedParagraph_2 = (TextView) findViewById(R.id.tv_getStartedText2);
        TextView getStartedParagraph_3 = (TextView) findViewById(R.id.tv_getStartedText3);

        // Only PlatformID 1 keeps the layout's text with the lighter blue and enterprise logo. Any
        // other value, including 0 from a missing extra, gets the role-play wording, dark navy
        // buttons and role-play logo.
        if (PlatformID == 1) {
            btnGetStarted.setBackgroundColor(Color.parseColor("#158DCB"));
            btnLearnMore.setBackgroundColor(Color.parseColor("#158DCB"));

            // Chooses between setBackground and the older setBackgroundDrawable by SDK level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                Logo.setBackground(enter_drawable);
            } else {
                Logo.setBackgroundDrawable(enter_drawable);
            }

        } else {
            getStartedParagraph_1.setText("Thank you for taking the next step in this video role play process.");
            getStartedParagraph_2.setText("In order to showcase your talents, we recommend you be prepared for your video role play. Click \u201cLearn More\u201d to find how.");
            getStartedParagraph_3.setText("If you are ready to begin your video role play, click \u201cGet Started\u201d to launch the interview now. Good Luck!");

            btnGetStarted.setBackgroundColor(Color.parseColor("#151E47"));
            btnLearnMore.setBackgroundColor(Color.parseColor("#151E47"));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                Logo.setBackground(roleplay_drawable);
            } else {
                Logo.setBackgroundDrawable(roleplay_drawable);
            }
        }

        btnGetStarted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Finishes without setResult, so the caller receives RESULT_CANCELED.
                finish();
            }
        });


        btnLearnMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Notification is not forwarded; LearnMore gets only the four numbers.
                Intent i = new Intent(GetStarted.this, LearnMore.class);
                i.putExtra("PlatformID", PlatformID);
                i.putExtra("Size", Size);
                i.putExtra("Retries", Retries);
                i.putExtra("Limit", Limit);
                startActivityForResult(i, 2);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back reports RESULT_OK to the activity that started this one for a result.
        this.setResult(RESULT_OK);
        this.finish();
    }

    private void ApplicationError(String error) {
        // The isRJB flag cached in onCreate picks which entry screen receives the error text under
        // ErrorMsg.
        if (isRJB) {
            Intent i = new Intent(this, ISRoleplayLogin.class);
            i.putExtra("ErrorMsg", error);
            // CLEAR_TOP finishes any activities above an existing instance of the target in the
            // task.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        } else {
            Intent i = new Intent(this, MainActivity.class);
            i.putExtra("ErrorMsg", error);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case 2:
                switch (resultCode) {
                    // Any other result from LearnMore leaves this screen open.
                    case RESULT_OK:
                        finish();
                        break;
                    default:
                        break;
                }
                break;

        }
    }


}
