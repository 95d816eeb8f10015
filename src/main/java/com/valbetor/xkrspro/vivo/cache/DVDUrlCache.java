/*
 * Keeps text files under the shared storage root and serves registered urls from local copies.
 * register maps a url to a file name, MIME type, encoding and maximum age. load looks that entry
 * up, refreshes the file through download when needed, and wraps a stream over it in a
 * WebResourceResponse. download and getFileContent move bytes through copy, and deleteDirectory
 * removes a folder tree depth-first.
 */
package com.valbetor.xkrspro.vivo.cache;

import android.app.Activity;
import android.util.Log;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps the files the app stores under <sd card>/AAA/ and the web resources it caches under AAA/ccc/. */
public class DVDUrlCache {
	/**
	 * Sixty days in milliseconds, 60 × 24 × 60 × 60 × 1000 = 5,184,000,000; the long first factor
	 * keeps the product from overflowing int.
	 */
	public static final long TWO_MONTH = 60L * 24 * 60 * 60 * 1000;
	private static final String TAG = "DVDUrlCache";
	private static final String ROOT_DIR = "AAA/";
	/**
	 * Both folders are relative to FileUtils.getSDCardPath(), which already ends in a separator.
	 */
	private static final String CACHE_DIR = ROOT_DIR + "ccc/";

	/**
	 * Keyed by the full url, so a second register for the same url replaces the first. The
	 * concurrent map lets registration and lookup come from different threads.
	 */
	private final Map<String, Entry> entries = new ConcurrentHashMap<>();

	private static class Entry {
		final String fileName, mimeType, encoding;
		final long maxAge;

		Entry(String fileName, String mimeType, String encoding, long maxAge) {
			this.fileName = fileName;
			this.mimeType = mimeType;
			this.encoding = encoding;
			this.maxAge = maxAge;
		}
	}

	public DVDUrlCache(Activity activity) {
	}

	/** Writes text to <sd card>/AAA/fileName. */
	public void store(String text, String fileName) {
		File file = new File(FileUtils.getSDCardPath() + ROOT_DIR, fileName);
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			Log.e(TAG, "store " + file, e);
		}
	}

	/** The file's text, or null where it can't be read. */
	public static String getFileContent(File file) {
		try (InputStream in = new FileInputStream(file)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(in, out);
			return out.toString("UTF-8");
		} catch (IOException e) {
			return null;
		}
	}

	/** Deletes the folder and all it holds. */
	public static boolean deleteDirectory(String path) {
		return delete(new File(path));
	}

	private static boolean delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		// Children go first because File.delete fails on a folder that is not empty; the result
		// reports only whether the top file or folder went.
		return file.delete();
	}

	public void register(String url, String fileName, String mimeType, String encoding, long maxAge) {
		entries.put(url, new Entry(fileName, mimeType, encoding, maxAge));
	}

	/** Serves a registered url from the cache, downloading it first when it is missing or older than its maximum age. */
	public WebResourceResponse load(String url) {
		Entry entry = entries.get(url);
		if (entry == null) {
			return null;
		}
		File file = new File(FileUtils.getSDCardPath() + CACHE_DIR, entry.fileName);
		try {
			// If the refresh throws, the old copy is not served and null comes back.
			if (!file.isFile() || System.currentTimeMillis() - file.lastModified() > entry.maxAge) {
				download(url, file);
			}
			return new WebResourceResponse(entry.mimeType, entry.encoding, new FileInputStream(file));
		} catch (IOException e) {
			Log.e(TAG, "load " + url, e);
			return null;
		}
	}

	private void download(String url, File file) throws IOException {
		file.getParentFile().mkdirs();
		// The partial file sits in the target folder, so a half-written download never takes the
		// cached file's name.
		File part = File.createTempFile(file.getName(), ".part", file.getParentFile());
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Any status but 200, such as 404, becomes an IOException, which load logs and answers
			// with null.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
				copy(in, out);
			}
			if (!part.renameTo(file)) {
				throw new IOException("can't keep " + file);
			}
		} finally {
			connection.disconnect();
			// After a successful rename this finds nothing to delete; after a failure it removes
			// the partial download.
			part.delete();
		}
	}

	/**
	 * Leaves both streams open; each caller closes them.
	 */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1; ) {
			out.write(buffer, 0, n);
		}
	}
}
