package app.ui;

import javax.microedition.lcdui.Graphics;

import java.util.Vector;

import net.obbera.Session;
import app.ui.tvlib.controller.Config;

/**
 * Avatar drawn from head, torso and outfit parts, with a name label.
 */
public final class Avatar {
    public Tooltip chatBubble;
    public BodyPart head;
    private FacePart torso;
    public Outfit outfit;
    public boolean moving = false;
    /** Set on the session's own avatar each time it is read. */
    public boolean active = false;
    public String name;
    public boolean isMale;
    public boolean showName = true;
    public Font nameFont = Config.getNameFont();
    public Vector items;
    private boolean blinkOn = true;
    private boolean speaking = false;
    private int blinkTimer = 0;
    private int talkTimer = 0;
    private boolean timerActive = false;
    private int timer = 0;

    public static int avatarWidth;
    public static int avatarHeight;
    public static int iconHeight;

    public static void cinitclone() {
        avatarWidth = 36;
        avatarHeight = 52;
        iconHeight = 48;
    }

    /**
     * Stand and walk switch the head's visible flag and its frame together.
     */
    public void stand() {
        moving = false;
        head.visible = true;
        head.frame = ItemImages.headFrame;
    }

    public void walk() {
        moving = true;
        head.visible = false;
        head.frame = ItemImages.zombieHeadFrame;
    }

    public void resetPose() {
        outfit.mirrored = false;
        if (!isMale) {
            outfit.behindBody = false;
        }
    }

    /**
     * A name equal to the session username is drawn in the self-name font. Female and male avatars
     * use different frame sets, and item index 0 gives the default look.
     */
    private void init(String playerName, boolean male) {
        this.name = playerName;
        if (playerName.equals(Session.instance.username)) {
            nameFont = Config.selfNameFont;
        }
        isMale = male;
        if (male) {
            head = new BodyPart(ItemImages.headFrame, ItemImages.maleExpression, ItemImages.getMaleHair(0));
            torso = new FacePart(ItemImages.armsImage, ItemImages.getMaleShirt(0));
            outfit = new Outfit(ItemImages.shadowImage, ItemImages.getMalePants(0), ItemImages.maleLegs);
        } else {
            head = new BodyPart(ItemImages.headFrame, ItemImages.femaleExpression, ItemImages.getFemaleHair(0));
            torso = new FacePart(ItemImages.armsImage, ItemImages.getFemaleShirt(0));
            outfit = new Outfit(ItemImages.shadowImage, ItemImages.getFemalePants(0), ItemImages.femaleLegs);
        }
        chatBubble = new Tooltip();
    }

    public Avatar(String playerName, boolean male) {
        init(playerName, male);
    }

    /**
     * Gender 2 builds a female avatar through init, every other value, 1 included, a male one, as
     * GenderScreen's buttons do.
     */
    public Avatar(String playerName, int gender) {
        init(playerName, gender != 2);
    }

    public void setHair(Frame f) {
        head.hair = f;
    }

    public void setExpression(Frame frame) {
        timer = 0;
        timerActive = true;
        head.expressionSet = true;
        head.expression = frame;
    }

    public void setShirt(Frame frame) {
        torso.shirt = frame;
    }

    public Frame getShirt() {
        return torso.shirt;
    }

    public Frame getHair() {
        return head.hair;
    }

    public void setGlasses(Frame frame) {
        head.glasses = frame;
    }

    public Frame getGlasses() {
        return head.glasses;
    }

    public void setBeard(Frame frame) {
        head.beard = frame;
    }

    public Frame getBeard() {
        return head.beard;
    }

    public void setPants(Frame[] frames) {
        outfit.pantsFrames = frames;
    }

    public Frame[] getPants() {
        return outfit.pantsFrames;
    }

    public void paintAt(Graphics g, int x, int y) {
        x += avatarWidth + 3;
        y -= 6;
        outfit.paint(g, x, y, true);
        torso.paint(g, x, y, true);
        head.paint(g, x, y, true);
    }

    /**
     * The torso and head are drawn one pixel lower while blinkOn is true, so the head bobs at the
     * blink rate.
     */
    private void paintLayers(Graphics g, int x, int y, boolean mirror) {
        outfit.paint(g, x, y, mirror);
        if (blinkOn) {
            y++;
        }
        torso.paint(g, x, y, mirror);
        head.paint(g, x, y, mirror);
    }

    public void paintWithName(Graphics g, int x, int y, boolean mirror) {
        head.paint(g, x, y, true);
        nameFont.drawStringAligned(g, name.toUpperCase(), x - avatarWidth / 2, y + head.hair.offsetY - 10, 1 | 16);
    }

