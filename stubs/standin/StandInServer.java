package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in, for the tests and the start command, for the three outside servers the app talks to:
 * the charging-station API (POST question/charge_station/area_list and question/charge_station/list),
 * the IP-location service (GET http://iplocation.7654.com/v1) and the weather service
 * (GET http://t.weather.sojson.com/api/weather/city/{code}). start() points the app at it through
 * settings alone: api.baseURL for the API, http.proxyHost and http.proxyPort for the two fixed hosts.
 */
public class StandInServer {

    /** The area tree, one row per county: province, city, county. */
    private static final String[][] AREAS = {
            {"上海市", "上海市", "浦东新区"}, {"上海市", "上海市", "徐汇区"},
            {"北京市", "北京市", "朝阳区"},
            {"广东省", "广州市", "天河区"}, {"广东省", "广州市", "越秀区"}, {"广东省", "深圳市", "南山区"},
    };
    private static final int STATIONS_PER_COUNTY = 6;
    /** Caller address to city, for the IP-location service. */
    private static final Map<String, String> CITY_BY_ADDRESS = new HashMap<>();
    private static final String WEATHER = "/api/weather/city/";
    private static final String[] WEATHER_TYPES = {"晴", "多云", "小雨"};
    /** The weather codes it knows: those that the app's city-code file lists. */
    private static final Set<String> KNOWN_CODES = new HashSet<>();

    static {
        CITY_BY_ADDRESS.put("127.0.0.1", "北京市");
    }

    /** Starts the server once per JVM on a free loopback port and points the app's settings at it. */
    public static synchronized void start() throws IOException {
        if (System.getProperty("api.baseURL") != null) return;
        for (String line : Files.readAllLines(Paths.get("src/main/assets/city_code.txt"))) {
            KNOWN_CODES.add(line.substring(line.indexOf(',') + 1).trim());
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", StandInServer::handle);
        server.start();
        String host = server.getAddress().getAddress().getHostAddress();
        int port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", host);
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("api.baseURL", "http://" + host + ":" + port + "/");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = params(exchange);
        int status = 200;
        String body;
        if (path.equals("/question/charge_station/area_list")) {
            body = areas(params.getOrDefault("type", ""), params.getOrDefault("parent_name", ""));
        } else if (path.equals("/question/charge_station/list")) {
            body = stations(params);
        } else if (path.equals("/v1")) {
            String city = CITY_BY_ADDRESS.get(exchange.getRemoteAddress().getAddress().getHostAddress());
            status = city == null ? 404 : 200;
            body = city == null ? "{\"message\":\"unknown address\"}" : "{\"city\":\"" + city + "\"}";
        } else if (path.startsWith(WEATHER) && KNOWN_CODES.contains(path.substring(WEATHER.length()))) {
            body = weather(path.substring(WEATHER.length()));
        } else {
            status = 404;
            body = "{\"status\":404,\"message\":\"not found\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Type 1 gives the provinces; 2 the cities of province parent; 3 the counties of city parent. */
    private static String areas(String type, String parent) {
        LinkedHashSet<String> names = new LinkedHashSet<>();
        for (String[] row : AREAS) {
            if (type.equals("1")) names.add(row[0]);
            else if (type.equals("2") && row[0].equals(parent)) names.add(row[1]);
            else if (type.equals("3") && row[1].equals(parent)) names.add(row[2]);
        }
        if (names.isEmpty()) return "{\"code\":1,\"msg\":\"no areas for type " + type + " under " + parent + "\"}";
        List<String> items = new ArrayList<>();
        for (String name : names) items.add("{\"name\":\"" + name + "\"}");
        return ok(items);
    }

    /** Stations whose province, city and district match the non-empty filters, one page of them. */
    private static String stations(Map<String, String> params) {
        List<String> items = new ArrayList<>();
        for (String[] row : AREAS) {
            if (!matches(params.get("province_name"), row[0]) || !matches(params.get("city_name"), row[1])
                    || !matches(params.get("district_name"), row[2])) continue;
            for (int i = 1; i <= STATIONS_PER_COUNTY; i++) {
                items.add("{\"name\":\"" + row[2] + "充电站" + i + "\",\"address\":\"" + row[0] + row[1] + row[2] + i + "号\"}");
            }
        }
        int page = Integer.parseInt(params.getOrDefault("page", "1"));
        int size = Integer.parseInt(params.getOrDefault("page_size", "10"));
        int from = Math.min(items.size(), (page - 1) * size);
        return ok(items.subList(from, Math.min(items.size(), from + size)));
    }

    private static boolean matches(String filter, String value) {
        return filter == null || filter.isEmpty() || filter.equals(value);
    }

    private static String ok(List<String> items) {
        return "{\"code\":0,\"msg\":\"ok\",\"data\":[" + String.join(",", items) + "]}";
    }

    /** Today's temperature and five days of forecast, worked out from the code and the date. */
    private static String weather(String code) {
        long number = Long.parseLong(code);
        // The figures depend only on the city code and the day index, unlike a live weather
        // service, so a city shows the same temperatures on every run. For 101010100 the remainder
        // mod 17 is 10, so base is 15, wendu is 19, highs run 23, 24, 25 and lows 15, 16.
        int base = (int) (number % 17) + 5;
        List<String> days = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            LocalDate day = LocalDate.now().plusDays(i);
            days.add("{\"type\":\"" + WEATHER_TYPES[(int) ((number + i) % 3)] + "\",\"week\":\"星期"
                    + "一二三四五六日".charAt(day.getDayOfWeek().getValue() - 1) + "\",\"ymd\":\"" + day
                    + "\",\"high\":\"高温 " + (base + 8 + i % 3) + "℃\",\"low\":\"低温 " + (base + i % 2) + "℃\"}");
        }
        return "{\"status\":200,\"data\":{\"wendu\":\"" + (base + 4)
                + "\",\"forecast\":[" + String.join(",", days) + "]}}";
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<>();
        for (String pair : ((query == null ? "" : query) + "&" + form).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }
}
