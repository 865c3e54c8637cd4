/*
 * Scales, rotates and PNG-encodes a chosen profile picture, then uploads it Base64-encoded through
 * the MapMe uploadProfileImage call. Callers set imageUri before execute. doInBackground reads the
 * EXIF orientation, builds the bitmap, rejects oversized data, adds a login-type-specific
 * Authorization header, and stores a non-empty returned URL in settings. resultStatus, imageUrl
 * and result record the outcome for the caller. onPostExecute overwrites mSuccess from the
 * returned Boolean before notifying the listener.
 */
package com.sky.antikidnapp.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.facebook.AccessToken;
import com.google.api.client.http.HttpHeaders;
import com.sky.antikidnapp.SettingsFragment;
import com.sky.antikidnapp.common.Constants;
import com.sky.antikidnapp.endpoints.MapMe;
import com.sky.antikidnapp.endpoints.model.ProfileImageTO;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;

public class UploadImageTask extends AbstractGPSTracksLiveAsyncTask {
    private static final String TAG = "UploadImageTask";

    private Uri imageUri;
    private String imageUrl;
    /**
     * Starts as success and is set to an error or too-big status on each failing path, so it
     * should be read after the callback.
     */
    private int resultStatus = Constants.STATUS_SUCCESS;
    /**
     * The server reply of the last upload; it stays unset when a run fails before the network
     * call.
     */
    private ProfileImageTO result;

    private boolean mSuccess = false;

    // Constructor
    public UploadImageTask(Context context, MapMe mapMeService, String loginType, String firebaseToken) {
        super(context, mapMeService, loginType, firebaseToken);
    }

    // Getter / Setter
    public boolean isSuccess() {
        return mSuccess;
    }

    @Override
    public void execute(OnTaskExecutedListener pCallback) {
        // The listener must be stored before the task starts, because onPostExecute calls it
        // without a null check.
        this.mCallback = pCallback;
        super.execute();
    }

