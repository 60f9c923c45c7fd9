/* Stand-in for the Google Mobile Ads SDK (not served by any registry here): no network, no real ads. */
package com.google.android.gms.ads;

/** Why a full-screen ad could not be shown; the stand-in never fails, so none is made. */
public class AdError {
}
