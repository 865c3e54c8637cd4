/*
 * Shows terms text from a raw resource in a WebView and records the user's accept or decline in
 * preferences. An AsyncTask reads the resource off the UI thread; onPostExecute hands the HTML to
 * the WebView and then reveals the view and enables the buttons. Button clicks are ignored while
 * the progress bar is shown, so no choice is recorded before the text has loaded. Accept returns
 * RESULT_OK and decline returns RESULT_CANCELED.
 */
package com.sky.antikidnapp;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class SkySoftwareAGBActivity extends AppCompatActivity {
    private final static String TAG = "SkySoftwareAGBActivity";

    /**
     * Encoding and MIME type passed to WebView.loadData.
     */
    private final static String _encoding = "UTF-8";
    private final static String _mimeType = "text/html";
    /**
     * Set once, by doInBackground or onPostExecute; both check for null first, so the first
     * assignment wins.
     */
    private String _htmlData;
    private WebView _webView;
    private Button _acceptButton;
    private Button _declineButton;
    private ProgressBar _progressBar;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.skysoftware_agbs);

        _webView = (WebView) findViewById(R.id.webview_agbs);
        _progressBar = (ProgressBar) findViewById(android.R.id.progress);
        // The spinner is visible from the start, so both click handlers do nothing until
        // onPostExecute's posted runnable hides it.
        _progressBar.setVisibility(View.VISIBLE); 

        _acceptButton = (Button) findViewById(R.id.button_accept_agbs);
        _acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!_progressBar.isShown()) {
                    SettingsFragment.persistAGBAccepted(SkySoftwareAGBActivity.this, SettingsFragment.AGBs.ACCEPT);
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        _declineButton = (Button) findViewById(R.id.button_decline_agbs);
        _declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!_progressBar.isShown()) {
                    SettingsFragment.persistAGBAccepted(SkySoftwareAGBActivity.this, SettingsFragment.AGBs.DECLINE);
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        });

        new LoadDataTask().execute();
    }

    /**
     * Reads the whole resource in 4096-byte chunks until read returns -1, then decodes the bytes.
     * Any exception is logged and null is returned, and the caller then falls back to placeholder
     * markup.
     */
    private static String loadStringFromResource(final int resourceId, final Context context) {
        try {
            final InputStream inputStream = context.getResources().openRawResource(resourceId);
            final byte[] buffer = new byte[4096];
            final ByteArrayOutputStream outBuf = new ByteArrayOutputStream();

            for (;;) {
                int rd = inputStream.read(buffer);
                if (rd == -1)
                    break;

                outBuf.write(buffer, 0, rd);
            }

            // load as Latin-1, which maps each byte to one character
            outBuf.close();
            inputStream.close();
            return outBuf.toString("ISO8859_1");
        } catch (Exception e) {
            Log.e(TAG, "failed to load string from resource", e);
            e.printStackTrace();
        }
        return null;
    }

    private class LoadDataTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... url) {
            // If the resource cannot be read, content is null and _htmlData gets the fallback
            // markup instead.
            String content = loadStringFromResource(R.raw.agbs, SkySoftwareAGBActivity.this);
            if(_htmlData == null) {
                _htmlData = "<html><body>boo</body></html>";
                if(content != null)
                    _htmlData = content;
            }

            return content;
        }

        @Override
        protected void onPostExecute(final String result) {
            try{
                if(_htmlData == null) {
                    _htmlData = "<html><body>boo</body></html>";
                    if(result != null)
                        _htmlData = result;
                }

                // The reveal is posted to the view's queue rather than run inline, so it happens
                // on a later pass of the UI thread after loadData has been issued.
                _webView.loadData(_htmlData, _mimeType, _encoding);
                _webView.post(new Runnable() {
                    @Override
                    public void run() {
                        _webView.setVisibility(View.VISIBLE);
                        _acceptButton.setEnabled(true);
                        _declineButton.setEnabled(true);
                        _progressBar.setVisibility(View.GONE);
                    }
                });
            }
            catch(Exception e) {
                // An exception is only printed; the spinner stays visible and the buttons keep
                // ignoring clicks.
                e.printStackTrace();
            }
        }
    }
}
