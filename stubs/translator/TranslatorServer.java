// Stand-in for the translation service that the app calls (the real one can't be had here): a small
// HTTP server on 127.0.0.1, run as its own process. POST /sts/v1.0/issueToken issues an access token
// for TOKEN_LIFETIME_MILLIS; POST /translate?to=<code> with "Authorization: Bearer <token>" and the body
// [{"Text":"..."}] answers [{"translations":[{"text":"...","to":"<code>"}]}], translating English words
// from a small word list for fr, de, es and ko and passing unknown words through. A missing, unknown
// or expired token gets 401.
// Run: java -cp target/classes translator.TranslatorServer [port]   (port 0 or none: any free port)
package translator;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TranslatorServer {
    static final long TOKEN_LIFETIME_MILLIS = 10 * 60 * 1000;
    private static final Pattern TEXT = Pattern.compile("\"Text\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");
    private static final Pattern WORD = Pattern.compile("\\p{L}+");
    private static final String[] LANGUAGES = {"fr", "de", "es", "ko"};
    private static final Map<String, String[]> WORDS = Map.of(
            "hello", new String[]{"bonjour", "hallo", "hola", "안녕하세요"},
            "world", new String[]{"monde", "Welt", "mundo", "세계"},
            "good", new String[]{"bon", "gut", "bueno", "좋은"},
            "morning", new String[]{"matin", "Morgen", "mañana", "아침"},
            "thank", new String[]{"merci", "danke", "gracias", "감사"},
            "you", new String[]{"vous", "Sie", "usted", "당신"},
            "water", new String[]{"eau", "Wasser", "agua", "물"},
            "friend", new String[]{"ami", "Freund", "amigo", "친구"},
            "cat", new String[]{"chat", "Katze", "gato", "고양이"},
            "dog", new String[]{"chien", "Hund", "perro", "개"});

    private final Map<String, Long> tokens = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(
                new InetSocketAddress("127.0.0.1", args.length > 0 ? Integer.parseInt(args[0]) : 0), 0);
        TranslatorServer translator = new TranslatorServer();
        server.createContext("/sts/v1.0/issueToken", translator::issueToken);
        server.createContext("/translate", translator::translate);
        server.start();
        System.out.println("listening on port " + server.getAddress().getPort());
        System.out.flush();
    }

    private void issueToken(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "POST only");
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, System.currentTimeMillis());
        send(exchange, 200, token);
    }

    private void translate(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        Long issued = authorization == null ? null : tokens.get(authorization.replaceFirst("^Bearer ", ""));
        if (issued == null || System.currentTimeMillis() - issued > TOKEN_LIFETIME_MILLIS) {
            send(exchange, 401, "{\"error\":{\"code\":401000,\"message\":\"missing or expired token\"}}");
            return;
        }
        String to = query(exchange.getRequestURI(), "to");
        Matcher text = TEXT.matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        // Only the first "Text" in the body is read. The real service translates each element of
        // the array and answers one result per element.
        if (to == null || !text.find()) {
            send(exchange, 400, "{\"error\":{\"code\":400000,\"message\":\"to and Text are required\"}}");
            return;
        }
        String translated = translateWords(unescape(text.group(1)), to);
        send(exchange, 200, "[{\"translations\":[{\"text\":\"" + escape(translated) + "\",\"to\":\"" + escape(to) + "\"}]}]");
    }

    /**
     * Translation here is a word-for-word lookup in a ten-word list, not a real translation.
     * Lookup ignores case, but the stored form replaces the word. For example, "Hello, cat!" to de
     * gives "hallo, Katze!". Words missing from the list, and any target other than fr, de, es or
     * ko, stay as they are.
     */
    private static String translateWords(String text, String to) {
        int language = Arrays.asList(LANGUAGES).indexOf(to);
        Matcher word = WORD.matcher(text);
        StringBuilder out = new StringBuilder();
        while (word.find()) {
            String[] known = WORDS.get(word.group().toLowerCase());
            word.appendReplacement(out, Matcher.quoteReplacement(
                    known == null || language < 0 ? word.group() : known[language]));
        }
        return word.appendTail(out).toString();
    }

    private static String query(URI uri, String name) {
        if (uri.getRawQuery() == null) return null;
        for (String pair : uri.getRawQuery().split("&")) {
            if (pair.startsWith(name + "=")) return pair.substring(name.length() + 1);
        }
        return null;
    }

    private static String unescape(String json) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (c != '\\') {
                out.append(c);
                continue;
            }
            char e = json.charAt(++i);
            switch (e) {
                case 'n': out.append('\n'); break;
                case 't': out.append('\t'); break;
                case 'r': out.append('\r'); break;
                case 'b': out.append('\b'); break;
                case 'f': out.append('\f'); break;
                case 'u': out.append((char) Integer.parseInt(json.substring(i + 1, i + 5), 16)); i += 4; break;
                default: out.append(e);
            }
        }
        return out.toString();
    }

    private static String escape(String text) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') out.append('\\').append(c);
            else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
            else out.append(c);
        }
        return out.toString();
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body.startsWith("[") || body.startsWith("{")
                ? "application/json; charset=UTF-8" : "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }
}
