/*
 * Stand-in for the account server the app talks to, used by the tests and the start class (not
 * part of the app): OAuth 2 token and authorize endpoints, service info and the RestFS file API,
 * in the forms the app's data/api classes send. Plain JDK HTTP server on 127.0.0.1; users are given
 * at start; folders and files are kept in memory. JSON through org.json (android-all, on the test
 * class path). Paths: /oauth2/token, /oauth2/authorize, /userinfo, /restfs/userinfo,
 * /restfs/search, /restfs/node/{id}[/children[/move]], /restfs/upload/{id}, /restfs/download/{id}.
 */
package de.sydevia.tresor.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AccountServer {
  private record User(String email, String password, boolean codeOnly, Node[] roots) {}
  private record Token(User user, long expires) {}
  private record Code(User user, String redirect, String client, String challenge, long expires) {}

  private static class Node {
    final long id; final User owner; Node parent; String name;
    final List<Node> kids; byte[] data; long modified = System.currentTimeMillis();
    final Map<String, Object> props = new LinkedHashMap<>();
    Node(long id, User owner, Node parent, String name, boolean container) {
      this.id = id; this.owner = owner; this.parent = parent; this.name = name;
      kids = container ? new ArrayList<>() : null;
      if (parent != null) parent.kids.add(this);
    }
    Node child(String name) {
      for (Node k : kids) if (k.name.equals(name)) return k;
      return null;
    }
  }

  private final HttpServer http;
  private final String base;
  private final SecureRandom random = new SecureRandom();
  private final Map<String, User> users = new HashMap<>();
  private final Map<Long, Node> nodes = new HashMap<>();
  private final Map<String, Token> access = new HashMap<>();
  private final Map<String, User> refresh = new HashMap<>();
  private final Map<String, Code> codes = new HashMap<>();
  private long lastId, version;
  private final int lifetime = 3600;

  private AccountServer(int port) throws IOException {
    http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    base = "http://127.0.0.1:" + http.getAddress().getPort();
    http.createContext("/", this::handle);
    http.start();
  }

  /** Starts on 127.0.0.1 at the port (0 picks a free one). */
  public static AccountServer start(int port) throws IOException {
    return new AccountServer(port);
  }

  public String baseUrl() {
    return base;
  }

  public void stop() {
    http.stop(0);
  }

  public synchronized AccountServer addUser(String email, String password, boolean codeFlowOnly) {
    users.put(email, new User(email, password, codeFlowOnly, new Node[2]));
    return this;
  }

  /** Drops all access and refresh tokens of the user: the next refresh gets invalid_grant. */
  public synchronized void revokeTokens(String email) {
    expireAccessTokens(email);
    refresh.values().removeIf(u -> u.email().equals(email));
  }

  /** Drops the user's access tokens but not the refresh tokens, as when they run out early on the server. */
  public synchronized void expireAccessTokens(String email) {
    access.values().removeIf(t -> t.user().email().equals(email));
  }

  /** Adds a folder with that many empty files to the user's root folder, as another client of the account would. */
  public synchronized void addFolder(String email, String name, int files) {
    Node root = users.get(email).roots()[0];
    Node folder = new Node(++lastId, root.owner, root, name, true);
    nodes.put(folder.id, folder);
    for (int i = 0; i < files; i++) {
      Node file = new Node(++lastId, root.owner, folder, "file" + i, false);
      file.data = new byte[0];
      nodes.put(file.id, file);
    }
    changed(folder);
  }

  /** Read-only copy of the user's stored tree: path ("/a/b") to content (null for a folder). */
  public synchronized Map<String, byte[]> files(String email) {
    Map<String, byte[]> out = new TreeMap<>();
    Node root = users.get(email).roots()[0];
    if (root != null) collect(root, "", out);
    return Collections.unmodifiableMap(out);
  }

  /** Deletes a file or folder ("/a/b") of the user's tree, as another client of the account would. */
  public synchronized void delete(String email, String path) {
    Node n = users.get(email).roots()[0];
    for (String name : path.substring(1).split("/")) n = n.child(name);
    remove(n);
  }

  private void collect(Node folder, String path, Map<String, byte[]> out) {
    for (Node k : folder.kids) {
      out.put(path + "/" + k.name, k.data == null ? null : k.data.clone());
      if (k.kids != null) collect(k, path + "/" + k.name, out);
    }
  }

  private synchronized void handle(HttpExchange x) throws IOException {
    try {
      route(x, x.getRequestURI().getPath(), x.getRequestMethod());
    } catch (Exception e) {
      send(x, 400, Map.of("error", "invalid_request", "error_description", String.valueOf(e)));
    } finally {
      x.close();
    }
  }

  private void route(HttpExchange x, String path, String method) throws Exception {
    if (path.equals("/oauth2/token")) {
      token(x, form(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
      return;
    }
    if (path.equals("/oauth2/authorize")) {
      authorize(x, form(x.getRequestURI().getRawQuery()));
      return;
    }
    String auth = x.getRequestHeaders().getFirst("Authorization");
    Token token = auth == null || !auth.startsWith("Bearer ") ? null : access.get(auth.substring(7));
    if (token == null || token.expires() < System.currentTimeMillis()) {
      // This 401 carries no WWW-Authenticate header, while HTTP requires one with every 401
      // response and a bearer-token resource server puts its error there; here the error is only
      // in the JSON body.
      send(x, 401, Map.of("error", "invalid_token"));
      return;
    }
    User user = token.user();
    Node[] roots = user.roots();
    if (path.equals("/userinfo")) {
      send(x, 200, Map.of("RestFS", Map.of("serviceURI", base + "/restfs")));
    } else if (path.equals("/restfs/userinfo") && method.equals("POST")) {
      if (roots[0] == null) {
        roots[0] = new Node(++lastId, user, null, "", true);
        roots[1] = new Node(++lastId, user, null, "", true);
        nodes.put(roots[0].id, roots[0]);
        nodes.put(roots[1].id, roots[1]);
      }
      send(x, 201, Map.of());
    } else if (roots[0] == null) {
      send(x, 404, Map.of("error", "no user info"));
    } else if (path.equals("/restfs/userinfo")) {
      send(x, 200, Map.of("aliases", Map.of("ROOT", uri(roots[0]), "TRASH", uri(roots[1]))));
    } else if (path.equals("/restfs/search") && method.equals("POST")) {
      search(x, user, new JSONObject(body(x)));
    } else {
      nodeCall(x, user, path.split("/"), method);
    }
  }

  private void nodeCall(HttpExchange x, User user, String[] p, String method) throws Exception {
    Node n = p.length > 3 && p[1].equals("restfs") ? nodes.get(Long.parseLong(p[3])) : null;
    String kind = n == null || n.owner != user ? "" : p[2] + p.length + method;
    switch (kind) {
      case "node4GET" -> {
        Map<String, String> q = form(x.getRequestURI().getRawQuery());
        if (n.kids == null || q.containsKey("option")) send(x, 200, describe(n, true));
        else list(x, n, q);
      }
      case "node4PATCH" -> update(x, n, new JSONObject(body(x)).getJSONObject("update"));
      case "node4DELETE" -> {
        if (n.parent == null) send(x, 403, Map.of("error", "root"));
        else {
          remove(n);
          send(x, 200, Map.of());
        }
      }
      case "node4POST" -> {
        if (n.kids != null) send(x, 409, Map.of("error", "not a file"));
        else send(x, 200, Map.of("uploadURI", base + "/restfs/upload/" + n.id));
      }
      case "node5POST" -> create(x, user, n, new JSONArray(body(x)));
      case "node6POST" -> move(x, user, n, new JSONArray(body(x)),
          form(x.getRequestURI().getRawQuery()).get("conflictResolution"));
      case "upload4POST" -> {
        n.data = x.getRequestBody().readAllBytes();
        changed(n);
        send(x, 200, describe(n, false));
      }
      case "download4GET" -> {
        if (n.data == null) send(x, 404, Map.of("error", "no content"));
        else send(x, 200, n.data, "application/octet-stream");
      }
      default -> send(x, 404, Map.of("error", "not found"));
    }
  }

  // Paged listing; the ETag names the folder's state, so every page of an unchanged folder has the same one.
  private void list(HttpExchange x, Node n, Map<String, String> q) throws IOException {
    int offset = Integer.parseInt(q.getOrDefault("offset", "0"));
    int end = Math.min(n.kids.size(), offset + Integer.parseInt(q.getOrDefault("length", "2000")));
    List<Object> children = new ArrayList<>();
    for (Node k : n.kids.subList(Math.min(offset, end), end)) children.add(describe(k, false));
    Map<String, Object> json = describe(n, false);
    ((Map<String, Object>) json.get("ui:fs")).put("children", children);
    x.getResponseHeaders().add("ETag", "\"" + n.id + "-" + version + "\"");
    send(x, 200, json);
  }

  private void search(HttpExchange x, User user, JSONObject query) throws Exception {
    JSONArray and = query.getJSONArray("and");
    Node parent = byUri(user, and.getJSONObject(0).getJSONObject("ancestor").getJSONObject("ref")
        .getJSONObject("ui:fs").getString("resourceURI"));
    String name = and.getJSONObject(1).getJSONObject("exact_match").getJSONObject("ui:fs").getString("name");
    if (parent == null || parent.kids == null) {
      send(x, 404, Map.of("error", "not found"));
      return;
    }
    List<Object> hits = new ArrayList<>();
    Node hit = parent.child(name);
    if (hit != null) hits.add(describe(hit, "download".equals(form(x.getRequestURI().getRawQuery()).get("option"))));
    send(x, 200, hits);
  }

  private void update(HttpExchange x, Node n, JSONObject update) throws Exception {
    for (String key : (Iterable<String>) update::keys) {
      if (!key.equals("ui:fs")) {
        n.props.put(key, update.get(key));
        continue;
      }
      String name = update.getJSONObject(key).getString("name");
      Node clash = n.parent == null ? null : n.parent.child(name);
      if (clash != null && clash != n) {
        send(x, 409, Map.of("update_ui:fs_name", Map.of("statusCode", 409)));
        return;
      }
      n.name = name;
    }
    changed(n);
    send(x, 200, describe(n, false));
  }

  // POST {parent}/children: one 207 entry per requested name.
  private void create(HttpExchange x, User user, Node parent, JSONArray entries) throws Exception {
    Map<String, Object> result = new HashMap<>();
    for (int i = 0; i < entries.length(); i++) {
      JSONObject e = entries.getJSONObject(i);
      String name = e.getString("path");
      Node clash = parent.child(name);
      if (clash != null) {
        result.put(name, Map.of("statusCode", 409, "entity", Map.of("conflicting", describe(clash, false))));
        continue;
      }
      boolean container = "container".equals(e.optString("resourceType"));
      Node n = new Node(++lastId, user, parent, name, container);
      nodes.put(n.id, n);
      changed(n);
      Map<String, Object> headers = Map.of("Location", uri(n));
      result.put(name, container ? Map.of("statusCode", 201, "headers", headers)
          : Map.of("statusCode", 201, "headers", headers, "entity", Map.of("uploadURI", base + "/restfs/upload/" + n.id)));
    }
    send(x, 207, result);
  }

  // POST {target}/children/move[?conflictResolution=overwrite|rename]; the body lists source URIs.
  private void move(HttpExchange x, User user, Node target, JSONArray sources, String resolution) throws Exception {
    Map<String, Object> result = new HashMap<>();
    int status = 200;
    for (int i = 0; i < sources.length(); i++) {
      String key = sources.getString(i);
      Node src = byUri(user, key);
      int code = src == null || src.parent == null ? 404 : target.kids == null ? 409 : 200;
      for (Node up = target; code == 200 && up != null; up = up.parent) if (up == src) code = 409;
      Node clash = code == 200 ? target.child(src.name) : null;
      if (clash != null && clash != src) {
        if ("overwrite".equals(resolution)) remove(clash);
        else if ("rename".equals(resolution)) src.name = freeName(target, src.name);
        else code = 409;
      }
      if (code == 200 && src.parent != target) {
        src.parent.kids.remove(src);
        target.kids.add(src);
        src.parent = target;
        changed(src);
      }
      result.put(key, Map.of("statusCode", code));
      if (code != 200) status = 207;
    }
    send(x, status, result);
  }

  private String freeName(Node folder, String name) {
    for (int i = 1; ; i++) if (folder.child(name + " (" + i + ")") == null) return name + " (" + i + ")";
  }

  private void remove(Node n) {
    n.parent.kids.remove(n);
    changed(n);
    drop(n);
  }

  private void drop(Node n) {
    nodes.remove(n.id);
    if (n.kids != null) for (Node k : n.kids) drop(k);
  }

  private void changed(Node n) {
    version++;
    n.modified = System.currentTimeMillis();
  }

  private Node byUri(User user, String uri) {
    String path = URI.create(uri).getPath();
    if (!path.matches("/restfs/node/\\d+")) return null;
    Node n = nodes.get(Long.parseLong(path.substring(13)));
    return n != null && n.owner == user ? n : null;
  }

  private String uri(Node n) {
    return base + "/restfs/node/" + n.id;
  }

  private Map<String, Object> describe(Node n, boolean link) {
    Map<String, Object> fs = new HashMap<>();
    fs.put("name", n.name);
    fs.put("resourceType", n.kids == null ? "file" : "container");
    fs.put("resourceURI", uri(n));
    fs.put("modificationMillis", n.modified);
    if (n.kids == null) fs.put("size", n.data == null ? 0 : n.data.length);
    Map<String, Object> json = new HashMap<>(n.props);
    json.put("ui:fs", fs);
    if (link && n.data != null) json.put("ui:link", Map.of("downloadURI", base + "/restfs/download/" + n.id));
    return json;
  }

  private void token(HttpExchange x, Map<String, String> f) throws Exception {
    String auth = x.getRequestHeaders().getFirst("Authorization");
    // Only the Basic prefix is checked and the client id and secret in the header are never
    // compared with anything, while an OAuth 2 token endpoint authenticates the client with them
    // and refuses unknown ones.
    if (auth == null || !auth.startsWith("Basic ")) {
      send(x, 401, Map.of("error", "invalid_client"));
      return;
    }
    String grant = String.valueOf(f.get("grant_type"));
    User user;
    boolean fresh = true;
    switch (grant) {
      case "password" -> {
        String name = f.getOrDefault("username", "");
        if (name.isEmpty()) {
          tokenError(x, "invalid_request", "invalid parameters: username");
          return;
        }
        user = users.get(name);
        if (user == null || !user.password().equals(f.get("password"))) user = null;
        else if (user.codeOnly()) {
          tokenError(x, "invalid_grant", "Perm.USE_AUTHORIZATION_CODE_GRANT");
          return;
        }
      }
      case "refresh_token" -> {
        user = refresh.get(String.valueOf(f.get("refresh_token")));
        fresh = false;
      }
      case "authorization_code" -> {
        Code code = codes.remove(String.valueOf(f.get("code")));
        boolean valid = code != null && code.expires() > System.currentTimeMillis()
            && code.redirect().equals(f.get("redirect_uri")) && code.client().equals(f.get("client_id"))
            && code.challenge().equals(s256(String.valueOf(f.get("code_verifier"))));
        user = valid ? code.user() : null;
      }
      default -> {
        tokenError(x, "unsupported_grant_type", grant);
        return;
      }
    }
    if (user == null) {
      tokenError(x, "invalid_grant", null);
      return;
    }
    String accessToken = randomToken();
    access.put(accessToken, new Token(user, System.currentTimeMillis() + lifetime * 1000L));
    String refreshToken = fresh ? randomToken() : f.get("refresh_token");
    refresh.put(refreshToken, user);
    send(x, 200, Map.of("access_token", accessToken, "token_type", "Bearer", "expires_in", lifetime,
        "refresh_token", refreshToken));
  }

  // error_description is optional in OAuth 2; a null one is left out.
  private void tokenError(HttpExchange x, String error, String description) throws IOException {
    send(x, 400, description == null ? Map.of("error", error) : Map.of("error", error, "error_description", description));
  }

  /**
   * Plays the sign-in page: the caller (test or start class, as the browser) adds the user's
   * credentials as the query parameters username and password; the answer is the redirect.
   */
  private void authorize(HttpExchange x, Map<String, String> q) throws Exception {
    String redirect = q.get("redirect_uri");
    User user = users.get(q.get("username"));
    String location;
    // Any redirect_uri and client_id are accepted here, while an OAuth 2 authorization server
    // compares the redirect URI with the one registered for the client before redirecting to it.
    if (!"code".equals(q.get("response_type")) || !"S256".equals(q.get("code_challenge_method"))
        || q.get("code_challenge") == null || redirect == null || q.get("client_id") == null) {
      location = redirect + "?error=invalid_request";
    } else if (user == null || !user.password().equals(q.get("password"))) {
      location = redirect + "?error=access_denied";
    } else {
      String code = randomToken();
      codes.put(code, new Code(user, redirect, q.get("client_id"), q.get("code_challenge"),
          System.currentTimeMillis() + 600_000));
      location = redirect + "?code=" + code;
    }
    if (q.get("state") != null) location += "&state=" + URLEncoder.encode(q.get("state"), StandardCharsets.UTF_8);
    x.getResponseHeaders().add("Location", location);
    x.sendResponseHeaders(302, -1);
  }

  private String randomToken() {
    byte[] bytes = new byte[24];
    random.nextBytes(bytes);
    return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
  }

  private static String s256(String verifier) throws Exception {
    byte[] digest = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
    return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
  }

  private static String body(HttpExchange x) throws IOException {
    return new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
  }

  private static Map<String, String> form(String raw) {
    Map<String, String> map = new HashMap<>();
    if (raw != null && !raw.isEmpty()) {
      for (String pair : raw.split("&")) {
        int eq = pair.indexOf('=');
        map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
      }
    }
    return map;
  }

  private static void send(HttpExchange x, int status, Object json) throws IOException {
    String text = json instanceof List<?> list ? new JSONArray(list).toString() : new JSONObject((Map<?, ?>) json).toString();
    send(x, status, text.getBytes(StandardCharsets.UTF_8), "application/json");
  }

  private static void send(HttpExchange x, int status, byte[] body, String type) throws IOException {
    x.getResponseHeaders().set("Content-Type", type);
    x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    x.getResponseBody().write(body);
  }
}
