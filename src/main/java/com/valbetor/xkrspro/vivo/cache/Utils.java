package com.valbetor.xkrspro.vivo.cache;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Utils {
	/** The name a resource is cached under: its host and path in one file name, or "" where the path names no file. */
	public static String getResourcesFileName(String url) {
		Uri uri = Uri.parse(url);
		String path = uri.getPath();
		String last = uri.getLastPathSegment();
		if (path == null || path.endsWith("/") || last == null || last.indexOf('.') == -1) {
			return "";
		}
		try {
			return URLEncoder.encode(uri.getHost() + path, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
