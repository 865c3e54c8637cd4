/*
 * Lets the user edit a live-tracking username and shared key and pick a profile image, storing the
 * values in preferences and sending them to a server. Two adapter instances split the work: one is
 * bound to the user-data sync callbacks and the other to the image-upload callbacks. Each flow
 * signs in first, the sign-in callback then starts the real request, and a final callback ends the
 * progress state. A save writes the fields locally before syncing; if the sync fails, the values
 * read in onCreate are written back. showProgress and hideProgress bracket every request, toggling
 * the buttons and isSaving so a second save cannot start while one is running.
 */
package com.sky.antikidnapp;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.sky.antikidnapp.common.Activities;
import com.sky.antikidnapp.common.Constants;
import com.sky.antikidnapp.common.Utility;
import com.sky.antikidnapp.endpoints.model.LiveTrackingDataTO;
import com.sky.antikidnapp.endpoints.model.MapMeFriendTO;
import com.sky.antikidnapp.endpoints.model.MapMeResultTO;
import com.sky.antikidnapp.endpoints.model.MeetingPointTO;
import com.sky.antikidnapp.network.GPSTracksLiveServiceAdapter;
import com.sky.antikidnapp.network.GPSTracksLiveServiceAdapter.OnGPSTracksLiveSyncUserDataListener;
import com.sky.antikidnapp.network.GPSTracksLiveServiceAdapter.OnUploadImageCallbackListener;

import java.util.List;

