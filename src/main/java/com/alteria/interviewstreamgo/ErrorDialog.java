package com.alteria.interviewstreamgo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * This class shows an error dialog box with a close button
 */

public class ErrorDialog{
    
    /**
     * AlertDialog needs a window, so this should be an Activity context.
     */
    private final Context mContext;

    public ErrorDialog(Context context) {
        mContext = context;
    }

    /**
     * This method shows an alert dialog with given title and message and a close button
     * @param title : Title of dialog
     * @param message : Message to show
     */
    public void showErrorDialog(String title, String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        AlertDialog dialog = builder.setMessage(message).setTitle(title).
                setNeutralButton(mContext.getString(R.string.bt_close), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
        dialog.show();
    }
}
