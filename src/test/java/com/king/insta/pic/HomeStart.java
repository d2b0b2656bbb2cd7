package com.king.insta.pic;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.king.insta.pic.stub.PromoServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start (mvn test -Dtest=HomeStart): Robolectric starts HomeActivity as Android
 * does, with the promo lists served by the stand-in PromoServer on 127.0.0.1, waits until the
 * promo tiles have their icons, and draws the home screen to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeStart {

	@Test
	public void start() throws Exception {
		PromoServer.pointAppAt(PromoServer.start(0));
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ImageView left = (ImageView) home.findViewById(R.id.homestatic_img_icon_1);
		ImageView right = (ImageView) home.findViewById(R.id.homestatic_img_icon_2);
		for (int i = 0; i < 100 && !(left.getDrawable() instanceof BitmapDrawable
				&& right.getDrawable() instanceof BitmapDrawable); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		View screen = home.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
