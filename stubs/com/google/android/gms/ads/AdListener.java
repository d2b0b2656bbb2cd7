// Stand-in for Google Mobile Ads: it never loads an ad.
package com.google.android.gms.ads;

/**
 * Ad events. Nothing calls them, as no ad ever loads.
 */
public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdClosed() {
	}
}
