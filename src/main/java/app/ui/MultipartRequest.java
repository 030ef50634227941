/*
 * Builds a multipart/form-data body once in the constructor and posts it with send. The body holds
 * one part per form field, then a part header giving the file's field name, file name and MIME
 * type, then the raw file bytes and the closing boundary. send writes it with a matching
 * Content-Type and Content-Length and answers the response bytes of a 200 reply.
 */
package app.ui;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import app.ui.tvlib.controller.Config;

/**
 * One HTTP POST of multipart/form-data: the text fields, then one file part.
 */
public final class MultipartRequest {

    /**
     * The boundary separates the parts, so it must not occur inside any field value or in the file
     * bytes.
     */
    private static final String BOUNDARY = "----BemPhotoUpload7d91a2";

    private String url;
    private byte[] body;

    public MultipartRequest(String url, Hashtable fields, String fileField, String fileName, String mimeType, byte[] data) {
        this.url = url;
        StringBuffer head = new StringBuffer();
        // Hashtable enumeration order is undefined, so the field parts may come in any order.
        for (Enumeration keys = fields.keys(); keys.hasMoreElements();) {
            String key = (String) keys.nextElement();
            head.append("--").append(BOUNDARY).append("\r\n");
            head.append("Content-Disposition: form-data; name=\"").append(key).append("\"\r\n\r\n");
            head.append(fields.get(key)).append("\r\n");
        }
        head.append("--").append(BOUNDARY).append("\r\n");
        head.append("Content-Disposition: form-data; name=\"").append(fileField).append("\"; filename=\"").append(fileName).append("\"\r\n");
        head.append("Content-Type: ").append(mimeType).append("\r\n\r\n");
        try {
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            // Part headers are encoded as UTF-8, and the file bytes follow unchanged.
            all.write(head.toString().getBytes("UTF-8"));
            all.write(data);
            // The final delimiter ends with two extra dashes, marking the end of the last part.
            all.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
            body = all.toByteArray();
        } catch (IOException e) {
            // a byte array stream does not fail
        }
    }

    /**
     * Sends the request and answers the response body.
     */
    public final byte[] send() throws IOException {
        HttpConnection connection = (HttpConnection) Connector.open(url, Connector.READ_WRITE);
        try {
            connection.setRequestMethod(HttpConnection.POST);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            connection.setRequestProperty("Content-Length", String.valueOf(body.length));
            OutputStream out = connection.openOutputStream();
            out.write(body);
            out.close();
            // Any status other than 200 raises an IOException; the finally block still closes the
            // connection.
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                throw new IOException("upload answered HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.openInputStream();
            byte[] response = Config.readAll(in);
            in.close();
            return response;
        } finally {
            connection.close();
        }
    }
}
