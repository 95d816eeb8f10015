package com.valbetor.xkrspro.vivo.cache;

import android.os.Environment;

import java.io.File;

public class FileUtils {
	/** The shared storage root, ending in a separator. */
	public static String getSDCardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
	}
}
