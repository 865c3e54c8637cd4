/*
 * Asks the user for a star rating, then points them either to the app's store page or to a
 * feedback email, in two button steps. The step counter chooses what each button does. At step 0,
 * the OK button reads the rating and the other button skips straight to the feedback prompt. At
 * any later step, the OK button carries out the chosen action, and both buttons save a flag that
 * stops this screen from being shown again and then finish.
 */
package com.sky.antikidnapp;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sky.antikidnapp.common.Constants;
import com.sky.antikidnapp.common.Utility;

public class RatingActivity extends AppCompatActivity {

    Button okButton;
    Button nokButton;
    TextView titleView;
    RatingBar ratingBar;
    /**
     * Counts button presses that moved the dialog forward; a press with no stars chosen leaves it
     * at 0.
     */
    private int step = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating);
        okButton = (Button)findViewById(R.id.okButton);
        nokButton = (Button)findViewById(R.id.nokButton);
        titleView = (TextView)findViewById(R.id.lbl_titel);
        ratingBar = (RatingBar)findViewById(R.id.rating);
        ratingBar.setRating(0);
        // Index 2 of the rating bar's layer drawable is the filled-star layer; only that layer is
        // tinted with the accent color.
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        Drawable drawable = stars.getDrawable(2);
        int colorAccentRes = ContextCompat.getColor(this, R.color.colorAccent);
        drawable.setColorFilter(colorAccentRes, PorterDuff.Mode.SRC_ATOP);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(step == 0) {
                    // Zero stars means nothing was chosen; the return skips step++, so the user
                    // stays on the rating step.
                    if (ratingBar.getRating() == 0) {
                        Utility.showSnackbar(RatingActivity.this, R.string.rating_stars, Utility.LENGTH_LONG);
                        return;
                    } else {
                        // Ratings below 4, for example 3.5, lead to the feedback prompt; 4 or more
                        // lead to the store prompt.
                        if (ratingBar.getRating() < 4) {
                            titleView.setText(getString(R.string.rating_feedback));
                            okButton.setText(getString(R.string.rating_sure));
                            nokButton.setText(getString(R.string.rating_no_thanks));
                            ratingBar.setVisibility(View.GONE);
                        } else {
                            titleView.setText(getString(R.string.rating));
                            okButton.setText(getString(R.string.rating_sure));
                            nokButton.setText(getString(R.string.rating_no_thanks));
                        }
                        ratingBar.setVisibility(View.GONE);
                    }
                } else if(step >= 1){
                    String appPackageName = getPackageName();// getPackageName() from Context or Activity object
                    // The action is chosen by comparing the current title text with the store
                    // prompt string set at step 0, so the two titles must stay distinct.
                    if(titleView.getText().equals(getString(R.string.rating))) {
                        try {
                            // Tries the store app's market URI first and falls back to the web
                            // store page if no app can handle it.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }else{
                        sendEmail(getString(R.string.rating_subject), getString(R.string.rating_body));
                    }
                    SettingsFragment.persistRatingCounter(RatingActivity.this, Constants.STOP_SHOWING_RATING_ACTIVITY);
                    finish();
                }
                step++;
            }
        });

        nokButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(step == 0) {
                    // Declining the rating goes straight to the feedback prompt. From there, OK
                    // sends feedback and declining closes the screen.
                    titleView.setText(getString(R.string.rating_feedback));
                    okButton.setText(getString(R.string.rating_sure));
                    nokButton.setText(getString(R.string.rating_no_thanks));
                    ratingBar.setVisibility(View.GONE);
                } else if(step >= 1){
                    SettingsFragment.persistRatingCounter(RatingActivity.this, Constants.STOP_SHOWING_RATING_ACTIVITY);
                    finish();
                }
                step++;
            }
        });
    }

    private void sendEmail(String subject, String text) {
        // Builds a mailto intent for the support address and lets the user pick a mail app through
        // a chooser.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "support@feedback.example", null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }
}
