package app.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One playing card at a position. A card is named by a rank character and a suit character, for
 * example "As", "Td" or "Kh"; the card id sent by the server indexes names. An empty name is an
 * empty slot. The face comes from Layout; rank and suit pips are small images drawn once per rank
 * and suit.
 */
public class Card3 {
    /**
     * Ranks in ascending order, ten written as T, so that the rank is always the first character.
     */
    private static final String RANKS = "A23456789TJQK";
    /**
     * Suits in ascending order: bích, chuồn, rô, cơ.
     */
    private static final String SUITS = "scdh";
    /**
     * Card id to name: id = rank index * 4 + suit index.
     */
    public static String[] names;
    public static int width;
    public static int height;
    private static Image[] rankImages;
    private static Image[] redRankImages;
    private static Image[] suitImages;
    private static Image[] bigSuitImages;

    public String name;
    public String rank;
    public String suit;
    public int x;
    public int y;
    /**
     * 3 melded, 4 sent or discarded, 0 otherwise.
     */
    public int state;
    /**
     * The card was taken (eaten) from another seat.
     */
    public boolean flagged;
    /**
     * Group mark 1 to 3, 0 for none.
     */
    public int group;
    public Image cornerImage;
    public Image markImage;
    public Image centerImage;

    static {
        cinitclone();
    }

    /**
     * Rebuilds names, the card size and empty glyph caches. The size is only read here, so calling
     * it again after Layout.cardFace loads is what picks up the face size; that also drops the
     * cached glyphs.
     */
    public static void cinitclone() {
        names = new String[52];
        for (int i = 0; i < 52; i++) {
            // Example: id 37 is rank 37 / 4 = 9 (T) and suit 37 % 4 = 1 (c), giving "Tc".
            names[i] = RANKS.charAt(i / 4) + "" + SUITS.charAt(i % 4);
        }
        // The card size is the face image's size; 40 x 54 while the face is not loaded.
        if (Layout.cardFace != null) {
            width = Layout.cardFace.getWidth();
            height = Layout.cardFace.getHeight();
        } else {
            width = 40;
            height = 54;
        }
        rankImages = new Image[RANKS.length()];
        redRankImages = new Image[RANKS.length()];
        suitImages = new Image[SUITS.length()];
        bigSuitImages = new Image[SUITS.length()];
    }

    public Card3(String name) {
        this(name, 0, 0);
    }

    /**
     * id must be 0 to 51.
     */
    public Card3(int id) {
        this(names[id], 0, 0);
    }

    public Card3(String name, int x, int y) {
        this.name = name;
        this.x = x;
        this.y = y;
        if (name != null && name.length() >= 2) {
            this.rank = name.substring(0, 1);
            // suit takes everything after the first character, so a longer name keeps the extra
            // characters here.
            this.suit = name.substring(1);
            int r = RANKS.indexOf(name.charAt(0));
            int s = SUITS.indexOf(name.charAt(1));
            // Unknown rank or suit characters leave the images null, and paint then draws the bare
            // face.
            if (r >= 0 && s >= 0) {
                this.cornerImage = rankGlyph(r, s >= 2);
                this.markImage = suitImage(s, false);
                this.centerImage = suitImage(s, true);
            }
        } else {
            this.rank = "";
            this.suit = "";
        }
    }

