package app.ui;

import javax.microedition.lcdui.Graphics;

import net.obbera.Session;
import app.ui.tvlib.controller.AppController;

/**
 * A player's avatar on the map. x and y are the point under its feet; the sprite box is the
 * avatar's 36 by 52 box above it. The player walks to the point last given to setPosition, at once
 * when instant is set. The own player (the scene's focus) also steps with the arrow keys, staying
 * inside its map's bounds margins and off blocking sprites, and in a place (owner set) sends each
 * step; fixed players are not clamped.
 */
public class Player2 extends Sprite {
    /** Pixels walked per millisecond, in 1/1000 steps, and pixels per arrow key press. */
    private static final int SPEED = 80;
    private static final int STEP = 12;

    public Avatar avatar;
    public boolean fixed = false;
    public boolean instant = false;
    public boolean flipped = false;
    public boolean hidden = false;
    public boolean hintShown = false;
    public Sprite partner;
    public BaseScreen2 chatScreen;
    public BaseScreen2 privateChatScreen;
    /** The scene that holds the own player. */
    public GameScene owner;
    /** The scene the own player walks in, for its bounds and blocking sprites. */
    public GameScene map;

    private int targetX;
    private int targetY;
    /** Walked distance not yet applied, in 1/1000 pixels. */
    private int carry = 0;
    private boolean busy = false;
    private int emotion = -1;
    private int emotionTime = 0;
    private Transition transition;
    private Animation animation;

    public Player2(int id, int x, int y, Avatar avatar) {
        super(id, x, y, Avatar.avatarWidth, Avatar.avatarHeight);
        this.avatar = avatar;
        this.targetX = x;
        this.targetY = y;
        // The sprite box is set from the feet point before the first update.
        updateBounds();
    }

    /** showName false leaves the name off, as for a preview. */
    public Player2(int id, int x, int y, Avatar avatar, boolean showName) {
        this(id, x, y, avatar);
        avatar.showName = showName;
    }

    public int getX() {
        // x is the feet's centre, so the box starts half a width to the left.
        return x - width / 2;
    }

    public int getY() {
        // y is the feet, so the box top is a full height above.
        return y - height;
    }

    public void setPosition(Point p) {
        targetX = p.pointX;
        targetY = p.pointY;
    }

    /** A public line heard in the place: the scene has already put it in the sender's bubble. */
    public void showChat(ChatMessage message) {
    }

    /** A private line to the own player: shown in the sender's bubble on this screen only. */
    public void addChat(ChatMessage message) {
        // A sender not found in the own scene is dropped, and so is the line.
        Player2 sender = owner == null ? null : owner.findPlayer(message.sender);
        if (sender != null) {
            sender.avatar.chatBubble.setText(message.text);
        }
    }

    /** Plays emotion or gesture number id for three seconds: the avatar talks meanwhile. */
    public void playAnimation(int id) {
        emotion = id;
        // Counted down in update; while above zero, draw passes true as talking.
        emotionTime = 3000;
    }

    public void setTransition(Transition transition) {
        this.transition = transition;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /** A busy player takes no keys until its transition or animation has finished. */
    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    /** Puts on item id (a bought avatar item). */
    public void wearItem(int id) {
        avatar.applyItem(id);
        if (avatar.items != null) {
            // Recorded only if the avatar keeps an item list.
            avatar.items.addElement(new Integer(id));
        }
    }

    public void draw(Graphics g, int camX, int camY) {
        // x and y go in as the feet point on screen.
        avatar.paintSeated(g, x - camX, y - camY, emotionTime > 0, flipped);
        if (transition != null) transition.draw(g, camX, camY);
        if (animation != null) animation.draw(g, camX, camY);
    }

    /** Marks the focus player with a small arrow over its name. */
    public void drawOverhead(Graphics g, int camX, int camY) {
        int cx = x - camX;
        // The arrow tip sits 9 pixels above the box top, pointing down.
        int top = y - camY - height - 14;
        g.setColor(0xffff00);
        g.fillTriangle(cx - 4, top, cx + 4, top, cx, top + 5);
    }

    public void update(int delta) {
        avatar.update(delta);
        if (emotionTime > 0) {
            emotionTime -= delta;
        }
        if (transition != null) {
            transition.update(delta);
            if (transition.finished) {
                transition = null;
                // busy clears when the transition ends, whether or not an animation is still on.
                busy = false;
            }
        }
        if (animation != null) {
            animation.update(delta);
            if (animation.finished) {
                animation = null;
                busy = false;
            }
        }
        // The jump happens once; later targets are walked to again.
        if (instant) {
            x = targetX;
            y = targetY;
            instant = false;
        } else if (x != targetX || y != targetY) {
            // At 80/1000 pixel per ms, a 16 ms frame adds 1280: one pixel now, 280 carried to the
            // next frame.
            carry += delta * SPEED;
            int step = carry / 1000;
            carry %= 1000;
            int dx = targetX - x;
            int dy = targetY - y;
            // Only a horizontal move changes the facing; a purely vertical walk keeps it.
            if (dx != 0) flipped = dx < 0;
            // Each axis moves up to step pixels, so a diagonal walk covers more ground per frame.
            x += clampStep(dx, step);
            y += clampStep(dy, step);
        } else {
            // On arrival the leftover is dropped, so the next walk starts from zero.
            carry = 0;
        }
        updateBounds();
    }

    private static int clampStep(int d, int step) {
        if (d > step) return step;
        if (d < -step) return -step;
        return d;
    }

    public boolean handleKeyDown(int keyCode) {
        // Key down and key up both take a step.
        return handleKeyUp(keyCode);
    }

    /** An arrow key sets the walk target one step further that way, if the place is free. */
    public boolean handleKeyUp(int keyCode) {
        if (busy) {
            // While busy, the key is not consumed.
            return false;
        }
        // Steps from the target, not the current spot, so quick presses add up before the walk
        // catches up.
        int nx = targetX;
        int ny = targetY;
        switch (keyCode) {
            case AppController.KEY_UP:
                ny -= STEP;
                break;
            case AppController.KEY_DOWN:
                ny += STEP;
                break;
            case AppController.KEY_LEFT:
                nx -= STEP;
                break;
            case AppController.KEY_RIGHT:
                nx += STEP;
                break;
            default:
                return false;
        }
        if (map != null) {
            // Fixed players skip the margins but are still stopped by blocking sprites.
            if (!fixed) {
                // Same margins as GameScene.moveSpriteTo: x top, y right, width bottom, height left.
                if (nx > map.width + map.bounds.y) nx = map.width + map.bounds.y;
                if (nx < map.bounds.height) nx = map.bounds.height;
                if (ny > map.height + map.bounds.width) ny = map.height + map.bounds.width;
                if (ny < map.bounds.x) ny = map.bounds.x;
            }
            for (int i = 0; i < map.sprites.size(); i++) {
                Sprite s = (Sprite) map.sprites.elementAt(i);
                if (s != this && s.blocks(nx, ny)) {
                    // A blocked step is consumed, but the target stays where it was.
                    return true;
                }
            }
        }
        targetX = nx;
        targetY = ny;
        if (owner != null) {
            // The own player in a place tells the others its step as entering the place there.
            Session.instance.network.enterMap(Session.instance.gameType, nx, ny);
        }
        return true;
    }
}
