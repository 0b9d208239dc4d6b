/*
 * Stands in for the app's own server, which can't be had: the REST host that AppHelpers.getServerHost
 * names (endpoints of UrlBuilder), the subscribe and response pages (SubscribeActivity,
 * ResponseActivity) and the images its applites show. A plain-JVM HttpServer bound to 127.0.0.1 that
 * computes each reply from the request and the applites of server-data.json, kept and edited in
 * memory. Sign-in is a plain stand-in: any login is accepted and answered with a user id.
 * Start: java -cp target/classes:$(cat target/cp.txt) com.talvazo.applite.server.AppliteServer PORT [DATA_FILE]
 * The app reaches it through its primary email preference "127.0.0.1:PORT#q#".
 */
package com.talvazo.applite.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.imageio.ImageIO;

/**
 * Serves an in-memory copy of the applites and users of a JSON data file over HTTP on the loopback
 * address, building every reply from the request and that shared state. The constructor fills in
 * the defaults each action leaves out and then starts the server. Each request then goes through
 * handle, which merges the query and form-body parameters, and route, which picks the endpoint by
 * path. Helpers signal HTTP errors by throwing Fail, which handle turns into a JSON message. Edits
 * change the parsed tree in place, sign-ins are keyed by the s-param-a header, and the public
 * lists record what the app posts.
 */
public final class AppliteServer {

    /**
     * One mapper both parses the data file and builds and serialises every JSON reply.
     */
    private static final ObjectMapper JSON = new ObjectMapper();
    private static final String DATA = "server-data.json";
    // Link hosts of AppHelpers.buildQrUrl / isAllowedUrl; the server's own host:port counts too.
    private static final List<String> LINK_HOSTS = Arrays.asList("links.example", "links2.example", "sandbox.links.example");

    /**
     * users and applites are the arrays of the parsed data and are changed in place by edits and
     * sign-ups. Nothing is written back to the file.
     */
    private final HttpServer http;
    private final ArrayNode users;
    private final ArrayNode applites;
    /**
     * Maps an app id (the s-param-a header, or "" without it) to the email of the user who signed
     * in with a login. user() reads it.
     */
    private final Map<String, String> signedIn = new HashMap<>();
    /** Push tokens by app id, and the logs the app posts, kept in memory (tests may read them). */
    public final Map<String, String> pushTokens = new ConcurrentHashMap<>();
    /**
     * Each entry holds the request parameters plus appId, copied by log(). registrations instead
     * holds the parameter map itself.
     */
    public final List<Map<String, String>> history = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> statusLogs = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> stamps = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> subscriptions = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> responses = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> registrations = new CopyOnWriteArrayList<>();
    /**
     * Raised before each setReply, so successive set replies carry analytics ids 1, 2, 3 and so
     * on.
     */
    private long analytics;

