// Stand-in for the shared stand's sync server (InternetSyncManager's API_URL): keeps stands, members, tokens and operations in memory.
package syncserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** POST /api/shared-stand with a JSON body {action, ...}; answers the StandResponse fields or {error}. */
public final class SyncServer {
    public static final String PATH = "/api/shared-stand";
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Group> groups = new HashMap<>();
    private final Map<String, Group> groupsByCode = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final HttpServer server;

    private SyncServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, this::handle);
    }

    /** Starts on 127.0.0.1 at the port (0 picks a free one). */
    public static SyncServer start(int port) throws IOException {
        SyncServer s = new SyncServer(port);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        SyncServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8787);
        System.out.println("Sync server listening on " + s.url());
    }

    static final class Member {
        String deviceId;
        String groupId;
        String sellerId;
        String displayName;
        boolean authorized = true;
        long lastSeenAt;
    }

    static final class Group {
        String id;
        String code;
        final List<JsonObject> operations = new ArrayList<>();
        final Set<String> operationIds = new HashSet<>();
        final Map<String, Member> members = new LinkedHashMap<>();
    }

    static final class Session {
        final Group group;
        final String deviceId;

        Session(Group group, String deviceId) {
            this.group = group;
            this.deviceId = deviceId;
        }
    }

    static final class Failure extends Exception {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Map<String, Object> reply;
        try {
            if (!"POST".equals(exchange.getRequestMethod())) throw new Failure(405, "Método no permitido");
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject request;
            try {
                request = gson.fromJson(body, JsonObject.class);
            } catch (RuntimeException e) {
                request = null;
            }
            if (request == null) throw new Failure(400, "Solicitud inválida");
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
            synchronized (this) {
                reply = dispatch(request, token);
            }
        } catch (Failure f) {
            status = f.status;
            reply = new LinkedHashMap<>();
            reply.put("error", f.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            reply = new LinkedHashMap<>();
            reply.put("error", "Error del servidor");
        }
        byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private Map<String, Object> dispatch(JsonObject req, String token) throws Failure {
        String action = text(req, "action");
        if ("create".equals(action)) {
            Group group = new Group();
            group.id = UUID.randomUUID().toString();
            do {
                StringBuilder code = new StringBuilder();
                for (int i = 0; i < 6; i++) code.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
                group.code = code.toString();
            } while (groupsByCode.containsKey(group.code));
            groups.put(group.id, group);
            groupsByCode.put(group.code, group);
            return enter(group, req, "host");
        }
        if ("join".equals(action)) {
            String code = text(req, "code");
            Group group = code == null ? null : groupsByCode.get(code.toUpperCase());
            if (group == null) throw new Failure(404, "Código de puesto no encontrado");
            return enter(group, req, "member");
        }
        if (token == null || !sessions.containsKey(token)) throw new Failure(401, "Este celular no pertenece al puesto");
        Session session = sessions.get(token);
        Group group = session.group;
        Member caller = group.members.get(session.deviceId);
        caller.lastSeenAt = System.currentTimeMillis();
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("groupId", group.id);
        switch (action == null ? "" : action) {
            case "sync": {
                String name = text(req, "sellerName");
                if (name != null) caller.displayName = name;
                List<String> accepted = new ArrayList<>();
                JsonElement ops = req.get("operations");
                if (ops != null && ops.isJsonArray()) {
                    for (JsonElement e : (JsonArray) ops) {
                        if (!e.isJsonObject()) continue;
                        JsonObject op = e.getAsJsonObject();
                        String id = text(op, "operationId");
                        if (id == null || !group.id.equals(text(op, "groupId"))) continue;
                        if (group.operationIds.add(id)) group.operations.add(op);
                        accepted.add(id);
                    }
                }
                JsonElement c = req.get("cursor");
                long cursor = c != null && c.isJsonPrimitive() ? c.getAsLong() : 0L;
                int from = (int) Math.max(0, Math.min(cursor, group.operations.size()));
                reply.put("acceptedOperationIds", accepted);
                reply.put("operations", new ArrayList<>(group.operations.subList(from, group.operations.size())));
                reply.put("nextCursor", (long) group.operations.size());
                reply.put("members", new ArrayList<>(group.members.values()));
                return reply;
            }
            case "remove": {
                Member target = group.members.get(text(req, "deviceId"));
                if (target == null) throw new Failure(404, "Celular no encontrado en el puesto");
                revoke(target);
                return reply;
            }
            case "leave":
                revoke(caller);
                return reply;
            default:
                throw new Failure(400, "Acción desconocida");
        }
    }

    /** Adds or re-authorizes the caller in the group and hands it a new token. */
    private Map<String, Object> enter(Group group, JsonObject req, String role) throws Failure {
        String deviceId = text(req, "deviceId");
        if (deviceId == null) throw new Failure(400, "Falta el identificador del celular");
        for (Group other : groups.values()) {
            Member old = other.members.get(deviceId);
            if (old != null) revoke(old);
        }
        Member member = new Member();
        member.deviceId = deviceId;
        member.groupId = group.id;
        member.sellerId = text(req, "sellerId") != null ? text(req, "sellerId") : deviceId;
        member.displayName = text(req, "sellerName") != null ? text(req, "sellerName") : "Vendedor";
        member.lastSeenAt = System.currentTimeMillis();
        group.members.put(deviceId, member);
        String token = UUID.randomUUID().toString().replace("-", "") + Long.toHexString(random.nextLong());
        sessions.put(token, new Session(group, deviceId));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("groupId", group.id);
        reply.put("code", group.code);
        reply.put("token", token);
        reply.put("role", role);
        return reply;
    }

    /** Marks the member unauthorized and drops every token it holds, so they answer 401. */
    private void revoke(Member member) {
        member.authorized = false;
        sessions.values().removeIf(s -> s.deviceId.equals(member.deviceId) && s.group.id.equals(member.groupId));
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }
}
