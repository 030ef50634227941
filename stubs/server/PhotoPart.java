// A stand-in for the photo part of the game server and its upload page: it keeps what it is sent in memory.
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Hashtable;
import java.util.Vector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import app.Network;

/**
 * The photo upload: an HTTP POST of multipart/form-data on loopback (fields name and
 * custom_param2, file part "file") answered with an id it makes for the picture, then the
 * game request sendPhoto (33: coins, key, that id, message), kept as sent.
 */
public final class PhotoPart implements StandInServer.Part {

    /** The uploaded pictures by the id answered: the bytes of the part "file". */
    public static final Hashtable UPLOADS = new Hashtable();
    /** The photos sent so far, "sender|key|id|coins|message". */
    public static final Vector SENT = new Vector();

    public boolean answer(StandInServer server, StandInServer.User user, int type, byte[] body) throws IOException {
        if (type != Network.SEND_PHOTO) {
            return false;
        }
        Object[] args = Network.decode(body, "isss");
        SENT.addElement(user.name + "|" + args[1] + "|" + args[2] + "|" + args[0] + "|" + args[3]);
        System.out.println("Photo sent: " + SENT.lastElement());
        return true;
    }

    public void gone(StandInServer server, StandInServer.User user) {
    }

    public boolean seated(StandInServer server, Table table, StandInServer.User user) {
        return false;
    }

    /** Serves the upload on 127.0.0.1 at the port (0: any free one); a port in use is only reported. */
    static void listen(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            http.createContext("/", new HttpHandler() {
                public void handle(HttpExchange exchange) throws IOException {
                    upload(exchange);
                }
            });
            http.start();
            System.out.println("Photo upload on http://127.0.0.1:" + http.getAddress().getPort() + "/upload");
        } catch (IOException e) {
            System.out.println("Photo upload not served on port " + port + ": " + e);
        }
    }

    /** Keeps the file part of one multipart POST and answers its new id. */
    private static void upload(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] reply;
        int status = 200;
        if (type == null || type.indexOf("boundary=") < 0) {
            reply = "multipart/form-data expected".getBytes("UTF-8");
            status = 400;
        } else {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            // ISO-8859-1 keeps one char per byte, so the file part comes back byte for byte.
            String body = new String(read(exchange.getRequestBody()), "ISO-8859-1");
            String name = "";
            byte[] file = null;
            String[] parts = body.split(java.util.regex.Pattern.quote(boundary));
            for (int i = 1; i < parts.length; i++) {
                int start = parts[i].indexOf("\r\n\r\n");
                if (start < 0) {
                    continue;
                }
                String head = parts[i].substring(0, start);
                String content = parts[i].substring(start + 4, Math.max(start + 4, parts[i].length() - 2));
                if (head.indexOf("name=\"file\"") >= 0) {
                    file = content.getBytes("ISO-8859-1");
                } else if (head.indexOf("name=\"name\"") >= 0) {
                    name = new String(content.getBytes("ISO-8859-1"), "UTF-8");
                }
            }
            if (file == null) {
                reply = "no file part".getBytes("UTF-8");
                status = 400;
            } else {
                String id;
                synchronized (UPLOADS) {
                    id = "anh" + (UPLOADS.size() + 1);
                    UPLOADS.put(id, file);
                }
                System.out.println("Photo upload from " + name + ": " + file.length + " bytes, id " + id);
                reply = id.getBytes("UTF-8");
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "text/plain");
        exchange.sendResponseHeaders(status, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0;) {
            all.write(buffer, 0, n);
        }
        return all.toByteArray();
    }
}
