/*
 * Answers every request from a fixed Spanish–English glossary, word by word, and returns unknown
 * words and any other language pair unchanged, whereas the Translation API translates full text
 * between many languages.
 */
package translation;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the translation server (Translation API v2), which is not reachable here. It serves
 * /language/translate/v2 over HTTP on loopback, takes q, source and target from the query or a form
 * body, and translates word by word between Spanish (es) and English (en) from a small glossary,
 * keeping the words it does not know. A request without q gets the API's error answer.
 */
public final class TranslationServer {

    /** Spanish word, then its English word. */
    private static final String[] GLOSSARY = {
            "hola", "hello", "amigo", "friend", "adiós", "goodbye", "gracias", "thanks", "buenos", "good",
            "días", "days", "noches", "nights", "casa", "house", "perro", "dog", "gato", "cat", "agua", "water",
            "libro", "book", "mi", "my", "tu", "your", "el", "the", "es", "is", "grande", "big", "sí", "yes",
    };

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/language/translate/v2", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> params = new HashMap<>();
                String query = exchange.getRequestURI().getRawQuery();
                String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
                for (String pair : (query == null ? body : query + "&" + body).split("&")) {
                    int equals = pair.indexOf('=');
                    if (equals > 0)
                        params.put(URLDecoder.decode(pair.substring(0, equals), UTF_8), URLDecoder.decode(pair.substring(equals + 1), UTF_8));
                }
                String text = params.get("q");
                Object answer = text == null
                        ? Map.of("error", Map.of("code", 400, "message", "Required Text"))
                        : Map.of("data", Map.of("translations", List.of(Map.of("translatedText",
                                translate(text, params.get("source"), params.get("target"))))));
                byte[] bytes = new Gson().toJson(answer).getBytes(UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                exchange.sendResponseHeaders(text == null ? 400 : 200, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    static String translate(String text, String source, String target) {
        Map<String, String> words = new HashMap<>();
        for (int i = 0; i < GLOSSARY.length; i += 2) {
            if ("es".equals(source) && "en".equals(target))
                words.put(GLOSSARY[i], GLOSSARY[i + 1]);
            else if ("en".equals(source) && "es".equals(target))
                words.put(GLOSSARY[i + 1], GLOSSARY[i]);
        }
        Matcher word = Pattern.compile("\\p{L}+").matcher(text);
        StringBuilder translated = new StringBuilder();
        while (word.find())
            word.appendReplacement(translated, Matcher.quoteReplacement(
                    words.getOrDefault(word.group().toLowerCase(Locale.ROOT), word.group())));
        return word.appendTail(translated).toString();
    }
}
