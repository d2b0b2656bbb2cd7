/*
 * Fills a list of promoted apps from a web request and reacts to the screen's buttons. onCreate
 * binds the adapter to an empty list and, only when KingsClass.isOnline reports a connection,
 * starts GetStaticAppsTask. The task fetches and parses the list off the main thread. It then
 * hands the finished list to data_handler, which appends it and refreshes the adapter on the main
 * thread. If the request or parsing fails, nothing is posted and the list stays empty.
 */
package com.king.insta.pic.exit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.king.insta.pic.AppHelper;
import com.king.insta.pic.HomeActivity;
import com.king.insta.pic.R;
import com.king.insta.pic.RestClient;
import com.king.insta.pic.Urls;
import com.king.insta.pic.adapter.StaticAppAdapter;
import com.king.insta.pic.classes.StaticAdClass;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Exit screen opened by back on Home. It lists the promoted apps read from AppHelper.staticlink;
 * a tap opens the app's store page, Exit leaves the app, Cancel and back return to Home.
 */
public class ExitListActivity extends Activity {

	ListView list_apps;
	Button btn_exit, btn_cancel;
	StaticAppAdapter static_adapter;
	/**
	 * Backing list shared with static_adapter; only data_handler adds to it, so the adapter sees
	 * new rows only after notifyDataSetChanged.
	 */
	ArrayList<StaticAdClass> array_static_apps = new ArrayList<StaticAdClass>();
	String app_pakage_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exit_list);

		list_apps = (ListView) findViewById(R.id.exit_list_apps);
		btn_exit = (Button) findViewById(R.id.exit_btn_exit);
		btn_cancel = (Button) findViewById(R.id.exit_btn_cancel);

		static_adapter = new StaticAppAdapter(this, R.layout.static_listitem, array_static_apps);
		list_apps.setAdapter(static_adapter);

		// Offline, no request is made and the list stays empty while Exit and Cancel still work.
		if (KingsClass.isOnline(this))
			new GetStaticAppsTask().execute();

		list_apps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String pakage = array_static_apps.get(position).app_pakage_name.trim();
				try {
					// Tries the market: scheme first; when no installed app handles it, the
					// ActivityNotFoundException branch opens the same page on the web store
					// instead.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pakage)));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id=" + pakage)));
				}
			}
		});

		btn_exit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes only this activity; Home is not restarted here, unlike Cancel and back.
				finish();
			}
		});

		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HomeScreen();
			}
		});
	}

	@Override
	public void onBackPressed() {
		HomeScreen();
	}

	/**
	 * Starts a fresh Home before finishing this screen; the transition is overridden after finish
	 * so the slide applies to this switch.
	 */
	private void HomeScreen() {
		startActivity(new Intent(this, HomeActivity.class));
		finish();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * Reads the promo list in the background, skipping this app's own package, and posts the
	 * entries to the handler, which shows them on the main thread.
	 */
	public class GetStaticAppsTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			// Runs on the main thread before doInBackground, which compares every fetched package
			// against this value.
			app_pakage_name = getApplicationContext().getPackageName().trim();
		}

		@Override
		public String doInBackground(String... args) {
			try {
				RestClient client = new RestClient(AppHelper.staticlink);
				client.execute(Urls.GET);

				// The body must be a JSON object; invalid text throws, and a missing "data" array
				// leaves null, so length() throws and control goes to the catch.
				JSONArray jsonResultArr = new JSONObject(client.getResponse()).optJSONArray("data");
				ArrayList<StaticAdClass> apps = new ArrayList<StaticAdClass>();
				for (int i = 0; i < jsonResultArr.length(); i++) {
					JSONObject jsonObj = jsonResultArr.optJSONObject(i);
					StaticAdClass static_data = new StaticAdClass();
					static_data.app_name = jsonObj.optString("app_name");
					static_data.app_pakage_name = jsonObj.optString("package_name");
					static_data.app_icon_url = jsonObj.optString("app_icon");

					// Skip this app itself
					if (!app_pakage_name.equals(static_data.app_pakage_name))
						apps.add(static_data);
				}
				// The whole list goes in one message as obj; the handler ignores what.
				data_handler.sendMessage(data_handler.obtainMessage(0, apps));
			} catch (Exception e) {
				// Any failure is only printed, so the handler is never called.
				e.printStackTrace();
			}
			return null;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler data_handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(android.os.Message msg) {
			// The unchecked cast holds because GetStaticAppsTask is the only sender, always
			// passing an ArrayList of StaticAdClass.
			array_static_apps.addAll((ArrayList<StaticAdClass>) msg.obj);
			static_adapter.notifyDataSetChanged();
		}
	};
}
