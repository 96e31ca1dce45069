// Stand-in for the DraviZa mediation server, an ad service that is not rebuilt here: on 127.0.0.1, at a port the
// system chooses, it serves the config JSON it was started with to every sync, keeps the fields it is posted,
// and answers an ad request by naming the requested placeholder as the placement.
package com.draviza.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

public class MediationServer {

    /// the fields of each request posted, oldest first
    public final List<JSONObject> posted = new CopyOnWriteArrayList<>();

    private final HttpServer server;

    public MediationServer(final String configJson) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sync", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                receive(exchange);
                reply(exchange, configJson);
            }
        });
        server.createContext("/ad", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String placement = receive(exchange).optString("placeholderName");
                try {
                    reply(exchange, new JSONObject().put("placement", placement).toString());
                } catch (JSONException e) {
                    throw new IOException(e);
                }
            }
        });
        server.start();
    }

    /// the base URL for AdRequestManager.setServerUrl
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private JSONObject receive(HttpExchange exchange) throws IOException {
        try {
            JSONObject fields = new JSONObject(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
            posted.add(fields);
            return fields;
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
