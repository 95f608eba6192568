package com.netease.xyqcbg.model;

import java.io.Serializable;

/**
 * The kind of server a search runs on (the filter's server choice), passed to the item list.
 */
public class ServerTypeInfo implements Serializable {
    public int serverType;
    public String name;

    public ServerTypeInfo(int serverType, String name) {
        this.serverType = serverType;
        this.name = name;
    }
}