    /**
     * Draws the avatar so that y marks its base. x is shifted by half the avatar width toward the
     * facing side, for example 18 for the 36 pixel width. The name is centered above the hair
     * frame, and talking turns the talk animation on.
     */
    public void paintSeated(Graphics g, int x, int y, boolean talking, boolean left) {
        speaking = talking;
        int drawX = x;
        drawX += left ? avatarWidth / 2 : -avatarWidth / 2;
        int drawY = y - avatarHeight;
        paintLayers(g, drawX, drawY, left);
        int nameX = drawX;
        nameX += left ? -avatarWidth / 2 : avatarWidth / 2;
        if (showName) {
            nameFont.drawStringAligned(g, name.toUpperCase(), nameX, drawY + head.hair.offsetY - 10, 1 | 16);
        }
        chatBubble.draw(g, nameX, drawY);
    }

    /**
     * Same as the other paintSeated, but the name is drawn in the given font.
     */
    public void paintSeated(Graphics g, int x, int y, boolean talking, boolean left, Font font) {
        speaking = talking;
        int drawX = x;
        drawX += left ? avatarWidth / 2 : -avatarWidth / 2;
        int drawY = y - avatarHeight;
        paintLayers(g, drawX, drawY, left);
        int nameX = drawX;
        nameX += left ? -avatarWidth / 2 : avatarWidth / 2;
        if (showName) {
            font.drawStringAligned(g, name.toUpperCase(), nameX, drawY + head.hair.offsetY - 10, 1 | 16);
        }
        chatBubble.draw(g, nameX, drawY);
    }

    /**
     * The blink toggles every 700 ms. While speaking, the outfit and torso frames swap every 280
     * ms. When not speaking, both are reset to frame 0 on every update.
     */
    public void update(int dt) {
        if (timerActive) {
            timer += dt;
            // an expression set through setExpression falls back to the default after 3 seconds
            if (timer > 3000) {
                timerActive = false;
                head.expressionSet = false;
                timer = 0;
                head.expression = isMale ? ItemImages.maleExpression : ItemImages.femaleExpression;
            }
        }
        blinkTimer += dt;
        if (!speaking) {
            outfit.frameIndex = 0;
            torso.frameIndex = 0;
        }
        if (blinkTimer > 700) {
            blinkTimer = 0;
            blinkOn = !blinkOn;
        }
        if (speaking) {
            talkTimer += dt;
            if (talkTimer > 280) {
                talkTimer = 0;
                outfit.frameIndex = (outfit.frameIndex == 1) ? 0 : 1;
                torso.frameIndex = (torso.frameIndex == 0) ? 1 : 0;
            }
        }
        chatBubble.tick(dt);
    }

    /**
     * Applies a catalog item based on its category text. A category that is not listed changes
     * nothing. For female clothing, ids 10 to 12 face forward and in front of the body, ids above
     * 13 are mirrored, and the rest, including 13, are mirrored and drawn behind the body.
     */
    public void applyItem(int id) {
        ItemInfo item = FrameFactory.getInstance().getItem(id);
        if (item.getType().equals("ao")) {
            if (isMale) {
                if (item.getId() == 10) {
                    // For male clothing, id 10 hides the arms.
                    torso.showArms = false;
                } else {
                    torso.showArms = true;
                }
                setShirt(ItemImages.getMaleShirt(item.getId()));

            } else {
                if (item.getId() >= 10 && item.getId() <= 12) {
                    outfit.behindBody = false;
                    outfit.mirrored = false;
                } else if (item.getId() > 13) {
                    outfit.behindBody = false;
                    outfit.mirrored = true;
                } else {
                    outfit.behindBody = true;
                    outfit.mirrored = true;
                }
                setShirt(ItemImages.getFemaleShirt(item.getId()));
            }
        } else if (item.getType().equals("toc")) {
            if (isMale) {
                setHair(ItemImages.getMaleHair(item.getId()));
            } else {
                setHair(ItemImages.getFemaleHair(item.getId()));
            }
        } else if (item.getType().equals("quan")) {
            if (isMale) {
                setPants(ItemImages.getMalePants(item.getId()));

            } else {
                setPants(ItemImages.getFemalePants(item.getId()));
            }
        } else if (item.getType().equals("kinh")) {

            setGlasses(ItemImages.getGlasses(item.getId()));
        } else if (item.getType().equals("rau")) {
            setBeard(ItemImages.getBeard(item.getId()));
        }
    }

    public static void clears() {
        avatarWidth = 0;
        avatarHeight = 0;
        iconHeight = 0;
    }

    static {
    Static.regClass(42);
    cinitclone();
}
}
