/*
 * Lets the user pick a marker image for a friend from a grid and saves the choice on the server,
 * then locally. A tap stores the grid position as the marker id, shows progress and signs in
 * through the service adapter. onSignedIn then saves the friend marker, and onFriendMarkerChanged
 * updates the local database and closes the screen on success. The friend name and id come from
 * saved state first and from the launching intent otherwise.
 */
package com.sky.antikidnapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.sky.antikidnapp.adapter.ImageAdapter;
import com.sky.antikidnapp.common.DbLookup;
import com.sky.antikidnapp.common.Utility;
import com.sky.antikidnapp.network.GPSTracksLiveServiceAdapter;

public class SelectMarkerActivity extends AppCompatActivity implements GPSTracksLiveServiceAdapter.OnSyncFriendMarkerListener {

  public static final String KEY_FRIEND_NAME = "KEY_FRIEND_NAME";
  public static final String KEY_FRIEND_ID = "KEY_FRIEND_ID";
  private GPSTracksLiveServiceAdapter mGpsTracksLiveService = null;
  private String selectedFriendName = null;
  private String selectedFriendId = null;
  /**
   * Grid position of the tapped image, for example 2 for the third cell, used as the marker id on
   * the server and in the database.
   */
  private int markerId = 0;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.select_marker_grid_view);

    GridView gridview = (GridView) findViewById(R.id.select_marker_grid_view);
    gridview.setAdapter(new ImageAdapter(this));
    selectedFriendName = savedInstanceState != null ? savedInstanceState.getString(KEY_FRIEND_NAME) : null;
    if(selectedFriendName == null) {
      Bundle extras = this.getIntent().getExtras();
      selectedFriendName = extras == null ? null : extras.getString(KEY_FRIEND_NAME);
    }
    selectedFriendId = savedInstanceState != null ? savedInstanceState.getString(KEY_FRIEND_ID) : null;
    if(selectedFriendId == null){
      Bundle extras = this.getIntent().getExtras();
      selectedFriendId = extras == null ? null : extras.getString(KEY_FRIEND_ID);
    }
    gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        markerId = position;
        showProgress();
        // A false return hides progress here; otherwise onSignedIn continues the flow.
        if (!mGpsTracksLiveService.signIn()) {
          hideProgress();
        }
      }
    });
    // The adapter reports back through this activity's onSignedIn and onFriendMarkerChanged.
    mGpsTracksLiveService = new GPSTracksLiveServiceAdapter(this, this);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    if(savedInstanceState != null){
      selectedFriendName = savedInstanceState.getString(KEY_FRIEND_NAME);
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Only the name is saved; after recreation, onCreate reads the id again from the launching
    // intent.
    outState.putString(KEY_FRIEND_NAME, selectedFriendName);
  }

  private void showProgress() {
    ((ProgressBar)findViewById(android.R.id.progress)).setVisibility(View.VISIBLE);
  }

  private void hideProgress() {
    ((ProgressBar)findViewById(android.R.id.progress)).setVisibility(View.GONE);
  }

  @Override
  public void onSignedIn(boolean success) {
    // Failed sign-in only hides progress, without a message.
    if(mGpsTracksLiveService != null && success){
      mGpsTracksLiveService.saveFriendMarker(selectedFriendId, selectedFriendName, markerId);
    } else {
      hideProgress();
    }
  }

  @Override
  public void onFriendMarkerChanged(boolean success) {
    hideProgress();
    if(success) {
      // The local marker is updated only after the server reports success. A failure leaves the
      // local record as it was and keeps the screen open.
      DbLookup.updateMarker(this, selectedFriendName, selectedFriendId, markerId);
      finish();
    } else {
      Utility.showSnackbar(this, R.string.something_went_wrong, Utility.LENGTH_LONG);
    }
  }
}
