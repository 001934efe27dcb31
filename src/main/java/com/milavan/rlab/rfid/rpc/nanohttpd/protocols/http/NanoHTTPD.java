package com.milavan.rlab.rfid.rpc.nanohttpd.protocols.http;

import com.milavan.rlab.rfid.rpc.nanohttpd.protocols.http.request.Method;
import com.milavan.rlab.rfid.rpc.nanohttpd.protocols.http.response.Response;
import com.milavan.rlab.rfid.rpc.nanohttpd.protocols.http.response.Status;
import com.milavan.rlab.rfid.rpc.nanohttpd.util.IHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A small HTTP server: the interceptors answer in the order added, the first non-null reply wins,
 * serve() answers the rest. Sockets and HTTP parsing are org.nanohttpd's.
 */
public abstract class NanoHTTPD {
    public static final String MIME_PLAINTEXT = "text/plain";

    private final List<IHandler<IHTTPSession, Response>> interceptors = new CopyOnWriteArrayList<>();
    private final fi.iki.elonen.NanoHTTPD server;

    public NanoHTTPD(int port) {
        this(null, port);
    }

    public NanoHTTPD(String hostname, int port) {
        server = new fi.iki.elonen.NanoHTTPD(hostname, port) {
            @Override
            public fi.iki.elonen.NanoHTTPD.Response serve(fi.iki.elonen.NanoHTTPD.IHTTPSession session) {
                return handle(new Session(session)).getResponse();
            }
        };
    }

    public void addHTTPInterceptor(IHandler<IHTTPSession, Response> interceptor) {
        interceptors.add(interceptor);
    }

    public void start(int timeout, boolean daemon) throws IOException {
        server.start(timeout, daemon);
    }

    public void stop() {
        server.stop();
    }

    public int getListeningPort() {
        return server.getListeningPort();
    }

    public Response handle(IHTTPSession session) {
        for (IHandler<IHTTPSession, Response> interceptor : interceptors) {
            Response response = interceptor.handle(session);
            if (response != null) {
                return response;
            }
        }
        return serve(session);
    }

    public Response serve(IHTTPSession session) {
        return Response.newFixedLengthResponse(Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
    }

    private static class Session implements IHTTPSession {
        private final fi.iki.elonen.NanoHTTPD.IHTTPSession session;

        Session(fi.iki.elonen.NanoHTTPD.IHTTPSession session) {
            this.session = session;
        }

        @Override
        public Method getMethod() {
            return session.getMethod() == null ? null : Method.lookup(session.getMethod().name());
        }

        @Override
        public String getUri() {
            return session.getUri();
        }

        @Override
        public String getRemoteIpAddress() {
            return session.getRemoteIpAddress();
        }

        @Override
        public Map<String, String> getHeaders() {
            return session.getHeaders();
        }

        @Override
        public void parseBody(Map<String, String> files) throws IOException, fi.iki.elonen.NanoHTTPD.ResponseException {
            session.parseBody(files);
            // org.nanohttpd keeps a PUT body in a temp file named under "content"
            String content = files.get("content");
            if (content != null && !files.containsKey("postData")) {
                files.put("postData", new String(Files.readAllBytes(new File(content).toPath()), StandardCharsets.UTF_8));
            }
        }
    }
}
