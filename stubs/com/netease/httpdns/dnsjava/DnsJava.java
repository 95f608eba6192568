package com.netease.httpdns.dnsjava;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

/**
 * Stand-in for the HttpDNS SDK's direct DNS lookup: resolves through the JVM's resolver.
 */
public class DnsJava {
    private static final DnsJava sInstance = new DnsJava();

    public static DnsJava getInstance() {
        return sInstance;
    }

    /** The addresses of domain; empty when it does not resolve. The token is not needed here. */
    public ArrayList<String> getIps(String domain, String token) {
        ArrayList<String> ips = new ArrayList<>();
        try {
            for (InetAddress address : InetAddress.getAllByName(domain)) {
                ips.add(address.getHostAddress());
            }
        } catch (UnknownHostException e) {
            // no addresses
        }
        return ips;
    }
}
