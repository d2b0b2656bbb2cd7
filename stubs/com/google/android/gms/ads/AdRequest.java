// Stand-in for Google Mobile Ads: it never loads an ad.
package com.google.android.gms.ads;

/**
 * An ad request, built with AdRequest.Builder. It carries nothing.
 */
public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
