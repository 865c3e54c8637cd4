/*
 * Shows the meeting-point marker images in a grid and returns the tapped image's position to the
 * caller.
 */
package com.sky.antikidnapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.sky.antikidnapp.adapter.MeetingPointImageAdapter;

public class SelectMeetingPointMarkerActivity extends AppCompatActivity {

  public static final String KEY_MARKER_TYPE = "KEY_MARKER_TYPE";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.select_marker_grid_view);

    GridView gridview = (GridView) findViewById(R.id.select_marker_grid_view);
    gridview.setAdapter(new MeetingPointImageAdapter(this));

    gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        Intent intent = new Intent();
        // The grid position is the marker type, for example 0 for the first image. It is returned
        // with RESULT_OK and the screen closes at once.
        intent.putExtra(KEY_MARKER_TYPE, position);
        setResult(RESULT_OK, intent);
        finish();
      }
    });
  }
}
