/*
 * Shows a help page in a WebView. onCreate sets up the toolbar and a visible progress bar, then
 * starts LoadDataTask, which reads the raw help resource on a background thread. onPostExecute
 * loads that HTML, or a fallback message if reading failed, into the WebView and then swaps the
 * progress bar for the page. The options menu either returns to the caller or opens the about
 * screen.
 */
package com.sky.antikidnapp;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Shows a help screen
 */
public class InfoActivity extends AppCompatActivity {

	private static final String TAG = "InfoActivity";

	private static final String _encoding = "UTF-8";
	private static final String _mimeType = "text/html";
	
	/**
	 * Shown when the raw resource can't be read, because loadStringFromResource then returns null.
	 */
	private static final String DEFAULT_HTML_CONTENT = "<html><body>Sorry, loading of webview failed. Please try again later.</body></html>";
	
	private WebView _webView;
	/**
	 * Filled by the background task and checked again in onPostExecute, so the WebView always gets
	 * some content.
	 */
	private String _htmlData;
	private ProgressBar _progressBar;
	
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.info);
		
        Toolbar myToolbarTop = (Toolbar) findViewById(R.id.toolbar_top_help);
        myToolbarTop.setNavigationIcon(R.drawable.ic_action_ic_arrow_back_black_24dp);
        setSupportActionBar(myToolbarTop);
        
        // support action bar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
		
		_webView = (WebView) findViewById(R.id.webview_help);
		_progressBar = (ProgressBar) findViewById(android.R.id.progress);
		_progressBar.setVisibility(View.VISIBLE);
		
		// load content
		LoadDataTask loadDataTask = new LoadDataTask();
		// doInBackground runs off the main thread, and the WebView is only touched in
		// onPostExecute on the UI thread.
		loadDataTask.execute();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.help_actionbar, menu);

        return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId())
	    {
	        case android.R.id.home: 
	        {
	        	// RESULT_OK tells the calling activity that the screen was closed normally through
	        	// the up arrow.
	        	setResult(RESULT_OK);
	    		finish();
	            break;
	        }
	        case R.id.menu_about: 
	        {
	        	Intent aboutIntent = new Intent(InfoActivity.this, AboutActivity.class);
		    	startActivity(aboutIntent);
	            break;
	        }
	        default:
	            // Returning false lets the default handling take any menu item not listed here.
	            return false;
	    }
		return true;
	}
	
	private class LoadDataTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... tokens) {
			// load data from resource file
			String info = loadStringFromResource(R.raw.help, InfoActivity.this);
			
			// fall back
			if (_htmlData == null) {
				// Set to the default first and replaced by the resource text only when reading
				// succeeded.
				_htmlData = DEFAULT_HTML_CONTENT;
				if (info != null) {
					_htmlData = info;
				}
			}
			
			return info;
		}
		
        @Override
        protected void onPostExecute(String info) {
            try {
	    		if (_htmlData == null) {
	    			_htmlData = DEFAULT_HTML_CONTENT;
	    			if (info != null) {
	    				_htmlData = info;
	    			}
	    		}
	            
	            // The asset base URL lets relative links and images in the help page resolve
	            // against the app's assets folder.
	            _webView.loadDataWithBaseURL(
	            		"file:///android_asset/", 
	            		_htmlData, 
	            		_mimeType, 
	            		_encoding, 
	                    null);
	            // Posting defers the visibility swap until after the current UI message, so the
	            // progress bar stays up until then.
	            _webView.post(new Runnable() {
	                @Override
	                public void run() {
	                	_webView.setVisibility(View.VISIBLE);
	                	_progressBar.setVisibility(View.GONE);
	                }});
            } 
            catch (Exception e) {
                Log.e(TAG, "Error loading webView", e);
            }
        }
    }
	
	/**
	 * Load from resource
	 */
	private static String loadStringFromResource(int id, Context ctx) {
    	try
        {
            Resources rsrc = ctx.getResources();
            InputStream is = rsrc.openRawResource(id);
            byte[] buf = new byte[4096];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while (true)
            {
                // read returns -1 at end of stream, and each chunk of up to 4096 bytes is appended
                // in order.
                int bytesRead = is.read(buf);
                if (bytesRead == -1) break;
                baos.write(buf, 0, bytesRead);
            }
            baos.close();
            is.close();
            // ISO-8859-1 maps each byte to exactly one char, so decoding cannot fail on any byte
            // sequence.
            return baos.toString("ISO8859_1");
        }
        catch(Exception e)
        {
            Log.e(TAG, "failed to load string from resource", e);
        }
        // Reached only after an exception, for example an unknown resource id, and callers then
        // fall back to the default HTML.
        return null;
    }  
}
