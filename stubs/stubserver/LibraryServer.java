package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the library's server and its sign-in service, on the loopback address of this
 * machine. It starts with a JSON data file (stubs/sample.json) and keeps every change in memory.
 * Run by hand: java stubserver.LibraryServer stubs/sample.json 8080
 */
public class LibraryServer {
    private final JSONObject data;
    private final HttpServer http;
    private int lastId = 1000;

    public static void main(String[] args) throws Exception {
        LibraryServer server = new LibraryServer(args[0], args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("serverURL http://localhost:" + server.port());
    }

    /** Port 0 takes any free one. */
    public LibraryServer(String dataFile, int port) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() { return http.getAddress().getPort(); }

    public String url() { return "http://localhost:" + port(); }

    public JSONObject data() { return data; }

    public void stop() { http.stop(0); }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex.getRequestURI().getRawQuery());
        if (ex.getRequestMethod().equals("POST"))
            p.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String path = ex.getRequestURI().getPath();
        int status = 200;
        String body;
        try {
            JSONObject users = data.getJSONObject("users");
            JSONObject u = users.optJSONObject(p.getOrDefault("user", ""));
            boolean known = u != null && u.optString("password").equals(p.get("password"));
            if (path.endsWith("/oauth")) {
                if (ex.getRequestMethod().equals("POST")) {
                    String value = !known ? "ERR#Utente o password non validi"
                        : (u.optBoolean("primoAccesso") ? "WARN_USER_PRIMO_ACCESSO-#" : "OK#") + p.get("user") + "#" + u.getString("token");
                    ex.getResponseHeaders().add("Set-Cookie", "oauth_token=" + value + "; Path=/");
                }
                body = "<html><body><form method=\"post\"><input name=\"user\"><input name=\"password\" type=\"password\">"
                    + "<input type=\"submit\" value=\"Accedi\"></form></body></html>";
                send(ex, 200, "text/html", body);
                return;
            }
            if (path.endsWith("/oauth2") && known) {
                ex.getResponseHeaders().add("Location", p.get("redirect") + "?user=" + p.get("user") + "&token=" + u.getString("token"));
                send(ex, 302, "text/html", "");
                return;
            }
            JSONObject reply = path.endsWith("/pda.do") ? document(p.get("nomedoc")) : path.endsWith("/ws") ? ws(p, users) : err("Credenziali non valide");
            if (reply.has("ERR") && !path.endsWith("/ws"))
                status = 404;
            body = reply.toString();
        } catch (JSONException | RuntimeException e) {
            body = "{\"ERR\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
        }
        send(ex, status, "application/json", body);
    }

    private JSONObject ws(Map<String, String> p, JSONObject users) throws JSONException {
        String ac = String.valueOf(p.get("ac"));
        if (ac.equals("det"))
            return document(p.get("nomedoc"));
        String user = p.containsKey("user") ? p.get("user") : String.valueOf(p.get("username"));
        JSONObject u = users.optJSONObject(user);
        if (u == null || !u.optString("token").equals(p.get("token")))
            return err("Utente non riconosciuto: accedi di nuovo");
        JSONArray preno = data.getJSONArray("prenotazioni");
        switch (ac) {
            case "prenoSale": {
                JSONArray list = new JSONArray();
                Date today = day(new SimpleDateFormat("dd-MM-yyyy").format(new Date()));
                for (JSONObject r : rows(preno))
                    if (r.getString("UTENTE").equals(user) && day(r.getString("DATA")).before(today) == "s".equals(p.get("scadute")))
                        list.put(r);
                return new JSONObject().put("PRENOTAZIONI", list);
            }
            case "prenoSaleAdd": {
                if (empty(p.get("sala")) || empty(p.get("data")) || empty(p.get("ora")))
                    return err("Sala, data e ora sono obbligatorie");
                day(p.get("data"));
                for (JSONObject r : rows(preno))
                    if (r.getString("SALA").equals(p.get("sala")) && r.getString("DATA").equals(p.get("data")) && r.getString("ORA").equals(p.get("ora")))
                        return err("La sala è già prenotata a quell'ora");
                preno.put(new JSONObject().put("UTENTE", user).put("IDPRENO", String.valueOf(++lastId))
                    .put("SALA", p.get("sala")).put("DATA", p.get("data")).put("ORA", p.get("ora")));
                return msg("Prenotazione registrata");
            }
            case "prenoSaleDelete":
                for (int i = 0; i < preno.length(); i++)
                    if (preno.getJSONObject(i).getString("UTENTE").equals(user) && preno.getJSONObject(i).getString("IDPRENO").equals(p.get("idPreno"))) {
                        preno.remove(i);
                        return msg("Prenotazione cancellata");
                    }
                return err("Prenotazione non trovata");
            case "stoute":
            case "stomlol":
                return history(data.getJSONObject(ac.equals("stoute") ? "movimenti" : "mlol").optJSONArray(user), p);
            case "pp":
                return new JSONObject().put("PP", points(p.get("nomedoc")));
            case "prest":
            case "preno": {
                boolean found = false;
                for (JSONObject point : rows(points(p.get("nomedoc"))))
                    found |= point.getString("CD").equals(p.get("bib"));
                if (!found)
                    return err("Il documento non si può ritirare in questa biblioteca");
                JSONArray requests = data.getJSONArray("richieste");
                for (JSONObject r : rows(requests))
                    if (r.getString("UTENTE").equals(user) && r.getString("NOMEDOC").equals(p.get("nomedoc")) && r.getString("BIB").equals(p.get("bib")))
                        return err("Hai già una richiesta per questo documento in questa biblioteca");
                requests.put(new JSONObject().put("UTENTE", user).put("NOMEDOC", p.get("nomedoc")).put("BIB", p.get("bib"))
                    .put("TIPO", ac).put("BB", p.get("bb")).put("IN", p.get("in")));
                return msg(ac.equals("prest") ? "Prestito registrato" : "Prenotazione registrata");
            }
            case "user":
                return new JSONObject().put("USER", new JSONObject(u, new String[]{"nome", "email"}).put("user", user));
            case "register":
                data.getJSONArray("dispositivi").put(new JSONObject().put("UTENTE", user).put("deviceToken", p.get("deviceToken")));
                return msg("Dispositivo registrato");
            case "chpwd":
                if (empty(p.get("password")))
                    return err("La nuova password non può essere vuota");
                u.put("password", p.get("password")).put("primoAccesso", false);
                return msg("Password cambiata");
            default:
                return err("Azione sconosciuta: " + ac);
        }
    }

    private JSONObject document(String name) throws JSONException {
        JSONObject doc = data.getJSONObject("documenti").optJSONObject(String.valueOf(name));
        return doc != null ? doc : err("Documento non trovato");
    }

    private JSONArray points(String name) throws JSONException {
        JSONArray points = data.getJSONObject("pp").optJSONArray(String.valueOf(name));
        return points != null ? points : new JSONArray();
    }

    /** Rows with DATA in dtDa..dtA and TITOLO holding q, newest first or by TITOLO. */
    private JSONObject history(JSONArray all, Map<String, String> p) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        String q = p.getOrDefault("q", "").toLowerCase();
        for (JSONObject r : rows(all)) {
            Date d = day(r.getString("DATA"));
            if ((empty(p.get("dtDa")) || !d.before(day(p.get("dtDa")))) && (empty(p.get("dtA")) || !d.after(day(p.get("dtA"))))
                    && r.getString("TITOLO").toLowerCase().contains(q))
                list.add(r);
        }
        list.sort("TITOLO".equals(p.get("ordine")) ? Comparator.comparing(r -> r.optString("TITOLO"))
            : Comparator.comparing((JSONObject r) -> day(r.optString("DATA"))).reversed());
        return new JSONObject().put("MOV", new JSONArray(list));
    }

    private static List<JSONObject> rows(JSONArray array) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++)
            list.add(array.getJSONObject(i));
        return list;
    }

    private static Date day(String text) {
        try {
            return new SimpleDateFormat("dd-MM-yyyy").parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Data non valida: " + text);
        }
    }

    private static boolean empty(String s) { return s == null || s.trim().isEmpty(); }

    private static JSONObject err(String message) throws JSONException { return new JSONObject().put("ERR", message); }

    private static JSONObject msg(String message) throws JSONException { return new JSONObject().put("MSG", message); }

    private static Map<String, String> params(String query) {
        Map<String, String> map = new HashMap<>();
        if (query != null)
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2)
                    map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        return map;
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
