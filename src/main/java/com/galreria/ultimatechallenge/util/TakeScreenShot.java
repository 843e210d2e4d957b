/*
 * Captures the current activity window as a PNG in the app cache and shares it. capture checks the
 * activity, builds an AnalyticsHelper and posts a DeferredTask to the UI thread, whose run reaches
 * captureAndSave and then captureScreen. captureScreen draws the root view into a bitmap on the
 * calling thread, writes the file on a new background thread, and reports the result to the
 * callback back on the UI thread. share then offers a file from the same images folder through a
 * FileProvider content URI and a chooser.
 */
package com.galreria.ultimatechallenge.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.core.util.Consumer;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galreria.ultimatechallenge.R;
import com.galreria.ultimatechallenge.UtilityHelpers;

import java.io.File;
import java.io.FileOutputStream;

public class TakeScreenShot {

    public static void captureAndSave(Activity activity, Consumer<Boolean> finishedCallback, int saveAsId, AnalyticsHelper analyticsHelper) {
        captureScreen(activity, finishedCallback, saveAsId, analyticsHelper);
    }

    public static void capture(Activity activity, int saveAsId, Consumer<Boolean> finishedCallback) {
        if (activity == null) {
            // With no activity the callback gets false at once and nothing is scheduled.
            if (finishedCallback != null) finishedCallback.accept(false);
        } else {
            AnalyticsHelper analyticsHelper = new AnalyticsHelper(FirebaseAnalytics.getInstance(activity));
            // runOnUiThread runs the task at once when already on the UI thread and queues it
            // otherwise, so the view is always drawn on the UI thread.
            activity.runOnUiThread(new DeferredTask(activity, finishedCallback, saveAsId, analyticsHelper, DeferredTask.SCREEN_CAPTURE));
        }
    }

    private static void captureScreen(Activity activity, Consumer<Boolean> finishedCallback, int saveAsId, AnalyticsHelper analyticsHelper) {
        try {
            // create bitmap screen capture
            View v1 = activity.getWindow().getDecorView().getRootView();

            int w = v1.getWidth();
            int h = v1.getHeight();
            // A view not yet laid out has zero size, and createBitmap rejects zero dimensions, so
            // that case reports false instead.
            if (w != 0 && h != 0) {
                Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(bm);
                v1.draw(c);
                // Only PNG compression and the file write move off the UI thread; the bitmap is
                // already drawn, and the result is posted back.
                new Thread(() -> {
                    boolean ok = false;
                    try {
                        File imagePath = new File(activity.getCacheDir(), "images");
                        if (imagePath.mkdirs() || imagePath.isDirectory()) {
                            // Whitespace is stripped from the app name: a name of "Push Ups" with
                            // id 3 gives PushUps3.png, overwriting any earlier file of that name.
                            String fileName = activity.getString(R.string.app_name).replaceAll("\\s", "") + saveAsId + ".png";
                            File file = new File(imagePath, fileName);
                            try (FileOutputStream fos = new FileOutputStream(file)) {
                                bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            }
                            bm.recycle();
                            ok = true;
                        }
                    } catch (Exception e) {
                        analyticsHelper.logEvent("ERROR_SHARE_SCREEN_SHOT_FAILED", null);
                    }
                    // ok is copied into a final local because the lambda below can capture only
                    // effectively final variables.
                    boolean finalOk = ok;
                    activity.runOnUiThread(() -> {
                        if (finishedCallback != null) finishedCallback.accept(finalOk);
                    });
                }).start();
            } else if (finishedCallback != null) finishedCallback.accept(false);
        } catch (Exception e) {
            if (finishedCallback != null) finishedCallback.accept(false);
            analyticsHelper.logEvent("ERROR_SHARE_SCREEN_SHOT_FAILED", null);
        }
    }

    public static void share(Activity activity, int saveAsId) {
        if (activity != null) {
            AnalyticsHelper analytics = new AnalyticsHelper(FirebaseAnalytics.getInstance(activity));
            Bundle bundle = new Bundle();
            bundle.putString("description", "ScreenShot");
            analytics.logFlavor("REQUEST_SOCIAL_SHARE", bundle);

            // The name is built by UtilityHelpers from the whitespace-stripped app name, the id
            // and ".png".
            String fileName = UtilityHelpers.appendIntAndString(saveAsId, ".png",
                    new StringBuilder().append(activity.getString(R.string.app_name).replaceAll("\\s", "")));
            File imagePath = new File(activity.getCacheDir(), "images");
            // The file itself is not checked here, so share relies on capture having written it
            // for this id first.
            if (imagePath.mkdirs() || imagePath.isDirectory()) {
                try {
                    File newFile = new File(imagePath, fileName);
                    // The authority string must match a FileProvider declared for the app, or
                    // getUriForFile throws and the failure is logged below.
                    Uri contentUri = FileProvider.getUriForFile(activity.getApplicationContext(),
                            "com.galreria.ultimatechallenge.pushups.provider", newFile);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/png");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, socialSharing(activity));
                    activity.startActivity(Intent.createChooser(shareIntent, ""));
                } catch (Exception e) {
                    analytics.logEvent("ERROR_SHARE_SCREEN_SHOT_FAILED", null);
                }
            } else {
                analytics.logEvent("ERROR_SHARE_SCREEN_CREATE_DIR", null);
            }
        }
    }

    private static String socialSharing(Activity activity) {
        return activity.getString(R.string.share_hash) + " @" +
                activity.getString(R.string.app_name).replace(" ", "");
    }
}
