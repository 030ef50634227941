// PENDING: issue 11 (photo upload) will write the multipart/form-data HTTP post
package app.ui;

import java.io.IOException;
import java.util.Hashtable;

/**
 * One HTTP POST of multipart/form-data: the text fields, then one file part.
 */
public final class MultipartRequest {
    public MultipartRequest(String url, Hashtable fields, String fileField, String fileName, String mimeType, byte[] data) {
    }

    /**
     * Sends the request and answers the response body.
     */
    public final byte[] send() throws IOException {
        throw new RuntimeException("pending: MultipartRequest.send, the multipart/form-data upload");
    }
}
