// Stand-in for the weather service that api_url names, which can't be reached here: an HTTP
// server on this machine that answers the app's forecast request for a WOEID with the readings
// that forecasts.txt, beside this file, holds for it. Run it from the project's root:
//   java stubs/weather/weatherservice/WeatherService.java [port] [data file]
package weatherservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;

public class WeatherService {
    public static final int PORT = 8089;
    public static final Path DATA = Paths.get("stubs/weather/weatherservice/forecasts.txt");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        start(port, args.length > 1 ? Paths.get(args[1]) : DATA);
        System.out.println("Weather service stand-in on http://localhost:" + port);
    }

    public static HttpServer start(int port, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> answer(exchange, data));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, Path data) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String woeid = query == null ? "" : query.replaceAll("(^|.*&)woeid=([^&]*).*", "$2");
        byte[] body = forecast(woeid, data).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * A line of the data file reads: WOEID, current temperature and condition code, wind speed,
     * humidity, then low, high and code of each forecast day from today on. Values go out as
     * strings, as the service gave them; a WOEID with no line gets the service's empty answer.
     */
    static String forecast(String woeid, Path data) throws IOException {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            String[] v = line.trim().split("\\s+");
            if (line.startsWith("#") || v.length < 5 || !v[0].equals(woeid)) continue;
            StringBuilder days = new StringBuilder();
            LocalDate day = LocalDate.now();
            for (int i = 5; i + 2 < v.length; i += 3, day = day.plusDays(1)) {
                days.append(days.length() == 0 ? "" : ",")
                        .append("{\"day\":\"").append(day.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.US))
                        .append("\",\"low\":\"").append(v[i]).append("\",\"high\":\"").append(v[i + 1])
                        .append("\",\"code\":\"").append(v[i + 2]).append("\"}");
            }
            return "{\"query\":{\"count\":1,\"results\":{\"channel\":{"
                    + "\"wind\":{\"speed\":\"" + v[3] + "\"},\"atmosphere\":{\"humidity\":\"" + v[4] + "\"},"
                    + "\"item\":{\"condition\":{\"temp\":\"" + v[1] + "\",\"code\":\"" + v[2] + "\"},"
                    + "\"forecast\":[" + days + "]}}}}}";
        }
        return "{\"query\":{\"count\":0,\"results\":null}}";
    }
}
