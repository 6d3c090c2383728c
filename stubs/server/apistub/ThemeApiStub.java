/*
 * Stand-in for the app's own servers, which can't be had here: the theme API (RemoteUrlFactory's
 * API_SERVER: /v2/themes/list, /v2/ads/list), the zero ads server (ZeroUrlFactory's ZERO_SERVER:
 * /api/zero/ads, /api/zero/updatetime) and the one statistics server (OneClient's POST_*_URL:
 * /api/one/postEvent, /api/one/postEventDevices, /api/one/postUserActive). Their hosts are constants
 * in the app's code. One plain-HTTP server on 127.0.0.1 answers all of them, in the JSON shapes the
 * app's decoders read (RemoteRawDecoder, ZeroRawDecoder, OneClient.onPostResponse), from the
 * catalogue file beside this class (catalogue.tsv, format described at its top). Images named in the
 * catalogue are served as blank placeholder PNGs made at run time at /img/<name>.png.
 * Bodies posted to the one statistics paths are kept for tests: received(path), clearReceived().
 * JDK only (com.sun.net.httpserver), so it also runs outside the tests:
 *   java -cp target/test-classes apistub.ThemeApiStub [port]   (default port 18080, runs until killed)
 */
package apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class ThemeApiStub {
    public static final int DEFAULT_PORT = 18080;

    public static final String PATH_THEME_LIST = "/v2/themes/list";
    public static final String PATH_ADS_LIST = "/v2/ads/list";
    public static final String PATH_ZERO_ADS = "/api/zero/ads";
    public static final String PATH_ZERO_UPDATE_TIME = "/api/zero/updatetime";
    public static final String PATH_ONE_EVENT = "/api/one/postEvent";
    public static final String PATH_ONE_EVENT_DEVICES = "/api/one/postEventDevices";
    public static final String PATH_ONE_USER_ACTIVE = "/api/one/postUserActive";
    private static final String PATH_IMG = "/img/";

    private static final String CATALOGUE_FILE = "catalogue.tsv";
    private static final String EMPTY_FIELD = "-";
    private static final int IMG_SIZE = 240;

    // bodies posted to the one statistics paths, by path, in arrival order
    private static final Map<String, List<String>> sReceived = new HashMap<String, List<String>>();

    private final HttpServer mServer;
    private final String mBaseUrl;
    private String mCatalogueText;
    private Catalogue mCatalogue;

    private ThemeApiStub(HttpServer server, String catalogueText) {
        mServer = server;
        mBaseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        setCatalogue(catalogueText);
    }

    /**
     * Starts the stand-in on 127.0.0.1 with the catalogue file beside this class.
     * @param port 0 for any free port (see baseUrl())
     */
    public static ThemeApiStub start(int port) throws IOException {
        String text = readCatalogueFile();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final ThemeApiStub stub = new ThemeApiStub(server, text);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                stub.handle(exchange);
            }
        });
        server.start();
        return stub;
    }

    /** Stops answering: afterwards requests fail as with a server that is down. */
    public void stop() {
        mServer.stop(0);
    }

    /** e.g. "http://127.0.0.1:18080", the value for every server host of the app */
    public String baseUrl() {
        return mBaseUrl;
    }

    public synchronized String catalogueText() {
        return mCatalogueText;
    }

    /** Replaces the catalogue (same format as catalogue.tsv); later answers come from it. */
    public synchronized void setCatalogue(String text) {
        mCatalogue = Catalogue.parse(text);
        mCatalogueText = text;
    }

    private synchronized Catalogue catalogue() {
        return mCatalogue;
    }

    /** Bodies posted to a one statistics path (e.g. PATH_ONE_EVENT), oldest first. */
    public static List<String> received(String path) {
        synchronized (sReceived) {
            List<String> bodies = sReceived.get(path);
            return bodies == null ? new ArrayList<String>() : new ArrayList<String>(bodies);
        }
    }

    /** The same bodies decoded as form parameters (application/x-www-form-urlencoded). */
    public static List<Map<String, String>> receivedParams(String path) {
        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        for (String body : received(path)) {
            result.add(parseQuery(body));
        }
        return result;
    }

    public static void clearReceived() {
        synchronized (sReceived) {
            sReceived.clear();
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        ThemeApiStub stub = start(port);
        System.out.println("ThemeApiStub listening on " + stub.baseUrl());
    }

    /*
     * requests
     */

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            Catalogue catalogue = catalogue();

            if (PATH_ONE_EVENT.equals(path) || PATH_ONE_EVENT_DEVICES.equals(path)
                    || PATH_ONE_USER_ACTIVE.equals(path)) {
                if (!"POST".equals(method)) {
                    sendStatus(exchange, 405);
                    return;
                }
                String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
                synchronized (sReceived) {
                    List<String> bodies = sReceived.get(path);
                    if (bodies == null) {
                        bodies = new ArrayList<String>();
                        sReceived.put(path, bodies);
                    }
                    bodies.add(body);
                }
                sendJson(exchange, "{\"ret\":true}");
                return;
            }

            if (!"GET".equals(method)) {
                sendStatus(exchange, 405);
                return;
            }
            if (PATH_THEME_LIST.equals(path)) {
                sendJson(exchange, themeList(catalogue, query));
            } else if (PATH_ADS_LIST.equals(path)) {
                sendJson(exchange, adsList(catalogue, query));
            } else if (PATH_ZERO_ADS.equals(path)) {
                sendJson(exchange, zeroAds(catalogue, query));
            } else if (PATH_ZERO_UPDATE_TIME.equals(path)) {
                sendJson(exchange, "{\"time\":" + catalogue.mZeroUpdateTime + "}");
            } else if (path.startsWith(PATH_IMG) && path.endsWith(".png")
                    && catalogue.mImages.contains(path.substring(PATH_IMG.length(), path.length() - 4))) {
                send(exchange, "image/png", placeholderPng(path));
            } else {
                sendStatus(exchange, 404);
            }
        } finally {
            exchange.close();
        }
    }

    // {"data":[{"title","package","smallpreview"}]}, page (1-based) of num themes of the appid
    private String themeList(Catalogue catalogue, Map<String, String> query) {
        List<String[]> page = page(catalogue.rows(catalogue.mThemes, query.get("appid")), query);
        StringBuilder sb = new StringBuilder("{\"data\":[");
        for (int i = 0; i < page.size(); i++) {
            String[] row = page.get(i); // theme appid package title image
            if (i > 0) {
                sb.append(',');
            }
            sb.append("{\"title\":").append(quote(row[3]));
            sb.append(",\"package\":").append(quote(row[2]));
            sb.append(",\"smallpreview\":").append(quote(imageUrl(row[4])));
            sb.append('}');
        }
        return sb.append("]}").toString();
    }

    // {"data":[{"title","desc","data","ad_img","ad_url","rank"}]}, paged like the themes
    private String adsList(Catalogue catalogue, Map<String, String> query) {
        List<String[]> page = page(catalogue.rows(catalogue.mAds, query.get("appid")), query);
        StringBuilder sb = new StringBuilder("{\"data\":[");
        for (int i = 0; i < page.size(); i++) {
            String[] row = page.get(i); // ad appid data title desc ad_url rank image
            if (i > 0) {
                sb.append(',');
            }
            sb.append("{\"title\":").append(quote(row[3]));
            sb.append(",\"desc\":").append(quote(row[4]));
            sb.append(",\"data\":").append(quote(row[2]));
            sb.append(",\"ad_img\":").append(quote(imageUrl(row[7])));
            sb.append(",\"ad_url\":").append(quote(row[5]));
            sb.append(",\"rank\":").append(quote(row[6]));
            sb.append('}');
        }
        return sb.append("]}").toString();
    }

    // {"ret","id","data":[{"title","desc","img_url","url","pkg"[,"confirm"]}]}: the ad of the appid for the
    // type; "ret" (show it) is false when the client says (param id) it already has shown this ad
    private String zeroAds(Catalogue catalogue, Map<String, String> query) {
        String[] ad = null; // zero appid type id pkg url title desc confirm image
        for (String[] row : catalogue.rows(catalogue.mZeroAds, query.get("appid"))) {
            if (row[2].equals(query.get("type"))) {
                ad = row;
                break;
            }
        }
        if (ad == null) {
            return "{\"ret\":false,\"id\":\"\",\"data\":[]}";
        }
        boolean show = !ad[3].equals(query.get("id"));
        StringBuilder sb = new StringBuilder("{\"ret\":").append(show);
        sb.append(",\"id\":").append(quote(ad[3]));
        sb.append(",\"data\":[{\"title\":").append(quote(ad[6]));
        sb.append(",\"desc\":").append(quote(ad[7]));
        sb.append(",\"img_url\":").append(quote(imageUrl(ad[9])));
        sb.append(",\"url\":").append(quote(ad[5]));
        sb.append(",\"pkg\":").append(quote(ad[4]));
        if (ad[8].length() > 0) {
            sb.append(",\"confirm\":").append(quote(ad[8]));
        }
        return sb.append("}]}").toString();
    }

    // page (1-based, default 1) of num rows (default all); empty past the end
    private static List<String[]> page(List<String[]> rows, Map<String, String> query) {
        int page = intParam(query.get("page"), 1);
        int num = intParam(query.get("num"), rows.size());
        List<String[]> result = new ArrayList<String[]>();
        if (page < 1 || num < 1) {
            return result;
        }
        long from = (long) (page - 1) * num;
        for (long i = from; i < rows.size() && i < from + num; i++) {
            result.add(rows.get((int) i));
        }
        return result;
    }

    private String imageUrl(String name) {
        return name.length() == 0 ? "" : mBaseUrl + PATH_IMG + name + ".png";
    }

    // blank image, one light colour per name
    private static byte[] placeholderPng(String path) throws IOException {
        BufferedImage image = new BufferedImage(IMG_SIZE, IMG_SIZE, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        int hash = path.hashCode();
        g.setColor(new Color(0x80 | (hash & 0x7f), 0x80 | ((hash >> 8) & 0x7f), 0x80 | ((hash >> 16) & 0x7f)));
        g.fillRect(0, 0, IMG_SIZE, IMG_SIZE);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange exchange, String json) throws IOException {
        send(exchange, "application/json; charset=utf-8", json.getBytes("UTF-8"));
    }

    private static void send(HttpExchange exchange, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static void sendStatus(HttpExchange exchange, int status) throws IOException {
        exchange.sendResponseHeaders(status, -1);
    }

    /*
     * helpers
     */

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> result = new LinkedHashMap<String, String>();
        if (raw == null) {
            return result;
        }
        for (String pair : raw.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            result.put(decode(key), decode(value));
        }
        return result;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        } catch (IllegalArgumentException e) {
            return s; // not %-encoded after all
        }
    }

    private static int intParam(String value, int defValue) {
        if (value == null) {
            return defValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    private static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String readCatalogueFile() throws IOException {
        InputStream in = ThemeApiStub.class.getResourceAsStream(CATALOGUE_FILE);
        if (in == null) {
            throw new IOException("apistub/" + CATALOGUE_FILE + " is not on the classpath");
        }
        try {
            return new String(readAll(in), "UTF-8");
        } finally {
            in.close();
        }
    }

    /** catalogue.tsv: rows by kind, each row its TAB-separated fields ('-' read as "") */
    private static class Catalogue {
        final List<String[]> mThemes = new ArrayList<String[]>();
        final List<String[]> mAds = new ArrayList<String[]>();
        final List<String[]> mZeroAds = new ArrayList<String[]>();
        final List<String> mImages = new ArrayList<String>();
        long mZeroUpdateTime = -1;

        static Catalogue parse(String text) {
            Catalogue catalogue = new Catalogue();
            String[] lines = text.split("\r?\n");
            for (int i = 0; i < lines.length; i++) {
                String line = lines[i];
                if (line.trim().length() == 0 || line.startsWith("#")) {
                    continue;
                }
                String[] row = line.split("\t", -1);
                for (int j = 0; j < row.length; j++) {
                    row[j] = EMPTY_FIELD.equals(row[j].trim()) ? "" : row[j].trim();
                }
                String kind = row[0];
                if ("theme".equals(kind) && row.length == 5) {
                    catalogue.mThemes.add(row);
                    catalogue.addImage(row[4]);
                } else if ("ad".equals(kind) && row.length == 8) {
                    catalogue.mAds.add(row);
                    catalogue.addImage(row[7]);
                } else if ("zero".equals(kind) && row.length == 10) {
                    catalogue.mZeroAds.add(row);
                    catalogue.addImage(row[9]);
                } else if ("setting".equals(kind) && row.length == 3 && "zero_update_time".equals(row[1])) {
                    catalogue.mZeroUpdateTime = Long.parseLong(row[2]);
                } else {
                    throw new IllegalArgumentException("catalogue line " + (i + 1) + " not understood: " + line);
                }
            }
            return catalogue;
        }

        private void addImage(String name) {
            if (name.length() > 0) {
                mImages.add(name);
            }
        }

        List<String[]> rows(List<String[]> all, String appId) {
            List<String[]> result = new ArrayList<String[]>();
            for (String[] row : all) {
                if (row[1].equals(appId)) {
                    result.add(row);
                }
            }
            return result;
        }
    }
}
