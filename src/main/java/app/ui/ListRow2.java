/*
 * Holds one player row of a list: title, formatted subtitle, avatar, marks, a count and a numbered
 * badge. layout must run before paint, because it turns a top y and a mode (1 left-anchored,
 * anything else mirrored from the right screen edge) into every draw position and the row's
 * center. paint then picks content by state: 1 shows title and subtitle, 2 a shortened title,
 * count and badge, 3 title and count, 4 title and a waiting label. setBadge, clearBadge and
 * resetCount change badge and count; tick drives the blink of an active badge; applySettings
 * refreshes the subtitle and can copy its id into the shared session.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import net.obbera.Session;
import app.ui.tvlib.controller.Config;

public final class ListRow2 {
  public String title;
  private String shortTitle;
  public String subtitle = "";
  public int state;
  public boolean highlighted = false;
  public boolean showLeftMark = false;
  public boolean showRightMark = false;
  public boolean syncEnabled = false;
  /**
   * Shared by every row: 45 after class setup, 0 after clears; layout uses it to find the row
   * center.
   */
  public static int rowHeight;
  /**
   * 1 lays the row out from the left edge; any other value mirrors it from the right.
   */
  public int layoutMode = 1;
  public int columnWidth;
  public int leftX;
  public int topY;
  private int labelX;
  private int labelY;
  private int countX;
  private int countY;
  private int baseX;
  private int originY;
  private int subtitleX;
  private int titleY;
  private int iconX;
  private int iconY;
  private Font subtitleFont = Config.secondaryFont();
  private Font titleFont = Config.getFont();
  private int count = 0;
  /**
   * -1 means no badge; paint draws the badge only when the value is above 0.
   */
  private int badge = -1;
  private boolean badgeActive = false;
  /**
   * Vertical center of the row, set by layout and read through getAnchorY.
   */
  private int anchorY = 0;
  /**
   * Accumulates tick deltas until the next blink toggle.
   */
  private int blinkCounter = 0;
  private boolean blinkOn = true;
  private Avatar avatar;

  static {
    Static.regClass(89);
    cinitclone();
  }

  /**
   * Restores rowHeight after clears has zeroed it.
   */
  public static void cinitclone() {
    rowHeight = 45;
  }

  public ListRow2(TrieuPhuData settings, Listener listener) {
    // Copies the fields of the settings object into the full constructor, in its order.
    this(settings.title, settings.look, settings.subtitleId, settings.columnWidth, settings.leftMark, settings.highlighted, settings.rightMark, settings.badge, settings.count, listener);
  }

  private ListRow2(String title, Anchor look, int subtitleId, int columnWidth, boolean leftMark, boolean highlighted, boolean rightMark, int initialBadge, int initialCount, Listener listener) {
    this.title = title;
    // Titles over 7 characters keep their first 6, so "Champion1" becomes "Champi" while a
    // 7-character title is kept whole; state 2 shows this short form.
    if (title.length() > 7) {
      this.shortTitle = title.substring(0, 6);
    } else {
      this.shortTitle = title;
    }

    this.applySubtitleId(subtitleId);
    // The avatar is built once from the look and is not rebuilt when layout changes.
    this.avatar = FrameFactory.create(look.gender, look.itemIds);

    this.showLeftMark = leftMark;
    this.highlighted = highlighted;
    this.showRightMark = rightMark;
    this.columnWidth = columnWidth;

    this.badge = initialBadge;
    this.badgeActive = false;
    this.count = initialCount;

    // Every new row starts in state 1, title and subtitle.
    this.state = 1;
  }

  public final int getAnchorY() {
    return this.anchorY;
  }

  /**
   * Example: originY 100, mode 1, line height h gives baseX 3, leftX 39, countX 44, titleY 100+h,
   * iconY 100+2h, countY 100+2h+3 and anchorY 100+22 = 122, since 45/2 rounds down.
   */
  public final void layout(int originY, int layoutMode) {
    this.layoutMode = layoutMode;
    this.anchorY = originY + rowHeight / 2;
    if (layoutMode == 1) {
      this.baseX = 3;
      this.leftX = this.baseX + 36;
      this.subtitleX = this.leftX;
      this.iconX = this.leftX;
      this.labelX = this.leftX;
      this.countX = this.leftX + 5;
      this.originY = originY;
      this.topY = this.originY;
      this.titleY = this.topY + this.titleFont.lineHeight();
      this.labelY = this.titleY;
      this.countY = this.titleY + this.titleFont.lineHeight() + 3;
      this.iconY = this.titleY + this.titleFont.lineHeight();
      this.titleFont.lineHeight();
    } else {
      // mirrored layout anchored at the right screen edge
      this.baseX = Config.screenWidth - 3;
      // Mirroring subtracts the same 36 and 5 px offsets, so text and icons sit left of baseX and
      // are drawn right-anchored.
      this.leftX = this.baseX - 36;
      this.iconX = this.leftX;
      this.subtitleX = this.leftX;
      this.labelX = this.leftX;
      this.countX = this.leftX - 5;
      this.originY = originY;
      this.topY = this.originY;
      this.titleY = this.topY + this.titleFont.lineHeight();
      this.labelY = this.titleY;
      this.countY = this.titleY + this.titleFont.lineHeight() + 3;
      this.iconY = this.titleY + this.titleFont.lineHeight();
      this.titleFont.lineHeight();
    }
  }

  private void applySubtitleId(int subtitleId) {
    this.subtitle = Formatter.format(subtitleId);
  }

  /**
   * Hides the badge but keeps the count.
   */
  public final void clearBadge() {
    this.badge = -1;
    this.badgeActive = false;
  }

  /**
   * Unlike clearBadge, this also sets the count back to 0.
   */
  public final void resetCount() {
    this.badge = -1;
    this.badgeActive = false;
    this.count = 0;
  }

  /**
   * Each call with active true adds 1 to the count, even when the value is unchanged; inactive
   * calls leave the count alone.
   */
  public final void setBadge(int value, boolean active) {
    this.badge = value;
    this.badgeActive = active;
    if (active) {
      ++this.count;
    }
  }

  public final void paint(Graphics g) {
    // For drawImage, 20 is TOP|LEFT and 24 is TOP|RIGHT; the same value goes to the font, so
    // mirrored rows end their text at the x positions.
    int anchor = this.layoutMode == 1 ? 20 : 24;
    if (this.layoutMode == 1) {
      this.avatar.paintAt(g, this.baseX, this.originY);
    } else {
      // In the mirrored layout the avatar is shifted left by its width, so its right edge meets
      // baseX.
      this.avatar.paintAt(g, this.baseX - Avatar.avatarWidth, this.originY);
    }

    if (this.state == 1) {
      // The left mark takes precedence; the highlight icon shows only when there is no left mark.
      if (this.showLeftMark) {
        g.drawImage(Layout.leftMarkIcon, this.iconX, this.iconY, anchor);
      } else if (this.highlighted) {
        g.drawImage(Layout.highlightIcon, this.iconX, this.iconY, anchor);
      }

      this.titleFont.drawStringAligned(g, this.title, this.leftX, this.topY, anchor);
      this.subtitleFont.drawStringAligned(g, this.subtitle, this.subtitleX, this.titleY, anchor);
    } else if (this.state == 2) {
      this.titleFont.drawStringAligned(g, this.shortTitle, this.leftX, this.topY, anchor);
      this.subtitleFont.drawStringAligned(g, new StringBuffer().append("Điểm: ").append(this.count).toString(), this.labelX, this.labelY, anchor);
      if (this.badge > 0) {
        // With countX 44 the badge box starts at x 40; in mode 2 it moves 8 px further left,
        // because the number is drawn right-anchored there.
        int badgeX = this.countX - 4;
        if (this.layoutMode == 2) {
          badgeX -= 8;
        }

        // An inactive badge is drawn steadily in orange; an active one uses blue and blinks with
        // blinkOn.
        if (!this.badgeActive) {
          g.setColor(ChoiceItem.colorOrange);
          g.fillRoundRect(badgeX, this.countY - 1, 15, 16, 3, 3);
          g.setColor(ChoiceItem.colorBorder);
          g.drawRoundRect(badgeX, this.countY - 1, 15, 16, 3, 3);
          this.titleFont.drawStringAligned(g, (new StringBuffer()).append(this.badge).toString(), this.countX, this.countY, anchor);
        } else if (this.blinkOn) {
          // an active badge is only drawn in the visible blink phase
          g.setColor(ChoiceItem.colorBlue);
          g.fillRoundRect(badgeX, this.countY - 1, 15, 16, 3, 3);
          g.setColor(ChoiceItem.colorBorder);
          g.drawRoundRect(badgeX, this.countY - 1, 15, 16, 3, 3);
          this.titleFont.drawStringAligned(g, (new StringBuffer()).append(this.badge).toString(), this.countX, this.countY, anchor);
        }
      }
    } else if (this.state == 4) {
      this.titleFont.drawStringAligned(g, this.title, this.leftX, this.topY, anchor);
      this.subtitleFont.drawStringAligned(g, "Đợi", this.subtitleX, this.titleY, anchor);
    } else if (this.state == 3) {
      this.titleFont.drawStringAligned(g, this.title, this.leftX, this.topY, anchor);
      this.subtitleFont.drawStringAligned(g, new StringBuffer().append("Điểm: ").append(this.count).toString(), this.labelX, this.labelY, anchor);
    }

  }

  /**
   * The local subtitle is always refreshed first; the session copy happens only when syncEnabled
   * is set. Exceptions are printed and swallowed, so the subtitle may already have changed when
   * one occurs.
   */
  public final void applySettings(TrieuPhuData update) {
    try {
      this.applySubtitleId(update.subtitleId);
      if (!this.syncEnabled) {
        return;
      }

      Session.instance.subtitleId = update.subtitleId;
    } catch (Exception error) {
      error.printStackTrace();
    }

  }

  /**
   * Example with delta 200: the counter runs 200, 400, 600, then toggles blinkOn and restarts at
   * 0, dropping the extra 100.
   */
  public final void tick(int delta) {
    this.blinkCounter += delta;
    if (this.blinkCounter >= 500) {
      this.blinkCounter = 0;
      this.blinkOn = !this.blinkOn;
    }

  }

  /**
   * After this, layout puts anchorY at originY until cinitclone runs again.
   */
  public static void clears() {
    rowHeight = 0;
  }
}
