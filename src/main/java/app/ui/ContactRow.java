/*
 * Draws one card: a face image chosen from the row's state, selection and flag, then, when all
 * three of its images are set, a corner image and a mark image down the top-left, an optional
 * colored strip, a centered image, and the mark and corner again mirrored at the bottom-right. A
 * null or empty name draws only the empty-card image.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

public final class ContactRow extends Card3 {
    public int accentMode;

    public ContactRow(String text) {
        // Both card coordinates start at 0, so x and y must be set elsewhere before painting.
        this(text, 0, 0);
    }

    private ContactRow(String text, int startY, int endY) {
        super(text, 0, 0);
        // Mode 0 means no accent strip is drawn under the top-left mark.
        this.accentMode = 0;
    }

    public final void paint(Graphics g, boolean selected) {
        // Only a real name gets a face; the empty card below is drawn at plain y, without the
        // vertical offset.
        if (this.name != null && !this.name.equals("")) {
            int offset = this.getOffsetY();
            // Precedence is state 4, then state 3, then selection, then the flag, so a selected
            // card in state 3 still shows the highlighted face.
            if (this.state == 4) {
                g.drawImage(Layout.cardFaceDisabled, this.x, this.y + offset, 0);
            } else if (this.state == 3) {
                g.drawImage(Layout.cardFaceHighlighted, this.x, this.y + offset, 0);
            } else if (selected) {
                g.drawImage(Layout.cardFaceSelected, this.x, this.y + offset, 0);
            } else if (!this.flagged) {
                g.drawImage(Layout.cardFace, this.x, this.y + offset, 0);
            } else {
                g.drawImage(Layout.cardFaceFlagged, this.x, this.y + offset, 0);
            }

            // All three images are needed; if any is missing only the face is painted.
            if (this.cornerImage != null && this.markImage != null && this.centerImage != null) {
                // The top-left column starts 2 px inside the card and stacks each image below the
                // previous one with a 2 px gap.
                int y = this.y + 2 + offset;
                g.drawImage(this.cornerImage, this.x + 2, y, 0);
                y += this.cornerImage.getHeight() + 2;
                g.drawImage(this.markImage, this.x + 2, y, 0);
                if (this.accentMode != 0) {
                    int accentColor = 0;
                    // setColor takes 0xRRGGBB, so mode 1 gives 0x0000FF and mode 2 gives 0xFF0000;
                    // any other nonzero mode keeps 0, black.
                    switch (this.accentMode) {
                        case 1:
                            accentColor = 255;
                            break;
                        case 2:
                            accentColor = 16711680;
                    }

                    y += this.markImage.getHeight() + 2;
                    g.setColor(accentColor);
                    // The strip is as wide as the mark image and 2 px high, placed 2 px below it.
                    g.fillRoundRect(this.x + 2, y, this.markImage.getWidth(), 2, 1, 1);
                }

                // Anchor 3 is HCENTER|VCENTER, so the image is centered on the card; card size
                // comes from the normal face whichever face was drawn.
                g.drawImage(this.centerImage, this.x + Layout.cardFace.getWidth() / 2, this.y + Layout.cardFace.getHeight() / 2 + offset, 3);
                // Anchor 40 is RIGHT|BOTTOM, mirroring the top-left column: the mark sits 2 px in
                // from the bottom-right corner.
                g.drawImage(this.markImage, this.x + Layout.cardFace.getWidth() - 2, this.y + Layout.cardFace.getHeight() - 2 + offset, 40);
                // Subtracting the mark height plus 4 (2 px inset and 2 px gap) puts the corner
                // image directly above the mirrored mark.
                g.drawImage(this.cornerImage, this.x + Layout.cardFace.getWidth() - 2, this.y + Layout.cardFace.getHeight() - this.markImage.getHeight() - 4 + offset, 40);
            }

        } else {
            g.drawImage(Layout.cardEmpty, this.x, this.y, 0);
        }
    }
}
