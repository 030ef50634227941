/*
 * Builds a form for sending a captured photo, with a note, the photo preview, a coin amount and a
 * message in one scroll list, and a left menu to capture or send. Capturing opens the camera in a
 * separate view, and its commands come back through commandAction. A SnapshotThread then stores
 * the image bytes, sets the scaled preview and returns to this form. Sending checks the fields and
 * starts an UploadThread, which shares the snapshot, idle, uploaded and uploadResponse fields with
 * this screen. tick notices uploaded, passes the server's response on through the session network
 * and resets the form.
 */
package app.ui;

import net.obbera.Session;
import app.ui.tvlib.controller.AppController;
import app.ui.tvlib.controller.Config;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

public final class PhotoCaptureScreen extends BaseScreen2 implements EventListener, CommandListener {

    private Command backCommand;
    private Command captureCommand;
    private Command openCameraCommand;
    private Command sendCommand;
    private MenuItem noteItem;
    private ImageItem imageItem;
    private String serverUrl;
    private ScrollList panel;
    private TextInputField coinField;
    private TextInputField messageField;
    /**
     * Menu id for the send entry. onEvent compares MenuItem2 ids against it and against
     * CAPTURE_ACTION_ID, so the two values must differ.
     */
    private int sendCommandId = 1;
    private static final int CAPTURE_ACTION_ID = -99999;
    /**
     * While true, drawContent paints the spinner box over the form. Sending sets it, and
     * resetState clears it.
     */
    private boolean uploading = false;
    /**
     * Current spinner frame, kept in the range 1 to 8 by tick.
     */
    private int frameIndex = 1;
    private int spinnerTime = 0;
    /**
     * Set from outside this class, and passed as the recipient to sendPhoto once an upload
     * succeeds.
     */
    public String recipient = "";
    private int coins;
    private String photoMessage;
    private Player player;
    private VideoControl videoControl;
    private Image preview;

    /**
     * Flags read and written by UploadThread: idle stops its loop, and uploaded marks a finished
     * send that tick then acts on.
     */
    boolean idle = false;
    boolean uploaded = false;
    String uploadResponse;
    /**
     * Starts as an empty array and holds the encoded bytes after a snapshot; UploadThread sends
     * these bytes as the file.
     */
    byte[] snapshot = new byte[0];

    public PhotoCaptureScreen(String uploadServerUrl) {
        serverUrl = uploadServerUrl;

        backCommand = new Command("Trở lại", Command.BACK, 0);
        captureCommand = new Command("Chụp", Command.SCREEN, 0);
        // Has the same label as captureCommand but a different type, which matters because
        // commandAction matches commands by type.
        openCameraCommand = new Command("Chụp", Command.OK, 0);
        sendCommand = new Command("Gửi", Command.ITEM, 0);

        String defaultMessage = "Số koin là số tiền bạn nhận được nếu nguời kia xem ảnh này.\n"
                + "(Giới hạn từ " + Formatter.format(GameSettings.minCoins) + " đến " + Formatter.format(GameSettings.maxCoins) + ")\n"
                + "Chọn menu chụp ảnh và gửi ảnh.";

        noteItem = new MenuItem(new ChatMessage("Chú ý", defaultMessage), 0, Config.screenWidth);

        addListener(this);

        // The list fills the screen between the theme's top offset and its bottom margin.
        panel = new ScrollList(Theme.contentTop, Config.screenHeight - (Theme.contentTop + Theme.bottomMargin), this);

        imageItem = new ImageItem();
        coinField = new TextInputField("Số koin :", GameSettings.minCoins + "");
        // Numeric input limits what is typed, but the send path still catches a parse failure.
        coinField.charSet = InputMode.MODE_NUMERIC;
        messageField = new TextInputField("Lời nhắn:", "Ảnh của mình đây");

        // No preview exists yet at this point, so the image item starts empty.
        initLayout();
        showMenu(1);
    }

    /**
     * Clears both soft keys and menus first. Mode 1 gives the capture/send menu with Back, mode 0
     * gives only Close during an upload, and any other value leaves everything cleared.
     */
    private void showMenu(int mode) {
        // reset UI
        setLeftMenu(null);
        setLeftCommand(null);
        clearRightMenu(null);
        setRightCommand(null);

        switch (mode) {
            case 1:
                MenuList2 menuList = new MenuList2();
                menuList.addItem(new MenuItem2(CAPTURE_ACTION_ID, "Chụp ảnh"));
                menuList.addItem(new MenuItem2(sendCommandId, "Gửi ảnh"));
                this.setLeftMenu(menuList, false);
                // onEvent treats code -999999 as Back to the parent screen.
                this.setRightCommand(new Command2(-999999, "Trở lại"));
                break;

            case 0:
                // onEvent treats code 0 as Close, which resets state and restores mode 1.
                setRightCommand(new Command2(0, "Đóng"));
                break;

            default:
                break;
        }
    }

