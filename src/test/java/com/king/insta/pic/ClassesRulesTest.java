/*
 * Robolectric checks for the helper classes, each test building the object directly on the
 * application context and driving it with synthetic touches, HTTP calls, measure passes or
 * broadcasts. PhotoSorterView is dragged and pinched through hand-made MotionEvents, and its text
 * slot is exercised through the static AppHelper text fields. RestClient talks to a JDK HttpServer
 * on loopback that echoes the request method. HorizontialListView reuses the ten-step stroke
 * helper from DoodleTextActivityTest for both taps and scrolls. FolderActivity and SettingActivity
 * are checked against the close-system-dialogs broadcast, and KingsClass against the started store
 * intent and the shadow connectivity state.
 */
package com.king.insta.pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.king.insta.pic.exit.KingsClass;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;

/** The helper classes: dragging, pinching, the promo download, square views, lists, rating, the Home key. */
@RunWith(RobolectricTestRunner.class)
public class ClassesRulesTest {

	/**
	 * Application context from Robolectric, shared by the view constructors and the broadcasts
	 * sent in closeSystemDialogs.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void oneFingerDragsAndTwoFingersScaleAndRotatePhotoSorterImage() {
		PhotoSorterView view = new PhotoSorterView(context);
		view.setPinchWidget(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888), 320, 470, 160, 200);
		PhotoSorterView.Img img = view.mImages.get(0);
		// The scale is read after setPinchWidget because the pinch check expects double this
		// starting value, whatever it is.
		float scale = img.getScaleFactor();

		// A drag of 50 px right and 30 px down ends at 210, 230, so the image centre starts at
		// 160, 200 and is moved by exactly the finger's offset.
		DoodleTextActivityTest.stroke(view, 150, 200, 200, 230);
		assertEquals(210, img.getCenterX(), 0.01f);
		assertEquals(230, img.getCenterY(), 0.01f);

		// fingers 40 px apart side by side, then 80 px apart one above the other
		long t = SystemClock.uptimeMillis();
		// The first finger lands at 190, 230, the left end of a 40 px horizontal pair whose
		// midpoint is the image centre 210, 230.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 190, 230, 0));
		// ACTION_POINTER_DOWN combined with index 1 shifted by ACTION_POINTER_INDEX_SHIFT tells
		// the view that the second pointer, at 230, 230, has just gone down.
		view.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
				190, 230, 230, 230));
		// Fingers at 210, 190 and 210, 270 are 80 px apart on a vertical line with the same
		// midpoint 210, 230. Going from 40 to 80 px doubles the scale, turning the line from
		// horizontal to vertical adds a quarter turn of PI/2, and the unchanged midpoint leaves
		// the centre at x 210.
		view.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_MOVE, 210, 190, 210, 270));
		assertEquals(2 * scale, img.getScaleFactor(), 0.001f);
		assertEquals(Math.PI / 2, img.getAngle(), 0.001f);
		assertEquals(210, img.getCenterX(), 0.01f);
	}

	@Test
	public void removedTextLeavesTheSorterAndTheNextTextIsAdded() {
		PhotoSorterView view = new PhotoSorterView(context);
		// The static text flag is set and the previous text bitmap cleared before the first add,
		// and the flag is set back to false at the end because AppHelper statics outlive this
		// test.
		AppHelper.is_text = true;
		AppHelper.previous_text_bitmap = null;
		Bitmap text = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		view.setPinchWidget(text, 320, 470, 160, 200);
		// Removing the only bitmap has to empty mImages, or the next text would be counted
		// alongside it.
		view.removeBitmap(text);
		assertEquals(0, view.mImages.size());

		Bitmap next = Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888);
		// After the removal, the next text is the single image, and it is the same instance that
		// was passed in.
		view.setPinchWidget(next, 320, 470, 160, 200);
		assertEquals(1, view.mImages.size());
		assertSame(next, view.mImages.get(0).getImage());
		AppHelper.is_text = false;
	}

	/**
	 * Builds one two-pointer MotionEvent: both pointers share down time t and event time t + 1.
	 * The trailing arguments are meta state 0, button state 0, x and y precision 1, then device
	 * id, edge flags, source and flags 0.
	 */
	private static MotionEvent twoFingers(long t, int action, float x0, float y0, float x1, float y1) {
		MotionEvent.PointerProperties[] props = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		// Pointer ids must differ; props[0] keeps the default id 0, so the second finger gets id
		// 1.
		props[1].id = 1;
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		coords[0].x = x0;
		coords[0].y = y0;
		coords[1].x = x1;
		coords[1].y = y1;
		return MotionEvent.obtain(t, t + 1, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void restClientReadsBodyWithTheMethodAsked() throws Exception {
		// Port 0 lets the system choose a free port, which is read back from getAddress when the
		// URL is built, and the backlog of 0 leaves it at the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The handler answers every path with a small JSON body naming the request method, so the
		// response shows which HTTP method RestClient actually used.
		server.createContext("/", exchange -> {
			byte[] body = ("{\"method\":\"" + exchange.getRequestMethod() + "\"}").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			RestClient client = new RestClient("http://127.0.0.1:" + server.getAddress().getPort() + "/list");
			client.execute(Urls.GET);
			assertEquals("{\"method\":\"GET\"}", client.getResponse());
			client.execute(Urls.PUT);
			assertEquals("{\"method\":\"PUT\"}", client.getResponse());
		} finally {
			// The server is stopped in finally, so its thread and port are released even when an
			// assertion fails.
			server.stop(0);
		}
	}

	@Test
	public void squareViewsAreAsTallAsWide() {
		View image = new SquareImageView(context, null);
		// The width is exactly 200 and the height at most 500, so a square view takes a height of
		// 200.
		image.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(500, MeasureSpec.AT_MOST));
		assertEquals(200, image.getMeasuredHeight());
		View layout = new SquareRelativeLayout(context, null);
		// Here the height is an EXACT 100, yet the layout measures 300 tall: the width decides
		// even against an exact height.
		layout.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
		assertEquals(300, layout.getMeasuredHeight());
	}

	@Test
	public void horizontalListRowsSitInARowScrollAndTapReportsPosition() {
		HorizontialListView list = new HorizontialListView(context, null);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,
				new String[] { "Brightness", "Contrast", "Saturation", "Tint", "Brightness", "Contrast" }));
		final int[] clicked = { -1 };
		list.setOnItemClickListener((AdapterView<?> parent, View v, int position, long id) -> clicked[0] = position);
		// Measuring and laying out at 200 by 80 gives the rows real positions; all six become
		// children, placed edge to edge with tops at 0.
		list.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(80, MeasureSpec.EXACTLY));
		list.layout(0, 0, 200, 80);
		assertEquals(6, list.getChildCount());
		assertEquals(list.getChildAt(0).getRight(), list.getChildAt(1).getLeft());
		assertEquals(0, list.getChildAt(1).getTop());

