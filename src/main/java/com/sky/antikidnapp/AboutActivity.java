/*
 * Shows the app's about screen with its installed version name and two buttons. OK closes the
 * screen with RESULT_OK. The license button starts an AsyncLoadLicenseInfo task. That task shows a
 * blocking progress dialog, loads the Google Play services open-source license text off the UI
 * thread, and then opens that text in an alert dialog. The progressDialog field is shared between
 * the activity and the task and lives only from task start until the license dialog appears.
 */
package com.sky.antikidnapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Activity for displaying app info
 */
public class AboutActivity extends AppCompatActivity {

    /**
     * Set in onPreExecute and cleared once the license dialog is shown, so it is null whenever no
     * license load is in progress.
     */
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);

        // Stays "???" when the package lookup throws NameNotFoundException, so the version label
        // still gets a value, for example "Version ???".
        String versionName = "???";
        try {
            String packageName = getApplication().getPackageName();
            versionName = getPackageManager().getPackageInfo(packageName, 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e) {
            Log.e("AboutActivity", "NameNotFoundException", e);
        }
        ((TextView)findViewById(R.id.txt_about_version)).setText(getString(R.string.version) + ' ' + versionName);

        Button okButton = (Button)findViewById(R.id.button_about_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        Button googleLicensButton = (Button)findViewById(R.id.button_google_license);
        googleLicensButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AsyncLoadLicenseInfo task = new AsyncLoadLicenseInfo();
                task.execute();
            }
        });

    }


    /**
     * Runs in three steps: onPreExecute shows the progress dialog on the UI thread, doInBackground
     * fetches the license text and prepares the dialog builder, and onPostExecute builds and shows
     * the dialog.
     */
    private class AsyncLoadLicenseInfo extends AsyncTask<Void, Void, AlertDialog.Builder> {
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AboutActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected AlertDialog.Builder doInBackground(Void... params) {
            GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
            // Fetching this license text can be slow, which is why it runs in doInBackground
            // rather than in the click handler.
            String googleAttribution = googleAPI.getOpenSourceSoftwareLicenseInfo(AboutActivity.this);

            AlertDialog.Builder builder = new AlertDialog.Builder(AboutActivity.this);
            builder.setTitle(getResources().getString(R.string.google_license_button))
                    .setCancelable(false)
                    .setMessage(googleAttribution)
                    .setPositiveButton(getResources().getString(R.string.close), null);

            return builder;
        }

        @Override
        protected void onPostExecute(AlertDialog.Builder builder) {
            AlertDialog dialog = builder.create();
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // The progress dialog is dismissed only once the license dialog is actually on
                    // screen, so the user never sees a moment with no dialog at all.
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            });
            dialog.show();
        }
    }
}
