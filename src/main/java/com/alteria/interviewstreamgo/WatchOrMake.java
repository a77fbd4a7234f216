/*
 * Activity that shows the watch-or-make layout, opens the about or main screen from the action-bar
 * menu, and answers newInterview and watchInterview with a toast each.
 */
package com.alteria.interviewstreamgo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

public class WatchOrMake extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_or_make);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The two checks are independent and neither returns early, so even after an activity
        // starts, the result comes from the superclass.
        if (id == R.id.action_about_ivs){
            Intent i = new Intent(WatchOrMake.this, AboutIVS.class);
            startActivity(i);
        }
        if (id == R.id.action_mainmenu){
            Intent i = new Intent(WatchOrMake.this, MainActivity.class);
            startActivity(i);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Takes a View, the signature a layout onClick handler needs; it only shows a message and
     * starts no activity.
     */
    public void newInterview(View view){
        Toast.makeText(this, this.getString(R.string.t_makeInterview), Toast.LENGTH_LONG).show();
    }

    public void watchInterview(View view){
        Toast.makeText(this, this.getString(R.string.t_watchInterview), Toast.LENGTH_LONG).show();
    }
}
