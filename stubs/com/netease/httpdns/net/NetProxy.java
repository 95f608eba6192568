package com.netease.httpdns.net;

import com.netease.httpdns.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in for the HttpDNS SDK's HTTP sender. The host of every request is replaced by this
 * machine (127.0.0.1), so the SDK's fixed server address is never called.
 */
public class NetProxy {
    private static final NetProxy sInstance = new NetProxy();
    private final String mServerHost = "127.0.0.1";

    public static NetProxy getInstance() {
        return sInstance;
    }

    /** Sends the request and returns the answer's body, or null when it fails (logged). */
    public String sendRequest(NetRequest request) {
        try {
            URL target = new URL(request.mUrl);
            StringBuilder url = new StringBuilder(target.getProtocol()).append("://").append(mServerHost).append(target.getPath());
            char separator = '?';
            if (request.mParams != null) {
                for (Map.Entry<String, Object> param : request.mParams.entrySet()) {
                    url.append(separator).append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                    separator = '&';
                }
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            connection.setRequestMethod(request.mMethod);
            for (Map.Entry<String, Object> header : request.mHeaders.entrySet()) {
                connection.setRequestProperty(header.getKey(), String.valueOf(header.getValue()));
            }
            if (request.mBody != null && !request.mBody.isEmpty()) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.mBody.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            LogUtil.w("HttpDNS", "request failed: " + e);
            return null;
        }
    }
}
