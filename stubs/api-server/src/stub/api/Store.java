package stub.api;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import javax.imageio.ImageIO;

/**
 * The stand-in's data: every *.json file of the data folder read once at start (a file holding an
 * array becomes a list named after the file, e.g. news.json -> "news"; a file holding an object a
 * document), the config files under data/cdn/ served as they are, and what the app sends kept in
 * memory (new users, tokens, comments, posts, likes, votes, uploads). Nothing is written to disk.
 */
public final class Store {
    private final Path dir;
    private final Map<String, List<Map<String, Object>>> lists = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> docs = new ConcurrentHashMap<>();
    /** token -> uid of the logged-in user. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** path of an uploaded file ("upload/17000.jpg") -> its bytes. */
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(System.currentTimeMillis() / 1000 * 10);
    private static byte[] placeholder;

    @SuppressWarnings("unchecked")
    Store(Path dir) {
        this.dir = dir;
        if (!Files.isDirectory(dir)) {
            System.err.println("[stub-api] data folder not found: " + dir.toAbsolutePath() + " (serving empty data)");
            return;
        }
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir, "*.json")) {
            for (Path p : ds) {
                String name = p.getFileName().toString().replaceFirst("\\.json$", "");
                Object o = Json.parse(Files.readString(p, StandardCharsets.UTF_8));
                if (o instanceof List) {
                    List<Map<String, Object>> l = new ArrayList<>();
                    for (Object e : (List<Object>) o) if (e instanceof Map) l.add((Map<String, Object>) e);
                    lists.put(name, l);
                } else if (o instanceof Map) {
                    docs.put(name, (Map<String, Object>) o);
                }
            }
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("stub api: cannot read data folder " + dir + ": " + e, e);
        }
        // tokens written in users.json ("token") are accepted as logged in from the start
        for (Map<String, Object> u : list("users")) {
            Object t = u.get("token");
            if (t != null && !t.toString().isEmpty()) tokens.put(t.toString(), str(u.get("uid")));
        }
    }

    // ------------------------------------------------------------------ lists and documents

    /** The live list of that name (created empty when there is no file). Callers hold the lock. */
    public List<Map<String, Object>> list(String name) {
        return lists.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public Map<String, Object> doc(String name) {
        return docs.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    public Map<String, Object> find(String list, String id) {
        if (id == null || id.isEmpty()) return null;
        for (Map<String, Object> m : list(list)) if (id.equals(str(m.get("_id")))) return m;
        return null;
    }

    public String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    // ------------------------------------------------------------------ users

    public Map<String, Object> user(String uid) {
        if (uid == null || uid.isEmpty()) return null;
        for (Map<String, Object> u : list("users")) if (uid.equals(str(u.get("uid")))) return u;
        return null;
    }

    /** Finds the account a login name names: its mobile, mail, username or nickname. */
    public Map<String, Object> userByLogin(String name) {
        if (name == null || name.isEmpty()) return null;
        String n = name.trim();
        for (Map<String, Object> u : list("users")) {
            for (String k : new String[]{"mobile", "mail", "email", "username", "nickyname"}) {
                String v = str(u.get(k));
                if (!v.isEmpty() && (v.equalsIgnoreCase(n) || stripZero(v).equals(stripZero(n)))) return u;
            }
        }
        return null;
    }

    private static String stripZero(String phone) {
        String p = phone.replaceAll("[\\s+-]", "");
        while (p.startsWith("0")) p = p.substring(1);
        return p;
    }

    public String issueToken(String uid) {
        String t = "stub-" + uid + "-" + Long.toHexString(ids.incrementAndGet());
        tokens.put(t, uid);
        return t;
    }

    public Map<String, Object> userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        return user(tokens.get(token));
    }

    public void dropToken(String token) {
        if (token != null) tokens.remove(token);
    }

    // ------------------------------------------------------------------ files

    /** A config file (or the update package config/version_up names) of data/cdn/, looked up by file name whatever the host or folder. */
    Object configFile(String path, String name) {
        Path cdn = dir.resolve("cdn");
        byte[] b = ApiServer.readFile(cdn.resolve(name));
        if (b == null && name.matches("(appInner|appPush)_.*\\.json")) {
            b = ApiServer.readFile(cdn.resolve(name.substring(0, name.indexOf('_')) + ".json"));
        }
        // news/detail/<id>.html without a file of its own: the article body (ApiServer asks Routes)
        if (b == null && name.endsWith(".html") && path.contains("news/detail/")) return null;
        if (b == null) {
            return new ApiServer.Raw(404, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
        }
        String type = name.endsWith(".json") ? "application/json; charset=utf-8"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "text/html; charset=utf-8";
        return new ApiServer.Raw(200, type, b);
    }

    public void putUpload(String path, byte[] data) {
        uploads.put(ApiServer.normalise(path), data);
    }

    byte[] uploaded(String path) {
        return uploads.get(path);
    }

    /** A 120x120 grey square: what every picture URL of the placeholder hosts shows. */
    static synchronized byte[] placeholderPng() {
        if (placeholder == null) {
            try {
                BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = img.createGraphics();
                g.setColor(new Color(0xDDDDDD));
                g.fillRect(0, 0, 120, 120);
                g.setColor(new Color(0xBBBBBB));
                g.drawRect(0, 0, 119, 119);
                g.dispose();
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                ImageIO.write(img, "png", bo);
                placeholder = bo.toByteArray();
            } catch (IOException | RuntimeException | Error e) {
                // no image support: a 1x1 grey PNG
                placeholder = java.util.Base64.getDecoder().decode(
                        "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGO4dwcAAmEBj7h3ddYAAAAASUVORK5CYII=");
            }
        }
        return placeholder;
    }

    static String str(Object o) {
        if (o == null) return "";
        if (o instanceof Double) {
            double d = (Double) o;
            if (d == Math.rint(d)) return String.valueOf((long) d);
        }
        return o.toString();
    }
}
