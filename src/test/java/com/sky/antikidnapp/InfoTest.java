/*
 * Opens InfoActivity, AboutActivity and DataPrivacyActivity under Robolectric. For the help and
 * data privacy screens, it checks that the web view received the full text of the screen's raw
 * resource and is visible once loading ends. Help's about menu item must start AboutActivity,
 * which shows the version. Its licence button must open a single showing dialog holding the Google
 * Play services open-source licence text.
 */
package com.sky.antikidnapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.common.GoogleApiAvailability;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Scanner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Help (InfoActivity) with its raw page and About (version, licence dialog); the data privacy page. */
public class InfoTest extends AppTest {

    private static void assertShowsRawPage(Activity activity, int webViewId, int rawId) throws Exception {
        WebView webView = activity.findViewById(webViewId);
        // The progress view turning GONE marks the end of loading, so the loaded data is compared
        // only after that.
        waitFor(() -> activity.findViewById(android.R.id.progress).getVisibility() == View.GONE);
        // A Scanner with delimiter \A reads the whole stream as one token, giving the raw file's
        // full text to compare with what loadDataWithBaseURL received.
        String page = new Scanner(activity.getResources().openRawResource(rawId), "UTF-8").useDelimiter("\\A").next();
        assertEquals(page, shadowOf(webView).getLastLoadDataWithBaseURL().data);
        assertEquals(View.VISIBLE, webView.getVisibility());
    }

    @Test
    public void helpShowsItsPageAndAboutTheVersionAndLicences() throws Exception {
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        assertShowsRawPage(info, R.id.webview_help, R.raw.help);

        shadowOf(info).clickMenuItem(R.id.menu_about);
        Intent intent = shadowOf(info).getNextStartedActivity();
        assertEquals(AboutActivity.class, activityClass(intent));
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals(about.getString(R.string.version) + " 1.0",
                ((TextView) about.findViewById(R.id.txt_about_version)).getText().toString());

        about.findViewById(R.id.button_google_license).performClick();
        // The dialog appears asynchronously, so the wait lasts until the latest dialog is a
        // support AlertDialog and is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(GoogleApiAvailability.getInstance().getOpenSourceSoftwareLicenseInfo(about),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Exactly one shown dialog is still showing, so the click opened no second dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
    }

    @Test
    public void dataPrivacyShowsItsPage() throws Exception {
        DataPrivacyActivity privacy = Robolectric.buildActivity(DataPrivacyActivity.class).setup().get();
        assertShowsRawPage(privacy, R.id.webview, R.raw.datenschutz);
    }
}
