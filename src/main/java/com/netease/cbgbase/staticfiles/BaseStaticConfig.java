/*
 * Loads one static JSON file, as an object or an array, from the location StaticFileManager
 * reports. It reloads whenever StaticFileManager signals that static files were initialised. The
 * constructor requires StaticFileManager to be initialised already: in debug builds it throws,
 * otherwise it only logs. It then registers as a listener on a TaskThreaPool thread. init() loads
 * once per hasInited cycle. A load failure, or checkConfigError() returning true, asks
 * StaticFileManager to clear its copy flag. release() unregisters the listener, and mReleased
 * covers a release that runs before the background registration.
 */
package com.netease.cbgbase.staticfiles;

import com.netease.cbgbase.CommApp;
import com.netease.cbgbase.common.JsonConfig;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.common.TaskThreaPool;
import com.netease.cbgbase.utils.FileUtil;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseStaticConfig extends JsonConfig implements StaticFileManager.OnStaticFileInitListener {

	public BaseStaticConfig(String fileName) {
		this(fileName, false);
	}

	public BaseStaticConfig(String fileName, boolean isArrayJson) {
		this.isArray = isArrayJson;
		this.fileName = fileName;
		if (!StaticFileManager.getInstance().checkInitialized()) {
			String exp = "static file not initialized , please not init config at this moment :" + fileName;
			if (LogHelper.IS_DEBUG) {
				throw new IllegalArgumentException(exp);
			} else {
				LogHelper.e(exp);
			}
		}
		// Registration runs on a pool thread, so the constructor returns before the listener is
		// added.
		TaskThreaPool.get().execute(new Runnable() {
			@Override
			public void run() {
				StaticFileManager.getInstance().addStaticFileInitListener(BaseStaticConfig.this);
				// release() may have run before this registration: take it back.
				if (mReleased) {
					StaticFileManager.getInstance().removeStaticFileInitListener(BaseStaticConfig.this);
				}
			}
		});
	}

	public synchronized void init() {
		// hasInited is set before loading, so a failed load is not retried until reload() clears
		// it.
		if (!hasInited) {
			hasInited = true;
			// isValid stays false unless loadConfig() completes without throwing.
			isValid = false;
			try {
				loadConfig();
				isValid = true;
				// Subclass hook: returning true keeps isValid true but still clears the copy flag.
				if (checkConfigError()) {
					StaticFileManager.getInstance().clearCopyFlag();
				}
			} catch (Throwable t) {
				t.printStackTrace();
				// Catches any Throwable, so parse and I/O errors never leave init().
				StaticFileManager.getInstance().clearCopyFlag();
			}
		}
	}

	public boolean checkConfigError() {
		return false;
	}

	/**
	 * Not synchronized itself; the flag reset followed by the synchronized init() forces a fresh
	 * load.
	 */
	public void reload() {
		this.hasInited = false;
		init();
	}

	public void loadConfig() throws IOException, JSONException {
		// The whole file is read into one string; array mode keeps the result in mArrayData,
		// object mode hands it to setData().
		File file = StaticFileManager.getInstance().getStaticFile(fileName);
		if (isArray) {
			mArrayData = new JSONArray(FileUtil.readFileString(file));
		} else {
			setData(new JSONObject(FileUtil.readFileString(file)));
		}
	}

	public void release() {
		mReleased = true;
		StaticFileManager.getInstance().removeStaticFileInitListener(this);
	}

	@Override
	public void onStaticFileInit() {
		// Runs a full reload on every initialisation signal, not only the first.
		reload();
	}

	public String getFileName() {
		return fileName;
	}

	public boolean isValid() {
		return isValid;
	}

	private String fileName;
	protected boolean isArray;
	protected JSONArray mArrayData;
	protected boolean isValid;
	protected boolean hasInited;
	/**
	 * Volatile because release() writes it on the caller's thread while the registration task
	 * reads it on a pool thread.
	 */
	private volatile boolean mReleased;
}
