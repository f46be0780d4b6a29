package feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the station's feed server, which can't be had. It serves, over HTTP on port 80 and
 * HTTPS on port 443 of this machine, for every host name of the station (a hosts file points them
 * here), what the app fetches, computed from the request and the files of its data folder:
 * <ul>
 * <li>/androidv2/getXMLRedesign.cfm?xmlName=sections: sections.xml;</li>
 * <li>/androidv2/getXMLRedesign.cfm?xmlName=&lt;section&gt;[&amp;page=N]: page N (1 when absent) of
 * lists/&lt;section&gt;.xml, {@value #PAGE_SIZE} entries a page, each page led by the section's
 * livestream entry if it has one, and an empty list past the last page; an unknown section is 404;</li>
 * <li>/androidv2/getStoryRedesign.cfm?storyID=&lt;id&gt;: the entry of that id from any list, or an
 * empty list when there is none; an id that is not a number is 400;</li>
 * <li>/androidv2/getxml.cfm?xmlname=videoads&amp;videoid=&lt;id&gt;: {"videoads":[...]} with one ad
 * for each line "&lt;id&gt; &lt;video URL&gt;" of videoads.txt;</li>
 * <li>any .png or .jpg path: image.png;</li>
 * <li>/android/&lt;version&gt;/manifest and the player core files it lists, as placeholders.</li>
 * </ul>
 * Paths and parameter names match without case; an answer whose data file is missing is 404. In the list files an entry's
 * &lt;age&gt;minutes&lt;/age&gt; is served as the &lt;date&gt; and &lt;time&gt; of that many minutes
 * ago. Run: {@code java feedserver.FeedServer <data folder> <PKCS12 key store> <password>}; it ends
 * when its standard input ends.
 */
public class FeedServer {
    static final int PAGE_SIZE = 4;
    static final String[] CORE_FILES = {"jwplayer_container.html", "mobile_workarounds.js", "jwplayer.js",
            "html5_provider_mobile.js", "polyfills.promise.js"};
    private static final Pattern ENTRY = Pattern.compile("(?s)<list\\b.*?</list>");
    private static final Pattern AGE = Pattern.compile("<age>(\\d+)</age>");

    private final Path data;

    FeedServer(Path data) {
        this.data = data;
    }

    public static void main(String[] args) throws Exception {
        FeedServer feed = new FeedServer(Paths.get(args[0]));
        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext(args[1], args[2].toCharArray())));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", feed::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        System.out.println("feed server ready");
        while (System.in.read() != -1) {
            // runs until the starting process closes its end
        }
        System.exit(0);
    }

    private static SSLContext sslContext(String keyStore, char[] password) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(keyStore))) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String lower = path.toLowerCase(Locale.ROOT);
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        int status = 200;
        String type = "text/xml; charset=utf-8";
        byte[] body;
        try {
            if (lower.equals("/androidv2/getxmlredesign.cfm")) {
                String name = query.getOrDefault("xmlname", "");
                body = name.equalsIgnoreCase("sections") ? read("sections.xml") : page(name, query.get("page"));
            } else if (lower.equals("/androidv2/getstoryredesign.cfm")) {
                body = story(query.getOrDefault("storyid", ""));
            } else if (lower.equals("/androidv2/getxml.cfm") && "videoads".equalsIgnoreCase(query.get("xmlname"))) {
                type = "application/json";
                body = videoAds(query.getOrDefault("videoid", ""));
            } else if (lower.matches(".*\\.(png|jpe?g)")) {
                type = "image/png";
                body = Files.readAllBytes(data.resolve("image.png"));
            } else if (lower.startsWith("/android/")) {
                type = "text/plain; charset=utf-8";
                body = core(path);
            } else {
                throw new HttpError(404);
            }
        } catch (HttpError e) {
            status = e.status;
            body = new byte[0];
        } catch (java.nio.file.NoSuchFileException e) {
            status = 404;
            body = new byte[0];
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private byte[] page(String section, String pageParam) throws IOException {
        Path file = data.resolve("lists").resolve(section.toLowerCase(Locale.ROOT) + ".xml");
        if (section.isEmpty() || !file.normalize().startsWith(data.resolve("lists")) || !Files.exists(file)) {
            throw new HttpError(404);
        }
        int page;
        try {
            page = pageParam == null ? 1 : Integer.parseInt(pageParam.trim());
        } catch (NumberFormatException e) {
            throw new HttpError(400);
        }
        String liveStream = null;
        List<String> entries = new ArrayList<>();
        for (String entry : entries(file)) {
            if (entry.matches("(?s)<list[^>]*\\bid=\"livestream\".*")) {
                liveStream = entry;
            } else {
                entries.add(entry);
            }
        }
        StringBuilder xml = new StringBuilder("<items>\n");
        int from = (page - 1) * PAGE_SIZE;
        if (page >= 1 && from < entries.size()) {
            if (liveStream != null) {
                xml.append(liveStream).append('\n');
            }
            for (String entry : entries.subList(from, Math.min(from + PAGE_SIZE, entries.size()))) {
                xml.append(entry).append('\n');
            }
        }
        return xml.append("</items>\n").toString().getBytes(StandardCharsets.UTF_8);
    }

    private byte[] story(String id) throws IOException {
        if (!id.matches("\\d+")) {
            throw new HttpError(400);
        }
        StringBuilder xml = new StringBuilder("<items>\n");
        try (Stream<Path> lists = Files.list(data.resolve("lists"))) {
            for (Path file : (Iterable<Path>) lists.sorted()::iterator) {
                for (String entry : entries(file)) {
                    if (entry.matches("(?s)<list[^>]*\\bid=\"" + id + "\".*")) {
                        return xml.append(entry).append("\n</items>\n").toString().getBytes(StandardCharsets.UTF_8);
                    }
                }
            }
        }
        return xml.append("</items>\n").toString().getBytes(StandardCharsets.UTF_8);
    }

    private byte[] videoAds(String videoId) throws IOException {
        StringBuilder json = new StringBuilder("{\"videoads\":[");
        for (String line : Files.readAllLines(data.resolve("videoads.txt"))) {
            String[] fields = line.trim().split("\\s+");
            if (fields.length == 2 && fields[0].equals(videoId)) {
                json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                        .append("{\"videoURL\":\"").append(fields[1]).append("\"}");
            }
        }
        return json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The manifest lists the core files of the version in the path; each file names its version. */
    private byte[] core(String path) {
        String[] parts = path.split("/");
        if (parts.length != 4) {
            throw new HttpError(404);
        }
        String version = parts[2];
        String file = parts[3];
        StringBuilder text = new StringBuilder();
        if (file.equals("manifest")) {
            for (String core : CORE_FILES) {
                text.append("https://cdn.example/android/").append(version).append('/').append(core).append('\n');
            }
        } else if (file.endsWith(".html") && file.equals(CORE_FILES[0])) {
            text.append("<!DOCTYPE html>\n<!-- Placeholder for the web player's container page ").append(version)
                    .append(" -->\n<html><head><meta charset=\"utf-8\"></head><body><div id=\"player\"></div></body></html>\n");
        } else if (java.util.Arrays.asList(CORE_FILES).contains(file)) {
            text.append("// Placeholder for the web player's core file ").append(file).append(' ').append(version).append('\n');
        } else {
            throw new HttpError(404);
        }
        return text.toString().getBytes(StandardCharsets.UTF_8);
    }

    private List<String> entries(Path file) throws IOException {
        String xml = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        List<String> entries = new ArrayList<>();
        Matcher entry = ENTRY.matcher(xml);
        while (entry.find()) {
            entries.add(withDates(entry.group()));
        }
        return entries;
    }

    private static String withDates(String entry) {
        Matcher age = AGE.matcher(entry);
        if (!age.find()) {
            return entry;
        }
        Date when = new Date(System.currentTimeMillis() - Long.parseLong(age.group(1)) * 60000L);
        String dateTime = "<date>" + new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(when) + "</date><time>"
                + new SimpleDateFormat("hh:mm a", Locale.US).format(when) + "</time>";
        return age.replaceFirst(dateTime);
    }

    private byte[] read(String name) throws IOException {
        return Files.readAllBytes(data.resolve(name));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                query.put(name.toLowerCase(Locale.ROOT), value);
            }
        }
        return query;
    }

    private static final class HttpError extends RuntimeException {
        final int status;

        HttpError(int status) {
            this.status = status;
        }
    }
}
