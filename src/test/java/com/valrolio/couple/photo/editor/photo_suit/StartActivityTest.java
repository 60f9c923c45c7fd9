/*
 * Checks the start screen: its buttons open the frames and gallery screens and two links taken
 * from string resources. Back shows a dialog whose neutral button opens the store page and whose
 * positive button finishes the screen. Rating falls back to the store's web page when no store app
 * is present, and the banner shows.
 */
package com.valrolio.couple.photo.editor.photo_suit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StartActivityTest extends AppHarness {

    @Test
    public void buttonsOpenTheScreensAndLinks() {
        StartActivity activity = start(StartActivity.class, new Intent());
        activity.findViewById(R.id.iv_start).performClick();
        // Each start is read off the queue of started intents, so clicks and reads must alternate
        // in this order.
        assertEquals(FramesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.iv_my_creation).performClick();
        assertEquals(GalleryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.iv_more).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(activity.getString(R.string.more_apps_url), more.getDataString());
        activity.findViewById(R.id.tv_privacy_policy).performClick();
        assertEquals(activity.getString(R.string.privacy_policy_url), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backAsksBeforeLeavingAndRateOpensTheStorePage() {
        StartActivity activity = start(StartActivity.class, new Intent());
        // The neutral button rates the app through a market URI for this package, and the screen
        // stays open.
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), rate.getDataString());
        assertTrue(!activity.isFinishing());

        // This time the positive button closes the screen.
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateFallsBackToTheStoresWebPageWithoutAStoreApp() {
        StartActivity activity = start(StartActivity.class, new Intent());
        String web = activity.getString(R.string.store_web_url) + activity.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web URL resolves to an activity. With activity checks on, Robolectric makes an
        // intent that nothing handles fail to start, so the market intent fails and the screen
        // turns to the web URL built from store_web_url and the package name.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void bannerShowsOnceItsAdHasLoaded() {
        StartActivity activity = start(StartActivity.class, new Intent());
        // The banner's view is expected to be visible as soon as the screen has started.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
    }
}
