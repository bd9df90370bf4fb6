/*
 * Stand-in for the playlist feed host and the app's own server, neither of which can be reached
 * here. It reads stubs/data/playlists.json and listens where stubs/hosts points the app's host
 * names, answering:
 *   /feeds/api/playlists/<id>/?v=2&max-results=N&alt=jsonc[&start-index=S]  one page of the
 *       playlist's videos (S counted from 1), or 404 for an unknown playlist;
 *   /api/playlists  the list of playlists;
 *   any path ending in .png  the image of that name in stubs/images.
 */
package com.selbetec.khmersexystar.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one shared HTTP server on port 80, bound to the address the feed host name resolves to;
 * start and stop are synchronized, and a second start leaves the running server as it is. Each
 * request reads the playlist file again, so edits to it show up without a restart.
 */
public class StandInServer {

    public static final File STUBS = new File(System.getProperty("stubs.dir", "stubs"));
    /** Requests answered since the server started. */
    public static final AtomicInteger requests = new AtomicInteger();

    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        InetAddress address = InetAddress.getByName("gdata.youtube.com");
        server = HttpServer.create(new InetSocketAddress(address, 80), 0);
        server.createContext("/", StandInServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.endsWith(".png")) {
                File image = new File(STUBS, "images/" + path.substring(path.lastIndexOf('/') + 1));
                if (image.isFile()) {
                    reply(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
                    return;
                }
            } else if (path.equals("/api/playlists")) {
                JSONArray list = new JSONArray();
                JSONArray playlists = data().getJSONArray("playlists");
                for (int i = 0; i < playlists.length(); i++) {
                    JSONObject playlist = new JSONObject(playlists.getJSONObject(i).toString());
                    playlist.remove("videos");
                    list.put(playlist);
                }
                replyJson(exchange, new JSONObject().put("playlists", list));
                return;
            } else if (path.startsWith("/feeds/api/playlists/")) {
                String id = path.substring("/feeds/api/playlists/".length()).replace("/", "");
                JSONObject playlist = playlist(id);
                if (playlist != null) {
                    String host = exchange.getRequestHeaders().getFirst("Host");
                    // Only start-index and max-results shape the page; v and alt are ignored and
                    // the answer is always JSON-C shaped, unlike the real feed, which chose its
                    // output format from alt.
                    replyJson(exchange, page(playlist, host, query(exchange.getRequestURI().getRawQuery())));
                    return;
                }
            }
            reply(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static JSONObject page(JSONObject playlist, String host, Map<String, String> query) throws JSONException {
        JSONArray videos = playlist.getJSONArray("videos");
        int start = Integer.parseInt(query.getOrDefault("start-index", "1"));
        int max = Integer.parseInt(query.getOrDefault("max-results", "25"));
        JSONArray items = new JSONArray();
        for (int position = start; position < start + max && position <= videos.length(); position++) {
            JSONObject entry = videos.getJSONObject(position - 1);
            JSONObject content = new JSONObject();
            if (entry.has("stream")) {
                content.put("1", entry.getString("stream"));
            }
            JSONObject video = new JSONObject()
                    .put("id", playlist.getString("playlistid") + "-" + position)
                    .put("title", entry.getString("title"))
                    .put("thumbnail", new JSONObject().put("sqDefault", "http://" + host + "/thumbs/" + entry.getString("thumbnail")))
                    .put("content", content);
            items.put(new JSONObject().put("position", position).put("video", video));
        }
        JSONObject data = new JSONObject()
                .put("totalItems", videos.length())
                .put("startIndex", start)
                .put("itemsPerPage", max)
                .put("items", items);
        return new JSONObject().put("apiVersion", "2.1").put("data", data);
    }

    private static JSONObject data() throws IOException, JSONException {
        byte[] bytes = Files.readAllBytes(new File(STUBS, "data/playlists.json").toPath());
        return new JSONObject(new String(bytes, StandardCharsets.UTF_8));
    }

    private static JSONObject playlist(String id) throws IOException, JSONException {
        JSONArray playlists = data().getJSONArray("playlists");
        for (int i = 0; i < playlists.length(); i++) {
            if (playlists.getJSONObject(i).getString("playlistid").equals(id)) {
                return playlists.getJSONObject(i);
            }
        }
        return null;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return query;
    }

    private static void replyJson(HttpExchange exchange, JSONObject json) throws IOException {
        reply(exchange, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
