package app.ui;

import java.util.Vector;

/**
 * Shows one help text under a title; UP/DOWN scroll it and the right soft key "Trở lại" goes
 * back to the screen that opened it.
 */
public class HelpPopup extends BaseMenu {

    public HelpPopup(BaseScreen2 parent, String title, String text) {
        super(title);
        this.parent = parent;
        TextPanel body = new TextPanel();
        body.setText(text);
        this.list.resetScrollStep(0);
        Vector items = new Vector();
        items.addElement(body);
        setItems(items);
    }

    public void onItemSelected(Widget item) {
    }
}
