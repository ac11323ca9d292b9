// Stand-in for the fax service (SOAP 1.1 web service and REST API) whose host, path and namespace are
// hidden strings. One local HTTP server on 127.0.0.1 that answers every SOAP method and REST endpoint the
// app calls, from requests and the state it keeps (FaxServiceState). The app is pointed at it by the
// system property "faxservice.url" (http://127.0.0.1:<port>/). Start: java ... faxservice.FaxServiceServer [port]
package faxservice;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import org.ksoap2.SoapEnvelope;
import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

public class FaxServiceServer {
    public final FaxServiceState state = new FaxServiceState();
    private final HttpServer http;
    public final String url;

    public FaxServiceServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "faxservice");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() { http.stop(0); }

    public static void main(String[] args) throws IOException {
        FaxServiceServer s = new FaxServiceServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Fax service stand-in at " + s.url + " (run the app with -Dfaxservice.url=" + s.url + ")");
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Object[] reply; // {status, content type, bytes}
        try {
            synchronized (state) {
                if (ex.getRequestHeaders().containsKey("SOAPAction")) reply = soap(body);
                else reply = rest(ex.getRequestMethod(), ex.getRequestURI().getRawPath(),
                        query(ex.getRequestURI().getRawQuery()), type, body);
            }
        } catch (Exception e) {
            reply = json(500, Map.of("message", "Service error: " + e));
        }
        byte[] out = (byte[]) reply[2];
        ex.getResponseHeaders().set("Content-Type", (String) reply[1]);
        ex.sendResponseHeaders((Integer) reply[0], out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    // ------------------------------------------------------------------ SOAP
    private Object[] soap(byte[] body) throws Exception {
        KXmlParser p = new KXmlParser();
        p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        p.setInput(new ByteArrayInputStream(body), "UTF-8");
        while (p.next() != XmlPullParser.START_TAG || !"Body".equals(p.getName())) { }
        p.nextTag();
        String method = p.getName(), ns = p.getNamespace();
        Map<String, String> in = new HashMap<>();
        while (p.nextTag() == XmlPullParser.START_TAG) {
            String name = p.getName();
            in.put(name, "true".equals(p.getAttributeValue(SoapEnvelope.XSI, "nil")) ? null : p.nextText());
            if (p.getEventType() != XmlPullParser.END_TAG) p.nextTag();
        }
        List<Object[]> out = state.soap(method, in);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><SOAP-ENV:Envelope"
                + " xmlns:SOAP-ENV=\"" + SoapEnvelope.ENV + "\" xmlns:SOAP-ENC=\"" + SoapEnvelope.ENC + "\""
                + " xmlns:xsd=\"" + SoapEnvelope.XSD + "\" xmlns:xsi=\"" + SoapEnvelope.XSI + "\"><SOAP-ENV:Body>");
        int status = 200;
        if (out == null) {
            status = 500;
            sb.append("<SOAP-ENV:Fault><faultcode>SOAP-ENV:Client</faultcode><faultstring>Unknown method ")
                    .append(esc(method)).append("</faultstring></SOAP-ENV:Fault>");
        } else {
            String tag = (ns == null || ns.isEmpty() ? "" : "ns1:") + method + "Response";
            sb.append('<').append(tag).append(ns == null || ns.isEmpty() ? "" : " xmlns:ns1=\"" + esc(ns) + "\"").append('>');
            for (Object[] v : out) {
                String name = (String) v[0];
                Object value = v[1];
                if (value instanceof List) {
                    List<?> items = (List<?>) value;
                    sb.append('<').append(name).append(" xsi:type=\"SOAP-ENC:Array\" SOAP-ENC:arrayType=\"xsd:string[")
                            .append(items.size()).append("]\">");
                    for (Object item : items)
                        sb.append("<item xsi:type=\"xsd:string\">").append(esc(item)).append("</item>");
                } else {
                    // Integers are xsd:int; a String[]{text} is sent untyped (read as SoapPrimitive).
                    String t = value instanceof Integer ? " xsi:type=\"xsd:int\"" : value instanceof String ? " xsi:type=\"xsd:string\"" : "";
                    if (value instanceof String[]) value = ((String[]) value)[0];
                    sb.append('<').append(name).append(t).append('>').append(esc(value));
                }
                sb.append("</").append(name).append('>');
            }
            sb.append("</").append(tag).append('>');
        }
        sb.append("</SOAP-ENV:Body></SOAP-ENV:Envelope>");
        return new Object[]{status, "text/xml; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8)};
    }

    static String esc(Object o) {
        return String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ------------------------------------------------------------------ REST
    private Object[] rest(String method, String path, Map<String, String> query, String type, byte[] body) throws Exception {
        String[] seg = path.substring(1).split("/", -1);
        for (int i = 0; i < seg.length; i++) seg[i] = URLDecoder.decode(seg[i], "UTF-8");
        Map<String, Object> form = new LinkedHashMap<>();
        Map<String, Object> req = new HashMap<>();
        if (type.startsWith("multipart/")) form = multipart(body, type.substring(type.indexOf("boundary=") + 9));
        else if (type.contains("json") && body.length > 0) req = new Gson().fromJson(new String(body, StandardCharsets.UTF_8), Map.class);
        FaxServiceState.Reply r;
        if ("GET".equals(method)) {
            if (seg[0].equals("v1") && seg[1].equals("all-voxbone-countries")) r = state.voxboneCountries(seg[2], seg[3]);
            else if (seg[0].equals("v1") && seg[1].equals("all-countries")) r = state.countries(seg[2]);
            else if (seg[0].equals("news") && seg.length == 2) r = state.news(seg[1]);
            else if (query.containsKey("store")) r = state.products(seg[0]);
            else if (seg[0].equals("v1") && seg.length >= 3) r = state.protocol(seg, query);
            else if (seg.length >= 6 && seg[seg.length - 3].matches("[01]")) r = state.validatePurchase(seg);
            else if (seg.length == 2) r = state.userData(seg[0]);
            else r = FaxServiceState.Reply.error(404, "Not found: " + path);
        } else if (path.equals("/v1/restore-freefax-user-activity")) {
            r = state.restoreActivity(req);
        } else if (form.containsKey("documents[]") || form.containsKey("faxNumbers")) {
            r = state.sendFax(form);
        } else if (form.containsKey("images[]")) {
            r = state.photosPdf(form);
        } else if (form.containsKey("data") && form.containsKey("signature")) {
            r = state.verifyTransaction(str(form.get("data")), str(form.get("signature")));
        } else if (form.containsKey("logFile")) {
            r = state.uploadLog(str(form.get("content")), str(form.get("logFile")));
        } else if (req.containsKey("transactionId")) {
            r = state.savePurchase(req);
        } else if (req.containsKey("deviceToken")) {
            r = state.pushToken(req, req.containsKey("lang"));
        } else if (req.containsKey("content")) {
            r = state.feedback(req);
        } else {
            r = FaxServiceState.Reply.error(400, "Unknown request");
        }
        if (r.body instanceof byte[]) return new Object[]{r.status, r.type, r.body};
        return json(r.status, r.body);
    }

    static Object[] json(int status, Object body) {
        return new Object[]{status, "application/json", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8)};
    }

    static String str(Object o) {
        if (o instanceof List) o = ((List<?>) o).isEmpty() ? null : ((List<?>) o).get(0);
        return o instanceof byte[] ? new String((byte[]) o, StandardCharsets.UTF_8) : o instanceof Part ? str(((Part) o).data) : (String) o;
    }

    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null)
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                q.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        return q;
    }

    /** One uploaded file of a multipart request. */
    public static class Part {
        public final String fileName;
        public final byte[] data;

        Part(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }
    }

    // Parses multipart/form-data: a field becomes a String, a file a Part; a repeated name a List<Part>.
    static Map<String, Object> multipart(byte[] body, String boundary) {
        Map<String, Object> out = new LinkedHashMap<>();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String chunk : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headEnd = chunk.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = chunk.substring(0, headEnd);
            byte[] data = chunk.substring(headEnd + 4, chunk.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            String name = header(head, "name"), file = header(head, "filename");
            if (file == null) {
                out.put(name, new String(data, StandardCharsets.UTF_8));
            } else {
                List<Part> parts = (List<Part>) out.computeIfAbsent(name, k -> new ArrayList<Part>());
                parts.add(new Part(file, data));
            }
        }
        return out;
    }

    private static String header(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[ ;]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