    @Override
    protected Boolean doInBackground(String... params) {

        try {

            // Perform the task
            MapMe myApiService = getMapMeService();

            ProfileImageTO profileImg = new ProfileImageTO();

            // A missing URI fails at once with STATUS_ERROR, before any image or network work is
            // done.
            if (imageUri != null) {

                // The rotation is read first because Picasso is told to apply it below.
                // onlyScaleDown leaves smaller images at their size, while larger ones are scaled
                // and centre-cropped to 640x640. get() loads synchronously, so this code must not
                // run on the main thread.
                int rotate = checkExifOrientation(imageUri);

                /*** Create Bitmap with correct orientation and size***/
                Bitmap selectedBitmap = Picasso.with(getContext()).load(imageUri)
                        .resize(640, 640)
                        .onlyScaleDown().rotate(rotate).centerCrop().get();

                /*** Create Byte Array ***/
                String imageData;
                byte[] image_byte_array;
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value of 100 is ignored and the byte size
                // depends on the picture's content.
                selectedBitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                image_byte_array = os.toByteArray();
                os.close();

                // The limit applies to the raw PNG bytes, before Base64 grows them by about a
                // third. For example, 1,000,000 bytes would become 4 × 333,334 = 1,333,336
                // characters, plus line breaks.
                if (image_byte_array.length > 1000000) {
                    setResultStatus(Constants.STATUS_IMAGE_SIZE_TOO_BIG);
                    return Boolean.FALSE;
                } else {
                    // Base64.DEFAULT inserts line breaks into the encoded text.
                    imageData = Base64.encodeToString(image_byte_array, Base64.DEFAULT);
                    profileImg.setData(imageData);
                }
            } else {
                // Image is missing
                setResultStatus(Constants.STATUS_ERROR);
                return Boolean.FALSE;
            }

            // The service is checked only after the image has been prepared, so a missing service
            // still costs the decode and compress steps.
            if (myApiService == null) {
                setResultStatus(Constants.STATUS_ERROR);
                return Boolean.FALSE;
            } else {
                // As in the user sync task, the branches differ only in the Authorization header:
                // the Facebook access token, the Firebase token, or none. A null token leaves the
                // default headers in place.
                if (this.isFacebookLoginType()) {

                    MapMe.MapMeUser.UploadProfileImage uploadImageService =  myApiService.mapMeUser().uploadProfileImage(profileImg);
                    HttpHeaders headers = uploadImageService.getRequestHeaders();

                    AccessToken facebookAccessToken = AccessToken.getCurrentAccessToken();
                    if (facebookAccessToken != null) {
                        headers.setAuthorization(facebookAccessToken.getToken());
                        uploadImageService.setRequestHeaders(headers);
                    }

                    result = uploadImageService.execute();

                } else if (this.isFireBaseLoginType()) {

                    MapMe.MapMeUser.UploadProfileImage uploadImageService =  myApiService.mapMeUser().uploadProfileImage(profileImg);
                    HttpHeaders headers = uploadImageService.getRequestHeaders();

                    String firebaseToken = this.getFirebaseToken();
                    if (firebaseToken != null) {
                        headers.setAuthorization(firebaseToken);
                        uploadImageService.setRequestHeaders(headers);
                    }

                    result = uploadImageService.execute();

                } else {
                    result = myApiService.mapMeUser().uploadProfileImage(profileImg).execute();
                }

                // Cleared first, so a URL from an earlier run or from setImageUrl is never
                // reported for this upload.
                imageUrl = null;
                if (result != null) {
                    // Get imageUrl
                    imageUrl = result.getImageUrl();
                    // An empty URL counts as failure even though the server replied.
                    if (imageUrl != null && !imageUrl.isEmpty()) {
                        resultStatus = Constants.STATUS_SUCCESS;
                        mSuccess = true;
                        // Persist image url into app config
                        SettingsFragment.persistImageUrl(getContext(), imageUrl, false);
                        return Boolean.TRUE;
                    } else {
                        mSuccess = false;
                        resultStatus = Constants.STATUS_ERROR;
                        return Boolean.FALSE;
                    }
                } else {
                    resultStatus = Constants.STATUS_ERROR;
                    return Boolean.FALSE;
                }

            }
        } catch (IllegalStateException e) {
            Log.d(TAG, "IllegalStateException", e);
            mSuccess = false;
            resultStatus = Constants.STATUS_ERROR;
        } catch (Exception e) {
            Log.d(TAG, "Exception", e);
            mSuccess = false;
            resultStatus = Constants.STATUS_ERROR;
        }
        return mSuccess;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // mSuccess is recomputed from the returned value, so the value set in doInBackground
        // matters only until this runs.
        if (result != null && result.booleanValue()) {
            mSuccess = true;
        } else {
            mSuccess = false;
        }
        // call the callback method
        mCallback.onTaskExecutedUploadImageTask();
    }

    public ProfileImageTO getResult() {
        return result;
    }

    public void setResult(ProfileImageTO result) {
        this.result = result;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(int resultStatus) {
        this.resultStatus = resultStatus;
    }

    /*** Check the Exif orientation data of an image and returns the amount of required degree rotation ***/
    private int checkExifOrientation(Uri imageUri) {
        int rotationInDegrees;
        try {
            // Any failure while reading the EXIF data yields 0 degrees, so the image is uploaded
            // unrotated instead of the upload failing.
            ExifInterface exif = new ExifInterface(imageUri.toString());
            int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Log.d("EXIF", "Exif: " + rotation);
            rotationInDegrees = exifToDegrees(rotation);
            Log.d("rotationInDegrees", "rotationInDegrees: " + rotationInDegrees);
        } catch (Exception e) {
            rotationInDegrees = 0;
        }
        return rotationInDegrees;
    }

    /**
     * Only the three pure-rotation tags map to degrees; for example, ORIENTATION_ROTATE_270 gives
     * 270. Normal, mirrored and transposed orientations give 0.
     */
    private static int exifToDegrees(int exifOrientation) {
        int rotation = 0;
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            rotation = 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            rotation = 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            rotation = 270;
        }
        return rotation;
    }
}
