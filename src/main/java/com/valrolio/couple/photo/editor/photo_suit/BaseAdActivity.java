/*
 * Base for activities that carry ads. On creation it starts the Mobile Ads SDK and requests one
 * interstitial, which is kept in a single field until it is used. loadInterstitial stores a loaded
 * ad and clears the field when that ad is dismissed or fails to show. showInterstitial either
 * shows the stored ad or, when none is stored and the subclass allows it, starts a new request
 * instead. loadBanner acts only on a layout that contains the ad view, so subclasses call it after
 * setting their content view.
 */
package com.valrolio.couple.photo.editor.photo_suit;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public abstract class BaseAdActivity extends AppCompatActivity {
    // Interstitial ad for showing full screen ad.
    private InterstitialAd interstitialAd;

    // Whether a new interstitial is requested when none is ready to show.
    public abstract boolean shouldReloadInterstitial();

    /**
     * Asynchronous: it returns at once and the result arrives in the callback, so a
     * showInterstitial call made right after this still sees whatever the field held before.
     */
    public void loadInterstitial() {
        // Get interstitial ad for future use.
        InterstitialAd.load(
                this,
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load leaves nothing to show, so the next showInterstitial call
                        // may start another request.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The outer field is named explicitly because the callback parameter has
                        // the same name and hides it.
                        BaseAdActivity.this.interstitialAd = interstitialAd;
                        // Set the fullscreen content callback.
                        interstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Set the ad reference to null so you don't show the ad a second time.
                                        BaseAdActivity.this.interstitialAd = null;
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // Set the ad reference to null so you
                                        // don't show the ad a second time.
                                        BaseAdActivity.this.interstitialAd = null;
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                    }
                                });
                    }
                });
    }

    /**
     * Looks the ad view up in the current content view, so it must run after setContentView; a
     * layout without that view is skipped and no request is made.
     */
    protected void loadBanner() {
        final AdView adView = findViewById(R.id.adView);
        if (adView != null) {
            adView.loadAd(new AdRequest.Builder().build());
            // The view is made visible only once an ad has loaded, so a view that the layout
            // starts hidden stays hidden when no ad arrives.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * When no ad is stored, nothing is shown on this call; if the subclass returns true, a load
     * starts so that a later call has an ad ready.
     */
    public void showInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.show(BaseAdActivity.this);
        } else if (shouldReloadInterstitial()) {
            loadInterstitial();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The completion listener does nothing, and the interstitial request below does not wait
        // for initialization to finish.
        MobileAds.initialize(
                this,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });
        loadInterstitial();
    }
}
