package com.netease.cbg.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Stands in for the host that serves each game's APK (the marketplace's servers can't be had), on
 * the backend stand-in's port: {@code /game_apk/<product>.apk} is a small file of SIZE bytes made
 * from the product's name. It honours "Range: bytes=N-" (206 with the rest) and sends at a
 * limited rate, a piece of 8 KiB each 25 ms, as a download over a real network does.
 */
public class GameApkServer {
    public static final int SIZE = 64 * 1024;
    private static final int PIECE = 8 * 1024;

    static void register(HttpServer server) {
        server.createContext("/game_apk/", GameApkServer::serve);
    }

    /** The APK of a product. */
    public static byte[] apk(String product) {
        byte[] data = new byte[SIZE];
        for (int i = 0; i < SIZE; i++) {
            data[i] = (byte) (product.charAt(i % product.length()) + i / 251);
        }
        return data;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/game_apk/".length());
        if (!name.endsWith(".apk")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] data = apk(name.substring(0, name.length() - 4));
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
        if (from >= data.length) {
            exchange.sendResponseHeaders(416, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(from > 0 ? 206 : 200, data.length - from);
        try (OutputStream out = exchange.getResponseBody()) {
            for (int at = from; at < data.length; at += PIECE) {
                out.write(data, at, Math.min(PIECE, data.length - at));
                out.flush();
                Thread.sleep(25);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        exchange.close();
    }
}
