/*
 * Tests that the profile screen SetUserDataLiveTrackingActivity saves a user name and shared
 * password to the server, refuses a name already taken, uploads a picked image and shows it, and
 * stays usable when sign-in fails. Each test builds the screen with Robolectric, acts on its
 * views, and checks preferences, toasts, the served image URL, or a friend request that uses the
 * saved name and password.
 */
package com.sky.antikidnapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Profile (SetUserDataLiveTrackingActivity): user name, shared password and profile image. */
public class ProfileTest extends AppTest {

    @Test
    public void changedUserNameAndSharedPasswordReachServerUnlessNameIsTaken() throws Exception {
        signIn(newEmail("olga"));
        // The first account's user name is read while that account is signed in, and is then used
        // as the taken name for the second account.
        String taken = SettingsFragment.getPreferencesUsername(context());
        signIn(newEmail("max"));
        String name = SettingsFragment.getPreferencesUsername(context());

        // Saving the taken name shows the not-unique toast and keeps the old name in the
        // preferences.
        save(taken, "4711");
        assertEquals(context().getString(R.string.username_not_unique), ShadowToast.getTextOfLatestToast());
        assertEquals(name, SettingsFragment.getPreferencesUsername(context()));

        save(name + "x", "0815");
        assertEquals(name + "x", SettingsFragment.getPreferencesUsername(context()));
        // A third user can add the friend by the new name and the new password, which shows that
        // both values reached the server.
        assertNotNull(addFriend(newEmail("tom"), name + "x", "0815"));
    }

    @Test
    public void pickedImageIsUploadedAndShownFromTheServedUrl() throws Exception {
        signIn(newEmail("pia"));
        // The image is a 20×20 PNG; its width is checked after it has been loaded back from the
        // server.
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(context().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SetUserDataLiveTrackingActivity activity = Robolectric.buildActivity(SetUserDataLiveTrackingActivity.class).setup().get();
        ImageView image = activity.findViewById(R.id.imageView);
        image.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("image/*", picker.intent.getType());
        // The picker result carries a file URI to the PNG in the cache directory.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        waitFor(() -> SettingsFragment.getPreferencesImageUrl(context()) != null);
        try (InputStream in = new URL(SettingsFragment.getPreferencesImageUrl(context())).openStream()) {
            // The bytes downloaded from the stored URL equal the file's bytes, so the upload is
            // served back unchanged.
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
        // Each poll moves the main looper on by 50 ms before checking whether the ImageView holds
        // a bitmap.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // Picasso hands results on in batches
            return image.getDrawable() instanceof BitmapDrawable;
        });
        assertEquals(20, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void failedSignInOnSaveOrImagePickLeavesTheScreenUsable() throws Exception {
        SetUserDataLiveTrackingActivity activity = Robolectric.buildActivity(SetUserDataLiveTrackingActivity.class).setup().get();
        // Save is clicked while no account is signed in.
        activity.findViewById(R.id.button_save).performClick(); // no account: the sign-in fails at once
        assertTrue(activity.findViewById(R.id.button_save).isEnabled());
        activity.findViewById(R.id.imageView).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A picker result with a content URI, again with no account, must also leave the save
        // button enabled and the progress view hidden.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        assertTrue(activity.findViewById(R.id.button_save).isEnabled());
        assertFalse(activity.findViewById(android.R.id.progress).isShown());
    }

    /**
     * Both the accepted save and the refused save end with the screen finishing, since this helper
     * waits for that in each case.
     */
    private static void save(String name, String sharedPassword) throws Exception {
        SetUserDataLiveTrackingActivity activity = Robolectric.buildActivity(SetUserDataLiveTrackingActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.username)).setText(name);
        ((EditText) activity.findViewById(R.id.live_tracking_key)).setText(sharedPassword);
        activity.findViewById(R.id.button_save).performClick();
        waitFor(activity::isFinishing);
    }
}
