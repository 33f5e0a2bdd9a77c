// Stand-in for the club's server: serves the app's three API calls on localhost, at the port of the
// app's api_base_url setting (8089, or the first argument). The schedule comes from ../spielplan.json
// (or stubs/spielplan.json); membership requests become real PDFs, kept in memory until it stops.
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

public class ClubServer {
    static final Gson GSON = new Gson();
    static final Map<String, byte[]> PDFS = new ConcurrentHashMap<>();
    static final List<String> REQUIRED = List.of("vorname", "nachname", "strasse", "plz", "ort", "geburtsdatum",
            "email", "art", "kontoinhaber", "iban", "lastschrift", "datenschutz", "satzung");

    public static void main(String[] args) throws IOException {
        Path data = Path.of("spielplan.json");
        if (!Files.exists(data)) data = Path.of("stubs", "spielplan.json");
        JsonObject plan = GSON.fromJson(Files.readString(data), JsonObject.class);
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/api/spielplan", ex -> spielplan(ex, plan));
        server.createContext("/api/membership", ClubServer::membership);
        server.start();
        System.out.println("Club-server stand-in on http://localhost:" + port + "/api/");
    }

    static void spielplan(HttpExchange ex, JsonObject plan) throws IOException {
        String query = ex.getRequestURI().getRawQuery(), season = plan.get("current").getAsString();
        if (query != null && query.startsWith("season=")) season = URLDecoder.decode(query.substring(7), StandardCharsets.UTF_8);
        JsonObject answer = new JsonObject();
        JsonArray seasons = new JsonArray();
        for (var s : plan.getAsJsonArray("seasons")) {
            JsonObject entry = s.getAsJsonObject();
            seasons.add(GSON.toJsonTree(Map.of("slug", entry.get("slug"), "label", entry.get("label"))));
            if (entry.get("slug").getAsString().equals(season)) answer.add("spiele", entry.get("spiele"));
        }
        answer.addProperty("success", answer.has("spiele"));
        if (!answer.has("spiele")) answer.addProperty("message", "Unbekannte Saison: " + season);
        answer.add("seasons", seasons);
        answer.addProperty("season", season);
        send(ex, 200, "application/json", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    static void membership(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (ex.getRequestMethod().equals("GET")) {
            byte[] pdf = PDFS.get(path.substring(path.lastIndexOf('/') + 1));
            if (pdf == null) send(ex, 404, "text/plain", "PDF nicht gefunden".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "application/pdf", pdf);
            return;
        }
        JsonObject form = GSON.fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        JsonObject answer = new JsonObject();
        String missing = REQUIRED.stream().filter(k -> !form.has(k) || form.get(k).getAsString().isBlank()
                || form.get(k).getAsString().equals("false")).findFirst().orElse(null);
        answer.addProperty("success", missing == null);
        if (missing != null) {
            answer.addProperty("message", "Pflichtangabe fehlt: " + missing);
        } else {
            String id = UUID.randomUUID() + ".pdf";
            PDFS.put(id, pdf(form));
            answer.addProperty("message", "Beitrittserklärung für " + form.get("vorname").getAsString() + " "
                    + form.get("nachname").getAsString() + " wurde erstellt.");
            answer.addProperty("downloadUrl", "http://" + ex.getRequestHeaders().getFirst("Host") + "/api/membership/" + id);
        }
        send(ex, 200, "application/json", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** A Beitrittserklärung listing every field sent. */
    static byte[] pdf(JsonObject form) throws IOException {
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            PDPage page = new PDPage();
            doc.addPage(page);
            try (PDPageContentStream text = new PDPageContentStream(doc, page)) {
                text.beginText();
                text.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD), 18);
                text.newLineAtOffset(60, 720);
                text.showText("Beitrittserklärung");
                text.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 12);
                text.setLeading(18);
                text.newLine();
                for (var field : form.entrySet()) {
                    text.newLine();
                    text.showText(field.getKey() + ": " + field.getValue().getAsString());
                }
                text.endText();
            }
            doc.save(out);
            return out.toByteArray();
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
