package com.netease.cbg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.netease.cbg.common.SettingData;
import com.netease.cbg.setting.DefaultSetting;
import com.netease.cbg.stub.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import com.netease.cbg.config.GlobalConfig;
import com.netease.cbgbase.staticfiles.StaticFileManager;
import com.netease.cbgbase.utils.FileUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: starts the backend stand-in, then the launcher activity like a user tap would, prints the view tree and writes
 * target/start-app/screen.{txt,png}. Its name matches none of surefire's default includes, so plain
 * `mvn test` skips it; run it with `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();      // the manifest's Application, onCreate() done
        // the backend stand-in on this machine; the app reaches it through its test-server setting
        BackendServer server = BackendServer.start(new File("src/main/static/updatable"));
        DefaultSetting.getInstance().mString_TestServerUrl.setValue(server.getUrl());
        DefaultSetting.getInstance().mString_ContainerRegistryUrl.setValue(server.getUrl() + "all_containers?extra_info=0");
        DefaultSetting.getInstance().mString_TestPayUrl.setValue(server.getUrl().replaceAll("/$", ""));
        DefaultSetting.getInstance().mString_TestUnionPayUrl.setValue(server.getUrl().replaceAll("/$", ""));
        // the copied global config's static-file update and tracker roots point at the stand-in too
        File configFile = StaticFileManager.getInstance().getStaticFile("global_manual_center.json");
        FileUtil.write(configFile, new JSONObject(FileUtil.readFileString(configFile))
                .put("file_update_root_url_android", server.getUrl() + "static")
                .put("trace_url", server.getUrl() + "trace").toString());
        GlobalConfig.getInstance().reload();
        // -Dstart.product=NAME: the stand-in serves that product too and the app opens it (its home tab is the
        // product home; with -Dstart.simpleHome=true, the configured one; its search tab the native overall
        // search); xyq hands over to its own main screen
        String product = System.getProperty("start.product");
        if (product != null) {
            StandInTest.serveProduct(server, product, "{\"license_url\": \"file:///android_asset/www/license.html\", \"is_new_mainhome\": true,"
                    + " \"simple_home_enabled\": " + Boolean.getBoolean("start.simpleHome") + ", \"search_config\": {}, " + StandInTest.OVERALL_SEARCH + ","
                    + " \"role_info_classify\": [], \"pet_info_classify\": []}");
            StandInTest.updateStaticFiles(server);
            SettingData.setCurrentIdentifier(product).save();
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();  // create..resume, visible
        shadowOf(Looper.getMainLooper()).idle();
        // follow the screens the app opens in turn (launcher -> main screen), while they are built
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null && activity.isFinishing(); ) {
            try {
                cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("not built yet: " + next.getComponent().getClassName());
                break;
            }
            activity = Robolectric.buildActivity(cls, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }

        View root = activity.getWindow().getDecorView();
        StringBuilder out = new StringBuilder(app.getClass().getName() + " -> " + cls.getName() + "\n");
        dump(root, "", out);
        System.out.print(out);

        File dir = new File("target/start-app");
        dir.mkdirs();
        Files.writeString(new File(dir, "screen.txt").toPath(), out);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream png = new FileOutputStream(new File(dir, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("wrote " + new File(dir, "screen.png").getAbsolutePath());
        server.stop();
    }

    private static void dump(View v, String indent, StringBuilder out) {
        out.append(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {   // "id/title" for the app's ids, "android:id/content" for the framework's
                out.append(' ').append(v.getResources().getResourceName(v.getId())
                        .replace(v.getContext().getPackageName() + ":", ""));
            } catch (RuntimeException e) {
                out.append(" #0x").append(Integer.toHexString(v.getId()));
            }
        }
        if (v.getVisibility() != View.VISIBLE) {
            out.append(v.getVisibility() == View.GONE ? " GONE" : " INVISIBLE");
        }
        if (v instanceof TextView) {
            out.append(" \"").append(((TextView) v).getText()).append('"');
        }
        out.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append("]\n");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ", out);
        }
    }
}
