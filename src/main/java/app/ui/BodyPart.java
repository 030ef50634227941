package app.ui;

import javax.microedition.lcdui.Graphics;

/**
 * The head layer of an avatar: the head (frame), the expression, the hair, and the glasses and
 * beard items. A zombie (visible false) shows the bare head only. expressionSet marks an
 * expression set for a while by Avatar.setExpression.
 */
public final class BodyPart {
    public boolean visible = true;
    public Frame frame;
    public Frame hair;
    public boolean expressionSet = false;
    public Frame expression;
    public Frame glasses;
    public Frame beard;

    public BodyPart(Frame head, Frame expression, Frame hair) {
        this.frame = head;
        this.expression = expression;
        this.hair = hair;
    }

    public void paint(Graphics g, int x, int y, boolean mirror) {
        // The head is drawn even for a zombie; only the layers below depend on visible.
        if (frame != null) frame.paint(g, x, y, mirror);
        if (!visible) {
            return;
        }
        // The drawing order sets the stacking: expression first, then hair, glasses and beard on
        // top, all mirrored alike.
        if (expression != null) expression.paint(g, x, y, mirror);
        if (hair != null) hair.paint(g, x, y, mirror);
        if (glasses != null) glasses.paint(g, x, y, mirror);
        if (beard != null) beard.paint(g, x, y, mirror);
    }
}
