package com.netease.cbg.models;

import java.util.List;

/**
 * One area of the server list and its servers.
 */
public class ServerArea {
    public int areaid;
    public String area_name;
    public List<Server> servers;
}
