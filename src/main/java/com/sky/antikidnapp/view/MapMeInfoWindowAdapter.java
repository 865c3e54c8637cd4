/*
 * Renders Google Maps marker pop-ups from data packed into each marker's snippet as JSON.
 * getInfoWindow returns null, so the map keeps its default frame and asks getInfoContents for the
 * inner view. getInfoContents inflates a fresh layout, decodes the snippet into a
 * MapMeMarkerDataContainer, and fills in an image and up to three text rows.
 */
package com.sky.antikidnapp.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.sky.antikidnapp.R;
import com.sky.antikidnapp.common.Constants;
import com.sky.antikidnapp.common.Utility;

public class MapMeInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    /**
     * Type "0" selects the friend image path; any other value, including null, takes the
     * drawable-only path.
     */
    private static final String FRIEND_TYPE = "0";
    private static final String MEETING_POINT_TYPE = "1";

    private Context context;

    public MapMeInfoWindowAdapter(Context pContext) {
        context = pContext;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {

        // Inflate view
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new view is inflated on each call, so the padding and background changes made below
        // never carry over into the next marker's pop-up.
        View popUp = inflater.inflate(R.layout.map_me_custom_info_window, null);

        // With a null marker, the bare inflated layout is returned.
        if (marker != null) {

            String jsonData = marker.getSnippet();

            // Get MarkerDataContainer from Json
            Gson gson = new Gson();
            MapMeMarkerDataContainer markerData = gson.fromJson(jsonData, MapMeMarkerDataContainer.class);

            // Image
            ImageView imageView = (ImageView) popUp.findViewById(R.id.markerImage);

            if (FRIEND_TYPE.equals(markerData.getType())) {
                if (markerData.getImageUrl() != null && !markerData.getImageUrl().isEmpty()) {
                    // When a photo URL is present, padding and background are removed so the
                    // loaded image fills the view.
                    imageView.setPadding(0, 0, 0, 0);
                    imageView.setBackgroundResource(0);
                    // Load image from url into imageView
                    Utility.loadImageIntoView(context, markerData.getImageUrl(), imageView);
                } else {
                    // Without a URL, a padded drawable is shown over the layout's background
                    // tinted with bgColor. The cast needs that background to be a
                    // GradientDrawable, which holds here because the view was freshly inflated.
                    imageView.setPadding(Constants.PROFILE_NO_IMAGE_PADDING, Constants.PROFILE_NO_IMAGE_PADDING, Constants.PROFILE_NO_IMAGE_PADDING, Constants.PROFILE_NO_IMAGE_PADDING);
                    imageView.setImageDrawable(ContextCompat.getDrawable(context, markerData.getDrawableId()));
                    ((GradientDrawable) imageView.getBackground()).setColor(markerData.getBgColor());
                }
            } else {
                imageView.setImageDrawable(ContextCompat.getDrawable(context, markerData.getDrawableId()));
                imageView.setBackgroundResource(0);
            }

            // Row 1
            TextView txtRow1 = (TextView) popUp.findViewById(R.id.row1);
            txtRow1.setText(marker.getTitle());

            // Row 2
            TextView txtRow2 = (TextView) popUp.findViewById(R.id.row2);
            txtRow2.setText(markerData.getRow2());

            // Row 3
            TextView txtRow3 = (TextView) popUp.findViewById(R.id.row3);
            // Row 3 is set to GONE rather than left empty, so it takes no space in the pop-up.
            if (markerData.getRow3()!= null && !markerData.getRow3().isEmpty()) {
                txtRow3.setVisibility(View.VISIBLE);
                txtRow3.setText(markerData.getRow3());
            } else {
                txtRow3.setVisibility(View.GONE);
            }
        }
        return popUp;
    }

}
