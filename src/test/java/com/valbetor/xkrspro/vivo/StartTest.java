/*
 * Checks that launching loads the home page with a fresh timestamp and keeps the screen on. It
 * also checks that a text view with that label is hidden once the window is laid out, and that the
 * web view is destroyed along with the activity.
 */
package com.valbetor.xkrspro.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startLoadsTheHomePageAndDestroysTheViewAtTheEnd() throws Exception {
		// Taken before launch, so the rds value, a millisecond time, can be checked to be no
		// earlier than the start.
		long before = System.currentTimeMillis();
		App app = new App();
		String url = app.web.getLastLoadedUrl();
		System.out.println("loaded " + url);
		String prefix = "http://recharge.gamehub.example/api/zwjhIndex?rds=";
		assertTrue(url, url.startsWith(prefix) && Long.parseLong(url.substring(prefix.length())) >= before);
		assertTrue((app.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

		TextView banner = new TextView(app.activity);
		banner.setText("QQ浏览器");
		((ViewGroup) app.activity.getWindow().getDecorView()).addView(banner);
		// The banner is expected to be hidden after this layout pass.
		app.activity.getWindow().getDecorView().layout(0, 0, 11, 11);
		assertEquals(View.GONE, banner.getVisibility());

		app.controller.destroy();
		assertTrue(app.web.wasDestroyCalled());
	}
}
