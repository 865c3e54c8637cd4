/*
 * A single Robolectric test runs the app's start with native graphics and reports the screen it
 * ends on. The setup steps come before the activity is built, because setup() takes the activity
 * through create and resume. Only one follow-up activity start is followed. printTexts walks the
 * final view tree depth-first and prints its texts before the tree is drawn into a PNG.
 */
package com.sky.antikidnapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.vending.billing.StandInBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import backend.MapMeServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its host here (README: the start command). It does the host's part:
 * starts the MapMe server stand-in, points the app's server setting at it, binds the app's service and the billing
 * stand-in, launches MainActivityTabs, starts the screen the app asks for next, prints the texts on the screen and
 * writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MapMeServer server = MapMeServer.start();
        SettingsFragment.persistServerUrl(AppTest.context(), server.rootUrl());
        AppTest.bindAntiKidnappService();
        AppTest.bindBillingService(new StandInBillingService.BillingBinder());
        Activity activity = Robolectric.buildActivity(MainActivityTabs.class).setup().get();
        AppTest.idle();
        // If MainActivityTabs started another screen, that screen is built from the same intent
        // and replaces it as the screen reported. Only the first such start is followed.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            activity = Robolectric.buildActivity(AppTest.activityClass(next), next).setup().get();
            AppTest.idle();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        printTexts(root);
        // Measure and layout are done explicitly at 480×800 EXACTLY, so the decor view matches the
        // bitmap's size before it is drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative, so the target directory must exist in the working directory or the
        // stream cannot be opened.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
        server.stop();
    }

    private static void printTexts(View view) {
        // Both INVISIBLE and GONE views are skipped, and so is everything beneath them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadData() != null) {
            // Tags become spaces and runs of whitespace collapse. For example,
            // "<p>Hi</p><b>you</b>" prints as "Hi you".
            System.out.println(shadowOf((WebView) view).getLastLoadData().data.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
        }
        // This check also catches TextView subclasses such as Button and EditText. Empty texts are
        // not printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
