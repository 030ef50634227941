package app.ui;

import javax.microedition.lcdui.Graphics;

import app.ui.tvlib.controller.AppController;
import app.ui.tvlib.controller.Config;

/**
 * Shows one help text under a title; UP/DOWN scroll it and the right soft key "Trở lại" goes
 * back to the screen that opened it.
 */
public final class HelpPopup extends BaseScreen2 {
    private static final int CMD_BACK = 0;
    private ScrollList list;

    public HelpPopup(BaseScreen2 parent, String title, String text) {
        this.parent = parent;
        TextPanel body = new TextPanel();
        body.setText(text);
        this.list = new ScrollList(Layout.top, Config.screenHeight - Layout.top - Layout.bottomGap, this);
        this.list.resetScrollStep(0);
        this.list.addItem(body);
        this.list.reset();
        this.list.layout();
        super.setSubtitle(title);
        super.removeMenuItem(new Command2(CMD_BACK, "Trở lại"));
        super.addListener(this);
    }

    public void drawContent(Graphics g) {
        this.list.paint(g);
    }

    public boolean onKeyPressed(int key) {
        if (super.onKeyPressed(key)) {
            return true;
        }

        return this.list.onKey(key);
    }

    public void tick(int dt) {
        super.tick(dt);
        this.list.update(dt);
    }

    public void onEvent(Event e) {
        super.onEvent(e);
        if (e.getSource() instanceof Command2 && ((Command2) e.getSource()).getCode() == CMD_BACK) {
            AppController.navigator.show(this.parent);
        }
    }
}
