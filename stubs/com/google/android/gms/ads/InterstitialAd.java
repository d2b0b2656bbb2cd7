// Stand-in for Google Mobile Ads: it never loads an ad.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Full-screen ad. Never loaded, so isLoaded() is false and callers take their no-ad path.
 */
public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	public void setAdListener(AdListener listener) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
