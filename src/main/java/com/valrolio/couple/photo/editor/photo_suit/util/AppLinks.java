package com.valrolio.couple.photo.editor.photo_suit.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.valrolio.couple.photo.editor.photo_suit.R;

/**
 * Opens the app's outside pages; the addresses are string resources.
 */
public class AppLinks {

    /**
     * Opens the store app on the package's page, or the store's web page when no store app is
     * there.
     */
    public static void rateApp(Activity activity, String packageName) {
        try {
            open(activity, activity.getString(R.string.store_details_url) + packageName);
        } catch (ActivityNotFoundException e) {
            open(activity, activity.getString(R.string.store_web_url) + packageName);
        }
    }

    public static void openMoreApps(Activity activity) {
        open(activity, activity.getString(R.string.more_apps_url));
    }

    public static void openPrivacyPolicy(Activity activity) {
        open(activity, activity.getString(R.string.privacy_policy_url));
    }

    private static void open(Activity activity, String address) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
    }
}
