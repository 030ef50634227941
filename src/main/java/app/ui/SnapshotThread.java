/*
 * Takes one camera snapshot off the UI thread for a PhotoCaptureScreen. It stores the encoded
 * bytes as the screen's snapshot, decodes them into the preview and shows a scaled copy in the
 * form. It then leaves the camera view and releases the player. Any failure is caught, and cleanup
 * with an error message happens only while the screen still holds a player.
 */
package app.ui;

import app.ui.tvlib.controller.AppController;
import javax.microedition.lcdui.Image;

public final class SnapshotThread extends Thread {

    private PhotoCaptureScreen owner;

    SnapshotThread(PhotoCaptureScreen screen) {
        owner = screen;
    }

    public void run() {
        try {
            // Passing null asks for the default snapshot encoding, and these bytes are what the
            // upload later sends.
            owner.snapshot = PhotoCaptureScreen.getVideoControl(owner).getSnapshot(null);
            PhotoCaptureScreen.setPreview(owner, Image.createImage(owner.snapshot, 0, owner.snapshot.length));
            Image preview = PhotoCaptureScreen.scalePreview(owner, PhotoCaptureScreen.getPreview(owner));
            PhotoCaptureScreen.getImageItem(owner).setImage(preview, PhotoCaptureScreen.getPreview(owner).getWidth(), PhotoCaptureScreen.getPreview(owner).getHeight());
            PhotoCaptureScreen.getPanel(owner).layout();
            // initLayout sets the image item again from the stored preview before laying the list
            // out.
            PhotoCaptureScreen.refreshLayout(owner);
            AppController.navigator.back();
            PhotoCaptureScreen.getPlayer(owner).close();
            // Clearing the player marks the camera view as already closed, which the failure path
            // checks before cleaning up again.
            PhotoCaptureScreen.clearPlayer(owner, null);
            PhotoCaptureScreen.clearVideoControl(owner, null);
        } catch (Exception ex) {
            ex.printStackTrace();
            // A failed snapshot also leaves the camera view, releases the player and says so,
            // unless an earlier snapshot of the same view has already done that.
            if (PhotoCaptureScreen.getPlayer(owner) != null) {
                AppController.navigator.back();
                PhotoCaptureScreen.getPlayer(owner).close();
                PhotoCaptureScreen.clearPlayer(owner, null);
                PhotoCaptureScreen.clearVideoControl(owner, null);
                owner.showError("Can not take picture with your phone!");
            }
        }
    }

}