public class SetUserDataLiveTrackingActivity extends AppCompatActivity implements
        GPSTracksLiveServiceAdapter.OnGPSTracksLiveSyncUserDataListener,
        GPSTracksLiveServiceAdapter.OnUploadImageCallbackListener {

    /**
     * Spinner made visible by showProgress and hidden by hideProgress.
     */
    private ProgressBar _progressBar;

    /**
     * Each adapter serves one listener role, so sync results and upload results reach separate
     * handlers; the start methods recreate an adapter if it is null.
     */
    private GPSTracksLiveServiceAdapter mGpsTracksLiveService = null;
    private GPSTracksLiveServiceAdapter mGpsTracksLiveServiceUpload = null;

    /**
     * Values read from preferences in onCreate; onSynchronizedLiveTrackingUserDataTask writes them
     * back when the server sync fails.
     */
    private String mOldUserName = "";
    private String mOldSharedPassword = "";
    /**
     * Content URI returned by the picker, kept here until onSignedInUpload can start the upload
     * after sign-in.
     */
    private Uri imageUri = null;
    private ImageView imageView;

    /**
     * True between showProgress and hideProgress; save clicks are ignored while it is set.
     */
    private boolean isSaving = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_username_password);

        Button okButton = (Button) findViewById(R.id.button_save);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isSaving) {
                    // Fields are persisted before the server call; if the sync fails, the callback
                    // restores the earlier values.
                    showProgress();
                    // update username
                    persistUserData(null, null);

                    // send update to server
                    startSyncUserData();
                }
            }
        });

        Button cancelButton = (Button) findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports RESULT_OK and leaves stored values untouched.
                setResult(RESULT_OK);
                finish();
            }
        });
        // A field is prefilled only when the stored value is non-null and non-empty; otherwise it
        // keeps the layout's initial content.
        mOldUserName = SettingsFragment.getPreferencesUsername(this);
        if(mOldUserName != null) {
            if(!mOldUserName.isEmpty()) {
                EditText editTextUsername = (EditText) findViewById(R.id.username);
                editTextUsername.setText(mOldUserName);
            }
        }

        mOldSharedPassword = SettingsFragment.getPreferencesSharedPassword(this);
        if(mOldSharedPassword != null) {
            if(!mOldSharedPassword.isEmpty()) {
                EditText editTextliveTrackingKey = (EditText) findViewById(R.id.live_tracking_key);
                editTextliveTrackingKey.setText(mOldSharedPassword);
            }
        }

        // The casts pick the constructor overload, since this class implements both listener
        // interfaces; each adapter is bound to one callback interface.
        mGpsTracksLiveService = new GPSTracksLiveServiceAdapter(SetUserDataLiveTrackingActivity.this, (OnGPSTracksLiveSyncUserDataListener) this);
        mGpsTracksLiveServiceUpload = new GPSTracksLiveServiceAdapter(SetUserDataLiveTrackingActivity.this, (OnUploadImageCallbackListener) this);

        _progressBar = (ProgressBar) findViewById(android.R.id.progress);

        imageView =  (ImageView) findViewById(R.id.imageView);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                Intent photoPickerIntent;

                // ACTION_OPEN_DOCUMENT exists only from KitKat on, so older devices fall back to
                // GET_CONTENT; CATEGORY_OPENABLE limits results to URIs that can be opened as
                // streams.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                }
                else {
                    photoPickerIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
                }

                photoPickerIntent.setType("image/*");
                // The chosen image comes back through onActivityResult under
                // ACTIVITY_IMAGE_PICKER.
                startActivityForResult(photoPickerIntent, Activities.ACTIVITY_IMAGE_PICKER);
            }

        });
        ((GradientDrawable) imageView.getBackground()).setColor(Color.argb(0x84, 0x1E, 0x1E, 0x1E));
        String imageUrl = SettingsFragment.getPreferencesImageUrl(SetUserDataLiveTrackingActivity.this);
        // 48 px padding insets the placeholder inside its tinted background; it is removed once a
        // stored image URL is loaded, so the picture fills the view.
        imageView.setPadding(48, 48, 48, 48);
        if(imageUrl != null && !imageUrl.isEmpty()) {
            Utility.loadImageIntoView(SetUserDataLiveTrackingActivity.this, imageUrl, imageView);
            imageView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Non-empty arguments override the field text, and each value is persisted only if the result
     * is non-empty. For example, with pUsername null and the field holding "user1", "user1" is
     * stored; with the field empty, nothing is written and the old stored name remains.
     */
    private void persistUserData(final String pUsername, final String pSharedPassword) {
        // get shown username
        EditText editTextUsername = (EditText) findViewById(R.id.username);
        String username = editTextUsername.getText().toString();
        if(pUsername != null) {
            if(!pUsername.isEmpty()) {
                username = pUsername;
            }
        }

        if( username != null ) {
            if(!username.isEmpty()) {
                // persist username if there is one!
                SettingsFragment.persistUserName(SetUserDataLiveTrackingActivity.this, username, false);
            }
        }

        // get shown sharedKey
        EditText editTextliveTrackingKey = (EditText) findViewById(R.id.live_tracking_key);
        String sharedPassword = editTextliveTrackingKey.getText().toString();
        if(pSharedPassword != null) {
            if(!pSharedPassword.isEmpty()) {
                sharedPassword = pSharedPassword;
            }
        }

        if( sharedPassword != null ) {
            if(!sharedPassword.isEmpty()) {
                // persist SharedPassword if there is one!
                SettingsFragment.persistSharedPassword(SetUserDataLiveTrackingActivity.this, sharedPassword, false);
            }
        }

    }

    /**
     * Returns true once sign-in has been started. On failure it shows a snackbar and hides the
     * progress itself, so the save click, which ignores the return value, needs no cleanup.
     */
    private boolean startSyncUserData() {
        boolean result = false;

        if(mGpsTracksLiveService == null) {
            mGpsTracksLiveService = new GPSTracksLiveServiceAdapter(SetUserDataLiveTrackingActivity.this, (OnGPSTracksLiveSyncUserDataListener) this);
        }

        if (mGpsTracksLiveService.signIn()) {
            // listener onSignedIn() will be called!
            result = true;
        } else {
            Utility.showSnackbar(SetUserDataLiveTrackingActivity.this, R.string.authentication_failed, Snackbar.LENGTH_LONG);
            hideProgress();
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // Only the image picker request is handled; any other request code is ignored.
        switch(requestCode) {
            case Activities.ACTIVITY_IMAGE_PICKER:
                if(resultCode == RESULT_OK) {
                    try {
                        showProgress();
                        // A null intent throws here; the catch then hides the progress and logs
                        // the error.
                        imageUri = imageReturnedIntent.getData();

                        // startImageUpload does not hide the progress when sign-in fails, so that
                        // is done here. A null URI ends the flow before any network call.
                        if(imageUri == null || !startImageUpload()) {
                            hideProgress();
                        }
                        // else the image uploaded callback calls hideProgress
                    }
                    catch(Exception e) {
                        hideProgress();
                        Log.e("SetUserDatTrackingAct.", e.getMessage(), e);
                    }
                }
                break;
        }
    }

    /**
     * Same sign-in-first pattern as startSyncUserData, but it uses the upload adapter. On failure
     * it shows only the snackbar and leaves hiding the progress to onActivityResult.
     */
    private boolean startImageUpload() {
        boolean result = false;

        if(mGpsTracksLiveServiceUpload == null) {
            mGpsTracksLiveServiceUpload = new GPSTracksLiveServiceAdapter(SetUserDataLiveTrackingActivity.this, (OnUploadImageCallbackListener) this);
        }

        if (mGpsTracksLiveServiceUpload.signIn()) {
            // listener onSignedInUpload() will be called!
            result = true;
        } else {
            Utility.showSnackbar(SetUserDataLiveTrackingActivity.this, R.string.authentication_failed, Snackbar.LENGTH_LONG);
        }

        return result;
    }

    @Override
    public void onSignedIn(boolean success) {
        // A failed sign-in or a missing adapter ends the save here, with the buttons enabled
        // again.
        if(mGpsTracksLiveService != null && success) {
            // sign in success
            mGpsTracksLiveService.synchronizeUserData(false );
        }
        else {
            Utility.showSnackbar(SetUserDataLiveTrackingActivity.this, R.string.auth_failed, Snackbar.LENGTH_LONG);
            hideProgress();
        }
    }

    @Override
    public void onSignedInUpload(boolean success) {
        // The upload runs only if onActivityResult stored a URI.
        if(mGpsTracksLiveServiceUpload != null && success) {
            // sign in success
            // upload image
            if(imageUri != null) mGpsTracksLiveServiceUpload.uploadImageTask(imageUri);
        }
        else {
            Utility.showSnackbar(SetUserDataLiveTrackingActivity.this, R.string.auth_failed, Snackbar.LENGTH_LONG);
            hideProgress();
        }
    }

    @Override
    public void onSynchronizedLiveTrackingUserDataTask(boolean isSucess, boolean isUserNameNotUnique) {
        Intent intent = new Intent();

        // Both outcomes finish the activity. On failure, the values captured in onCreate are
        // restored, even if empty, and the caller receives RESULT_CANCELED.
        if (isSucess) {
            setResult(RESULT_OK, intent);
        } else {
            // restore old username, an empty one too
            SettingsFragment.persistUserName(SetUserDataLiveTrackingActivity.this, mOldUserName, true);
            SettingsFragment.persistSharedPassword(SetUserDataLiveTrackingActivity.this, mOldSharedPassword, true);
            setResult(RESULT_CANCELED, intent);
        }

        hideProgress();
        finish();
    }

    /**
     * Re-enables both buttons and clears isSaving; it is called at each end point of the sync and
     * upload flows.
     */
    private void hideProgress() {
        Button okButton = (Button) findViewById(R.id.button_save);
        okButton.setEnabled(true);
        Button cancelButton = (Button) findViewById(R.id.button_cancel);
        cancelButton.setEnabled(true);

        isSaving = false;
        _progressBar.setVisibility(View.GONE);
    }

    /**
     * Disables both buttons and sets isSaving so no second save or cancel can start while a
     * request is pending.
     */
    private void showProgress() {
        Button okButton = (Button) findViewById(R.id.button_save);
        okButton.setEnabled(false);
        Button cancelButton = (Button) findViewById(R.id.button_cancel);
        cancelButton.setEnabled(false);

        isSaving = true;
        _progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * This screen uses only the sign-in, sync and upload callbacks; these interface methods are
     * left empty.
     */
    @Override
    public void onLiveTrackingUpdated(boolean success) { }

    @Override
    public void onSynchronizeFriendLocationDataTask(List<LiveTrackingDataTO> friendDtoList) { }

    @Override
    public void onRemoveFriendTask(MapMeResultTO result, String username) { }

    @Override
    public void onSearchFriendTask(MapMeFriendTO result, String username) { }

    @Override
    public void onMeetingPointCreated(MeetingPointTO meetingPointTO) { }

    @Override
    public void onMeetingPointDeleted(boolean isDeleted, MeetingPointTO meetingPoint) { }

    @Override
    public void onMeetingPointSearched(boolean exits, List<MeetingPointTO> meetingPointResultList) { }

    /**
     * On success the uploaded image is loaded from the URL the server returned.
     * STATUS_IMAGE_SIZE_TOO_BIG gets its own message and any other failure a generic one. The
     * progress is hidden in every case.
     */
    @Override
    public void onUploadedImage(boolean success, int errorCode, String imageUrl) {
        if(success) {
            Utility.loadImageIntoView(SetUserDataLiveTrackingActivity.this, imageUrl, imageView);
        }
        else {
            if(errorCode == Constants.STATUS_IMAGE_SIZE_TOO_BIG) {
                Utility.showSnackbar(SetUserDataLiveTrackingActivity.this, R.string.image_too_big, Snackbar.LENGTH_LONG);
            }
            else {
                Utility.showSnackbar(SetUserDataLiveTrackingActivity.this, R.string.something_went_wrong, Snackbar.LENGTH_LONG);
            }
        }

        hideProgress();
    }

}
