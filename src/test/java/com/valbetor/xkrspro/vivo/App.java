/*
 * Starts whichever activity the manifest names as launcher through a full Robolectric lifecycle.
 * It exposes that activity's web view, the view's shadow and its client, so tests can drive links
 * and resource requests as the web view would.
 */
package com.valbetor.xkrspro.vivo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.smtt.sdk.QbSdk;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.HashMap;
import java.util.Map;

/** MainActivity started from the manifest's launcher intent, and its web view client driven as the web view does. */
final class App {
	final ActivityController<? extends Activity> controller;
	final MainActivity activity;
	final WebView view;
	final ShadowWebView web;
	final WebViewClient client;

	App() throws ClassNotFoundException {
		Map<String, Object> settings = new HashMap<>();
		settings.put(QbSdk.KEY_SET_SENDREQUEST_AND_UPLOAD, "false");
		QbSdk.initTbsSettings(settings);
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		controller = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup();
		activity = (MainActivity) controller.get();
		// The X5 wrapper's inner view is cast to the system WebView, so Robolectric's
		// ShadowWebView can record its loads and client.
		view = (WebView) ((X5WebView) activity.findViewById(R.id.x5_webview)).getView();
		web = shadowOf(view);
		client = web.getWebViewClient();
	}

	/**
	 * True means the client handled the url itself instead of letting the view load it.
	 */
	boolean open(String url) {
		return client.shouldOverrideUrlLoading(view, url);
	}

	WebResourceResponse request(String url) {
		// Null means the client leaves the request to the web view.
		return client.shouldInterceptRequest(view, url);
	}
}
