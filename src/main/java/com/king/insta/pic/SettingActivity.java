/*
 * Shows the settings screen: preferences come from an XML resource, version summaries are filled
 * from the package info, and clicks on license, share, rate and more-apps rows start a dialog or
 * an intent. A banner ad and an interstitial are loaded at start. Back, whether the header image
 * or the system key, shows the interstitial if it is ready, and closing that ad calls BackScreen,
 * so every back path ends in the same finish-and-animate step. A static field holds the live
 * instance from onCreate until its own onDestroy.
 */
package com.king.insta.pic;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import de.psdev.licensesdialog.LicensesDialog;

public class SettingActivity extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before any content is added, so this runs ahead of
		// setContentView and the preference inflation.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The theme is set before super.onCreate so the views built afterwards pick it up.
		setTheme(R.style.PreferenceTheme);
		super.onCreate(savedInstanceState);
		// Preferences must be inflated before the findPreference calls below, which look rows up
		// by the key strings declared further down.
		addPreferencesFromResource(R.xml.app_setting);
		setContentView(R.layout.activity_setting);

		// Cleared in onDestroy only while it still points at this instance.
		setting_activity = this;

		font_type=Typeface.createFromAsset(getAssets(),"fonts/ROBOTO-MEDIUM.TTF");
				
		//list view list selector
		getListView().setSelector(R.drawable.setting_list_row_selector);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		prefs.registerOnSharedPreferenceChangeListener(this);

		img_back = (ImageView) findViewById(R.id.setting_img_back);
		
		txt_header=(TextView)findViewById(R.id.setting_txt_header);
		txt_header.setTypeface(font_type);
		txt_header.setText("Settings");

		// Ad setup runs before any back press can reach BackPressedAd; if it throws,
		// admob_interstitial may stay null, and BackPressedAd then finishes directly.
		LoadAd();

		pref_version_name = findPreference(rb_version_name);
		pref_version_code = findPreference(rb_version_code);

		pref_license = findPreference(rb_license);

		pref_share_app = this.findPreference(rb_share_app);
		pref_rate_app = findPreference(rb_rate_app);
		pref_more_app = findPreference(rb_more_app);
		// Rate and more-apps rows go through this activity's own onPreferenceClick, which picks
		// the action by key; license and share use their own listeners below.
		pref_rate_app.setOnPreferenceClickListener(this);
		pref_more_app.setOnPreferenceClickListener(this);
		

		PackageManager packageManager = getPackageManager();
		if (packageManager != null) {

			try {
				PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
				// The integer version code becomes its decimal text, so a code of 12 shows as
				// "12".
				version_code = String.valueOf(packageInfo.versionCode);
				version_name = packageInfo.versionName;

			} catch (PackageManager.NameNotFoundException e) {
				// Fallback summaries used when the package lookup by name fails.
				version_code = "1";
				version_name="1.0";
			}
		// Summaries are set only when a PackageManager was returned.
		pref_version_code.setSummary(version_code);
		pref_version_name.setSummary(version_name);	
		}

		pref_license.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				try {
					LicenseAgreement();

				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// Returning false reports the click as not handled, so the preference's default
				// click handling still runs after the dialog opens.
				return false;
			}
		});

		pref_share_app.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						ShareApp();

						return false;
					}
				});

		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BackPressedAd();
			}
		});

		// On a home press this listener sends the task back, finishes, and kills the whole
		// process, not just this screen.
		HomeWatcher mHomeWatcher = new HomeWatcher(this);
		mHomeWatcher
				.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
					@Override
					public void onHomePressed() {

						Log.e("Home::", "On Home Called...");
						moveTaskToBack(true);
						finish();
						int pid = android.os.Process.myPid();
						android.os.Process.killProcess(pid);
					}

					@Override
					public void onHomeLongPressed() {
					}
				});
		mHomeWatcher.startWatch();
	}

	String version_code;
	String version_name;

	protected void ShareApp() {
		// The subject is the app name with " :" appended, and the text is the store link built
		// from this package's name.
		String app_name = getResources().getString(R.string.app_name) + " :";
		String share_url = "https://play.google.com/store/apps/details?id="
				+ getApplicationContext().getPackageName();

		final Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, app_name + "\n");
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, share_url);
		// The chooser lets the user pick which app receives the plain-text share.
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}

	protected void MoreApp() {
		try {
			Intent more_intent = new Intent(Intent.ACTION_VIEW);
			// Any failure, such as no app able to open the link, is caught and printed so the
			// settings screen stays open.
			more_intent.setData(Uri.parse(AppHelper.more_url));
			startActivity(more_intent);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	AdView admob_banner_view;
	AdRequest banner_adRequest;
	private InterstitialAd admob_interstitial;
	AdRequest interstial_adRequest;

	private void LoadAd() {
		try {
			admob_banner_view = (AdView) findViewById(R.id.banner_ad);

			banner_adRequest = new AdRequest.Builder().build(); // Create ad
																// request.
			admob_banner_view.loadAd(banner_adRequest);

			admob_interstitial = new InterstitialAd(this);
			admob_interstitial.setAdUnitId(AppHelper.admob_interstial_ad_unit);
			interstial_adRequest = new AdRequest.Builder().build();

			admob_interstitial.loadAd(interstial_adRequest);

			// Closing the interstitial calls BackScreen, so the screen finishes only after the
			// user dismisses the ad.
			admob_interstitial.setAdListener(new AdListener() {

				@Override
				public void onAdLoaded() {
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
				}

				@Override
				public void onAdClosed() {
					super.onAdClosed();
					BackScreen();
				}

			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	Preference pref_version_name;
	Preference pref_version_code;

	Preference pref_license;
	Preference pref_more_app;
	Preference pref_share_app;
	Preference pref_rate_app;

	/**
	 * These keys must match the keys in the preference XML, or findPreference returns null and the
	 * listener setup above fails.
	 */
	public static String rb_version_name = "version_name";
	public static String rb_version_code = "version_code";
	public static String rb_license = "license";
	public static String rb_share_app = "share_app";
	public static String rb_rate_app = "rate_app";
	public static String rb_more_app = "more_apps";

	private void LicenseAgreement() {
		new LicensesDialog(this, R.raw.notices, false, false).show();
	}

	public static Activity setting_activity;
	private static final String TAG = "Settings";
	
	ImageView img_back;
	Typeface font_type;
	Button btn_rate_now,btn_rate_later;
	TextView txt_rate_header,txt_rate_message,txt_header;
	
	String rate_header,rate_message;
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Keys other than rate and more-apps fall through and just return false.
		if (rb_rate_app.equals(preference.getKey()))
			ConfirmRateDialog();
		else if (rb_more_app.equals(preference.getKey()))
			MoreApp();
		return false;
	}

	public void ConfirmRateDialog() {
		// A new dialog is built each time, and its buttons and texts are looked up from that
		// dialog's own layout.
		rate_dialog = new Dialog(SettingActivity.this, R.style.TransparentBackground);
		rate_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		rate_dialog.setContentView(R.layout.dialog_conform_clear);

		btn_rate_now = (Button) rate_dialog.findViewById(R.id.dialog_clear_btn_yes);
		btn_rate_later = (Button) rate_dialog.findViewById(R.id.dialog_clear_btn_no);
		txt_rate_header=(TextView)rate_dialog.findViewById(R.id.dialog_clear_txt_header);
		txt_rate_message=(TextView)rate_dialog.findViewById(R.id.dialog_clear_txt_message);
		
		btn_rate_now.setTypeface(font_type);
		btn_rate_later.setTypeface(font_type);
		txt_rate_header.setTypeface(font_type);
		txt_rate_message.setTypeface(font_type);
		
		rate_header="Rate this app";
		rate_message="Has this app convinced you?\nWe would be very happy if you could rate our application on Google Play.\nThanks for your support!";
		
		txt_rate_header.setText(rate_header);
		txt_rate_message.setText(rate_message);
		
		btn_rate_now.setText("Rate Now");
		btn_rate_later.setText("Rate Later");
		
		btn_rate_now.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The store URL is the configured rate prefix followed by this app's package
					// name.
					rate_url = AppHelper.rate_url
							+ getApplicationContext().getPackageName();
					Uri uri_url = Uri.parse(rate_url);

					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri_url);
					// The inner catch covers a device with no app for the link, and the outer
					// catch covers any other failure, so the dialog is dismissed in every case.
					try {
						startActivity(goToMarket);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();

					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}

				rate_dialog.dismiss();
			}
		});

		btn_rate_later.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				rate_dialog.dismiss();

			}
		});
		
		rate_dialog.show();
	}

	Dialog rate_dialog;
	String rate_url;
	String app_rate_string = null;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The instance check stops an older instance being destroyed from clearing a reference
		// that a newer instance has already replaced.
		if (setting_activity == this)
			setting_activity = null;
	}


	@Override
	public void onBackPressed() {
		// The ad or BackScreen() ends the screen, so the default back handling does not run.
		BackPressedAd();
	}
	
	private void BackPressedAd() {
		
			// Three outcomes: a loaded ad is shown and its close handler finishes the screen; an
			// ad still loading, or none at all, finishes immediately.
			if (admob_interstitial != null) {
				if (admob_interstitial.isLoaded()) {
					admob_interstitial.show();
				} else
					BackScreen();
			} else {
				
				BackScreen();
			}
		
	}
	
	protected void BackScreen() {
		finish();
		// Called right after finish so the left and right slide animations replace the default
		// exit transition.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
