package com.netease.cbg.models;

/**
 * One game server of the server list, with the area it belongs to.
 */
public class Server {
    public int serverid;
    public String server_name;
    public int areaid;
    public String area_name;
    public int birth_place;
    public boolean is_master_name;

    public int getServerId() {
        return serverid;
    }
}