    /**
     * Index of the name in names, or -1.
     */
    public static int idOf(String name) {
        // A null name matches nothing and gives -1.
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Rank-major order: ids grow with the rank, then the suit.
     */
    public static int sortKey(String name) {
        // Names not found give -1 and so sort before every card.
        return idOf(name);
    }

    /**
     * The rank character that follows rank, or "" after K (a run does not wrap round to A).
     */
    public static String nextRank(String rank) {
        // Example: "9" gives "T"; a rank not in RANKS gives "".
        int r = RANKS.indexOf(rank);
        if (r < 0 || r + 1 >= RANKS.length()) {
            return "";
        }
        return String.valueOf(RANKS.charAt(r + 1));
    }

    /**
     * Vertical shift of the face; cards are drawn at their position.
     */
    public int getOffsetY() {
        return 0;
    }

    /**
     * The face follows the state: 4 disabled, 3 highlighted, then selected, then taken. The group
     * mark is a strip under the corner pips: 1 blue, 2 red, 3 black.
     */
    public void paint(Graphics g, boolean selected) {
        if (name == null || name.equals("")) {
            g.drawImage(Layout.cardEmpty, x, y, 0);
            return;
        }
        int offset = getOffsetY();
        Image face;
        if (state == 4) {
            face = Layout.cardFaceDisabled;
        } else if (state == 3) {
            face = Layout.cardFaceHighlighted;
        } else if (selected) {
            face = Layout.cardFaceSelected;
        } else if (flagged) {
            face = Layout.cardFaceFlagged;
        } else {
            face = Layout.cardFace;
        }
        g.drawImage(face, x, y + offset, 0);
        if (cornerImage == null || markImage == null || centerImage == null) {
            return;
        }
        // Top-left corner: the rank glyph, the small suit 2 pixels below it, then the group strip.
        int py = y + 2 + offset;
        g.drawImage(cornerImage, x + 2, py, 0);
        py += cornerImage.getHeight() + 2;
        g.drawImage(markImage, x + 2, py, 0);
        if (group != 0) {
            // Group 3, or any other non-zero value, keeps 0: black.
            int color = 0;
            if (group == 1) {
                color = 0x0000FF;
            } else if (group == 2) {
                color = 0xFF0000;
            }
            py += markImage.getHeight() + 2;
            g.setColor(color);
            g.fillRoundRect(x + 2, py, markImage.getWidth(), 2, 1, 1);
        }
        // The big suit is centred; the bottom-right corner repeats the top-left one with the suit
        // below the rank.
        g.drawImage(centerImage, x + width / 2, y + height / 2 + offset, Graphics.HCENTER | Graphics.VCENTER);
        g.drawImage(markImage, x + width - 2, y + height - 2 + offset, Graphics.RIGHT | Graphics.BOTTOM);
        // The rank's bottom sits the suit's height plus 4 pixels up: 2 of margin and 2 of gap.
        // Example: a 7 pixel suit puts it at height - 11.
        g.drawImage(cornerImage, x + width - 2, y + height - markImage.getHeight() - 4 + offset, Graphics.RIGHT | Graphics.BOTTOM);
    }

    private static int suitColor(int s) {
        // rô and cơ are red
        return s >= 2 ? 0xD00000 : 0x000000;
    }

    /**
     * The rank as text (T shown as 10), red or black, drawn once and kept.
     */
    private static Image rankGlyph(int r, boolean red) {
        // Red and black ranks are cached apart, as one rank is drawn in both colours.
        Image[] cache = red ? redRankImages : rankImages;
        if (cache[r] == null) {
            javax.microedition.lcdui.Font f = javax.microedition.lcdui.Font.getFont(
                    javax.microedition.lcdui.Font.FACE_SYSTEM, javax.microedition.lcdui.Font.STYLE_BOLD,
                    javax.microedition.lcdui.Font.SIZE_SMALL);
            // Index 9 is T, shown as "10"; the image is exactly as large as the text.
            String text = r == 9 ? "10" : String.valueOf(RANKS.charAt(r));
            Image img = Image.createImage(f.stringWidth(text), f.getHeight());
            Graphics g = img.getGraphics();
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, img.getWidth(), img.getHeight());
            g.setColor(red ? 0xD00000 : 0x000000);
            g.setFont(f);
            g.drawString(text, 0, 0, Graphics.TOP | Graphics.LEFT);
            cache[r] = img;
        }
        return cache[r];
    }

    private static Image suitImage(int s, boolean big) {
        Image[] cache = big ? bigSuitImages : suitImages;
        if (cache[s] == null) {
            // Small suits are 7 pixels square, centre suits 15.
            int size = big ? 15 : 7;
            Image img = Image.createImage(size, size);
            Graphics g = img.getGraphics();
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, size, size);
            g.setColor(suitColor(s));
            drawSuit(g, s, size);
            cache[s] = img;
        }
        return cache[s];
    }

    /**
     * Draws a suit sign filling a size x size square.
     */
    private static void drawSuit(Graphics g, int s, int size) {
        // Example: size 7 gives h = 3 and q = 4; size 15 gives h = 7 and q = 8.
        int h = size / 2;
        int q = (size + 1) / 2;
        switch (s) {
            case 0:
                // bích: an upside-down heart on a stem
                g.fillArc(0, h - 1, q, q, 0, 360);
                g.fillArc(size - q, h - 1, q, q, 0, 360);
                g.fillTriangle(0, h + q / 2 - 1, size, h + q / 2 - 1, h, 0);
                // The stem runs from the centre to the bottom edge; its base is 4 pixels wide at
                // size 7 and 8 at size 15.
                g.fillTriangle(h, h, h - size / 4 - 1, size, h + size / 4 + 1, size);
                break;
            case 1:
                // chuồn: three leaves on a stem
                g.fillArc(h - q / 2, 0, q, q, 0, 360);
                g.fillArc(0, h - 1, q, q, 0, 360);
                g.fillArc(size - q, h - 1, q, q, 0, 360);
                g.fillTriangle(h, h, h - size / 4 - 1, size, h + size / 4 + 1, size);
                break;
            case 2:
                // rô
                g.fillTriangle(h, 0, 0, h, size, h);
                g.fillTriangle(0, h, size, h, h, size);
                break;
            default:
                // cơ
                g.fillArc(0, 0, q, q, 0, 360);
                g.fillArc(size - q, 0, q, q, 0, 360);
                g.fillTriangle(0, q / 2, size, q / 2, h, size);
                break;
        }
    }
}
