/*
 * Lets the user link a friend account by entering the friend's name and a shared secret. Pressing
 * save locks the buttons and shows a progress bar. If the adapter is not yet signed in, the code
 * signs in first, and a successful onSignedIn then goes on to the search. A found friend is
 * written to the local database and the screen finishes with RESULT_OK; most other outcomes unlock
 * the UI again. A separate path uses a contact picked from the contacts app to send an invitation
 * email, and the invite button opens a share chooser.
 */
package com.sky.antikidnapp;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sky.antikidnapp.analytics.AnalyticsApplication;
import com.sky.antikidnapp.common.Activities;
import com.sky.antikidnapp.common.DbLookup;
import com.sky.antikidnapp.common.Utility;
import com.sky.antikidnapp.endpoints.model.LiveTrackingDataTO;
import com.sky.antikidnapp.endpoints.model.MapMeFriendTO;
import com.sky.antikidnapp.endpoints.model.MapMeResultTO;
import com.sky.antikidnapp.endpoints.model.MeetingPointTO;
import com.sky.antikidnapp.network.GPSTracksLiveServiceAdapter;

import java.util.List;

/**
 * Activity for adding a new friend.
 */
public class AddFriendActivity extends AppCompatActivity implements GPSTracksLiveServiceAdapter.OnGPSTracksLiveSyncUserDataListener {

	private static final String DEBUG_TAG = "AddFriendActivity";
    private GPSTracksLiveServiceAdapter mGpsTracksLiveService = null;
    private ProgressBar _progressBar;
    private Tracker mTracker;

