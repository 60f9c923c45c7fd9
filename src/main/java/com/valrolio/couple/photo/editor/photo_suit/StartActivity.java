/*
 * Home screen. It hides the action bar, loads the banner, and routes taps on the start, creations,
 * more-apps and privacy-policy views through one shared listener. Opening the frames or gallery
 * screen is followed by an interstitial attempt, while the more-apps and privacy links only open
 * external destinations through AppLinks. Pressing back shows a rating dialog instead of leaving,
 * and only the dialog's Exit button goes on to the default back handling.
 */
package com.valrolio.couple.photo.editor.photo_suit;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valrolio.couple.photo.editor.photo_suit.util.AppLinks;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class StartActivity extends BaseAdActivity {
    @Override
    public boolean shouldReloadInterstitial() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Exit runs the default back handling, Not Now only closes the dialog, and Rate opens the
        // store page for this package through AppLinks.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle("Rate Us With 5 Stars");
        builder.setMessage("If you enjoy our app you can support our work by rating on the market.\nIt won't take more than a minute\nThanks");
        builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The superclass method is called directly because calling this override again
                // would reopen the dialog instead of leaving.
                StartActivity.super.onBackPressed();
            }
        });
        builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNeutralButton("Rate", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                AppLinks.rateApp(StartActivity.this, getPackageName());
            }
        });
        builder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        getSupportActionBar().hide();
        // BaseAdActivity.onCreate has already run its own MobileAds.initialize call, so this is a
        // second call on the same activity.
        MobileAds.initialize(this,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });

        // Must come after setContentView, since loadBanner finds the ad view in this layout.
        loadBanner();

        TextView privacyPolicy = findViewById(R.id.tv_privacy_policy);
        privacyPolicy.setPaintFlags(privacyPolicy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        privacyPolicy.setOnClickListener(clickListener);

        findViewById(R.id.iv_start).setOnClickListener(clickListener);
        findViewById(R.id.iv_my_creation).setOnClickListener(clickListener);
        findViewById(R.id.iv_more).setOnClickListener(clickListener);
    }

    /**
     * As a field initializer it is assigned during construction, before onCreate runs, so the
     * listeners set there receive a non-null object.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            switch(v.getId()){
                case R.id.iv_start:
                    intent = new Intent(StartActivity.this, FramesActivity.class);
                    break;
                case R.id.iv_my_creation:
                    intent = new Intent(StartActivity.this, GalleryActivity.class);
                    break;
                case R.id.iv_more:
                    AppLinks.openMoreApps(StartActivity.this);
                    return;
                case R.id.tv_privacy_policy:
                    AppLinks.openPrivacyPolicy(StartActivity.this);
                    return;
                // Views not listed here do nothing.
                default:
                    return;
            }
            // Only the two screen-opening cases reach this point; the interstitial is requested
            // after startActivity, and when none is ready showInterstitial only starts a load.
            startActivity(intent);
            showInterstitial();
        }
    };
}
