package app.ui;

import net.obbera.Session;
import java.util.Hashtable;

/**
 * Posts the snapshot as a multipart PNG upload to the screen's server URL, then flags the screen
 * so tick() can report it.
 */
public final class UploadThread extends Thread {

    private PhotoCaptureScreen owner;

    UploadThread(PhotoCaptureScreen screen) {
        owner = screen;
    }

    public void run() {
        try {
            // The loop ends after one successful send because uploaded is set. It also ends if the
            // screen is reset, which sets idle. A failed send throws out of the loop with no
            // retry, and the screen shows that it failed.
            while (true) {

                if (owner.idle) {
                    break;
                }
                if (owner.uploaded) {
                    break;
                }

                Hashtable fields = new Hashtable();
                fields.put("name", Session.instance.username);
                fields.put("custom_param2", "param_value2");
                MultipartRequest request = new MultipartRequest(
                        PhotoCaptureScreen.getServerUrl(owner),
                        fields,
                        "file",
                        "original_filename.png",
                        "image/png",
                        owner.snapshot);

                // The response body becomes the identifier passed on with sendPhoto in tick().
                owner.uploadResponse = new String(request.send());
                owner.uploaded = true;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            owner.showError("Gửi ảnh không thành công!");
        }
    }

}
