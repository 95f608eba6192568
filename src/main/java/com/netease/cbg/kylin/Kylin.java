package com.netease.cbg.kylin;

import android.content.Context;

import com.netease.cbg.kylin.model.PatchedClassInfo;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.FileUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The patch runtime. It loads patch entrances by class name and installs each entrance's Thunders
 * into the static Thunder fields of the classes they patch. It loads no dex: an entrance, shipped
 * or named by the patch server, applies only if its class is already on the class path.
 */
public final class Kylin {
    private static final Kylin sInstance = new Kylin();

    private Context mContext;
    private PatchLogCallBack mCallBack;
    private String mRootUrl;
    /** The version of the last patch the server handed out and that was applied. */
    private volatile int mPatchVersion;
    /** Asset patches not yet applied: entrance class name to asset jar name. */
    private final Map<String, String> mAssetPatches = new LinkedHashMap<>();

    private Kylin() {
    }

    public static Kylin get() {
        return sInstance;
    }

    /** Keeps the context and log callback, then applies the named entrance if it can be loaded. */
    public synchronized void init(Context context, PatchLogCallBack callBack, String entranceClassName) {
        Context app = context.getApplicationContext();
        mContext = app != null ? app : context;
        mCallBack = callBack;
        applyEntrance(entranceClassName);
    }

    /** Records a patch shipped as an asset jar; {@link #checkAndApply} applies it. */
    public synchronized void addAssetsPatch(String entranceClassName, String assetJarName) {
        mAssetPatches.put(entranceClassName, assetJarName);
        log("asset patch " + entranceClassName + " (" + assetJarName + ") recorded");
    }

    /** Stores the root URL for patch lookups. */
    public synchronized void setRootUrl(String rootUrl) {
        mRootUrl = rootUrl;
    }

    /**
     * Applies each recorded asset patch once: only if its asset exists and its entrance class
     * can be loaded. Then, on a worker thread, asks the root URL for a newer patch
     * ({@code <root>patch?patch_version=<n>} answers {"patch": {"version", "entrance"}} or no patch).
     */
    public synchronized void checkAndApply() {
        if (mContext == null) {
            log("checkAndApply before init, nothing applied");
            return;
        }
        List<Map.Entry<String, String>> pending = new ArrayList<>(mAssetPatches.entrySet());
        mAssetPatches.clear();
        for (Map.Entry<String, String> patch : pending) {
            if (assetExists(patch.getValue())) {
                applyEntrance(patch.getKey());
            } else {
                log("asset " + patch.getValue() + " not found, " + patch.getKey() + " skipped");
            }
        }
        if (mRootUrl != null) {
            final String url = mRootUrl + (mRootUrl.endsWith("/") ? "" : "/") + "patch?patch_version=" + mPatchVersion;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    applyRemotePatch(url);
                }
            }).start();
        }
    }

    /** The version of the server's patch in use; 0 while none is. */
    public int getPatchVersion() {
        return mPatchVersion;
    }

    private void applyRemotePatch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            JSONObject patch;
            try (InputStream in = connection.getInputStream()) {
                patch = new JSONObject(new String(FileUtil.readStreamByte(in), "UTF-8")).optJSONObject("patch");
            } finally {
                connection.disconnect();
            }
            if (patch == null || patch.optInt("version") <= mPatchVersion) {
                log("no new patch at " + url);
            } else if (applyEntrance(patch.optString("entrance"))) {
                mPatchVersion = patch.optInt("version");
            }
        } catch (Exception e) {
            error("patch lookup at " + url + " failed", e);
        }
    }

    void log(String message) {
        PatchLogCallBack callBack = mCallBack;
        (callBack != null ? callBack : new PatchLogCallBack()).onLog(message);
    }

    void error(String message, Throwable error) {
        PatchLogCallBack callBack = mCallBack;
        (callBack != null ? callBack : new PatchLogCallBack()).onError(message, error);
    }

    private boolean assetExists(String assetName) {
        try (InputStream in = mContext.getAssets().open(assetName)) {
            return in != null;
        } catch (IOException e) {
            return false;
        }
    }

    private synchronized boolean applyEntrance(String entranceClassName) {
        try {
            Class<?> entranceClass = Class.forName(entranceClassName, true, Kylin.class.getClassLoader());
            AbsPatchEntrance entrance = (AbsPatchEntrance) entranceClass.getDeclaredConstructor().newInstance();
            for (PatchedClassInfo info : entrance.getPatchedClassesInfo()) {
                install(info);
            }
            log("patch entrance " + entranceClassName + " applied");
            return true;
        } catch (ClassNotFoundException e) {
            log("patch entrance " + entranceClassName + " is not on the class path, skipped");
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            error("patch entrance " + entranceClassName + " failed", e);
        }
        return false;
    }

    /** Sets every static, non-final Thunder field of the patched class to one new Thunder. */
    private void install(PatchedClassInfo info) throws ReflectiveOperationException {
        Class<?> patched = info.getPatchedClass();
        Thunder thunder = info.getThunderClass().getDeclaredConstructor().newInstance();
        int count = 0;
        for (Field field : patched.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && field.getType() == Thunder.class) {
                field.setAccessible(true);
                field.set(null, thunder);
                count++;
            }
        }
        if (count == 0) {
            log(patched.getName() + " has no static Thunder field, not patched");
        } else {
            log(patched.getName() + " patched by " + thunder.getClass().getName());
        }
    }
}
