/*
 * Shows the About screen: a link to the web page, an environment spinner whose position is written
 * into the Globals application object, and a hidden debug area that opens in two steps. Seven taps
 * on the version reveal the debug code box. Submitting the code held in R.string.s_debugCode then
 * reveals the toolbox. versionClickNum carries the tap count between debugMode calls and resets
 * whenever the screen is created or left through the menu.
 */
package com.alteria.interviewstreamgo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class AboutIVS extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Tap count for debugMode; only the value 7 triggers the unlock.
     */
    int versionClickNum = 0;

    Spinner environmentSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_ivs);
        versionClickNum = 0;
        // Both debug areas start hidden on each creation, so the unlock steps must be repeated
        // every time the screen opens.
        findViewById(R.id.et_debugCode).setVisibility(View.INVISIBLE);
        findViewById(R.id.et_debugToolbox).setVisibility(View.INVISIBLE);

        // set up environment selector
        environmentSpinner = (Spinner) findViewById(R.id.enviroSpinner);
        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.environments, android.R.layout.simple_spinner_item);
        // Apply the adapter to the spinner
        environmentSpinner.setAdapter(adapter);
        // Setting the ItemSelectedListener
        environmentSpinner.setOnItemSelectedListener(this);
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
                // Menu choices reset the counter before launching a screen; choosing About starts
                // a new copy of this screen on top.
                versionClickNum = 0;
                startActivity(new Intent(this, AboutIVS.class));
                break;
            case R.id.action_mainmenu:
                //mainmenu
                versionClickNum = 0;
                startActivity(new Intent(this, MainActivity.class));
                break;
        }
        // Both handled cases break out to this call, so the result comes from the superclass.
        return super.onOptionsItemSelected(item);
    }

    public void goToIVS(View view) {
        String webpageUrl = getString(R.string.s_webpage);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webpageUrl));
        startActivity(intent);
    }
    // Debug mode is unlocked after seven taps
    public void debugMode(View view) {
        versionClickNum++;
        // Exact match, so the unlock happens once: tap 7 shows the toast and box, while tap 8 and
        // later only raise the count.
        if (versionClickNum==7){
            Toast toast = Toast.makeText(this, getString(R.string.t_debugModeOn) , Toast.LENGTH_LONG);
            toast.show();


            findViewById(R.id.et_debugCode).setVisibility(View.VISIBLE);

        }
    }
    /**
     * R.array.environments lists the environments in Globals' order, so the position is the environment.
     */
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        ((Globals) this.getApplication()).setMobileEnvironment(pos);
    }
    public void submitDebugCode(View v) {


        TextView text = (TextView) findViewById(R.id.et_debugCodebox);
        String theDebugCode = text.getText().toString();

        // The entered text is echoed in a toast before it is checked, whether or not it matches.
        Toast toast = Toast.makeText(this,theDebugCode , Toast.LENGTH_LONG);
        toast.show();
        // Exact, case-sensitive comparison; a wrong entry shows a second toast and leaves the
        // toolbox hidden.
        if(theDebugCode.equals( getString(R.string.s_debugCode)) ) {
            findViewById(R.id.et_debugToolbox).setVisibility(View.VISIBLE);
        } else {
            Toast toast2 = Toast.makeText(this,getString(R.string.t_debugCodeIncorrect) , Toast.LENGTH_LONG);
            toast2.show();
        }
    }
    public void onNothingSelected(AdapterView<?> parent) {
    }




}
