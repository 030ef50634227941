/*
 * Runs the Koin top-up screen over a ShopScreen list, one reusable InputDialog and the inherited
 * dialog and overlay helpers. Picking a row either asks to compose an SMS for a PriceInfo payload,
 * or takes a String payload as the card code and walks the input dialog through two steps whose
 * stage is kept in the dialog's tag. The values gathered across steps wait in fields until the
 * last step sends them through Session's network. onMessage hides the waiting overlay when reply
 * type 92 arrives. The screen listens to the network only between onShow and onHide.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import java.util.Vector;

import net.obbera.Session;
import app.ui.tvlib.controller.AppController;

public final class ChargeScreen extends BaseScreen2 implements Lifecycle, EventListener {
    private ShopScreen list;
    private InputDialog input;


    /**
     * Filled across the card steps: cardNumber from the picked row's String payload, serial from
     * the first dialog step and pin from the second; each keeps its value until overwritten.
     */
    private String cardNumber = "", serial = "", pin = "";
    /**
     * Set from the constructor's dest or from the tag 2 dialog; appended to gift SMS text and
     * passed to the four-argument submitCard.
     */
    private String recipient;
    /**
     * Row remembered between picking it and answering the confirmation or dialog; gift_ok and
     * charge_ok cast it to DetailRow.
     */
    private Object selected;

    public ChargeScreen() {

        list = new ShopScreen(0);
        input = new InputDialog("Chat:", "Gửi", this, true);
        commandBar = new CommandBar();

    }

    /**
     * The destination goes both to the list and to recipient, so a gift target is known before any
     * dialog opens.
     */
    public ChargeScreen(String dest) {
        list = new ShopScreen(0, dest);
        input = new InputDialog("Chat:", "Gửi", this, true);
        commandBar = new CommandBar();
        recipient = dest;
    }

    public void drawContent(Graphics g) {
        list.paint(g, 0, 0);
        // While input.isDone() is true the dialog is painted over the list, and the key and tick
        // handlers route to it in the same way.
        if (input.isDone()) input.paint(g, true);
    }

    public boolean onKeyPressed(int keyCode) {
        // Keys go to an open dialog first, then to the input dialog, then to the list, and only
        // unhandled ones reach the base screen, so the list never moves under an open dialog.
        if (dialog != null && dialog.isDone()) {
            dialog.handleKey(keyCode);
            return true;
        }

        if (input.isDone()) {
            input.handleKey(keyCode);
            return true;
        }

        if (list.onKeyPressed(keyCode)) return true;
        return super.onKeyPressed(keyCode);
    }

    public void tick(int deltaMs) {
        super.tick(deltaMs);
        if (input.isDone()) input.updateBlink();
        list.update(deltaMs);
    }

    public void onEvent(Event event) {
        int id;
        super.onEvent(event);
        if (event.getSource() instanceof MenuItem2) {
            id = ((MenuItem2) event.getSource()).getId();
            switch (id) {
                case 2:// gift koin to friend
                    selected = list.getSelectedRow();
                    // Only a DetailRow with a payload opens the dialog; tag 2 makes onEvent read
                    // the typed text as the recipient.
                    if (selected instanceof DetailRow && ((DetailRow) selected).getTag() != null) {
                        input.showToolbar = false;
                        input.setTag(InputMode.MODE_NUMERIC);
                        input.setTitle("Gửi tặng Koin đến:");
                        input.setTag(2);
                        input.setOkLabel("Gửi");
                        input.open();
                    }
                    break;
            }
        } else if (event.getSource() instanceof Command2) {
            switch (((Command2) event.getSource()).getCode()) {
                case 9999:
                    AppController.navigator.show(getParent());
                    break;
                case 10008:
                    // Back steps the list from mode 7 to 6, and from any other mode to 0.
                    if (list.mode == 7) {
                        list.setMode(6);
                    } else
                    {
                        list.setMode(0);
                    }
                    break;
            }
        } else if (event.getSource().equals(input)) {
            // Tag 2 saves the typed text as the recipient. A PriceInfo row then starts the message
            // flow, and any other payload starts the card steps at tag 5.
            if (input.getTag() == 2) {
                recipient = ((InputDialog) event.getSource()).getText();
                Widget picked = (Widget) selected;
                if (picked instanceof DetailRow) {
                    DetailRow row = (DetailRow) picked;
                    if (row.getTag() instanceof PriceInfo) {
                        PriceInfo acct = (PriceInfo) row.getTag();
                        // Sends at once with 1 as the last argument; for example amount 10 and
                        // user u1 give text starting with "10 u1", then the fixed literal and the
                        // recipient.
                        sendSms(acct.amount + " " + Session.instance.username + "adminadmin" + recipient, acct.name, "Tặng koin ...", 1);
                        return;
                    }
                    if (picked.getTag() != null) {
                        cardNumber = picked.getTag().toString();
                        input.setTitle("Nhập số thẻ (Bước 1/2):");
                        input.setTag(5);
                        input.setOkLabel("Tiếp");
                        input.open();
                        return;
                    }
                }

            } else if (input.getTag() == 3) {
                // Tags 3 then 4 collect serial and pin for a plain top-up, and tags 5 then 6 do
                // the same for a gift and also pass recipient; each step reopens the same dialog
                // with the next tag.
                serial = ((InputDialog) event.getSource()).getText();
                input.setTitle("Nhập số seri (Bước 2/2):");
                input.setTag(4);
                input.setOkLabel("Nạp");
                input.open();
            } else if (input.getTag() == 4) {
                pin = ((InputDialog) event.getSource()).getText();
                // Overlay id 38 is the value onMessage checks before hiding the overlay when reply
                // 92 arrives.
                showOverlay(true, 38);
                Session.instance.network.submitCard(cardNumber, serial, pin);
            } else if (input.getTag() == 5) {
                serial = ((InputDialog) event.getSource()).getText();
                input.setTitle("Nhập số seri (Bước 2/2):");
                input.setTag(6);
                input.setOkLabel("Nạp");
                input.open();
            } else if (input.getTag() == 6) {
                pin = ((InputDialog) event.getSource()).getText();
                showOverlay(true, 38);
                Session.instance.network.submitCard(cardNumber, serial, pin, recipient);
            }
        }

    }

    public void onAction(String eventType, Object[] params) {
        if ("game_action_selected".equals(eventType)) {
        } else if ("list_select".equals(eventType)) {
            // A CardItem only asks for confirmation; its item_ok answer just closes the dialog.
            if (params[0] instanceof CardItem) {
                selected = params[0];
                showMessage("Mua vật phẩm này?", "Có", "item_ok", "Không", "cmn_close");
            } else if (params[0] instanceof DetailRow) {
                // PriceInfo rows lead to the message flow, String payloads start the card steps, and
                // anything else switches the list to mode 7.
                if (list.mode != 0) {
                    Object payload = ((Widget) params[0]).getTag();
                    selected = params[0];
                    if (payload instanceof PriceInfo) {
                        // isNamed chooses between gift_ok, whose SMS text carries the recipient,
                        // and charge_ok, whose text does not.
                        if (list.isNamed) {
                            showMessage("Ứng dụng sẽ soạn tin nhắn nạp Koin?", "Có", "gift_ok", "Không", "cmn_close");
                        } else {
                            showMessage("Ứng dụng sẽ soạn tin nhắn nạp Koin?", "Có", "charge_ok", "Không", "cmn_close");
                        }

                    } else {
                        if (payload instanceof String) {
                            cardNumber = (String) payload;
                            input.setTitle("Nhập số thẻ (Bước 1/2):");
                            if (list.isNamed) {
                                // A named list enters the gift chain at tag 5, any other list the
                                // plain chain at tag 3.
                                input.setTag(5);
                            } else {
                                input.setTag(3);
                            }
                            input.setOkLabel("Tiếp");
                            input.open();
                        } else {
                            list.setMode(7);
                        }
                    }
                } else {
                    // In mode 0 the row's kind becomes the list mode, so payloads are acted on
                    // only after this first pick.
                    list.setMode(((DetailRow) params[0]).kind);
                }
            }
        } else if ("gift_ok".equals(eventType)) {
            clearDialog();
            DetailRow target = (DetailRow) selected;
            if (target.getTag() instanceof PriceInfo) {
                PriceInfo acct = (PriceInfo) target.getTag();
                sendSms(acct.amount + " " + Session.instance.username + "adminadmin" + recipient, acct.name, "Nạp koin ...", 2);
            }
        } else if ("charge_ok".equals(eventType)) {
            clearDialog();
            DetailRow target = (DetailRow) selected;
            if (target.getTag() instanceof PriceInfo) {
                PriceInfo acct = (PriceInfo) target.getTag();
                // Plain top-up text is the amount, a space and the username, so amount 10 and user
                // u1 give "10 u1"; both confirmations pass 2 as the last argument.
                sendSms(acct.amount + " " + Session.instance.username, acct.name, "Nạp koin ...", 2);
            }
        } else if ("item_ok".equals(eventType)) {
            clearDialog();
        } else
            super.onAction(eventType, params);
    }

    public void onShow() {
        // Registered here and removed in onHide, so network replies reach this screen only while
        // it is shown.
        Session.instance.network.addListener(this);
    }

    public void onHide() {
        Session.instance.network.removeListener(this);
    }

    public boolean onMessage(TaggedData msg) {
        int type = msg.getType();
        // Any exception while unpacking the reply is caught and ignored, and false is returned in
        // every case.
        try {
            switch (type) {

                case 92:
                    // Type 92 carries text and ints: the first int becomes Session's pendingId and
                    // the first text is shown as an error.
                    ListMessage reply = (ListMessage) msg.getTag();
                    Vector texts = reply.getStringValues();
                    String text = (String) texts.elementAt(0);
                    Vector integers = reply.getIntValues();
                    Session.instance.pendingId = ((Integer) integers.elementAt(0)).intValue();
                    showError(text);
                    if (pendingIndex == 38) {
                        setOverlay(false);
                    }
                    break;
            }
        } catch (Exception e) {
        }
        return false;
    }
}
