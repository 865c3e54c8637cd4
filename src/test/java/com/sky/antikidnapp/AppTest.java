package com.sky.antikidnapp;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the tests and the start: the main looper, background tasks and started activities. */
public class AppTest {

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while background tasks (AsyncTask, HTTP) go on. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    @SuppressWarnings("unchecked")
    public static Class<? extends android.app.Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends android.app.Activity>) Class.forName(intent.getComponent().getClassName());
    }
}
