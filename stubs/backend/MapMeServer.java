// Stand-in for the app's MapMe backend server (the server behind endpoints/MapMe.java): MapMe's REST paths
// under <root>/mapMe/v2/ on loopback, state in memory, the caller known by its Authorization header.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.zip.GZIPInputStream;

public class MapMeServer {

    private static final String BASE = "/_ah/api/mapMe/v2/";
    private static final int STATUS_ACTIVE = 3;
    private static final int USER_NAME_NOT_UNIQUE = 15;

    private static class User {
        String id, name, sharedPassword, imageUrl, imagePath, gcmRegToken;
        final Set<String> friends = new LinkedHashSet<>();
        final Map<String, Integer> markers = new HashMap<>();
        JsonObject position; // the last LocationUpdate
    }

    private final HttpServer server;
    private final Map<String, User> users = new HashMap<>(); // by the caller's identity key
    private final Map<String, User> usersById = new HashMap<>();
    private final Map<String, JsonObject> meetingPoints = new LinkedHashMap<>(); // by encodedKey
    private final Map<String, byte[]> images = new HashMap<>(); // by URL path
    private final Random random = new Random();
    private int nextId = 1;

    private MapMeServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    public static MapMeServer start() throws IOException {
        MapMeServer s = new MapMeServer();
        s.server.start();
        return s;
    }