    /**
     * The data must hold a "users" and an "applites" array, and each applite must hold an
     * "actionSet" object, or the casts and get calls fail here.
     */
    private AppliteServer(int port, JsonNode data) throws IOException {
        users = (ArrayNode) data.get("users");
        applites = (ArrayNode) data.get("applites");
        // The index passed in is the action's position in actionRelations, counting from 0.
        for (JsonNode a : applites) {
            ObjectNode set = (ObjectNode) a.get("actionSet");
            int i = 0;
            for (JsonNode rel : set.path("actionRelations")) {
                complete((ObjectNode) rel.get("action"), set, i++);
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        // A single context for "/" receives every path, and route does the dispatch.
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                AppliteServer.this.handle(ex);
            }
        });
        http.start();
    }

    public static void main(String[] args) throws IOException {
        // args[0] is the port, and the optional args[1] is a data file path.
        AppliteServer server = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : null);
        System.out.println("listening on 127.0.0.1:" + server.getPort());
    }

    /** Port 0 picks a free port; getPort() tells which. */
    public static AppliteServer start(int port) throws IOException {
        return start(port, null);
    }

    /** A null dataFile reads server-data.json from the class path, else from stubs/ under the working folder. */
    public static AppliteServer start(int port, String dataFile) throws IOException {
        // With no dataFile the class-path resource is tried first, and the file under stubs/ is
        // read only when that resource is absent. With a dataFile, in stays null and that file is
        // read.
        InputStream in = dataFile == null ? AppliteServer.class.getResourceAsStream(DATA) : null;
        File file = new File(dataFile != null ? dataFile : "stubs/com/talvazo/applite/server/" + DATA);
        return new AppliteServer(port, in != null ? JSON.readTree(in) : JSON.readTree(file));
    }

    public int getPort() {
        // Reports the bound port, which is how a caller learns the free port picked for port 0.
        return http.getAddress().getPort();
    }

    public void stop() {
        // A delay of 0 stops without waiting for open exchanges.
        http.stop(0);
    }

    // The data file leaves out what every action shares; each action gets it here from its set.
    private static void complete(ObjectNode action, ObjectNode set, int index) {
        // Each key is filled only when missing, so values written in the data file win.
        if (!action.has("active")) {
            action.put("active", true);
        }
        if (!action.has("visibility")) {
            action.put("visibility", "PUBLIC");
        }
        if (!action.has("listIndex")) {
            action.put("listIndex", index);
        }
        if (!action.has("createdDate")) {
            action.set("createdDate", set.get("createdDate"));
        }
        if (!action.has("updatedDate")) {
            action.set("updatedDate", set.get("updatedDate"));
        }
        int i = 0;
        // Children are numbered from 0 again within their own list and take the same set's dates.
        // path() gives an empty node when there are no children, so nothing is iterated.
        for (JsonNode child : action.path("children")) {
            complete((ObjectNode) child, set, i++);
        }
    }

    /**
     * Thrown anywhere below route to end the request with this status and a JSON {"message"}.
     */
    private static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        String host = ex.getRequestHeaders().getFirst("Host");
        try {
            Map<String, String> p = form(ex.getRequestURI().getRawQuery());
            // Body fields are parsed as a form even for GET and are put after the query ones, so a
            // body field overrides a query field of the same name.
            p.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            String app = ex.getRequestHeaders().getFirst("s-param-a");
            reply = route(ex.getRequestMethod(), ex.getRequestURI().getPath(), p, app == null ? "" : app, host);
        } catch (Fail f) {
            reply = json(f.status, JSON.createObjectNode().put("message", f.getMessage()), host);
        } catch (RuntimeException e) {
            reply = json(400, JSON.createObjectNode().put("message", "Bad request: " + e), host);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        // A length of -1 tells HttpServer there is no body. This is how byId's empty reply goes
        // out as a 200 with no content.
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        ex.getResponseBody().write(reply.body);
        ex.close();
    }

    private Reply route(String method, String path, Map<String, String> p, String app, String host) {
        // Only POST is told apart; endpoints that need it call post(), which rejects any other
        // method with 405.
        boolean post = method.equals("POST");
        switch (path) {
            case "/rest/actionSet/scanText":
                // A recognised applite link gives that set. Any other code gives a one-action set
                // describing it, and both go through setReply.
                ObjectNode linked = linkedSet(p.getOrDefault("code", ""), host);
                return json(200, linked != null ? setReply(linked) : setReply(codeInfo(p.getOrDefault("code", ""))), host);
            case "/rest/actionSet/codes":
                ArrayNode sets = JSON.createArrayNode();
                // Each comma-separated code may be padded by whitespace and may carry a prefix
                // ending in '/'. "links.example/1201" is looked up as 1201. An empty parameter
                // splits to [""], which fails the pattern, and unknown ids are skipped.
                for (String code : p.getOrDefault("codes", "").split(",")) {
                    ObjectNode set = code.matches("\\s*(\\S*/)?[0-9a-zA-Z]{1,12}\\s*") ? lookup(decode(code)) : null;
                    if (set != null) {
                        sets.addObject().set("actionSet", set);
                    }
                }
                ObjectNode codes = JSON.createObjectNode();
                codes.set("actionSets", sets);
                return json(200, codes, host);
            case "/rest/actionSet/searchListedActionSets":
                // An empty query matches every PUBLIC set, because contains("") is true.
                return json(200, search(p.getOrDefault("query", "").trim().toLowerCase()), host);
            case "/rest/actionSet/userActionSet":
                return json(200, setReply(owned(app)), host);
            case "/rest/actionSet/edit":
                return json(200, setReply(editSet(post(post, p), app)), host);
            case "/rest/action/edit":
                return json(200, setReply(editAction(post(post, p), app)), host);
            case "/rest/history":
                return json(200, log(history, post(post, p), app), host);
            case "/rest/logs/app/status":
                ObjectNode logged = log(statusLogs, post(post, p), app);
                // The status is logged before appliteId is parsed. scanCount grows only for status
                // INSTALLED on an existing applite.
                ObjectNode installed = lookup(Long.parseLong(p.get("appliteId")));
                if (installed != null && "INSTALLED".equals(p.get("status"))) {
                    installed.put("scanCount", installed.path("scanCount").asLong() + 1);
                }
                return json(200, logged, host);
            case "/rest/user/token":
                // Replies with the user id as plain text.
                return text(200, "text/plain", signIn(post(post, p), app));
            case "/rest/user/register":
                return text(200, "text/plain", register(post(post, p)));
            case "/accounts/validatePrimaryEmail":
                String email = p.getOrDefault("primaryEmail", "");
                checkNewEmail(email);
                return json(200, JSON.createObjectNode().put("primaryEmail", email).put("message", "Email is available"), host);
            case "/rest/gcm/register":
                String token = post(post, p).getOrDefault("gcmToken", "");
                // One token is kept per app id, so a later registration replaces the earlier one.
                pushTokens.put(app, token);
                return text(200, "text/plain", token);
            case "/channel/subscribe":
                // GET shows a form with one option per channel. POST records the subscription and
                // shows its confirmation escaped.
                return post ? page("Subscribed", esc(subscribe(p, app))) : page("Subscribe", subscribeForm());
            case "/channel/response":
                // A missing actionId falls back to 0, which must be the id of an action in the
                // data or action() answers 404.
                ObjectNode action = action(Long.parseLong(p.getOrDefault("actionId", "0")))[0];
                if (post) {
                    log(responses, p, app);
                    return page("Thank you", "Your response to " + esc(action.path("title").asText()) + " was received.");
                }
                return page(action.path("title").asText(), "<form method='post'><input type='hidden' name='actionId' value='"
                        + action.path("id").asLong() + "'><textarea name='response'></textarea><button>Send</button></form>");
            default:
                // Reached only for paths the cases above did not take. The 16 characters cut are
                // "/rest/actionSet/", so "/rest/actionSet/1201" looks up "1201".
                if (path.startsWith("/rest/actionSet/")) {
                    return json(200, byId(path.substring(16), p.get("updatedDate")), host);
                }
                if (path.startsWith("/img/")) {
                    // The 5 characters cut are "/img/". Any name after them yields a PNG.
                    return text(200, "image/png", image(path.substring(5)));
                }
                throw new Fail(404, "No such endpoint: " + path);
        }
    }

    // ---- applites ----

    private ObjectNode lookup(long id) {
        // Scans linearly and returns the first set whose id matches, or null.
        for (JsonNode a : applites) {
            if (a.get("actionSet").path("id").asLong() == id) {
                return (ObjectNode) a.get("actionSet");
            }
        }
        return null;
    }

    private ObjectNode set(long id) {
        ObjectNode set = lookup(id);
        if (set == null) {
            throw new Fail(404, "No applite " + id);
        }
        return set;
    }

    private ObjectNode setReply(ObjectNode set) {
        ObjectNode reply = JSON.createObjectNode();
        reply.set("actionSet", set);
        // The reply embeds the live set node, which json() serialises at once.
        reply.putObject("analytics").put("id", ++analytics);
        return reply;
    }

    // The last path segment of an applite link, as IdCodec.encode writes it (decimal).
    private static long decode(String link) {
        // Without a slash, lastIndexOf gives -1, so the whole trimmed string is parsed.
        return Long.parseLong(link.substring(link.lastIndexOf('/') + 1).trim());
    }

    // An applite link is a link host (or this server) and one segment: "links.example/1201".
    private ObjectNode linkedSet(String code, String host) {
        // After an optional http(s) scheme, exactly one '/' must remain: "links.example/1201"
        // passes, while "links.example" and "links.example/a/1201" give null.
        String link = code.trim().replaceFirst("(?i)^https?://", "");
        int slash = link.indexOf('/');
        if (slash < 0 || link.indexOf('/', slash + 1) >= 0) {
            return null;
        }
        String linkHost = link.substring(0, slash).toLowerCase();
        if (!LINK_HOSTS.contains(linkHost) && !linkHost.equalsIgnoreCase(host)) {
            return null;
        }
        try {
            // set() throws Fail 404 for an unknown id, and that is not caught here. Only a
            // non-numeric segment falls back to codeInfo.
            return set(decode(link));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // Any other scanned code: a one-action set telling what the code holds.
    private static ObjectNode codeInfo(String code) {
        // A fresh set with id 0 is built on each call and is not stored in applites.
        long now = System.currentTimeMillis();
        ObjectNode set = JSON.createObjectNode().put("id", 0).put("title", "Scanned code").put("description", code)
                .put("version", 1).put("layoutDesign", "SINGLE_SCREEN").put("uiTheme", "LIGHT").put("businessCategory", "OTHERS")
                .put("sharedPreference", "PRIVATE").put("securityPreference", "ANONYMOUS").put("createdDate", now).put("updatedDate", now);
        String lower = code.toLowerCase();
        ObjectNode action = set.putArray("actionRelations").addObject().putObject("action").put("id", 0);
        ObjectNode data = JSON.createObjectNode();
        // The prefix test ignores case, but the value is cut from the original code, so "TEL:+123"
        // gives number "+123". Checks run in order: tel, mailto, web address, then plain text.
        if (lower.startsWith("tel:")) {
            action.put("title", "Call").put("type", "CALL");
            data.put("@type", "call").put("number", code.substring(4));
        } else if (lower.startsWith("mailto:")) {
            action.put("title", "Email").put("type", "EMAIL");
            data.put("@type", "email").put("email", code.substring(7));
        } else if (lower.matches("(https?://|www\\.)\\S+")) {
            action.put("title", "Website").put("type", "URL");
            data.put("@type", "url").put("url", code);
        } else {
            action.put("title", "Text").put("type", "INFO");
            data.put("@type", "info").put("info", code);
        }
        action.set("data", data);
        // Gives the action active, PUBLIC visibility, listIndex 0 and the set's timestamps.
        complete(action, set, 0);
        return set;
    }

    // Listed applites are the PUBLIC ones; the query is matched in title and description.
    private ObjectNode search(String query) {
        ObjectNode reply = JSON.createObjectNode();
        ArrayNode items = reply.putArray("searchItems");
        for (JsonNode a : applites) {
            JsonNode s = a.get("actionSet");
            String text = (s.path("title").asText() + "\n" + s.path("description").asText()).toLowerCase();
            // Missing fields read as "" through path(). Any {host} in logoUrl or backgroundUrl is
            // filled later by json().
            if (s.path("sharedPreference").asText().equals("PUBLIC") && text.contains(query)) {
                items.addObject().put("id", s.path("id").asLong()).put("title", s.path("title").asText())
                        .put("desc", s.path("description").asText()).put("bizCat", s.path("businessCategory").asText())
                        .put("logoUrl", s.path("logoUrl").asText()).put("bgUrl", s.path("backgroundUrl").asText());
            }
        }
        return reply;
    }

    // actionSet/{id}: with updatedDate, empty unless the set was updated after it.
    private JsonNode byId(String id, String updatedDate) {
        ObjectNode set = set(Long.parseLong(id));
        // Compared as longs. If the set's updatedDate is 1000, a query with 1000 gives an empty
        // body, while one with 999 gives the full reply.
        if (updatedDate != null && set.path("updatedDate").asLong() <= Long.parseLong(updatedDate)) {
            return null;
        }
        return setReply(set);
    }

    private ObjectNode owned(String app) {
        // The user's email is matched to owner ignoring case. The first owned applite wins, and
        // 404 is returned if there is none.
        String owner = user(app);
        for (JsonNode a : applites) {
            if (owner.equalsIgnoreCase(a.path("owner").asText())) {
                return (ObjectNode) a.get("actionSet");
            }
        }
        throw new Fail(404, "No applite owned by " + owner);
    }

    private ObjectNode ownedSet(long id, String app) {
        for (JsonNode a : applites) {
            if (a.get("actionSet").path("id").asLong() == id) {
                // An unknown id gives 404 and another user's applite gives 403.
                if (!user(app).equalsIgnoreCase(a.path("owner").asText())) {
                    throw new Fail(403, "Applite " + id + " is not yours");
                }
                return (ObjectNode) a.get("actionSet");
            }
        }
        throw new Fail(404, "No applite " + id);
    }

    private static void touch(ObjectNode set) {
        // Bumping version and updatedDate makes a later byId call with the old updatedDate return
        // the set again.
        set.put("version", set.path("version").asInt() + 1).put("updatedDate", System.currentTimeMillis());
    }

    private ObjectNode editSet(Map<String, String> p, String app) {
        // Only fields present in the request are changed; an empty title field sets the title to
        // "".
        ObjectNode set = ownedSet(Long.parseLong(p.get("id")), app);
        if (p.containsKey("title")) {
            set.put("title", p.get("title"));
        }
        if (p.containsKey("description")) {
            set.put("description", p.get("description"));
        }
        touch(set);
        return set;
    }

    // The form fields as ActionEditDialog and its siblings send them.
    private ObjectNode editAction(Map<String, String> p, String app) {
        // The action is found across all sets first, so an unknown action id gives 404 before
        // ownership is checked.
        ObjectNode[] found = action(Long.parseLong(p.get("id")));
        ObjectNode action = found[0];
        ObjectNode set = ownedSet(found[1].path("id").asLong(), app);
        // type can only be repeated, not changed.
        if (p.containsKey("type") && !p.get("type").equals(action.path("type").asText())) {
            throw new Fail(400, "Action " + p.get("id") + " is " + action.path("type").asText() + ", not " + p.get("type"));
        }
        if (p.containsKey("title")) {
            action.put("title", p.get("title"));
        }
        if (p.containsKey("active")) {
            // parseBoolean yields true only for "true" in any case; every other value gives false.
            action.put("active", Boolean.parseBoolean(p.get("active")));
        }
        if (p.containsKey("visibility")) {
            action.put("visibility", p.get("visibility"));
        }
        ObjectNode data = action.has("data") ? (ObjectNode) action.get("data") : action.putObject("data");
        // "actionData.url=x" sets data.url to "x", since the 11 characters cut are "actionData.".
        // Every value is stored as a string.
        for (Map.Entry<String, String> field : p.entrySet()) {
            if (field.getKey().startsWith("actionData.")) {
                data.put(field.getKey().substring(11), field.getValue());
            }
        }
        // Marks both the action and its set as updated, and the set's version rises by one.
        action.put("updatedDate", System.currentTimeMillis());
        touch(set);
        return set;
    }

    // Every action of the applites as {action, its set}, through actionRelations[].action and children[].
    private List<ObjectNode[]> actions() {
        // Depth first, so a parent comes before its children. action() and channels() depend on
        // this order.
        List<ObjectNode[]> out = new ArrayList<>();
        for (JsonNode a : applites) {
            collect((ObjectNode) a.get("actionSet"), a.get("actionSet").path("actionRelations"), out);
        }
        return out;
    }

    private static void collect(ObjectNode set, JsonNode list, List<ObjectNode[]> out) {
        for (JsonNode n : list) {
            // actionRelations entries wrap the action under "action", while children entries are
            // the actions themselves.
            ObjectNode action = (ObjectNode) (n.has("action") ? n.get("action") : n);
            out.add(new ObjectNode[]{action, set});
            collect(set, action.path("children"), out);
        }
    }

    private ObjectNode[] action(long id) {
        for (ObjectNode[] a : actions()) {
            if (a[0].path("id").asLong() == id) {
                return a;
            }
        }
        throw new Fail(404, "No action " + id);
    }

    // ---- users ----

    // The signed-in user of this app, else the first user of the data.
    private String user(String app) {
        // The fallback needs at least one user in the data.
        return signedIn.getOrDefault(app, users.get(0).path("email").asText());
    }

    private ObjectNode userByEmail(String email) {
        for (JsonNode u : users) {
            if (u.path("email").asText().equalsIgnoreCase(email)) {
                return (ObjectNode) u;
            }
        }
        return null;
    }

    private ObjectNode addUser(String email, String name) {
        ObjectNode user = users.addObject();
        // The id is the array size after adding, e.g. 4 when the data held 3 users.
        return user.put("id", users.size()).put("email", email).put("name", name);
    }

    private static void checkEmailForm(String email) {
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Fail(400, "'" + email + "' is not a valid email address");
        }
    }

    private void checkNewEmail(String email) {
        checkEmailForm(email);
        // Existing emails are matched ignoring case.
        if (userByEmail(email) != null) {
            throw new Fail(400, email + " is already registered");
        }
    }

    // user/token: a sign-in (login, password) or a user stamp (userName, userEmail, ...).
    private String signIn(Map<String, String> p, String app) {
        // Without login the request is a user stamp: it is logged, and the id of the existing or
        // newly added user is returned without signing in.
        if (!p.containsKey("login")) {
            String email = p.getOrDefault("userEmail", "").trim();
            checkEmailForm(email);
            log(stamps, p, app);
            ObjectNode u = userByEmail(email);
            return String.valueOf((u != null ? u : addUser(email, p.getOrDefault("userName", ""))).path("id").asLong());
        }
        String login = p.get("login").trim();
        if (login.isEmpty()) {
            throw new Fail(400, "A login is required");
        }
        ObjectNode u = userByEmail(login);
        if (u == null) {
            u = addUser(login, login.replaceFirst("@.*", ""));
        }
        // Later calls with the same app id act as this user.
        signedIn.put(app, u.path("email").asText());
        return String.valueOf(u.path("id").asLong());
    }

    private String register(Map<String, String> p) {
        String email = p.getOrDefault("primaryEmail", "");
        // The name joins first and last name and is trimmed, so only "Ann" gives "Ann".
        checkNewEmail(email);
        registrations.add(p);
        ObjectNode u = addUser(email, (p.getOrDefault("firstName", "") + " " + p.getOrDefault("lastName", "")).trim());
        u.put("appId", p.getOrDefault("appId", ""));
        return String.valueOf(u.path("id").asLong());
    }

    // ---- logs and pages ----

    private static ObjectNode log(List<Map<String, String>> list, Map<String, String> p, String app) {
        // The copy lets appId override a parameter of that name without touching the request map.
        Map<String, String> entry = new HashMap<>(p);
        entry.put("appId", app);
        list.add(entry);
        // The reply id is the entry's 1-based position in that list.
        return JSON.createObjectNode().put("id", list.size()).put("status", "logged");
    }

    // The channels (id to name) are those of the subscribe actions in the applites.
    private Map<String, String> channels() {
        // Keeps the action order. A repeated channelId keeps its first position but takes the
        // later name.
        Map<String, String> channels = new LinkedHashMap<>();
        for (ObjectNode[] a : actions()) {
            if (a[0].path("type").asText().equals("SUBSCRIBE")) {
                channels.put(a[0].path("data").path("channelId").asText(), a[0].path("data").path("channelName").asText());
            }
        }
        return channels;
    }

    private String subscribeForm() {
        StringBuilder options = new StringBuilder();
        for (Map.Entry<String, String> channel : channels().entrySet()) {
            options.append("<option value='").append(esc(channel.getKey())).append("'>").append(esc(channel.getValue())).append("</option>");
        }
        return "<form method='post'><select name='channelId'>" + options
                + "</select><input type='email' name='email'><button>Subscribe</button></form>";
    }

    private String subscribe(Map<String, String> p, String app) {
        // An unknown or missing channelId gives 404.
        String name = channels().get(p.get("channelId"));
        if (name == null) {
            throw new Fail(404, "No channel " + p.get("channelId"));
        }
        checkEmailForm(p.getOrDefault("email", ""));
        log(subscriptions, p, app);
        return p.get("email") + " is subscribed to " + name;
    }

    // A solid square whose colour comes from the name, so images tell apart.
    private static byte[] image(String name) {
        // The hue comes from the low 8 bits of the name's hash, so the same name always gets the
        // same colour.
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.85f));
        g.fillRect(0, 0, 96, 96);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---- HTTP helpers ----

    private static Map<String, String> post(boolean post, Map<String, String> p) {
        if (!post) {
            throw new Fail(405, "POST only");
        }
        return p;
    }

    /**
     * A pair without '=' maps to "", a repeated key keeps its last value, and URLDecoder turns '+'
     * into a space.
     */
    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null && !s.isEmpty()) {
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                m.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    // Image links in the data name this server as "{host}"; the request's Host fills it in.
    private static Reply json(int status, JsonNode node, String host) {
        try {
            String body = node == null ? "" : JSON.writeValueAsString(node).replace("{host}", host == null ? "127.0.0.1" : host);
            return text(status, "application/json; charset=UTF-8", body);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Reply text(int status, String type, Object body) {
        // text/ types get a UTF-8 charset. A byte[] body is sent as is, and anything else goes
        // through String.valueOf.
        return new Reply(status, type.startsWith("text/") ? type + "; charset=UTF-8" : type,
                body instanceof byte[] ? (byte[]) body : String.valueOf(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply page(String title, String body) {
        // Only the title is escaped here, so callers escape whatever they put in body.
        return text(200, "text/html", "<html><head><title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>");
    }

    private static String esc(String s) {
        // '&' is replaced first so the entities added after it are not escaped twice.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }
}
