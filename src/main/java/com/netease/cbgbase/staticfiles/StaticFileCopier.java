/*
 * Installs the bundled content.tar from assets into the app files directory and applies downloaded
 * file updates. copy() compares a flag built from the version name, the version code and the tar's
 * MD5 with the stored copyFlag setting. When they differ, or a listed file is missing, it reloads
 * the MD5 list from assets, wipes the updatable directories, extracts the tar and stores the new
 * flag. Downloaded updates are recorded as a pending product→file→hash map inside the MD5 JSON by
 * saveDownloadDta(). copyDownloadFiles() then moves, verifies and merges them, and falls back to a
 * full recopy on failure. The MD5 JSON is cached in md5Data, and setLoadConfig() must be called
 * before any method that reaches loadConfig.
 */
package com.netease.cbgbase.staticfiles;

import android.content.Context;
import android.text.TextUtils;

import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.AppUtil;
import com.netease.cbgbase.utils.FileUtil;
import com.netease.cbgbase.utils.JsonUtil;
import com.netease.cbgbase.utils.MD5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.compress.archivers.ArchiveException;
import org.apache.commons.compress.archivers.ArchiveStreamFactory;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.utils.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;


// 按照做本地静态文件的拷贝
public class StaticFileCopier {

	/**
	 * Null until setLoadConfig(); copy(), the MD5 file paths and download handling all dereference
	 * it.
	 */
	private StaticFileLoadConfig loadConfig;

	public StaticFileCopier(Context ctx) {
		context = ctx;
	}

