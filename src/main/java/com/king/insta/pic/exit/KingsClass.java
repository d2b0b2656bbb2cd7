package com.king.insta.pic.exit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.king.insta.pic.AppHelper;

/**
 * Helpers shared by the home and exit screens: network check and the store rating page.
 */
public class KingsClass {

	/** True when the active network is connected. */
	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network_info = cm.getActiveNetworkInfo();
		return network_info != null && network_info.isConnected();
	}

	/** Opens AppHelper.rate_url followed by the package name; with no app to open it, nothing happens. */
	public static void RateApp(Activity activity) {
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(AppHelper.rate_url + activity.getPackageName()));
		try {
			activity.startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
