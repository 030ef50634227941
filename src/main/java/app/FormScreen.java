package app;

import javax.microedition.lcdui.Graphics;

import java.util.Vector;

import app.ui.BaseScreen2;
import app.ui.Layout;
import app.ui.ScrollList;
import app.ui.tvlib.controller.Config;

/**
 * Form screen: a wrapped prompt at the top and, below it, a list of input rows. Subclasses add
 * their rows to panel and set their soft keys in initCommands(), which the constructor calls.
 */
public abstract class FormScreen extends BaseScreen2 {
    protected ScrollList panel;
    private Vector promptLines;

    public FormScreen(String prompt) {
        // margin << 1 keeps one margin free on each side of the wrapped prompt.
        this.promptLines = Config.getFont().wrap(prompt, Config.screenWidth - (Layout.margin << 1));
        // The list starts 4 pixels under the prompt. With top 10 and three lines of height 12, it
        // starts at 10 + 36 + 4 = 50.
        int top = Layout.top + this.promptLines.size() * Config.getFont().lineHeight() + 4;
        this.panel = new ScrollList(top, Config.screenHeight - top - Layout.bottomGap, this);
        super.addListener(this);
        // This runs after panel is set, but before any field initializers of the subclass run.
        this.initCommands();
    }

    protected abstract void initCommands();

    public void drawContent(Graphics g) {
        Config.getFont().drawLines(g, this.promptLines, Layout.margin, Layout.top, Config.getFont().lineHeight());
        this.panel.paint(g);
    }

    public boolean onKeyPressed(int key) {
        if (super.onKeyPressed(key)) {
            return true;
        }

        // Only keys that the base screen left unhandled reach the list.
        return this.panel.onKey(key);
    }

    public void tick(int dt) {
        super.tick(dt);
        this.panel.update(dt);
    }
}