		// A stroke whose start and end are the same point, 5 px inside the second row, acts as a
		// tap and reports position 1.
		int x = list.getChildAt(1).getLeft() + 5;
		DoodleTextActivityTest.stroke(list, x, 40, x, 40);
		assertEquals(1, clicked[0]);
		// Moving the finger from x 150 to x 50 drags the content 100 px left, which shows as a
		// scrollX of 100.
		DoodleTextActivityTest.stroke(list, 150, 40, 50, 40);
		assertEquals(100, list.getScrollX());
	}

	@Test
	public void homeKeyEndsFolderAndSettingsButRecentAppsDoesNot() {
		for (Class<? extends Activity> screen : java.util.List.of(FolderActivity.class, SettingActivity.class)) {
			Activity activity = Robolectric.buildActivity(screen).setup().get();
			// The reason extra decides the outcome: "recentapps" leaves the screen running and
			// "homekey" finishes it, in that order for each of the two screens.
			closeSystemDialogs("recentapps");
			assertFalse(activity.isFinishing());
			closeSystemDialogs("homekey");
			assertTrue(activity.isFinishing());
		}
	}

	private void closeSystemDialogs(String reason) {
		// The broadcast is delivered through the main looper, so the looper is idled before the
		// caller checks isFinishing.
		context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void rateOpensStorePageAndOnlineFollowsActiveNetwork() {
		// A plain Activity is enough to host RateApp, since only the intent it starts is
		// inspected.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		KingsClass.RateApp(activity);
		assertEquals(AppHelper.rate_url + "com.king.insta.pic",
				shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(KingsClass.isOnline(context));
		// The default shadow connectivity has an active network; clearing it to null is what turns
		// isOnline false.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(KingsClass.isOnline(context));
	}
}