    /**
     * When a preview exists, shows its scaled copy while passing the full-size dimensions. It then
     * adds the four items, lays them out and selects the coin field.
     */
    private void initLayout() {
        if (preview != null) {
            Image scaled = scaleToScreen(preview);
            imageItem.setImage(scaled, preview.getWidth(), preview.getHeight());
        }

        panel.addItem(noteItem);
        panel.addItem(imageItem);
        panel.addItem(coinField);
        panel.addItem(messageField);
        panel.reset();
        panel.layout();
        panel.setSelected(coinField);
        panel.reset();
    }

    private void startCapture() {
        // --- Open camera ---
        try {
            // Tries the still-image capture locator first and falls back to the video one; only
            // the second failure is printed.
            player = Manager.createPlayer("capture://image");
        } catch (Exception e) {
            try {
                player = Manager.createPlayer("capture://video");
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // The player field still holds the previous player if both creates fail after an earlier
        // capture that failed to realize or start.
        if (player == null) {
            dialog = Config.createDialog("Can not take picture with your phone!", this, "", "", "close", "close");
            return;
        }
        try {
            player.realize();
            // Looked up after realize. SnapshotThread later calls getSnapshot on this control.
            videoControl = (VideoControl) player.getControl("VideoControl");
            CameraViewScreen cameraScreen = new CameraViewScreen(this, videoControl);
            cameraScreen.addCommand(backCommand);
            cameraScreen.addCommand(captureCommand);
            cameraScreen.setCommandListener(this);
            AppController.navigator.show(cameraScreen);
            player.start();
        } catch (MediaException e) {
            // The player is closed; a camera screen already shown is left with its Back.
            player.close();
            dialog = Config.createDialog("Can not take picture with your phone!", this, "", "", "close", "close");
        }
    }

    @Override
    public void onEvent(Event event) {
        // Soft-key commands arrive as Command2 with a code, and menu entries arrive as MenuItem2
        // with an id.
        if (event.getSource() instanceof Command2) {
            if (((Command2) event.getSource()).getCode() == -999999) {
                // Back
                AppController.navigator.show(super.parent);
                return;
            } else if (((Command2) event.getSource()).getCode() == 0) {
                // Close
                resetState();
                showMenu(1);
                return;
            }
        } else if (event.getSource() instanceof MenuItem2) {
            int id = ((MenuItem2) event.getSource()).getId();
            if (id == CAPTURE_ACTION_ID) {
                // Open the camera
                startCapture();
                return;

            } else if (id == sendCommandId) {

                try {
                    // Collect input
                    coins = Integer.parseInt(coinField.getText());
                    photoMessage = messageField.getText();
                    // Messages over 120 characters are cut to their first 120. An empty message is
                    // rejected.
                    if (photoMessage.length() > 120) {
                        photoMessage = photoMessage.substring(0, 120);
                    } else if (photoMessage.length() <= 0) {
                        showError("Hãy điền lời nhắn.");
                        return;
                    }
                    // Both bounds are inclusive, so exactly minCoins or maxCoins is accepted.
                    if (coins < GameSettings.minCoins || coins > GameSettings.maxCoins) {
                        showError("Bạn chỉ được đặt số koin từ " + GameSettings.minCoins + " đến " + GameSettings.maxCoins);
                        return;
                    }
                } catch (Exception e) {
                    showError("Số koin không hợp lệ");
                    return;
                }

                // The image stays null until a snapshot has set the image item, so sending before
                // any capture stops here.
                if (this.imageItem.image == null) {
                    showError("Bạn hãy chụp ảnh trước khi gửi.");
                    return;
                }

                // The flags are set before the thread starts. Otherwise a stale idle or uploaded
                // value would end its loop before any send.
                uploading = true;
                idle = false;
                uploaded = false;
                // Only Close remains available. Pressing it runs resetState, which sets idle so
                // the upload loop stops before its next pass.
                showMenu(0);
                try {
                    new UploadThread(this).start();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return;
            }
        }
    }

    /**
     * The image item and text fields are left untouched, so the last photo and inputs stay in the
     * form.
     */
    private void resetState() {
        idle = true;
        uploaded = false;
        preview = null;
        uploading = false;
    }

    public void drawContent(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
        panel.paint(g);

        if (uploading) {
            int cx = Config.screenWidth / 2;
            int cy = Config.screenHeight / 2;

            g.setColor(0x000000);
            // A box 75 pixels tall starting 25 above the centre, inset 5 pixels from each side.
            Config.fillBox(g, 5, cy - 25, Config.screenWidth - 10, 75);

            g.setColor(0xcccccc);
            Config.drawFrame(g, 5, cy - 25, Config.screenWidth - 10, 75);

            // The loading sprite is a horizontal strip of 16-pixel frames. The clip shows one 16x16
            // cell, and the shift selects it: frameIndex 3 gives offsetX 32, the third frame.
            g.setClip(cx, cy, 16, 16);
            int offsetX = ((frameIndex - 1) << 4);
            g.translate(-offsetX, 0);
            g.drawImage(Res.loadingSprite, cx, cy, 0);
            g.translate(offsetX, 0);

            // Restores the full-screen clip so later drawing is not confined to the sprite cell.
            g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
        }
    }

    /**
     * Keys go first to the base screen, then to the list for navigation. Any key still unhandled
     * goes to the selected text field and is always consumed there.
     */
    public boolean onKeyPressed(int keyCode) {
        if (super.onKeyPressed(keyCode)) {
            return true;
        }
        if (panel.onKey(keyCode)) {
            return true;
        }
        if (panel.getSelected() instanceof TextInputField) {
            TextInputField input = ((TextInputField) panel.getSelected());
            input.handleKey(keyCode);
            return true;
        }
        return false;
    }

    /**
     * Selecting the image item opens the camera. A list_select on any other item does nothing, and
     * all other actions go to the base screen.
     */
    public void onAction(String action, Object[] param) {
        if (action.equals("list_select")) {
            if (param[0] == imageItem) {
                startCapture();
                return;
            }
        } else {
            super.onAction(action, param);
        }
    }

    @Override
    public void commandAction(Command command, Displayable screen) {
        // Commands are matched by type, not identity. Every SCREEN command takes a snapshot, every
        // OK command reopens the camera, ITEM does nothing, and anything else, such as BACK,
        // leaves the camera screen and closes its player.
        if (command.getCommandType() == captureCommand.getCommandType()) {
            new SnapshotThread(this).start();
            return;

        } else if (command.getCommandType() == openCameraCommand.getCommandType()) {
            startCapture();
            return;

        } else if (command.getCommandType() == sendCommand.getCommandType()) {

        } else {
            // Returns from the camera view first, then releases the player and drops both
            // references.
            AppController.navigator.back();
            player.close();
            player = null;
            videoControl = null;
        }
    }

    /**
     * Nearest-neighbour scale to half the screen width, keeping aspect ratio. Each destination
     * pixel is drawn by clipping to 1x1 and offsetting the source. Example: a 320x240 source on a
     * 240-wide screen gives 120x90, and x=60 samples source column 160.
     */
    private static Image scaleToScreen(Image src) {

        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();

        int width = Config.screenWidth / 2;
        int height = (width * srcHeight) / srcWidth;

        // Drawing happens on a mutable image, and the final createImage call returns an immutable
        // copy of it.
        Image img = Image.createImage(width, height);
        Graphics g = img.getGraphics();

        for (int y = 0; y < height; y++) {

            for (int x = 0; x < width; x++) {
                g.setClip(x, y, 1, 1);
                int srcX = (x * srcWidth / width);
                int srcY = (y * srcHeight / height);
                g.drawImage(src, x - srcX, y - srcY, Graphics.LEFT | Graphics.TOP);
            }
        }
        return Image.createImage(img);
    }

    /**
     * Polls the uploaded flag here, so sendPhoto, the menu change and the message all happen on
     * the UI tick rather than in the upload thread.
     */
    public void tick(int elapsed) {
        super.tick(elapsed);
        if (uploaded == true) {
            // Resetting first clears uploaded, so each upload reaches sendPhoto once.
            resetState();
            Session.instance.network.sendPhoto(coins, recipient, new String(uploadResponse), photoMessage);
            showMenu(1);
            AppController.getCurrentScreen().showError("Bạn đã gửi ảnh thành công!");
        }
        if (panel != null) {
            panel.update(elapsed);
        }
        // The spinner advances once the accumulated time passes 100 ms and then restarts at zero,
        // discarding any excess. With 40 ms ticks it advances on every third tick, and frame 8
        // wraps back to 1.
        spinnerTime += elapsed;
        if (spinnerTime > 100) {
            spinnerTime = 0;
            frameIndex++;
            if (frameIndex > 8) {
                frameIndex = 1;
            }
        }
        // Advances the cursor blink of both text fields each tick.
        coinField.updateBlink();
        messageField.updateBlink();
    }

    // Accessors used by the upload and snapshot threads.

    static String getServerUrl(PhotoCaptureScreen screen) {
        return screen.serverUrl;
    }

    static VideoControl getVideoControl(PhotoCaptureScreen screen) {
        return screen.videoControl;
    }

    static void setPreview(PhotoCaptureScreen screen, Image preview) {
        screen.preview = preview;
    }

    static Image getPreview(PhotoCaptureScreen screen) {
        return screen.preview;
    }

    /**
     * The screen argument is not used; the result depends only on the image and the screen width.
     */
    static Image scalePreview(PhotoCaptureScreen screen, Image image) {
        return scaleToScreen(image);
    }

    static ImageItem getImageItem(PhotoCaptureScreen screen) {
        return screen.imageItem;
    }

    static ScrollList getPanel(PhotoCaptureScreen screen) {
        return screen.panel;
    }

    static void refreshLayout(PhotoCaptureScreen screen) {
        screen.initLayout();
    }

    static Player getPlayer(PhotoCaptureScreen screen) {
        return screen.player;
    }

    // The argument is ignored; the field is always cleared.
    static void clearPlayer(PhotoCaptureScreen screen, Player player) {
        screen.player = null;
    }

    // The argument is ignored; the field is always cleared.
    static void clearVideoControl(PhotoCaptureScreen screen, VideoControl control) {
        screen.videoControl = null;
    }
}
