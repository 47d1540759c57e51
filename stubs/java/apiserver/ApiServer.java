/*
 * Stand-in for the app's API server (the REST API that WDAPIService describes, host from
 * WDServerFinals). Runs on 127.0.0.1 through OkHttp's MockWebServer: each request path is answered
 * with the JSON the run or test gave for it (the success envelope of WDBaseBeanJava otherwise),
 * and every request is kept so a test can check what the app sent.
 */
package apiserver;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Headers;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class ApiServer {

    /** WDBaseBeanJava's success envelope. */
    public static final String SUCCESS_JSON = "{\"success\":true,\"code\":200,\"codemsg\":\"ok\"}";

    /** One request as the server got it. */
    public static class Request {
        public final String method;
        /** path without the query, e.g. "/calvolio_uaas_api/v1/account/user_token_refresh" */
        public final String path;
        /** path with the query */
        public final String fullPath;
        public final Headers headers;
        public final String body;

        Request(RecordedRequest r) {
            method = r.getMethod();
            fullPath = r.getPath();
            int q = fullPath.indexOf('?');
            path = q >= 0 ? fullPath.substring(0, q) : fullPath;
            headers = r.getHeaders();
            body = r.getBody().readUtf8();
        }

        public String header(String name) {
            return headers.get(name);
        }

        /** The fields of an application/x-www-form-urlencoded body. */
        public Map<String, String> form() {
            Map<String, String> fields = new LinkedHashMap<>();
            if (body.isEmpty()) {
                return fields;
            }
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                fields.put(decode(eq >= 0 ? pair.substring(0, eq) : pair), eq >= 0 ? decode(pair.substring(eq + 1)) : "");
            }
            return fields;
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return s;
            }
        }
    }

    private static class Answer {
        final String json;
        final Map<String, String> headers;

        Answer(String json, Map<String, String> headers) {
            this.json = json;
            this.headers = headers;
        }
    }

    private final MockWebServer server = new MockWebServer();
    private final Map<String, Answer> answers = new ConcurrentHashMap<>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private File answersDir;

    public ApiServer() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest recorded) {
                Request request = new Request(recorded);
                requests.add(request);
                Answer answer = answerFor(request.path);
                MockResponse response = new MockResponse()
                        .setHeader("Content-Type", "application/json; charset=utf-8")
                        .setBody(answer.json);
                for (Map.Entry<String, String> h : answer.headers.entrySet()) {
                    response.setHeader(h.getKey(), h.getValue());
                }
                return response;
            }
        });
    }

    /** Starts on 127.0.0.1 on a free port; returns the base URL (see {@link #baseUrl()}). */
    public String start() throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return baseUrl();
    }

    /**
     * "http://127.0.0.1:PORT", the value for WDServerFinals.setWdJavaApiIp (WDHttpConstants adds
     * the trailing "/" that Retrofit's base URL needs).
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getPort();
    }

    /** Answers requests to path (with or without its leading "/") with json. */
    public void setResponse(String path, String json) {
        setResponse(path, json, Collections.<String, String>emptyMap());
    }

    /** Answers requests to path with json and these response headers. */
    public void setResponse(String path, String json, Map<String, String> headers) {
        answers.put(normalize(path), new Answer(json, new LinkedHashMap<>(headers)));
    }

    /**
     * Answers from files too: a request to /a/b/c is answered with DIR/a/b/c.json when that file
     * exists and no answer was set for the path.
     */
    public void setAnswersDir(File dir) {
        answersDir = dir;
    }

    /** The requests got so far, oldest first. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The requests got so far to path. */
    public List<Request> requests(String path) {
        List<Request> found = new ArrayList<>();
        for (Request r : requests()) {
            if (r.path.equals(normalize(path))) {
                found.add(r);
            }
        }
        return found;
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    private Answer answerFor(String path) {
        Answer answer = answers.get(path);
        if (answer != null) {
            return answer;
        }
        if (answersDir != null) {
            File file = new File(answersDir, path.substring(1) + ".json");
            if (file.isFile()) {
                try {
                    return new Answer(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8),
                            Collections.<String, String>emptyMap());
                } catch (IOException ignored) {
                    // unreadable file: fall through to the envelope
                }
            }
        }
        return new Answer(SUCCESS_JSON, Collections.<String, String>emptyMap());
    }

    private static String normalize(String path) {
        return path.startsWith("/") ? path : "/" + path;
    }
}
