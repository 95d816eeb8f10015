/*
 * Runs the app against a local HTTP server and checks what it keeps on shared storage: the
 * permission request, a saved login and server choice replayed into the page's localStorage, and
 * the resource cache in AAA/ccc with its refetch and clearing rules. The server answers each path
 * with the path itself and counts requests in hits, so a test can tell a cache hit from a
 * download.
 */
package com.valbetor.xkrspro.vivo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StorageTest.ScriptsWebView.class)
public class StorageTest {
	/** Keeps every script the page is given, not just the last. */
	@Implements(WebView.class)
	public static class ScriptsWebView extends ShadowWebView {
		/**
		 * Static, so setUp clears it before each test.
		 */
		static final List<String> scripts = new ArrayList<>();

		@Implementation
		@Override
		protected void evaluateJavascript(String script, ValueCallback<String> callback) {
			scripts.add(script);
		}
	}

	private final File aaa = new File(Environment.getExternalStorageDirectory(), "AAA");
	private final AtomicInteger hits = new AtomicInteger();
	private HttpServer server;
	private String site;
	private App app;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free loopback port; site is built from the port actually
		// bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			hits.incrementAndGet();
			String path = exchange.getRequestURI().getPath();
			byte[] body = path.getBytes(StandardCharsets.UTF_8);
			// Paths containing "missing" get 404, which exercises the cache's failure path.
			exchange.sendResponseHeaders(path.contains("missing") ? 404 : 200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		site = "http://127.0.0.1:" + server.getAddress().getPort();
		ScriptsWebView.scripts.clear();
		app = new App();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(aaa, name).toPath()), StandardCharsets.UTF_8);
	}

	private String body(WebResourceResponse response) throws Exception {
		try (InputStream in = response.getData()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void refusedStoragePermissionShowsTheToast() {
		ShadowActivity.PermissionsRequest asked = shadowOf(app.activity).getLastRequestedPermission();
		assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
		app.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
		// The looper is idled so posted work runs before the toast is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("应用没有获取权限，请到设置页面添加权限以后再从新打开", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginAndServerAreRememberedAndRestoredIntoThePage() throws Exception {
		String param = "http://recharge.gamehub.example/user/param?name=";
		// A name given as the literal text null counts as no login: nothing is answered and no
		// file is written.
		assertNull(app.request(param + "null&pass=P"));
		assertFalse(new File(aaa, "a_propertise.txt").exists());

		app.request(param + "N&pass=P&serverSelectID=7&serverSelectIp=127.0.0.1&serverSelectProt=9001&serverSelectName=" + URLEncoder.encode("一区", "UTF-8"));
		// Name and password are joined with #, and the four server fields follow in order, with
		// the encoded area name decoded back.
		assertEquals("N#P", read("a_propertise.txt"));
		assertEquals("7#127.0.0.1#9001#一区", read("a_server.txt"));

		app.client.onPageFinished(app.view, "http://recharge.gamehub.example/");
		// Six scripts: two for the login and four for the server, each a localStorage.setItem
		// call.
		assertEquals(6, ScriptsWebView.scripts.size());
		for (String expected : new String[] {"\"ZWSD_GAME_NAMEID\",\"N\"", "\"ZWSD_GAME_SECRET\",\"P\"", "\"ZWJH_serverSelectID\",\"7\"",
				"\"ZWJH_serverSelectIp\",\"127.0.0.1\"", "\"ZWJH_serverSelectProt\",\"9001\"", "\"ZWJH_serverSelectName\",\"一区\""}) {
			assertTrue(expected, ScriptsWebView.scripts.contains("window.localStorage.setItem(" + expected + ");"));
		}
	}

	@Test
	public void aResourceIsDownloadedOnceThenServedFromTheCache() throws Exception {
		WebResourceResponse first = app.request(site + "/img/a.png");
		assertEquals("image/png", first.getMimeType());
		assertEquals("/img/a.png", body(first));
		// The second answer comes from the cached file, which hits confirms by staying at 1.
		assertEquals("/img/a.png", body(app.request(site + "/img/a.png")));
		assertEquals(1, hits.get());
	}

	@Test
	public void cacheKeepsFoldersApartSkipsNamelessUrlsAndRefetchesOldOrFailedFiles() throws Exception {
		app.request(site + "/img/a.png");
		assertEquals("/other/a.png", body(app.request(site + "/other/a.png")));
		// A path ending in a slash names no file, so it is neither cached nor fetched. missing.png
		// is fetched, gets 404 and yields null.
		assertNull(app.request(site + "/img/"));
		assertNull(app.request(site + "/missing.png"));
		// Three fetches: the two a.png files, kept apart by their folders, and missing.png.
		assertEquals(3, hits.get());
		for (File cached : new File(aaa, "ccc").listFiles()) {
			// 61 days is one day more than the 60 in TWO_MONTH, and the next request is expected
			// to fetch again.
			cached.setLastModified(System.currentTimeMillis() - 61L * 24 * 60 * 60 * 1000);
		}
		assertEquals("/img/a.png", body(app.request(site + "/img/a.png")));
		assertEquals(4, hits.get());
	}

	@Test
	public void clearingTheCacheDeletesItsFolder() throws Exception {
		app.request(site + "/img/a.png");
		app.request("http://recharge.gamehub.example/user/del_cache");
		assertFalse(new File(aaa, "ccc").exists());
		app.request(site + "/img/a.png");
		// Two hits: the download before clearing and one after, since the cached file went with
		// the folder.
		assertEquals(2, hits.get());
	}
}
