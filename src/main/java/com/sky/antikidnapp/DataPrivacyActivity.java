/*
 * Screen that shows a bundled HTML page in a WebView while a progress spinner covers the load.
 * onCreate sets up the toolbar with an up arrow, shows the spinner and starts LoadDataTask. The
 * task reads the raw resource off the main thread, then on the UI thread loads that HTML, or a
 * fallback message, into the WebView and hides the spinner. Up navigation finishes the activity
 * with RESULT_OK.
 */
package com.sky.antikidnapp;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class DataPrivacyActivity extends AppCompatActivity {

    private final static String TAG = "DataPrivacyActivity";

    private final static String _encoding = "UTF-8";
    private String _htmlData;
    private WebView _webView;
    private ProgressBar _progressBar;
    private final static String _mimeType = "text/html";

    /**
     * Shown instead of the page when reading the resource returns null.
     */
    private final static String DEFAULT_HTML_CONTENT = "<html><body>Sorry, loading of webview failed. Please try again later.</body></html>";

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_data_privacy);

        Toolbar myToolbarTop = (Toolbar) findViewById(R.id.toolbar_top);
        myToolbarTop.setNavigationIcon(R.drawable.ic_action_ic_arrow_back_black_24dp);
        setSupportActionBar(myToolbarTop);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // front end vars
        _webView = (WebView)findViewById(R.id.webview);
        _progressBar=(ProgressBar)findViewById(android.R.id.progress);
        _progressBar.setVisibility(View.VISIBLE);

        // The resource is read in the background so the UI thread is not blocked while the spinner
        // is visible.
        new LoadDataTask().execute();

    }

    /*
   * (non-Javadoc)
   *
   * @see android.app.Activity#onOptionsItemSelected (android.view.MenuItem)
   */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items other than home return false without being passed to the superclass.
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                setResult(Activity.RESULT_OK);
                finish();
                result = true;
                break;
            default:
                break;
        }
        return result;

    }

    /**
       * Loads the data privacy page into the web view
       */
    private class LoadDataTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... args) {
            String content = loadStringFromResource(R.raw.datenschutz, DataPrivacyActivity.this);
            // The field is filled only while still null, so an existing value is kept; the raw
            // content, possibly null, is returned.
            if (_htmlData == null) {
                _htmlData = DEFAULT_HTML_CONTENT;
                if (content != null) {
                    _htmlData = content;
                }
            }
            return content;
        }

        @Override
        protected void onPostExecute(String htmlPage) {
            try {
                // If the background step already set _htmlData, it is used as is and htmlPage is
                // ignored.
                if (_htmlData == null) {
                    _htmlData = DEFAULT_HTML_CONTENT;
                    if (htmlPage != null) {
                        _htmlData = htmlPage;
                    }
                }
                // The asset base URL lets relative links and images in the page resolve against
                // the app's assets.
                _webView.loadDataWithBaseURL("file:///android_asset/", _htmlData, _mimeType, _encoding, null);
                // Posting defers swapping the WebView in and the spinner out until the view's
                // queue runs, after the load call.
                _webView.post(new Runnable() {
                    @Override
                    public void run() {
                        _webView.setVisibility(View.VISIBLE);
                        _progressBar.setVisibility(View.GONE);
                    }
                });
            } catch (Exception e) {
                // On failure the exception is only logged, and the spinner stays visible.
                Log.e(TAG, "Exception loading webView", e);
            }
        }
    }

    /**
     * reads  string resource
     *
     * @param resID      - id of string resource
     * @return String       String resource with tags, or null if loading failed
     */
    private static String loadStringFromResource(int resID, Context ctx) {
        InputStream inputStream;
        String result = null;
        try {
            inputStream = ctx.getResources().openRawResource(resID);
            // Whole resource is collected in memory, read in 4 KiB chunks until read returns -1.
            byte[] buffer = new byte[4*1024]; // 4kB
            ByteArrayOutputStream arrayBuffer = new ByteArrayOutputStream();

            int bytesRead;
            //read inputStream
            while( (bytesRead = inputStream.read(buffer)) != -1) {
                arrayBuffer.write(buffer, 0, bytesRead);
            }
            arrayBuffer.close();
            inputStream.close();
            // ISO-8859-1 maps each byte to exactly one char.
            result = arrayBuffer.toString("ISO8859_1");
        }
        catch (Exception exc) {
            // Any failure, including a missing resource, leaves result null, which the task turns
            // into the fallback page.
            Log.e(TAG, "failed to load string from resource", exc);
        }
        return result;
    }
}
