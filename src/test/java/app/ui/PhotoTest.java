/*
 * Drives the photo capture screen inside a headless MIDlet: opening it over the current screen,
 * taking or failing to take a snapshot through the camera view, and sending price, message and
 * picture to an upload URL served by StandInServer. Class setup picks a free port, sets it as the
 * upload property before Drive.start, points AppInfo.serverUrl at it and logs in; each test then
 * opens a new screen with open(). Manager.camera and Manager.snapshots are switched off only
 * inside try/finally, so later tests see them restored.
 */
package app.ui;

import static app.ui.Drive.field;
import static app.ui.Drive.key;
import static app.ui.Drive.press;
import static app.ui.Drive.waitForDialog;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import app.ui.tvlib.controller.AppController;
import server.PhotoPart;
import server.StandInServer;

/**
 * The photo screen's jobs in MicroEmulator with the camera stand-in and against the stand-in
 * server and its upload page: take a picture (or meet no camera), the price and message checks,
 * upload and send.
 */
public class PhotoTest {

    private static StandInServer server;

    @BeforeClass
    public static void startMidletAndServer() throws Exception {
        // Binding port 0 lets the system pick an unused port; it is released at once so it is free
        // again, and the property is set before Drive.start runs.
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        System.setProperty("upload.port", String.valueOf(port));
        server = Drive.start();
        // The screen is built with this URL, so it must carry the same port chosen above.
        AppInfo.serverUrl = "http://127.0.0.1:" + port + "/upload";
        Drive.loginToCity("chupanh", "matkhau1");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    /** The photo screen as the "send_image" command opens it, over the current screen. */
    private static PhotoCaptureScreen open() throws Exception {
        // recipient is set directly; it is the name that appears second in the sent record checked
        // by the last test.
        PhotoCaptureScreen photo = new PhotoCaptureScreen(AppInfo.serverUrl);
        photo.recipient = "khach";
        photo.setParent(AppController.getCurrentScreen());
        // The sleep gives the Display, which switches on its own thread, time to show the screen
        // before keys are pressed.
        AppController.navigator.show(photo);
        Thread.sleep(300);
        return photo;
    }

    private static Displayable shown() {
        return Display.getDisplay(AppController.navigator.getMidlet()).getCurrent();
    }

    /** Left menu, first entry "Chụp ảnh": answers the viewfinder shown. */
    private static Displayable openCamera() throws Exception {
        key(-6);
        press(Canvas.FIRE);
        return await(CameraViewScreen.class);
    }

    /** The camera's "Chụp": the preview comes into the form and the canvas is back. */
    private static void snap(PhotoCaptureScreen photo) throws Exception {
        // captureCommand is invoked directly on the viewfinder Displayable rather than by a key,
        // and control must come back to the canvas screen before the preview image is checked.
        photo.commandAction((Command) field(photo, "captureCommand"), openCamera());
        await(AppController.class);
        assertNotNull(((ImageItem) field(photo, "imageItem")).image);
    }

    /** Waits until the Display shows a screen of the kind (it switches on its own thread). */
    private static Displayable await(Class kind) throws Exception {
        // Polls up to 100 times at 100 ms, about ten seconds, then asserts, so a timeout reports
        // which screen was shown instead.
        for (int i = 0; i < 100 && !kind.isInstance(shown()); i++) {
            Thread.sleep(100);
        }
        assertTrue("shown " + shown(), kind.isInstance(shown()));
        return shown();
    }

    /** Fills price and message, then the left menu's second entry "Gửi ảnh"; answers the dialog's text. */
    private static String send(PhotoCaptureScreen photo, String coins, String message) throws Exception {
        ((TextInputField) field(photo, "coinField")).setText(coins);
        ((TextInputField) field(photo, "messageField")).setText(message);
        key(-6);
        press(Canvas.DOWN);
        press(Canvas.FIRE);
        // Spaces are stripped from the dialog text, which is why callers search for phrases
        // written without spaces.
        String text = waitForDialog(photo).replace(" ", "");
        key(-7);
        // The dialog must be gone after key(-7); otherwise it would still be open for the next
        // send.
        assertNull(photo.dialog);
        return text;
    }

    @Test
    public void takingAPictureShowsItInTheFormAndBackLeavesTheCamera() throws Exception {
        PhotoCaptureScreen photo = open();
        // Fire on the image row opens the camera too; its "Trở lại" comes back without a picture.
        press(Canvas.DOWN);
        press(Canvas.FIRE);
        Displayable camera = await(CameraViewScreen.class);
        // The player is captured now so its state can still be checked after the back command has
        // closed it.
        Player player = (Player) field(photo, "player");
        photo.commandAction((Command) field(photo, "backCommand"), camera);
        await(AppController.class);
        assertNull(((ImageItem) field(photo, "imageItem")).image);
        assertEquals(Player.CLOSED, player.getState());
        snap(photo);
        // A successful snap leaves the raw bytes in photo.snapshot as well as the preview image.
        assertTrue(photo.snapshot.length > 0);
    }

    @Test
    public void aSnapshotThatFailsLeavesTheCameraReleasedAndSaysSo() throws Exception {
        PhotoCaptureScreen photo = open();
        Displayable camera = openCamera();
        Player player = (Player) field(photo, "player");
        // With snapshots off the capture fails; the finally restores the flag even if the await
        // assertion throws, so later tests can still snap.
        Manager.snapshots = false;
        try {
            photo.commandAction((Command) field(photo, "captureCommand"), camera);
            await(AppController.class);
        } finally {
            Manager.snapshots = true;
        }
        // A failed capture must still close the player and clear the field rather than leave the
        // camera held.
        assertEquals(Player.CLOSED, player.getState());
        assertNull(field(photo, "player"));
        assertTrue(waitForDialog(photo).indexOf("Can not take picture") >= 0);
        key(-7);
    }

    @Test
    public void backReturnsToTheScreenItCameFrom() throws Exception {
        // The screen current before open() is the one open() sets as parent, so back must return
        // to that same instance.
        BaseScreen2 from = AppController.getCurrentScreen();
        open();
        key(-7);
        Thread.sleep(300);
        assertSame(from, AppController.getCurrentScreen());
    }

    @Test
    public void withoutACameraTheDialogShowsAndCloseClosesIt() throws Exception {
        PhotoCaptureScreen photo = open();
        Manager.camera = false;
        try {
            key(-6);
            press(Canvas.FIRE);
        } finally {
            Manager.camera = true;
        }
        assertTrue(waitForDialog(photo).indexOf("Can not take picture") >= 0);
        key(-7);
        assertNull(photo.dialog);
        // Closing the dialog keeps the photo screen current, since no camera view was shown.
        assertSame(photo, AppController.getCurrentScreen());
    }

    @Test
    public void priceAndMessageAreCheckedBeforeTheUpload() throws Exception {
        PhotoCaptureScreen photo = open();
        // The first send runs before any snapshot, so the missing-picture check is hit before
        // price or message are looked at.
        assertTrue(send(photo, "1500", "anh day").indexOf("chụpảnhtrước") >= 0);
        snap(photo);
        // The expected range text is built from GameSettings, so the check follows whatever bounds
        // are configured; one below the minimum and one above the maximum both fail it.
        assertTrue(send(photo, "" + (GameSettings.minCoins - 1), "anh day").indexOf("từ" + GameSettings.minCoins + "đến" + GameSettings.maxCoins) >= 0);
        assertTrue(send(photo, "" + (GameSettings.maxCoins + 1), "anh day").indexOf("từ" + GameSettings.minCoins) >= 0);
        // An empty price is rejected as invalid rather than as out of range, and a valid price
        // with an empty message fails on the message.
        assertTrue(send(photo, "", "anh day").indexOf("Sốkoinkhônghợplệ") >= 0);
        assertTrue(send(photo, "1500", "").indexOf("Hãyđiềnlờinhắn") >= 0);
    }

    @Test
    public void thePictureIsUploadedAndSentWithItsId() throws Exception {
        PhotoCaptureScreen photo = open();
        snap(photo);
        StringBuffer longText = new StringBuffer();
        // Eight-character chunks are appended until the length reaches 130: sixteen give 128, so
        // seventeen are needed, 136 characters, more than the 120 kept.
        while (longText.length() < 130) {
            longText.append("anh dep ");
        }
        assertTrue(send(photo, "1500", longText.toString()).indexOf("Bạnđãgửiảnhthànhcông!") >= 0);
        // uploadResponse holds the id the upload answered with; UPLOADS maps that id to the stored
        // bytes, which must equal the snapshot byte for byte.
        String id = photo.uploadResponse;
        assertArrayEquals(photo.snapshot, (byte[]) PhotoPart.UPLOADS.get(id));
        // SENT is polled for up to three seconds, since the send may arrive after the dialog is
        // shown.
        for (int i = 0; i < 30 && PhotoPart.SENT.size() == 0; i++) {
            Thread.sleep(100);
        }
        // A message over 120 characters goes as its first 120.
        assertEquals("chupanh|khach|" + id + "|1500|" + longText.substring(0, 120), PhotoPart.SENT.lastElement());
    }
}
