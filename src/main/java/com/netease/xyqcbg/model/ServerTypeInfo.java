package com.netease.xyqcbg.model;

import android.os.Bundle;

import com.netease.cbg.common.ProductFactory;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The kind of server a search runs on (the filter's server choice), passed to the item list.
 */
public class ServerTypeInfo implements Serializable {
    /** Where the server choice is sent from. */
    public enum ServerScene {ADVANCED_FILTER}

    public int serverType;
    public String name;

    public ServerTypeInfo(int serverType, String name) {
        this.serverType = serverType;
        this.name = name;
    }

    /** The search args of this choice: its server type. */
    public JSONObject getServerArgs(ServerScene scene, ProductFactory productFactory) {
        JSONObject args = new JSONObject();
        try {
            args.put("server_type", serverType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return args;
    }

    /** Whether search args already name the servers to search. */
    public static boolean containServerArgs(Bundle args) {
        return args.containsKey("server_type") || args.containsKey("serverid");
    }
}
