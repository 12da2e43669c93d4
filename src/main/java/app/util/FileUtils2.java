/*
 * Builds file paths for recorded video, media captures and voice clips, and creates each parent
 * directory before returning a path. Most paths sit under the app's cache or files directory,
 * reached through getCacheDirectory and getFilesDirectory; video goes under external storage DCIM.
 * The class also lists voice files, sums directory sizes, formats byte counts for display, derives
 * a device identifier and asks the runtime whether it is 64-bit. It holds no state of its own, so
 * the methods can be called in any order.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.jaldezo.elneno.single.GlnkApplication;

import java.io.File;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class FileUtils2 {

	/**
	 * Returns a path for a new .mp4 under DCIM in external storage, inside a folder picked from
	 * the package name. fileName is used as a directory level, and that directory is created, not
	 * the video file.
	 */
	public static String getVideoSavePath(Context context, String fileName) {
		String state = Environment.getExternalStorageDirectory().getAbsolutePath();
		String local_path = null;
		if (state != null) {
			local_path = state + File.separator;
		}
		String fileRoot = null;
		// The checks run in order and the first match wins. A package that matches none of them
		// falls through to the last folder.
		if (context.getPackageName().contains("sentrylink")) {
			fileRoot = Environment.DIRECTORY_DCIM + File.separator + "sentrylink" + File.separator + "video" + File.separator + fileName;
		} else if (context.getPackageName().contains("jdjc")) {
			fileRoot = Environment.DIRECTORY_DCIM + File.separator + "京造智能" + File.separator + "video" + File.separator + fileName;
		} else {
			if (context.getPackageName().equals("com.jaldezo.glook")) {
				fileRoot = Environment.DIRECTORY_DCIM + File.separator + "glook" + File.separator + "video" + File.separator + fileName;
			} else {
				fileRoot = Environment.DIRECTORY_DCIM + File.separator + "elneno" + File.separator + "video" + File.separator + fileName;
			}
		}

		// /DCIM/appName
		File dcim_appname_dir = new File(local_path, fileRoot);
		LogUtils.debug("PackageUtil", "saveBitmap dcim_appname_dir.getPath() = " + dcim_appname_dir.getPath());

		// create /DCIM/appName subdir
		if (!dcim_appname_dir.exists()) {
			dcim_appname_dir.mkdirs();
		}
		// The file name is the current time in milliseconds, so two calls in the same millisecond
		// return the same path.
		return dcim_appname_dir.getPath() + File.separator + System.currentTimeMillis() + ".mp4";
	}

	/**
	 * Returns null if the media directory under the cache dir is missing and cannot be created.
	 * Otherwise the name has the form prefix_friendly_id_timestamp.mediaExt.
	 */
	public static String buildMediaFilePath(Context context_, String prefix, String friendly_id, String mediaDir, String mediaExt) {
		String parent = getCacheDirectory(context_).toString() + File.separator + mediaDir;
		File dir = new File(parent);
		if (!dir.exists()) {
			if (!dir.mkdirs()) {
				return null;
			}
		}
		Date curDate = new Date(); // 获取当前时
		// The timestamp only goes down to seconds, so a second call within the same second gives
		// the same name. The fixed locale keeps the format the same whatever the device's default
		// locale is.
		String d_ = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(curDate);
		String name = prefix + "_" + friendly_id + "_" + d_ + "." + mediaExt;
		return parent + File.separator + name;
	}

	/**
	 * Paths that do not exist and paths that are directories are ignored. The result of delete is
	 * not checked.
	 */
	public static void deleteFile(String fileName) {
		File file = new File(fileName);
		if (file.exists() && file.isFile()) {
			file.delete();
		}
	}

	/**
	 * Collects only the regular files directly inside cache/voice and does not descend into
	 * subdirectories. listFiles returns null when the directory is missing or cannot be read, and
	 * that case gives an empty list.
	 */
	public static ArrayList<String> listVoiceFiles() {
		String _cacheDir = getCacheDirectory(GlnkApplication.getInstance()).toString();
		String cacheDir = _cacheDir + File.separator + "voice" + File.separator;
		StringBuilder voiceNameB = new StringBuilder(cacheDir);

		ArrayList<String> voicePaths = new ArrayList<String>();
		File f = new File(voiceNameB.toString());
		File[] files = f.listFiles();
		if (files == null || files.length == 0) {
			return voicePaths;
		}
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				continue;
			}
			voicePaths.add(files[i].getPath());
		}
		return voicePaths;
	}

	/**
	 * Ends with a separator so callers can append a file name directly.
	 */
	public static String getVoiceDir() {
		String _cacheDir = getCacheDirectory(GlnkApplication.getInstance()).toString();
		return _cacheDir + File.separator + "voice" + File.separator;
	}

	public static String getDefaultVoiceDir() {
		String _cacheDir = getCacheDirectory(GlnkApplication.getInstance()).toString();
		return _cacheDir + File.separator + "default" + File.separator;
	}

	/**
	 * Adds up file lengths recursively through subdirectories. A null or unlistable directory
	 * counts as 0, and any exception makes the whole result 0 rather than a partial sum.
	 */
	public static long getDirSize(File dir) {
		if (dir == null) {
			return 0;
		}
		try {
			long dirSize = 0;
			File[] files = dir.listFiles();
			if (files == null) {
				return 0;
			}
			for (int fileIndex = 0; fileIndex < files.length; fileIndex++) {
				File file = files[fileIndex];
				if (file.isDirectory()) {
					dirSize += getDirSize(file);
				} else {
					dirSize += file.length();
				}
			}
			return dirSize;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Steps up by 1024 per unit and rounds half-up to two decimals. For example, 1572864 bytes is
	 * 1.5 MB and gives "1.50MB". Anything below 1 MB gives "0MB", and 1024 MB or more switches to
	 * GB.
	 */
	public static String formatByteSize(double fileS) {
		double megaByte = fileS / 1024 / 1024;
		String strbyte = "0";
		LogUtils.debug("PackageUtil", "getFormatSize megaByte = " + megaByte);
		if (megaByte < 1) {
			strbyte = "0MB";
		} else {
			BigDecimal data = null;
			double gigaByte = megaByte / 1024;
			if (gigaByte < 1) {
				data = new BigDecimal(Double.toString(megaByte));
				strbyte = data.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
			} else {
				double teraBytes = gigaByte / 1024;
				if (teraBytes < 1) {
					data = new BigDecimal(Double.toString(gigaByte));
					strbyte = data.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
				} else {
					data = new BigDecimal(teraBytes);
					strbyte = data.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
				}
			}
		}
		return strbyte;
	}

	/**
	 * Builds the path files/friendly_id/voiceName.extension. Returns null if the per-friendly_id
	 * directory cannot be created.
	 */
	public static String getIncomingVoiceFilePath(Context context, String friendly_id, String fileType, String custom, String voiceName, String extension) {
		String cacheDir = getFilesDirectory(context).toString() + File.separator + friendly_id + File.separator;
		StringBuilder voiceNameB = new StringBuilder(cacheDir);
		File f = new File(voiceNameB.toString());
		if (!f.exists()) {
			if (!f.mkdirs()) {
				return null;
			}
		}
		voiceNameB.append(voiceName);
		voiceNameB.append(".");
		voiceNameB.append(extension);
		LogUtils.info("PackageUtil", "Package getIncomingVoiceName:" + voiceNameB.toString());
		return voiceNameB.toString();
	}

	/**
	 * Reads the same files/friendly_id directory that getIncomingVoiceFilePath writes into. It
	 * skips subdirectories and returns an empty list when nothing can be listed.
	 */
	public static ArrayList<String> listIncomingVoiceFiles(Context context, String friendly_id, String fileType, String custom) {
		String cacheDir = getFilesDirectory(context).toString() + File.separator + friendly_id + File.separator;
		StringBuilder voiceNameB = new StringBuilder(cacheDir);
		ArrayList<String> voicePaths = new ArrayList<String>();
		File f = new File(voiceNameB.toString());
		File[] files = f.listFiles();
		if (files == null || files.length == 0) {
			return voicePaths;
		}
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				continue;
			}
			String retName = files[i].getName();
			voicePaths.add(files[i].getPath());
		}
		return voicePaths;
	}

	/**
	 * Builds friendly_id_day_waterId under cache/dir_path. For example, "cam1", "d", "7" with
	 * "jpg" gives cam1_d_7.jpg. A null or empty extension leaves off both the dot and the
	 * extension.
	 */
	public static String buildFilePath(Context context_, String dir_path, String friendly_id, String day, String waterId, String extension) {
		String parent = getCacheDirectory(context_).toString() + File.separator + dir_path;
		File dir = new File(parent);
		if (!dir.exists()) {
			if (!dir.mkdirs()) {
				return null;
			}
		}
		StringBuilder nameBuilder = new StringBuilder();
		nameBuilder.append(friendly_id);
		nameBuilder.append("_");
		nameBuilder.append(day);
		nameBuilder.append("_");
		nameBuilder.append(waterId);
		if (!TextUtils.isEmpty(extension)) {
			nameBuilder.append(".");
			nameBuilder.append(extension);
		}
		return parent + File.separator + nameBuilder.toString();
	}

	public static File getCacheDirectory(Context context) {
		return context.getCacheDir();
	}

	public static File getFilesDirectory(Context context) {
		return context.getFilesDir();
	}

	/**
	 * @brief Get unique device id.可用于上报时本设备的唯一标识
	 * @return UUID 字符串
	 */
	public static String getDeviceUniqueId() {
		// Joins build properties with ANDROID_ID so the string stays the same across calls on the
		// same device.
		final String deviceIdShort =
				"LT" +
						Build.BOARD +
						Build.BRAND +
						Build.DEVICE +
						Build.MANUFACTURER +
						Build.PRODUCT +
						Settings.Secure.getString(GlnkApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
		// The high 64 bits come from the string's int hashCode, widened to a long. The low 64 bits
		// are a fixed constant, so only the hash changes from one device to another.
		String uid = new UUID(deviceIdShort.hashCode(), -905839116).toString();
		LogUtils.warn("PackageUtil", "getUniqueDeviceID : " + uid);
		return uid;
	}

	/**
	 * Calls dalvik.system.VMRuntime.getRuntime().is64Bit() through reflection. If the class or a
	 * method is missing, an invocation fails, or the result is not a Boolean, the method returns
	 * false.
	 */
	public static boolean is64BitRuntime() {
		try {
			final Class<?> VMRuntime = Class.forName("dalvik.system.VMRuntime");
			final Method getRuntime = VMRuntime.getDeclaredMethod("getRuntime");
			if (getRuntime == null) {
				return false;
			}
			final Object runtime = getRuntime.invoke(null);
			if (runtime == null) {
				return false;
			}
			final Method is64Bit = VMRuntime.getDeclaredMethod("is64Bit");
			if (is64Bit == null) {
				return false;
			}
			final Object result = is64Bit.invoke(runtime);
			if (result instanceof Boolean) {
				return ((Boolean) result).booleanValue();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}

}