    /**
     * Guards against a second save while a sign-in or search is still in flight; it is set by
     * showProgress and cleared by hideProgress.
     */
    private boolean isSaving = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.dialog_add_friend);

        // Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();

		Button okButton = (Button)findViewById(R.id.button_save);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
			    // Clicks that arrive while isSaving is true are ignored, in addition to the save
			    // button being disabled.
			    if(!isSaving){
			        showProgress();
			        addFriend();
			    }
			}
		});

		Button cancelButton = (Button)findViewById(R.id.button_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		});
		
		Button inviteButton = (Button)findViewById(R.id.button_invite);
		inviteButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				startActivity(Intent.createChooser(
						Utility.getDefaultShareIntent(AddFriendActivity.this), 
						getResources().getText(R.string.menue_share)));
			}
		});
		
        // The activity is both the context and the listener, so every adapter result comes back
        // through the callback methods below.
        mGpsTracksLiveService = new GPSTracksLiveServiceAdapter(this, this);
        _progressBar = (ProgressBar) findViewById(android.R.id.progress);

        mTracker.setScreenName("Screen~AddFriend");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
 
	private void sendEmail(String email) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/html");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {email});
        
        // The trailing space separates the username from the subject text, so a user named Max
        // gets a subject beginning "Max " followed by the subject string.
        String name =  SettingsFragment.getPreferencesUsername(this) + " ";
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, 
        		name + getString(R.string.betreff));
        
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(
          getString(R.string.email_text_absatz_1)
        + "<br><br>" + 
          getString(R.string.email_text_absatz_2)
        + "<br><br>" + 
          getString(R.string.email_text_absatz_3)
        + "<br><br>" + 
          getString(R.string.email_text_absatz_4)
        + "<br><br>" + 
          getString(R.string.email_text_absatz_5)
        + "<br><br>" + 
          getString(R.string.email_text_absatz_6)
        + "<br><br>" + 
          getString(R.string.email_text_absatz_7)
        + "<br><br>" + 
          getString(R.string.email_text_absatz_8)
        + "<br><br>" + 
          getString(R.string.email_text_absatz_9)
        + "<br><br>" + 
          getString(R.string.email_text_absatz_10)			
		+ "<br><br>" + 
		"<a href=\"https://play.google.com/store/apps/details?id=com.sky.antikidnapp" + 
		"\">" + getString(R.string.playstore) + "</a>"
				));
        startActivity(Intent.createChooser(emailIntent, 
        		getString(R.string.send_email)));
        // Finishes right after handing the email to the chooser, so this screen does not stay open
        // behind the mail app.
        finish();
	}
	 

	/**
	 * Only a successful result from the contact picker is handled; a cancelled or failed result of
	 * any kind is just logged.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      if(resultCode == Activity.RESULT_OK){
        switch(requestCode){
          case Activities.ACTIVITY_CONTACT_PICKER :
            getEmailFromResult(data);
            break;
          default :
            break;
        }     
      }else{
        Log.w(DEBUG_TAG,"Warning: activity result not ok");
      }  
	}
	 
	private void getEmailFromResult(Intent data) {
	  Cursor cursor = null;
	  // Starts empty so the finally block can tell whether an address was found; it stays empty on
	  // an exception, a missing row or a null cursor.
	  String email = "";
	  try { 
	    Uri result = data.getData();
	    // The last path segment of the picked contact URI is used as the contact id, so a URI
	    // ending in /42 queries the email rows whose CONTACT_ID is "42".
	    String id = result.getLastPathSegment();
	    cursor = getContentResolver().query(Email.CONTENT_URI, null, Email.CONTACT_ID + "=?", new String[] {id}, null);
	    int emailIdx = cursor.getColumnIndex(Email.DATA);
	    if (cursor.moveToFirst()) {
		   email = cursor.getString(emailIdx);
	       sendEmail(email);
	    }   
	  
	  } catch (Exception e) {
	    Log.e(DEBUG_TAG, "Failed to get email data", e);
	  
	  } finally { 
	    if (cursor != null) { 
	      cursor.close();
	    }
	    // Runs in finally, so the no-email message appears both when the query finds no row and
	    // when any step above throws.
	    if (email.length() == 0) {
	    	Utility.showSnackbar(this, R.string.no_email_found, Snackbar.LENGTH_LONG);
	    }
	  }
	}
	
	@SuppressWarnings("unused")
	private void doLaunchContactPicker() {
		// Opens the contacts app; the result comes back through onActivityResult under
		// ACTIVITY_CONTACT_PICKER.
		Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
				ContactsContract.Contacts.CONTENT_URI);
		startActivityForResult(contactPickerIntent, Activities.ACTIVITY_CONTACT_PICKER);
	}

    private void hideProgress(){
        Button okButton = (Button)findViewById(R.id.button_save);
        okButton.setEnabled(true);

        Button cancelButton = (Button)findViewById(R.id.button_cancel);
        cancelButton.setEnabled(true);

        isSaving = false;

        _progressBar.setVisibility(View.GONE);
    }

    private void showProgress(){
        Button okButton = (Button)findViewById(R.id.button_save);
        okButton.setEnabled(false);

        Button cancelButton = (Button)findViewById(R.id.button_cancel);
        cancelButton.setEnabled(false);

        isSaving = true;

        _progressBar.setVisibility(View.VISIBLE);
    }


    /**
     * Returns true when signIn reports success; the search itself is not started here but later,
     * from onSignedIn. On failure, the UI is unlocked here so the user can retry.
     */
    private boolean authenticate(){
        boolean result = false;

        if (mGpsTracksLiveService == null){
            mGpsTracksLiveService = new GPSTracksLiveServiceAdapter(this, this);
        }
        if (mGpsTracksLiveService.signIn()){
            result = true;
        }
        else{
            Utility.showSnackbar(AddFriendActivity.this, R.string.authentication_failed, Snackbar.LENGTH_LONG);
            hideProgress();
        }
        return result;
    }

    /**
     * The analytics event is sent on every save attempt, before sign-in or validation, so it
     * counts attempts rather than successful additions.
     */
    private void addFriend() {
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(AnalyticsApplication.CATEGORY_FRIENDS)
                .setAction(AnalyticsApplication.ACTION_ADD)
                .build());

        if (mGpsTracksLiveService.isSignedIn()) {
            startSearchingFriend();
        }else{
            authenticate();
        }
    }

    /**
     * Reads both text fields and rejects an empty name or secret, or a friend name that is already
     * stored locally. Otherwise it starts the remote search and leaves the progress shown until
     * onSearchFriendTask reports back. Every early-exit path ends with hideProgress.
     */
    private void startSearchingFriend() {

        EditText sharedPassword = (EditText) findViewById(R.id.txt_shared_secret);
        EditText userName = (EditText) findViewById(R.id.txt_friend_name);

        if(sharedPassword != null && userName!= null){
            String mSharedPasswordTxt = sharedPassword.getText().toString();
            String mUserNameTxt  = userName.getText().toString();

            if((mSharedPasswordTxt.length() > 0) && (mUserNameTxt.length() > 0)){
                // The duplicate check matches on the entered name only, so an existing friend with
                // that name blocks a new search whatever secret is given.
                Friend friend = DbLookup.getFriendByName(this, mUserNameTxt);
                if(friend != null){
                    Utility.showSnackbar(AddFriendActivity.this, R.string.friend_already_added, Snackbar.LENGTH_LONG);
                    hideProgress();
                    return;
                }
                showProgress();
                mGpsTracksLiveService.searchFriend(mUserNameTxt, mSharedPasswordTxt);
                // Returns without hideProgress so the buttons stay locked while the search is
                // pending.
                return;
            }else{
                Utility.showSnackbar(AddFriendActivity.this, R.string.empty_edittext, Snackbar.LENGTH_LONG);
            }
        }else{
            Utility.showSnackbar(AddFriendActivity.this, R.string.empty_edittext, Snackbar.LENGTH_LONG);
        }
        hideProgress();
    }
    @Override
    public void onSynchronizedLiveTrackingUserDataTask(boolean isSucess, boolean isUserNameNotUnique) {
    }


    @Override
    public void onLiveTrackingUpdated(boolean success) {
    }


    @Override
    public void onSynchronizeFriendLocationDataTask(
            List<LiveTrackingDataTO> friendDtoList) {

    }


    @Override
    public void onRemoveFriendTask(MapMeResultTO result, String _username) {

    }


    @Override
    public void onMeetingPointCreated(MeetingPointTO meetingPointTO) {
    }
    @Override
    public void onMeetingPointDeleted(boolean success, MeetingPointTO meetingPoint) {
    }

    @Override
    public void onMeetingPointSearched(boolean success, List<MeetingPointTO> meetingPointResultList) {
    }

    /**
     * Continues the save flow after an asynchronous sign-in; failure, or an adapter that is no
     * longer set, unlocks the UI instead.
     */
    @Override
    public void onSignedIn(boolean success) {
        if(mGpsTracksLiveService != null && success){
            startSearchingFriend();
        }
        else{
            hideProgress();
        }
    }

    /**
     * A null result means no friend matched the name and secret. A non-null result is copied into
     * a Friend with follow mode allowed, stored in the local database, and the screen finishes
     * with RESULT_OK.
     */
    @Override
    public void onSearchFriendTask(MapMeFriendTO mapMeFriendTo, String username) {
        if (mapMeFriendTo != null){
            Friend friend = new Friend();
            friend.setFriendId(mapMeFriendTo.getId());
            friend.setFriendName(mapMeFriendTo.getName());
            friend.setMarkerType(mapMeFriendTo.getMarkerType());
            friend.setAllowFollowMode(true);
            DbLookup.insertFriend(this, friend);

            setResult(Activity.RESULT_OK);
            finish();

        }else{
            Utility.showSnackbar(AddFriendActivity.this, R.string.search_friend_failed, Snackbar.LENGTH_LONG);
        }
        // Runs on both the success and failure paths, so the buttons are re-enabled even when the
        // activity is already finishing.
        hideProgress();
    }

}
