/*
 * Clears cached images in three steps: Glide's disk cache, Glide's in-memory cache, and a
 * directory named image_manager_disk_cache under the external cache directory, which is deleted
 * with children before parents. One shared instance is created on first request and reused, and it
 * holds no state. When called from the main thread, disk clearing moves to a new thread. Memory
 * clearing happens only on the main thread.
 */
package app.util;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.bumptech.glide.Glide;

import java.io.File;

public class CacheCleaner {
	private static CacheCleaner instance = null;

	public static CacheCleaner getInstance() {
		if (instance == null) {
			instance = new CacheCleaner();
		}
		return instance;
	}

	/**
	 * Works depth-first, so children are deleted before their directory is checked, and a
	 * directory is removed only once it has become empty. With includeThisDir false, the top
	 * directory itself is kept.
	 */
	private void deleteRecursive(String filePath, boolean includeThisDir) {
		if (!TextUtils.isEmpty(filePath)) {
			try {
				File dirFile = new File(filePath);
				if (dirFile.isDirectory()) {
					File[] files = dirFile.listFiles();
					for (File file : files) {
						deleteRecursive(file.getAbsolutePath(), true);
					}
				}

				if (includeThisDir) {
					if (!dirFile.isDirectory()) {
						dirFile.delete();
					} else {
						if (dirFile.listFiles().length == 0) {
							dirFile.delete();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Treats its input as megabytes and truncates: 500 gives "500MB", 1536 gives "1GB", and
	 * 3145728 gives "3TB".
	 */
	public static String formatSize(int cacheSize) {
		double value = 0;
		value = (cacheSize / 1024d);
		if (value < 1) {
			return cacheSize + "MB";
		}else {
			value = (value / 1024d);
			if (value < 1) {
				return (cacheSize / 1024) + "GB";
			}else {
				return ((int)value) + "TB";
			}
		}
	}

	public void clearAll(Context context) {
		clearDiskCache(context);
		clearMemoryCache(context);
		deleteRecursive(context.getExternalCacheDir() + File.separator + "image_manager_disk_cache", true);
	}

	public void clearDiskCache(final Context context) {
		try {
			// This method must be called on a background thread.
			if (Looper.myLooper() == Looper.getMainLooper()) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						Glide.get(context).clearDiskCache();
					}
				}).start();
			} else {
				Glide.get(context).clearDiskCache();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void clearMemoryCache(Context context) {
		// Called off the main thread, this returns without clearing anything and reports nothing.
		try {
			// This method must be called on the main thread.
			if (Looper.myLooper() == Looper.getMainLooper()) {
				Glide.get(context).clearMemory();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
