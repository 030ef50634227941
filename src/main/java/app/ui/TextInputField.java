/*
 * A labelled single-line text box widget that edits a StringBuffer from keypad presses, using the
 * same two input methods and multi-tap rules as InputDialog. handleKey translates raw keypad codes
 * to character codes, then moves, deletes or inserts at the caret; updateBlink must be polled to
 * blink the caret, close multi-tap after 800 ms and, under input method 1, end the reveal of a
 * masked character. paint scrolls the text so the caret stays visible and, when maskMode is 1,
 * draws stars with the newest character shown until it settles.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import app.ui.tvlib.controller.AppController;
import app.ui.tvlib.controller.Config;

public final class TextInputField extends Widget {
	/**
	 * Box width in pixels; 0 means Res.fieldWidth.
	 */
	public int width = 0;
	public int inset = 0;
	private Font font = Config.getFont();
	private int mode;
	/**
	 * Starts at Integer.MIN_VALUE so no first key counts as a repeat.
	 */
	private int lastKey = 0x80000000;
	private int repeatCount = 0;
	private long lastKeyTime = 0;
	private long blinkTime = 0;
	private int cursor = 0;
	/**
	 * False while a multi-tap character is open for replacement; under input method 2 this also
	 * keeps a masked character revealed.
	 */
	private boolean insertMode = true;
	private boolean selected = false;
	private boolean showModeIcon = true;
	public int charSet = InputMode.MODE_LOWER;
	private StringBuffer text = new StringBuffer();
	/**
	 * 1 draws the content as stars; any other value draws it plain.
	 */
	private int maskMode = 0;
	private String label;
	private String lastText;
	private static boolean active;
	static {
		Static.regClass(55);
		cinitclone();
	}

	public static void cinitclone() {
		new Insets(1, 5, 1, 5);
		active = false;
	}

	public TextInputField(String label, String text, int maskMode) {
		this.maskMode = maskMode;
		appendText(text);
		this.label = label;
		mode = Res.inputMethod;
	}

	public TextInputField(String label, String text) {
		mode = Res.inputMethod;
		appendText(text);
		this.label = label;
	}

	public final void updateBlink() {
		long now = System.currentTimeMillis();
		if (blinkTime + 500L < now) {
			cursorVisible = !cursorVisible;
			blinkTime = now;
		}
		if (!insertMode && lastKeyTime + 800L < now) {
			insertMode = true;
		}
		// Under input method 1 the masked reveal ends 800 ms after the last character, independent
		// of insertMode.
		if (mode == 1 && !charRevealed && lastKeyTime + 800L < now) {
			charRevealed = true;
		}
	}

	public final void setCharSet(int charSet) {
		this.charSet = charSet;
	}

	public final void paint(Graphics g, boolean selected) {
		// The box starts inset plus 10 px left of the screen centre, with the label drawn just
		// left of it.
		int x = Config.screenWidth / 2 - inset;
		x -= 10;
		int boxWidth = this.width;
		if (this.width == 0) {
			boxWidth = Res.fieldWidth;
		}
		int y = this.y;
		g.setColor(16777215);
		Config.fillBox(g, x, y, boxWidth, 20);
		g.setColor(6513507);
		Config.drawFrame(g, x, y, boxWidth, 20);
		Config.getFont().drawStringAligned(g, label, x - 5, y + 2, 24);
		int visibleWidth = boxWidth - 9;
		if (showModeIcon && selected) {
			// indicator of the current character set at the right end of the box
			int modeChar = 97;
			if (charSet == InputMode.MODE_UPPER) {
				modeChar = 65;
			} else if (charSet == InputMode.MODE_NUMERIC) {
				modeChar = 49;
			}
			int charWidth = Config.getFont().charWidth('A');
			// Reserves room for the indicator, one 'A' plus 6 px, and shows 'a', 'A' or '1' for
			// lower, upper or numeric.
			visibleWidth -= charWidth + 6;
			g.setColor(6513507);
			Config.drawFrame(g, x + 0 - charWidth - 6 + boxWidth, y + 2, charWidth + 4, 16);
			Config.getTextFont().drawCharAligned(g, (char) modeChar, x + 0 - charWidth - 3 + charWidth / 2 + boxWidth, y + 2, 17);
			g.setClip(4, this.y + 2, x - 10, 16);
		}
		int textX = x + 3;
		String content = text.toString();
		int end;
		if ((end = this.cursor) > content.length()) {
			end = content.length();
		}
		String beforeCursor = content.substring(0, end);
		String shown = "";
		int cursorOffset;
		if (maskMode == 1) {
			// masked input: the last typed character stays visible until it is settled
			boolean settled = this.insertMode;
			if (mode == 1) {
				settled = charRevealed;
			}
			if (!settled && end > 0) {
				// The reveal shows the character just typed, left of the cursor; the cursor offset
				// counts only the characters before the cursor.
				for (int k = 0; k < beforeCursor.length() - 1; k++) {
					shown = shown + "*";
				}
				String partial = shown + content.charAt(end - 1);
				cursorOffset = Config.getTextFont().stringWidth(partial);
				String stars = "";
				for (int k = 0; k < content.length() - 1; k++) {
					stars = stars + "*";
				}
				shown = stars.substring(0, end - 1) + content.charAt(end - 1) + stars.substring(end - 1);
			} else {
				// Settled case: every character is a star, and the caret offset is the width of
				// one star per character before it.
				for (int k = 0; k < beforeCursor.length(); k++) {
					shown = shown + "*";
				}
				cursorOffset = Config.getTextFont().stringWidth(shown);
				shown = "";
				for (int k = 0; k < content.length(); k++) {
					shown = shown + "*";
				}
			}
		} else {
			cursorOffset = Config.getTextFont().stringWidth(beforeCursor);
		}
		// Once the caret offset reaches visibleWidth, text shifts left by the excess so the caret
		// sits at the right edge.
		if (cursorOffset >= visibleWidth) {
			textX += visibleWidth - cursorOffset;
		}
		y += 2;
		g.setClip(x, y, boxWidth, 20);
		if (content.length() > 0) {
			if (maskMode == 1) {
				Config.getTextFont().drawString(g, shown, textX, y);
			} else {
				Config.getTextFont().drawString(g, content, textX, y);
			}
		}
		int cursorX = textX + cursorOffset;
		// Black caret, only for the selected field and only in the visible half of the blink
		// cycle.
		if (selected) {
			g.setColor(0);
			int lineHeight = Config.getTextFont().lineHeight();
			if (this.cursorVisible) {
				g.drawLine(cursorX, y, cursorX, y + lineHeight - 1);
			}
		}
		g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
	}
	/**
	 * Initialized before any constructor body despite being declared here, so both start true.
	 */
	private boolean charRevealed = true;
	private boolean cursorVisible = true;

	public final void layout() {
		// Example: line height 12 with top and bottom insets of 1 gives 4 + 12 + 2 + 1 = 19; the
		// top inset counts twice.
		height = 4 + 1 * font.lineHeight() + (Res.insets.top << 1) + Res.insets.bottom;
	}

	public final void appendText(String s) {
		text.append(s);
		cursor = text.toString().length();
	}

	public final String getText() {
		return text.toString();
	}

	public final void setText(String s) {
		text = new StringBuffer(s);
		cursor = text.toString().length();
	}

	public final void clearText() {
		if (text.length() > 0) {
			cursor = 0;
			text = new StringBuffer();
		}
	}

	/**
	 * Ignores offsetY and paints at the widget's own y.
	 */
	public final void paintOverlay(Graphics g, boolean selected, int offsetY) {
		paint(g, selected);
	}

	/**
	 * Deletes left of the caret; no-op at position 0 or on empty text.
	 */
	public final void backspace() {
		if (text.length() > 0 && cursor > 0) {
			cursor--;
			text.deleteCharAt(cursor);
		}
	}

	/**
	 * Always returns false; the fire and -10 cases do nothing here.
	 */
	public final boolean handleKey(int key) {
		int mapped;
		if (showModeIcon) {
			// translate raw keypad codes to the digit / '*' / '#' characters
			int code;
			switch (key) {
				case AppController.KEY_STAR:
					code = 42;
					break;
				case AppController.KEY_POUND:
					code = 35;
					break;
				case -524288:
					code = 48;
					break;
				case -262144:
					code = 57;
					break;
				case -131072:
					code = 56;
					break;
				case -65536:
					code = 55;
					break;
				case -32768:
					code = 54;
					break;
				case -16384:
					code = 53;
					break;
				case -8192:
					code = 52;
					break;
				case -4096:
					code = 51;
					break;
				case -2048:
					code = 50;
					break;
				case -1024:
					code = 49;
					break;
				default:
					code = key;
					break;
			}
			mapped = code;
		} else {
			mapped = key;
		}
		switch (key) {
			case -4194304:
			case AppController.KEY_FIRE:
			case -10:
				break;
			case -256:
			case AppController.KEY_CLEAR:
				if (cursor > 0) {
					backspace();
				}
				insertMode = true;
				break;
			case AppController.KEY_LEFT_SOFT:
				return false;
			// Right moves the caret one place and closes any pending multi-tap; at the end of the
			// text it only closes it.
			case AppController.KEY_RIGHT:
				lastText = text.toString();
				if (cursor == lastText.length()) {
					if (!insertMode) {
						insertMode = true;
					}
					return false;
				}
				if (cursor < lastText.length()) {
					cursor++;
				}
				insertMode = true;
				break;
			case AppController.KEY_LEFT:
				// Left stops at 0; otherwise it moves back and closes any pending multi-tap.
				if (cursor == 0) {
					return false;
				}
				if (cursor > 0) {
					cursor--;
				}
				insertMode = true;
				break;
			default:
				if (mapped > 0) {
					switch (mode) {
						case 1:
							{
								// Each character key under input method 1 restarts the masked
								// reveal, which updateBlink ends later.
								charRevealed = false;
								if (mapped == -128) {
									backspace();
									insertMode = true;
									break;
								}
								if (mapped == -3) {
									if (cursor > 0) {
										cursor--;
										insertMode = true;
									}
									break;
								}
								if (mapped == -4) {
									if (cursor < text.length()) {
										if (insertMode) {
											cursor++;
										}
										insertMode = true;
									}
									break;
								}
								if (mapped != lastKey) {
									lastKey = mapped;
								}
								char c = KeyMap.charFor(mapped);
								String current;
								if (!(current = text.toString()).endsWith(" ") && c != ' ') {
									current.equals("");
								}
								if (insertMode) {
									text.insert(cursor, c);
									cursor++;
								} else if (cursor > 0) {
									text.setCharAt(cursor - 1, c);
								}
								lastKeyTime = System.currentTimeMillis();
								insertMode = true;
								break;
							}
						case 2:
							{
								if (mapped == -8) {
									backspace();
									insertMode = true;
									break;
								}
								if (mapped >= 48 && mapped <= 57) {
									// multi-tap: repeated presses of the same key cycle through its characters
									if (!insertMode && mapped == lastKey) {
										repeatCount++;
									} else {
										insertMode = true;
										lastKey = mapped;
										repeatCount = 0;
									}
									char[] chars;
									if ((chars = KeyMap.charsFor(mapped, charSet, false)) != null) {
										if (repeatCount >= chars.length) {
											repeatCount -= chars.length;
										}
										if (insertMode) {
											text.insert(cursor, chars[repeatCount]);
											cursor++;
										} else if (cursor > 0) {
											text.setCharAt(cursor - 1, chars[repeatCount]);
										}
										lastKeyTime = System.currentTimeMillis();
										// Multi-character keys stay open for another press;
										// single-character keys close at once.
										if (chars.length > 1) {
											insertMode = false;
											break;
										}
										insertMode = true;
									}
									break;
								}
								if (mapped != 42) {
									if (mapped == -3) {
										if (cursor > 0) {
											cursor--;
											insertMode = true;
										}
										break;
									}
									if (mapped == -4) {
										if (cursor < text.length()) {
											if (insertMode) {
												cursor++;
											}
											insertMode = true;
										}
										break;
									}
									if (mapped == 35) {
										// Each step breaks out, so one '#' press advances exactly
										// one step: lower, upper, numeric, lower.
										if (charSet == InputMode.MODE_LOWER) {
											charSet = InputMode.MODE_UPPER;
											break;
										}
										if (charSet == InputMode.MODE_UPPER) {
											charSet = InputMode.MODE_NUMERIC;
											break;
										}
										if (charSet == InputMode.MODE_NUMERIC) {
											charSet = InputMode.MODE_LOWER;
										}
									}
								}
								break;
							}
						default:
							break;
					}
				}
				break;
		}
		return false;
	}

	/**
	 * Sets the static active flag to false, as the static initializer does.
	 */
	public static void clears() {
		active = false;
	}
}
