package app.ui;

import javax.microedition.lcdui.Graphics;

/**
 * The head layer of an avatar: the head (frame), the expression (idleState), the hair (state),
 * and the glasses (bodyOverlay) and beard (overlay) items. A zombie (visible false) shows the bare
 * head only. stateSet marks an expression set for a while by Avatar.setBodyState.
 */
public final class BodyPart {
    public boolean visible = true;
    public Frame frame;
    public Frame state;
    public boolean stateSet = false;
    public Frame idleState;
    public Frame bodyOverlay;
    public Frame overlay;

    public BodyPart(Frame idle, Frame alt, Frame hair) {
        this.frame = idle;
        this.idleState = alt;
        this.state = hair;
    }

    public void paint(Graphics g, int x, int y, boolean mirror) {
        if (frame != null) frame.paint(g, x, y, mirror);
        if (!visible) {
            return;
        }
        if (idleState != null) idleState.paint(g, x, y, mirror);
        if (state != null) state.paint(g, x, y, mirror);
        if (bodyOverlay != null) bodyOverlay.paint(g, x, y, mirror);
        if (overlay != null) overlay.paint(g, x, y, mirror);
    }
}