    private String hostUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String rootUrl() {
        return hostUrl() + "/_ah/api/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start().rootUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if ("GET".equals(ex.getRequestMethod()) && images.containsKey(path)) {
                byte[] image = images.get(path);
                String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(image));
                send(ex, 200, type != null ? type : "application/octet-stream", image);
                return;
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth == null || auth.isEmpty()) {
                error(ex, 401, "Unknown caller");
                return;
            }
            if (!"POST".equals(ex.getRequestMethod()) || !path.startsWith(BASE)) {
                error(ex, 404, "Not found: " + ex.getRequestMethod() + " " + path);
                return;
            }
            String caller = auth.startsWith("Bearer ") ? auth.substring(7) : auth;
            String op = path.substring(BASE.length());
            User me = users.get(caller);
            if (me == null && !op.equals("addUser")) {
                error(ex, 401, "Unknown caller");
                return;
            }
            JsonObject in = read(ex);
            JsonObject out = new JsonObject();
            switch (op) {
                case "addUser": {
                    if (me == null) {
                        me = new User();
                        me.id = String.valueOf(nextId++);
                        users.put(caller, me);
                        usersById.put(me.id, me);
                    }
                    String name = str(in, "username"), password = str(in, "sharedPassword");
                    User owner = byName(name);
                    if (owner != null && owner != me) {
                        out.addProperty("status", USER_NAME_NOT_UNIQUE);
                    } else if (name != null) {
                        me.name = name;
                    }
                    while (me.name == null || byName(me.name) != me) {
                        me.name = "user" + (1000 + random.nextInt(9000));
                    }
                    if (password != null) {
                        me.sharedPassword = password;
                    } else if (me.sharedPassword == null) {
                        me.sharedPassword = String.valueOf(1000 + random.nextInt(9000));
                    }
                    out.addProperty("userId", me.id);
                    out.addProperty("username", me.name);
                    out.addProperty("sharedPassword", me.sharedPassword);
                    out.addProperty("imageUrl", me.imageUrl);
                    JsonArray friends = new JsonArray();
                    for (String id : me.friends) {
                        friends.add(friendTO(me, usersById.get(id)));
                    }
                    out.add("friendList", friends);
                    break;
                }
                case "addFriend": {
                    User friend = byName(str(in, "username"));
                    if (friend == null || friend == me || !friend.sharedPassword.equals(str(in, "sharedPassword"))) {
                        error(ex, 404, "No user with this user name and shared password");
                        return;
                    }
                    me.friends.add(friend.id);
                    friend.friends.add(me.id);
                    out = friendTO(me, friend);
                    break;
                }
                case "friend": {
                    User friend = usersById.get(str(in, "id"));
                    boolean isFriend = friend != null && me.friends.contains(friend.id);
                    if (isFriend) {
                        unfriend(me, friend);
                    }
                    result(out, isFriend, "Not a friend");
                    break;
                }
                case "setMarkerType": {
                    String id = str(in, "id");
                    boolean isFriend = me.friends.contains(id);
                    if (isFriend) {
                        me.markers.put(id, in.get("markerType").getAsInt());
                    }
                    result(out, isFriend, "Not a friend");
                    break;
                }
                case "mapmeresultto":
                    me.position = in;
                    result(out, true, null);
                    break;
                case "getlocationoffriendsresult": {
                    JsonArray list = new JsonArray();
                    for (String id : me.friends) {
                        User friend = usersById.get(id);
                        JsonObject p = friend.position;
                        JsonArray filter = p != null && p.has("filterUserIdList") ? p.getAsJsonArray("filterUserIdList") : new JsonArray();
                        if (p == null || filter.size() > 0 && !filter.contains(new JsonPrimitive(me.id))) {
                            continue;
                        }
                        JsonObject t = new JsonObject();
                        t.addProperty("id", friend.id);
                        t.addProperty("name", friend.name);
                        t.add("latitude", p.get("latitude"));
                        t.add("longitude", p.get("longitude"));
                        t.add("time", p.get("time"));
                        t.add("updateInterval", p.get("updateInterval"));
                        t.addProperty("online", p.has("status") && p.get("status").getAsInt() == STATUS_ACTIVE);
                        list.add(t);
                    }
                    out.add("liveTrackingDataTOList", list);
                    out.addProperty("success", true);
                    break;
                }
                case "addMeetingPoint": {
                    String key = str(in, "encodedKey");
                    if (key != null && !isOwn(meetingPoints.get(key), me)) {
                        error(ex, 404, "No own meeting point " + key);
                        return;
                    }
                    if (key == null) {
                        key = "mp" + nextId++;
                    }
                    in.addProperty("encodedKey", key);
                    in.addProperty("encodedUserKey", me.id);
                    in.remove("listParticipantsNames");
                    meetingPoints.put(key, in);
                    out = withNames(in);
                    break;
                }
                case "getmeetingpointsresult": {
                    JsonArray list = new JsonArray();
                    for (JsonObject mp : meetingPoints.values()) {
                        if (isOwn(mp, me) || participants(mp).contains(new JsonPrimitive(me.id))) {
                            list.add(withNames(mp));
                        }
                    }
                    out.add("meetingPointList", list);
                    break;
                }
                case "user":
                    users.remove(caller);
                    usersById.remove(me.id);
                    for (String id : new ArrayList<>(me.friends)) {
                        unfriend(me, usersById.get(id));
                    }
                    for (JsonObject mp : meetingPoints.values()) {
                        participants(mp).remove(new JsonPrimitive(me.id));
                    }
                    final User removed = me;
                    meetingPoints.values().removeIf(mp -> isOwn(mp, removed));
                    images.remove(me.imagePath);
                    result(out, true, null);
                    break;
                case "setGCMRegToken":
                    me.gcmRegToken = str(in, "gcmRegToken");
                    result(out, true, null);
                    break;
                case "uploadProfileImage":
                    images.remove(me.imagePath);
                    me.imagePath = "/images/" + me.id + "-" + nextId++;
                    images.put(me.imagePath, Base64.getMimeDecoder().decode(str(in, "data")));
                    me.imageUrl = hostUrl() + me.imagePath;
                    out.addProperty("imageUrl", me.imageUrl);
                    break;
                default:
                    if (!op.startsWith("meetingpoint/")) {
                        error(ex, 404, "Not found: " + path);
                        return;
                    }
                    boolean own = isOwn(meetingPoints.get(op.substring(13)), me);
                    if (own) {
                        meetingPoints.remove(op.substring(13));
                    }
                    result(out, own, "No own meeting point");
            }
            sendJson(ex, 200, out);
        } catch (RuntimeException e) {
            error(ex, 400, e.toString());
        }
    }

    private User byName(String name) {
        for (User u : users.values()) {
            if (u.name != null && u.name.equals(name)) {
                return u;
            }
        }
        return null;
    }

    private static void unfriend(User a, User b) {
        a.friends.remove(b.id);
        a.markers.remove(b.id);
        b.friends.remove(a.id);
        b.markers.remove(a.id);
    }

    private JsonObject friendTO(User me, User friend) {
        JsonObject f = new JsonObject();
        f.addProperty("id", friend.id);
        f.addProperty("name", friend.name);
        f.addProperty("imageUrl", friend.imageUrl);
        f.addProperty("markerType", me.markers.getOrDefault(friend.id, 0));
        return f;
    }

    private static boolean isOwn(JsonObject meetingPoint, User me) {
        return meetingPoint != null && me.id.equals(str(meetingPoint, "encodedUserKey"));
    }

    private static JsonArray participants(JsonObject meetingPoint) {
        if (!meetingPoint.has("listParticipantsIds") || !meetingPoint.get("listParticipantsIds").isJsonArray()) {
            meetingPoint.add("listParticipantsIds", new JsonArray());
        }
        return meetingPoint.getAsJsonArray("listParticipantsIds");
    }

    private JsonObject withNames(JsonObject meetingPoint) {
        JsonObject mp = meetingPoint.deepCopy();
        JsonArray names = new JsonArray();
        for (JsonElement id : participants(mp)) {
            User u = usersById.get(id.getAsString());
            names.add(u != null ? u.name : "");
        }
        mp.add("listParticipantsNames", names);
        return mp;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static void result(JsonObject out, boolean success, String message) {
        out.addProperty("success", success);
        if (!success) {
            out.addProperty("message", message);
        }
    }

    private static JsonObject read(HttpExchange ex) throws IOException {
        InputStream is = ex.getRequestBody();
        if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
            is = new GZIPInputStream(is);
        }
        String body = new String(is.readAllBytes(), StandardCharsets.UTF_8);
        return body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
    }

    private static void error(HttpExchange ex, int code, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject out = new JsonObject();
        out.add("error", error);
        sendJson(ex, code, out);
    }

    private static void sendJson(HttpExchange ex, int code, JsonObject out) throws IOException {
        send(ex, code, "application/json; charset=UTF-8", new Gson().toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
