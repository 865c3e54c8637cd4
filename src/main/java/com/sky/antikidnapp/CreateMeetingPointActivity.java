/*
 * Activity whose only content is a CreateMeetingPointListFragment, which replaces anything in the
 * window's root content view on each creation.
 */
package com.sky.antikidnapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class CreateMeetingPointActivity extends AppCompatActivity{


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CreateMeetingPointListFragment fragment = new CreateMeetingPointListFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content,fragment)
                .commit();
    }
}
