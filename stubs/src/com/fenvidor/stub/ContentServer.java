package com.fenvidor.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the reader's content server, which cannot be had here. It listens on port 80 of
 * this machine (stubs/hosts maps the app's host names to it) and answers the app's API calls
 * from stubs/data/content.json and from what earlier calls stored: posts, reposts, comments and
 * favourites. Every scalar in a reply is a string, as the app's JsonMap keeps only strings.
 */
public final class ContentServer {
    private static ContentServer running;

    private final JSONObject data;
    private final List<JSONObject> articles = new ArrayList<JSONObject>();
    private final Map<String, JSONArray> comments = new HashMap<String, JSONArray>();
    private final Set<String> favorites = new HashSet<String>();
    private final byte[] image;
    private int nextId = 1;
    private String failing;

    private ContentServer() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/content.json")), StandardCharsets.UTF_8));
        image = Files.readAllBytes(Paths.get("stubs/data/image.png"));
        JSONArray list = data.getJSONArray("articles");
        for (int i = 0; i < list.length(); i++) {
            articles.add(list.getJSONObject(i));
        }
        JSONObject stored = data.getJSONObject("comments");
        for (java.util.Iterator<String> ids = stored.keys(); ids.hasNext();) {
            String id = ids.next();
            comments.put(id, stored.getJSONArray(id));
        }
    }

    /** Starts the one server of this process, or returns the one already started. */
    public static synchronized ContentServer start() throws Exception {
        if (running == null) {
            ContentServer server = new ContentServer();
            HttpServer http = HttpServer.create();
            try {
                http.bind(new InetSocketAddress("127.0.0.1", 80), 16);
            } catch (BindException e) {
                throw new IllegalStateException("port 80 is taken: the stub needs it", e);
            }
            http.createContext("/", server::handle);
            http.start();
            running = server;
        }
        return running;
    }

    /** Sets the version that getVersionInfo announces. */
    public synchronized void setVersion(String ver) throws JSONException {
        data.getJSONObject("version").put("ver", ver);
    }

    /** Makes the server answer this action with an error code, or no action when null. */
    public synchronized void setFailing(String action) {
        failing = action;
    }

    /** Whether addFavorites recorded this article for this user. */
    public synchronized boolean isFavorite(String uid, String articleId) {
        return favorites.contains(uid + "/" + articleId);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            if (path.startsWith("/img/")) {
                body = image;
                type = "image/png";
            } else if (path.equals("/ad.php")) {
                Map<String, String> q = query(exchange);
                body = ("<html><body><p>Fenvidor Reader: " + q.get("position") + "</p></body></html>")
                        .getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else if (path.equals("/cms/v1/index.php")) {
                JSONObject reply = new JSONObject();
                reply.put("result", status("0", ""));
                synchronized (this) {
                    answer(query(exchange), exchange.getRequestHeaders().getFirst("Host"), reply);
                }
                body = reply.toString().getBytes(StandardCharsets.UTF_8);
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> q = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                q.put(key, value);
            }
        }
        return q;
    }

    private static JSONObject status(String code, String msg) throws JSONException {
        return new JSONObject().put("returnCode", code).put("msg", msg);
    }

    private void answer(Map<String, String> q, String host, JSONObject reply) throws JSONException {
        String action = String.valueOf(q.get("a"));
        if (action.equals(failing)) {
            reply.put("result", status("5", "服务器维护中"));
            return;
        }
        switch (action) {
        case "getSettings":
            reply.put("service_ip", host);
            break;
        case "getVersionInfo": {
            JSONObject v = data.getJSONObject("version");
            reply.put("ver", v.getString("ver")).put("changeInfo", v.getString("changeInfo"))
                    .put("downloadLink", v.getString("downloadLink"))
                    .put("schemaVersion", new JSONObject().put("schemaVer", v.getString("schemaVer"))
                            .put("schemaChangeInfo", v.getString("schemaChangeInfo")));
            break;
        }
        case "getStreamSchema":
            reply.put("streamSchema", data.getJSONObject("streamSchema"));
            break;
        case "getList":
            reply.put("lists", new JSONArray().put(index(q.get("source_id"))));
            break;
        case "getContent": {
            JSONArray found = new JSONArray();
            for (String key : q.get("key").split(",")) {
                JSONObject article = byField("article_key", key);
                if (article != null) {
                    found.put(article);
                }
            }
            reply.put("articles", found);
            break;
        }
        case "getCount": {
            String[] ids = q.get("source_id").split(";", -1);
            String[] times = q.get("since_time").split(";", -1);
            JSONArray counts = new JSONArray();
            for (int i = 0; i < ids.length && ids[i].length() > 0; i++) {
                long since = i < times.length && times[i].matches("\\d+") ? Long.parseLong(times[i]) : 0;
                int count = 0;
                for (JSONObject a : articles) {
                    if (a.getString("stream_id").equals(ids[i]) && Long.parseLong(a.getString("timestamp")) > since) {
                        count++;
                    }
                }
                counts.put(new JSONObject().put("source_id", ids[i]).put("count", String.valueOf(count)));
            }
            reply.put("counts", counts);
            break;
        }
        case "getCommentData": {
            JSONArray list = comments.get(q.get("article_id"));
            reply.put("comments", list != null ? list : new JSONArray());
            break;
        }
        case "loginWeibo": {
            JSONObject account = account("username", q.get("username"));
            if (account == null || !account.getString("password").equals(q.get("password"))) {
                reply.put("result", status("1", "用户名或密码错误"));
                break;
            }
            reply.put("logininfo", new JSONObject().put("uid", account.getString("uid"))
                    .put("oauthToken", account.getString("oauthToken"))
                    .put("oauthTokenSecret", account.getString("oauthTokenSecret"))
                    .put("source_id", account.getString("source_id")));
            reply.put("userinfo", new JSONObject().put("screen_name", account.getString("screen_name"))
                    .put("profile_image_url", account.getString("profile_image_url")));
            break;
        }
        case "updateWeibo":
        case "repost":
        case "addFavorites": {
            JSONObject account = account("uid", q.get("uid"));
            if (account == null || !account.getString("oauthToken").equals(q.get("oauthToken"))
                    || !account.getString("oauthTokenSecret").equals(q.get("oauthTokenSecret"))) {
                reply.put("result", status("2", "授权已失效，请重新登录"));
            } else if (action.equals("updateWeibo")) {
                articles.add(post(account, q.get("content")));
            } else if (byField("article_id", q.get("article_id")) == null) {
                reply.put("result", status("3", "文章不存在"));
            } else if (action.equals("addFavorites")) {
                favorites.add(account.getString("uid") + "/" + q.get("article_id"));
            } else {
                repost(account, q);
            }
            break;
        }
        default:
            reply.put("result", status("9", "未知接口：" + action));
        }
    }

    private void repost(JSONObject account, Map<String, String> q) throws JSONException {
        String articleId = q.get("article_id");
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        if ("1".equals(q.get("is_comment"))) {
            JSONArray list = comments.get(articleId);
            if (list == null) {
                comments.put(articleId, list = new JSONArray());
            }
            list.put(new JSONObject().put("comment_content", q.get("comment"))
                    .put("comment_username", account.getString("screen_name")).put("timestamp", now)
                    .put("comment_headimg_url", account.getString("profile_image_url")));
        }
        if ("1".equals(q.get("retw"))) {
            JSONObject repost = post(account, q.get("comment"));
            JSONObject original = new JSONObject(byField("article_id", articleId).toString());
            original.remove("retweet_msg");
            repost.put("type", "3").put("retweet_status", "1").put("retweet_msg", original);
            articles.add(repost);
        }
    }

    private JSONObject post(JSONObject account, String text) throws JSONException {
        int id = nextId++;
        return new JSONObject().put("stream_id", account.getString("source_id")).put("article_key", "p" + id)
                .put("etag", "e1").put("article_id", String.valueOf(9000 + id)).put("type", "1")
                .put("article_title", "").put("article_twitter_content", text)
                .put("article_sharedby", account.getString("screen_name"))
                .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).put("article_content", "")
                .put("article_webpage_url", "").put("article_image_url", "").put("article_image_middle", "")
                .put("retweet_status", "0");
    }

    /** The stream's index, newest first; max_time is the newest article's time. */
    private JSONObject index(String streamId) throws JSONException {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject a : articles) {
            if (a.getString("stream_id").equals(streamId)) {
                list.add(a);
            }
        }
        list.sort((x, y) -> Long.compare(Long.parseLong(y.optString("timestamp")), Long.parseLong(x.optString("timestamp"))));
        JSONArray keys = new JSONArray();
        for (JSONObject a : list) {
            keys.put(new JSONObject().put("article_key", a.getString("article_key")).put("etag", a.getString("etag")));
        }
        String maxTime = list.isEmpty() ? "0" : list.get(0).getString("timestamp");
        return new JSONObject().put("max_time", maxTime).put("articles", keys);
    }

    private JSONObject byField(String field, String value) throws JSONException {
        for (JSONObject a : articles) {
            if (a.getString(field).equals(value)) {
                return a;
            }
        }
        return null;
    }

    private JSONObject account(String field, String value) throws JSONException {
        JSONArray accounts = data.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            if (accounts.getJSONObject(i).getString(field).equals(value)) {
                return accounts.getJSONObject(i);
            }
        }
        return null;
    }
}
