/* Stand-in for the Google Mobile Ads SDK (not served by any registry here): no network, no real ads. */
package com.google.android.gms.ads.initialization;

/** What MobileAds.initialize hands its listener; the stand-in has no adapters to report on. */
public class InitializationStatus {
}
