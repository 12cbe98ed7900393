/*
 * Stand-in for the app's dictionary server, which can't be had here: a small working replacement
 * with the four calls the app makes (checkVersion, get_dictionary, save_imei, verify_imei).
 * Run: java stubs/server/DictionaryServer.java [port, 8080 by default] [dictionary folder]
 * It serves the folder's XML files and the version in its version.properties, on this machine only.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class DictionaryServer {
    static File folder;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        folder = new File(args.length > 1 ? args[1] : "stubs/dictionary");

        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/checkVersion", ex -> send(ex, "application/json",
                ("{\"newCuvinteVersiune\": " + version() + "}").getBytes(StandardCharsets.UTF_8)));
        server.createContext("/get_dictionary", ex -> send(ex, "application/zip", zipDictionary()));
        server.createContext("/save_imei", ex -> {
            String imei = imeiOf(ex);
            if (imei != null) System.out.println("save_imei: " + imei);
            send(ex, "text/plain", (imei != null ? "1" : "0").getBytes(StandardCharsets.UTF_8));
        });
        // the licence check of the full version: this stand-in always refuses
        server.createContext("/verify_imei", ex -> send(ex, "text/plain", "0".getBytes(StandardCharsets.UTF_8)));
        server.start();
        System.out.println("Dictionary server on http://localhost:" + port + "/ serving " + folder);
    }

    static int version() throws IOException {
        Properties properties = new Properties();
        try (FileReader reader = new FileReader(new File(folder, "version.properties"), StandardCharsets.UTF_8)) {
            properties.load(reader);
        }
        return Integer.parseInt(properties.getProperty("version").trim());
    }

    /** A zip of the folder's XML files, made on each call. */
    static byte[] zipDictionary() throws IOException {
        File[] xmlFiles = folder.listFiles((dir, name) -> name.endsWith(".xml"));
        Arrays.sort(xmlFiles);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (File xml : xmlFiles) {
                zip.putNextEntry(new ZipEntry(xml.getName()));
                zip.write(Files.readAllBytes(xml.toPath()));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** The "Imei" of the JSON in the multipart form field "data". */
    static String imeiOf(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Matcher field = Pattern.compile("name=\"data\"[^\\r\\n]*\\r\\n(?:[^\\r\\n]+\\r\\n)*\\r\\n(.*?)\\r\\n--", Pattern.DOTALL).matcher(body);
        if (!field.find()) return null;
        Matcher imei = Pattern.compile("\"Imei\"\\s*:\\s*\"([^\"]*)\"").matcher(field.group(1));
        return imei.find() ? imei.group(1) : null;
    }

    static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