	public boolean checkFileMissing(JSONObject currentFileMd5s) {
		// The result is cached: once every listed file was found, later calls skip the disk check
		// for the lifetime of this object.
		if (filesVerified) {
			return false;
		}
		try {
			// A null or malformed JSON yields an empty or partial list, so the check passes and is
			// cached as verified.
			List<StaticFileInfo> md5Files = parseStaticFile(currentFileMd5s);
			if (md5Files == null) {
				md5Files = new ArrayList<StaticFileInfo>();
			}
			for (StaticFileInfo fileInfo : md5Files) {
				if (!StaticFileManager.getInstance().getStaticFile(fileInfo.fileName).exists()) {
					return true;
				}
			}
			filesVerified = true;
			return false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public synchronized boolean copy() {
		String currCopyFlag = getCopyFlag();
		// A stored value that is null or was reset by clearCopyFlag differs from the computed
		// flag, so it forces a recopy; the same happens after an app update or a new bundled tar.
		boolean firstCopy = !currCopyFlag.equals(StaticFileSettings.getInstance().copyFlag.value());
		boolean success = true;
		// Because of short-circuiting, the missing-file scan only runs when the flag already
		// matches.
		if (firstCopy || checkFileMissing(getMd5Data())) { // 不一致则重新覆盖.
			try {
				// Order matters: the MD5 list is reloaded first, so the md5Data read at the end is
				// the bundled list. Both flags are written only after extraction, so a failure
				// leaves the old flag and the next call retries.
				refreshMd5FromAssets();
				copyAssetToFiles(context, "content.tar");
				File contentTar = new File(context.getFilesDir(), "content.tar");
				extractTar(contentTar, context.getFilesDir());
				contentTar.delete(); // 拷贝完删除
				StaticFileSettings.getInstance().lastCopyFlag.setValue(currCopyFlag);
				StaticFileSettings.getInstance().copyFlag.setValue(currCopyFlag);
				//记录文件md5列表
				List<StaticFileInfo> md5Files = parseStaticFile(getMd5Data());
				StaticFileMd5Record.getInstance().recordFiles(md5Files);
			} catch (IOException e) {
				success = false;
			} catch (ArchiveException e) {
				success = false;
			} catch (JSONException e) {
				e.printStackTrace();
				success = false;
			}
		}
		// Also true when nothing needed copying; an IllegalStateException from extractTar is not
		// caught here and reaches the caller.
		return success;
	}

	private File getContentTarFile() {
		return new File(context.getFilesDir(), "content.tar");
	}

	public String getCopyFlag() {
		// Example: version name "2.1" and code 21 give the prefix "2.121", followed by the asset
		// tar's MD5.
		StringBuilder builder = new StringBuilder();
		builder.append(AppUtil.getVersionName(context));
		builder.append(AppUtil.getVersionCode(context));
		File tarFile = getContentTarFile();
		String md5 = "";
		try {
			md5 = MD5Util.getMd5(context.getAssets().open("content.tar"));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// If the asset tar cannot be opened, the flag is just name plus code, so only an app
			// update changes it.
			return builder.toString();
		} catch (IOException e) {
			e.printStackTrace();
			return builder.toString();
		}
		if (TextUtils.isEmpty(md5)) {
			// Fallback for an empty MD5 uses the files-dir content.tar, which copy() deletes; File
			// returns 0 for both values of a missing file, adding "00".
			builder.append(tarFile.lastModified());
			builder.append(tarFile.length());
		} else {
			builder.append(md5);
		}
		return builder.toString();
	}

	private void copyAssetToFiles(Context context, String filename) throws IOException {
		// Wiping both updatable directories discards every earlier download whenever the bundled
		// tar is reapplied.
		FileUtil.deleteDir(loadConfig.getUpdatableDir());
		FileUtil.deleteDir(loadConfig.getUpdatableDownloadDir());

		InputStream inputStream = context.getAssets().open(filename);
		try {
			File out = new File(context.getFilesDir() + "/" + filename);
			// The FileOutputStream truncates an existing file, so a leftover content.tar is
			// overwritten.
			out.createNewFile();
			FileOutputStream outputStream = new FileOutputStream(out);
			try {
				IOUtils.copy(inputStream, outputStream);
			} finally {
				outputStream.close();
			}
		} finally {
			inputStream.close();
		}
	}

	private List<File> extractTar(File tarFile, File destinationDirectory) throws IOException, ArchiveException {

		List<File> files = new LinkedList<File>();

		InputStream tarInputStream = new FileInputStream(tarFile);
		// Closing the tar stream in the finally block also closes the wrapped FileInputStream.
		TarArchiveInputStream tarArchiveInputStream = (TarArchiveInputStream) new ArchiveStreamFactory().createArchiveInputStream("tar",
				tarInputStream);
		TarArchiveEntry entry = null;
		String destinationPath = destinationDirectory.getCanonicalPath();

		try {
			while ((entry = (TarArchiveEntry)tarArchiveInputStream.getNextEntry()) != null) {
				File outputFile = new File(destinationDirectory, entry.getName());
				String outputPath = outputFile.getCanonicalPath();
				// Canonical paths reject entries such as "../x" that resolve outside the
				// destination; the separator suffix stops a sibling like "files2" from passing the
				// prefix test.
				if (!outputPath.equals(destinationPath) && !outputPath.startsWith(destinationPath + File.separator)) {
					throw new IOException(String.format("Entry %s is outside of %s.", entry.getName(), destinationPath));
				}
				if (entry.isDirectory()) {
					if (!outputFile.exists()) {
						if (!outputFile.mkdirs()) {
							throw new IllegalStateException(String.format("Couldn't create directory %s.", outputFile.getAbsolutePath()));
						}
					}
				} else {
					// The parent directory must already exist, from an earlier directory entry or
					// otherwise; if not, this throws FileNotFoundException.
					OutputStream outputFileStream = new FileOutputStream(outputFile);
					try {
						// The tar stream ends at the current entry's boundary, so only this
						// entry's bytes are copied.
						IOUtils.copy(tarArchiveInputStream, outputFileStream);
					} finally {
						outputFileStream.close();
					}
				}
				files.add(outputFile);
			}
		} finally {
			tarArchiveInputStream.close();
		}
		// copy() ignores the returned list.
		return files;
	}

	public boolean isCopied() {
		// TextUtils.equals treats two nulls as equal and a null against a value as different.
		return TextUtils.equals(getCopyFlag(), StaticFileSettings.getInstance().copyFlag.value());
	}

	public void setLoadConfig(StaticFileLoadConfig loadConfig) {
		this.loadConfig = loadConfig;
	}

	public JSONObject getMd5Data() {
		// The file is read lazily once. On read or parse failure md5Data stays null and is retried
		// on the next call, so callers must handle null.
		if (md5Data == null) {
			File md5file = getMd5File();
			try {
				String filename = FileUtil.readFileString(md5file);
				md5Data = new JSONObject(filename);
			} catch (JSONException e) {
			} catch (IOException e) {
			}
		}
		return md5Data;
	}

	public JSONObject getAssetsMd5Data() throws IOException, JSONException {
		JSONObject object = new JSONObject(FileUtil.readStreamString(context.getAssets().open(loadConfig.getMd5FileName())));
		return object;
	}

	private File getMd5File() {
		return new File(context.getFilesDir() + "/" + loadConfig.getMd5FileName());
	}

	public void saveMd5Data() {
		File md5file = getMd5File();
		// Requires md5Data to be loaded; a null md5Data throws NullPointerException here.
		FileUtil.write(md5file, md5Data.toString());
	}

	public void saveDownloadDta(List<StaticFileInfo> list) throws JSONException {
		JSONObject downloadData = null;
		// Example: ("", "a.json", h1) and ("x", "b.json", h2) become
		// {"global":{"a.json":h1},"x":{"b.json":h2}}; a repeated file name within a product keeps
		// the last hash.
		if (list != null && list.size() > 0) {
			downloadData = new JSONObject();
			JSONObject jsonObject;
			for (StaticFileInfo info : list) {
				String key = info.product;
				if (TextUtils.isEmpty(key)) { // 使用 global作为keyword.
					key = "global";
				}
				if (!downloadData.has(key)) {
					downloadData.put(key, new JSONObject());
				}
				jsonObject = downloadData.getJSONObject(key);
				jsonObject.put(info.fileName, info.fileHash);
			}
			// Replaces any earlier pending map as a whole; an empty or null list adds nothing, but
			// the file is still saved.
			getMd5Data().put(key_md5_file_download_values, downloadData);
		}
		saveMd5Data();
	}

	public boolean copyDownloadFiles() {
		boolean valid;
		valid = applyDownloadedFiles();
		if (!valid) {
			// 下载的文件.已失效 ，需要强制更新.
			try {
				// The saved JSON still holds the pending map, but the cleared flag makes copy()
				// recopy and reload the MD5 list from assets, which drops it.
				loadConfig.clearCopyFlag();
				saveMd5Data();
			} catch (Exception e) {
				e.printStackTrace();
			}
			valid = copy();
		}
		return valid;
	}

	private boolean applyDownloadedFiles() {
		// With no MD5 data, or no pending map, this reports success without touching any files.
		if (getMd5Data() != null) {
			JSONObject updatableData;

			try {
				updatableData = getMd5Data().getJSONObject(key_md5_file_download_values);
			} catch (Exception e) {
				e.printStackTrace();
				// A missing or non-object pending entry is removed in memory only and treated as
				// nothing to apply.
				getMd5Data().remove(key_md5_file_download_values);
				return true;
			}

			Iterator<String> keys = updatableData.keys();
			while (keys.hasNext()) {
				try {
					JSONObject obj = updatableData.getJSONObject(keys.next());
					Iterator<String> its = obj.keys();
					while (its.hasNext()) {
						String key = its.next();
						String value = obj.getString(key);
						{
							File localStaticFile, localTempFile;
							localStaticFile = loadConfig.getLocalFileByPath(key);
							localTempFile = loadConfig.getLocalTempFileByPath(key);
							if (!localStaticFile.getParentFile().exists()) {
								localStaticFile.getParentFile().mkdirs();
							}
							// The rename result is ignored; if no temp file exists, the current
							// local file is hashed, and it passes only if it already has the
							// expected hash.
							localTempFile.renameTo(localStaticFile);
							String md5 = MD5Util.getMd5(FileUtil.readFileByte(localStaticFile));
							if (!TextUtils.equals(md5, value)) {
								LogHelper.d("StaticFileCopier", "static file md5 not match :" + key);
								// The first mismatch aborts; files moved before it stay in the
								// updatable directory.
								return false; // md5 check failed.
							}
						}

					}
				} catch (Exception e) {
					// Any error, including a path rejected by the load config or an unreadable
					// file, counts as a failed update.
					return false;
				}
			}

			try {
				// Merging happens only after every file verified. Removing the pending map and
				// saving then keeps the same update from being applied twice.
				mergeNewMd5File(getMd5Data(), updatableData);
				getMd5Data().remove(key_md5_file_download_values);
				saveMd5Data();
				//记录文件md5列表
				List<StaticFileInfo> md5Files = parseStaticFile(getMd5Data());
				StaticFileMd5Record.getInstance().recordFiles(md5Files);
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	//将新下载数据中的md5值变动整合进md5列表中
	public void mergeNewMd5File(JSONObject md5Data, JSONObject updatableData) throws JSONException {

		// getJSONObject throws when a key is absent, so the checks below only catch empty objects.
		JSONObject orignalGlobal = md5Data.getJSONObject("global");
		JSONObject orignalProducts = md5Data.getJSONObject("products");

		if (orignalGlobal == null || orignalGlobal.length() == 0) {
			// An empty section clears the copy flag and merges nothing; the caller still removes
			// the pending map afterwards.
			StaticFileManager.getInstance().clearCopyFlag();
			return;
		}
		if (orignalProducts == null || orignalProducts.length() == 0) {
			StaticFileManager.getInstance().clearCopyFlag();
			return;
		}

		Iterator<String> its = updatableData.keys();
		while (its.hasNext()) {
			String key = its.next();
			if (TextUtils.isEmpty(key)) {
				continue;
			}
			JSONObject values = updatableData.getJSONObject(key);
			String product = key;
			// A product not seen before gets an empty object before its hashes are merged in.
			if (!"global".equals(key) && !orignalProducts.has(product)) {
				orignalProducts.put(key, new JSONObject());
			}
			if ("global".equals(key)) {
				JsonUtil.merge(orignalGlobal, values);
			} else {
				JsonUtil.merge(orignalProducts.getJSONObject(key), values);
			}
		}
	}

	public long getLastUpdateTimestamp() {
		long lastUpdTime = -1L;
		try {
			// optLong yields 0 when the key is absent; -1 is returned only when md5Data is null
			// and the call throws.
			lastUpdTime = getMd5Data().optLong(key_md5_last_update_stamp);
		} catch (Exception e) {
		}
		return lastUpdTime;
	}

	public String getLastModified() {
		String lastModified = null;
		try {
			// optString yields "" when the key is absent; null is returned only when md5Data is
			// null.
			lastModified = getMd5Data().optString(key_md5_file_last_modified);
		} catch (Exception e) {
		}
		return lastModified;
	}

	public void setLastUpdateTimestamp(long timestamp) throws JSONException {
		// Changes only the cached JSON and throws if md5Data is null; nothing is written until
		// saveMd5Data().
		getMd5Data().put(key_md5_last_update_stamp, timestamp);
	}

	public void setLastModified(String lastModified) throws JSONException {
		getMd5Data().put(key_md5_file_last_modified, lastModified);
	}

	private void refreshMd5FromAssets() throws IOException, JSONException {
		File md5 = getMd5File(); // 每次copy都重新拷贝md5文件进来
		if (md5.exists()) {
			md5.delete();
		}
		// Replaces both the cache and the file with the bundled list, dropping pending downloads
		// and stored timestamps.
		md5Data = getAssetsMd5Data();
		saveMd5Data();
	}

	public boolean checkHasDownloadFile() {
		if (getMd5Data() != null && getMd5Data().has(key_md5_file_download_values)) {
			return true;
		}
		return false;
	}

	public boolean checkProductData(String product) {
		try {
			// Any error, such as a null md5Data or a non-object "products", clears the copy flag
			// and returns false.
			return hasProduct(getMd5Data(), product);
		} catch (Exception e) {
			StaticFileManager.getInstance().clearCopyFlag();
		}
		return false;
	}

	private boolean hasProduct(JSONObject jsonObject, String product) throws JSONException {
		boolean b = false;
		if (!jsonObject.has("products")) {
			// A missing "products" section also clears the copy flag and reports false.
			StaticFileManager.getInstance().clearCopyFlag();
		} else {
			if (jsonObject.getJSONObject("products").has(product)) {
				b = true;
			} else {
				b = false;
			}
		}
		return b;
	}

	public List<StaticFileInfo> parseStaticFile(JSONObject jsonObject) {
		// Example: {"global":{"a":"h1"},"products":{"p":{"b":"h2"}}} gives ("", "a", "h1") and
		// ("p", "b", "h2"); an error part-way returns the entries parsed so far.
		List<StaticFileInfo> infos = new ArrayList<StaticFileInfo>();
		JSONObject values;
		try {
			JSONObject global = jsonObject.getJSONObject("global");
			JSONObject products = jsonObject.getJSONObject("products");
			Iterator<String> keys = global.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				StaticFileInfo info = new StaticFileInfo("", key, global.optString(key));
				infos.add(info);
			}
			keys = products.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				values = products.getJSONObject(key);
				Iterator<String> its = values.keys();
				while (its.hasNext()) {
					String k = its.next();
					StaticFileInfo info = new StaticFileInfo(key, k, values.optString(k));
					infos.add(info);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return infos;
	}

	/**
	 * These keys live in the MD5 JSON beside "global" and "products".
	 */
	public static final String key_md5_file_download_values = "sfc_download_values_v2";
	public static final String key_md5_file_last_modified = "sfc_content_last_modified";
	public static final String key_md5_last_update_stamp = "sfc_last_update_stamp";

	private JSONObject md5Data = null;

	private Context context;
	private boolean filesVerified;
}
