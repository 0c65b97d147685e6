/*
 * start parses members.txt into members and recharges, both keyed by mobile number. Each MEMBER
 * row is merged with the COMMON fields read above it, which override the row's own values for the
 * same key. handle answers GetServiceImage with a generated JPEG for the SERID query. Every other
 * method has its Base64 "req" field decoded into pairs and passed to answer. answer checks the
 * password first for every method, then builds JSON through mrresp and fields, escaping only
 * backslashes and quotes. answer is synchronized because it changes logins and complaints, and
 * start must run before port or stop.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Stand-in for the recharge server, which is out of reach: it answers the app's methods
 * (MemberLogin, GetLastRecharge, ComplaintRegister, GetServiceImage) on 127.0.0.1 from the members
 * and recharges in members.txt beside it. Each request is the one form field "req": Base64 of
 * URL-encoded pairs. Each answer wraps {"MRRESP":{...}} in an XML string element.
 * Start from the project's root: java stubs/server/stubserver/StubServer.java [port, 8080]
 */
public class StubServer {

    static final String DATA = "stubs/server/stubserver/members.txt";

    final Map<String, Map<String, String>> members = new HashMap<>();
    final Map<String, List<Map<String, String>>> recharges = new HashMap<>();
    /** The registered complaint texts; a complaint's number is its place here, from 1. */
    public final List<String> complaints = new ArrayList<>();
    int logins;
    HttpServer server;

    public static void main(String[] args) throws IOException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server on http://127.0.0.1:" + stub.port() + "/");
    }

    /** Starts a stand-in on the port (0: any free port), loaded from members.txt. */
    public static StubServer start(int port) throws IOException {
        StubServer stub = new StubServer();
        Map<String, String> common = new HashMap<>();
        for (String line : Files.readAllLines(Paths.get(DATA))) {
            if (line.isBlank() || line.startsWith("#"))
                continue;
            String[] parts = line.split("\\|");
            Map<String, String> fields = new LinkedHashMap<>();
            for (int i = 2; i < parts.length; i++)
                fields.put(parts[i].substring(0, parts[i].indexOf('=')), parts[i].substring(parts[i].indexOf('=') + 1));
            if (parts[0].equals("COMMON"))
                common.putAll(fields);
            else if (parts[0].equals("MEMBER")) {
                fields.put("MOBNO", parts[1]);
                fields.putAll(common);
                stub.members.put(parts[1], fields);
            } else
                stub.recharges.computeIfAbsent(parts[1], k -> new ArrayList<>()).add(fields);
        }
        stub.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        stub.server.createContext("/service.asmx/", stub::handle);
        stub.server.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    static Map<String, String> pairs(String encoded) {
        Map<String, String> pairs = new HashMap<>();
        for (String pair : encoded == null ? new String[0] : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                pairs.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return pairs;
    }

    void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestURI().getPath().substring("/service.asmx/".length());
        byte[] body;
        if (method.equals("GetServiceImage")) {
            body = image(pairs(exchange.getRequestURI().getRawQuery()).getOrDefault("SERID", ""));
            exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        } else {
            String form = pairs(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getOrDefault("req", "");
            String answer = answer(method, pairs(new String(Base64.getDecoder().decode(form), StandardCharsets.UTF_8)));
            body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<string xmlns=\"http://tempuri.org/\">" + answer + "</string>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    synchronized String answer(String method, Map<String, String> request) {
        Map<String, String> member = members.get(request.get("MOBILENO"));
        if (member == null || !member.get("PASSWORD").equals(request.get("PASSWORD")))
            return mrresp("1", "Invalid mobile number or password", new LinkedHashMap<>());
        List<Map<String, String>> ownRecharges = recharges.getOrDefault(request.get("MOBILENO"), new ArrayList<>());
        switch (method) {
            case "MemberLogin":
                Map<String, String> profile = new LinkedHashMap<>(member);
                profile.remove("PASSWORD");
                profile.put("LOGINLOGID", String.valueOf(++logins));
                return mrresp("0", "Welcome " + member.get("FNAME"), profile);
            case "GetLastRecharge":
                String rows = ownRecharges.stream()
                        .sorted(Comparator.comparing((Map<String, String> r) -> r.get("TRNDATE")).reversed())
                        .map(r -> "{" + fields(r) + "}").collect(Collectors.joining(","));
                return "{\"MRRESP\":{\"STCODE\":\"0\",\"STMSG\":\"" + ownRecharges.size() + " recharges\",\"RECHARGES\":[" + rows + "]}}";
            case "ComplaintRegister":
                String text = request.getOrDefault("REMARK", "");
                int at = text.lastIndexOf(" Trn No.: ");
                String remark = at < 0 ? "" : text.substring(0, at).trim();
                String trnNo = at < 0 ? "" : text.substring(at + " Trn No.: ".length());
                if (remark.isEmpty())
                    return mrresp("2", "Please select a remark", new LinkedHashMap<>());
                if (ownRecharges.stream().noneMatch(r -> r.get("TRNNO").equals(trnNo)))
                    return mrresp("3", "Transaction " + trnNo + " is not yours", new LinkedHashMap<>());
                complaints.add(text);
                return mrresp("0", "Complaint registered, number " + complaints.size(), new LinkedHashMap<>());
            default:
                return mrresp("9", "Unknown method " + method, new LinkedHashMap<>());
        }
    }

    static String mrresp(String code, String message, Map<String, String> fields) {
        Map<String, String> all = new LinkedHashMap<>();
        all.put("STCODE", code);
        all.put("STMSG", message);
        all.putAll(fields);
        return "{\"MRRESP\":{" + fields(all) + "}}";
    }

    static String fields(Map<String, String> fields) {
        return fields.entrySet().stream()
                .map(e -> "\"" + e.getKey() + "\":\"" + e.getValue().replace("\\", "\\\\").replace("\"", "\\\"") + "\"")
                .collect(Collectors.joining(","));
    }

    /** One plain square a service id, its colour taken from the id. */
    static byte[] image(String serviceId) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(Math.floorMod(serviceId.hashCode() * 67, 360) / 360f, 0.7f, 0.8f);
        for (int y = 0; y < 48; y++)
            for (int x = 0; x < 48; x++)
                image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }
}
