/*
 * Static config that lays a second JSON file over the data it receives: setData reads the file
 * named by configFileName through StaticFileManager, copies that file's top-level keys onto the
 * incoming object, and then hands the object to the base class.
 */
package com.netease.cbg.config;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.staticfiles.BaseStaticConfig;
import com.netease.cbgbase.staticfiles.StaticFileManager;
import com.netease.cbgbase.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import org.json.JSONObject;

public class BaseEnvStaticConfig extends BaseStaticConfig {

    /**
     * Set only by the two-string constructor, from its testConfigFileName argument; the asset
     * constructor leaves it null.
     */
    private String configFileName;

    public BaseEnvStaticConfig(String configFileName, String testConfigFileName) {
        super(configFileName);
        this.configFileName = testConfigFileName;
    }

    public BaseEnvStaticConfig(String assetStaticFileName, boolean assetFile) {
        super(assetStaticFileName, assetFile);
    }

    @Override
    public void setData(JSONObject data) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{data}, new Class[]{JSONObject.class}, this, thunder, false, 1637)) {
            ThunderUtil.dropVoid(new Object[]{data}, new Class[]{JSONObject.class}, this, thunder, false, 1637);
            return;
        }
        // Keys from the file overwrite same-named keys at the top level only, so nested objects
        // are replaced whole: data {a:1,b:{x:1}} with file {b:{y:2}} gives {a:1,b:{y:2}}.
        if (data != null) {
            try {
                JSONObject configData = new JSONObject(readConfigFile(this.configFileName));
                Iterator<String> iter = configData.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    data.put(key, configData.get(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Null data skips the overlay but is still passed on.
        super.setData(data);
    }

    /**
     * Resolves the name through StaticFileManager and returns the whole file as one string; an
     * IOException goes to the caller.
     */
    public String readConfigFile(String configFileName) throws IOException {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{configFileName}, new Class[]{String.class}, this, thunder, false, 1638)) {
            return (String) ThunderUtil.drop(new Object[]{configFileName}, new Class[]{String.class}, this, thunder, false, 1638);
        }

        File file = StaticFileManager.getInstance().getStaticFile(configFileName);
        return FileUtil.readFileString(file);
    }

    public static Thunder thunder;
}
