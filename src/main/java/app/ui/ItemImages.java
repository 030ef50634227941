package app.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The pictures of avatars and of the items they wear (shirt "ao", hair "toc", trousers "quan",
 * glasses "kinh", beard "rau"), by the item's image id, and the shared body parts. The tree holds
 * no avatar art, so each picture is a flat placeholder of the size and place the part takes in
 * the avatar's 36 by 52 box, its colour taken from the id.
 */
public final class ItemImages {
    /** The head; a zombie's head; the female and the male expression. */
    public static Frame headFrame;
    public static Frame zombieHeadFrame;
    public static Frame femaleExpression;
    public static Frame maleExpression;
    /** The bare legs, two pictures each. */
    public static Frame[] maleLegs;
    public static Frame[] femaleLegs;
    /** The two-cell arms sheet and the shadow under the feet. */
    public static Image armsImage;
    public static Image shadowImage;
    /** The picture of "no item". */
    public static Frame EMPTY;

    private static final int SKIN = 0xf2c49b;

    static {
        headFrame = new Frame(box(20, 18, SKIN), 8, 4);
        zombieHeadFrame = new Frame(box(20, 18, 0x7fa860), 8, 4);
        femaleExpression = new Frame(box(12, 2, 0x202020), 12, 12);
        maleExpression = new Frame(box(12, 2, 0x202020), 12, 12);
        maleLegs = new Frame[] { new Frame(box(16, 14, SKIN), 10, 36), new Frame(box(18, 14, SKIN), 9, 36) };
        femaleLegs = new Frame[] { new Frame(box(14, 14, SKIN), 11, 36), new Frame(box(16, 14, SKIN), 10, 36) };
        armsImage = box(72, 14, SKIN);
        shadowImage = box(20, 3, 0x404040);
        EMPTY = new Frame(box(16, 16, 0xffffff), 10, 22);
    }

    /** A mutable image of one colour. */
    private static Image box(int w, int h, int color) {
        Image img = Image.createImage(w, h);
        Graphics g = img.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, w, h);
        return img;
    }

    /** A colour of its own for each image id. */
    private static int color(int id, int salt) {
        int c = (id + 1) * 0x9e3779b1 + salt;
        return (c ^ (c >>> 13)) & 0xffffff;
    }

    public static Frame getMaleShirt(int id) {
        return new Frame(box(24, 16, color(id, 1)), 6, 22);
    }

    public static Frame getFemaleShirt(int id) {
        return new Frame(box(22, 16, color(id, 2)), 7, 22);
    }

    public static Frame getMaleHair(int id) {
        return new Frame(box(22, 7, color(id, 3)), 7, 2);
    }

    public static Frame getFemaleHair(int id) {
        return new Frame(box(24, 12, color(id, 4)), 6, 2);
    }

    public static Frame[] getMalePants(int id) {
        int c = color(id, 5);
        return new Frame[] { new Frame(box(18, 12, c), 9, 36), new Frame(box(20, 12, c), 8, 36) };
    }

    public static Frame[] getFemalePants(int id) {
        int c = color(id, 6);
        return new Frame[] { new Frame(box(18, 10, c), 9, 36), new Frame(box(20, 10, c), 8, 36) };
    }

    public static Frame getGlasses(int id) {
        return new Frame(box(16, 3, color(id, 7)), 10, 11);
    }

    public static Frame getBeard(int id) {
        return new Frame(box(12, 4, color(id, 8)), 12, 18);
    }
}
