/*
 * Shows the privacy policy layout under a custom toolbar. Its title TextView is set in the Roboto
 * font from assets, and the action bar's own title is hidden. Both the up arrow and back call
 * BackScreen, which finishes with a left-to-right slide.
 */
package com.king.insta.pic.exit;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.king.insta.pic.AppHelper;
import com.king.insta.pic.R;

/**
 * Privacy policy screen: a toolbar with an up arrow over the policy text from R.string.privacy_policy.
 */
public class PolicyActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_policy);

		TextView txt_actionTitle = (TextView) findViewById(R.id.toolbar_title);
		txt_actionTitle.setTypeface(Typeface.createFromAsset(getAssets(), AppHelper.roboto_font_path));
		txt_actionTitle.setText("Privacy Policy");

		setSupportActionBar((Toolbar) findViewById(R.id.toolbar_actionbar));
		ActionBar actionBar = getSupportActionBar();
		// Hides the built-in title so only the custom TextView shows.
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home)
			BackScreen();
		// Passes the item to super even after handling the up arrow.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		BackScreen();
	}

	private void BackScreen() {
		finish();
		// Uses the reverse of the slide pair ExitListActivity uses, so the screen leaves to the
		// right.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
