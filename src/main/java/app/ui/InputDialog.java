/*
 * A bottom-of-screen text entry panel that turns keypad presses into edits of a StringBuffer, with
 * a caret index kept beside it. handleKey does all editing: it first translates raw keypad codes
 * to digit, '*' or '#' character codes, then moves the caret, deletes, cycles the toolbar slot,
 * submits to the EventListener, or inserts characters through KeyMap using one of two input
 * methods taken from Res.inputMethod. updateBlink must be polled regularly, since it flips caret
 * visibility and closes a pending multi-tap character after 800 ms. paint draws the title panel
 * with an optional three-icon toolbar, the scrolled field and the soft-key labels.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import app.ui.tvlib.controller.AppController;
import app.ui.tvlib.controller.Config;

public class InputDialog {
	private EventListener listener;
	private int bottomY;
	protected StringBuffer text = new StringBuffer();
	/**
	 * Caret index between characters, from 0 to text.length(); paint clamps it to the length
	 * before taking a substring.
	 */
	protected int cursor = 0;
	/**
	 * When false, the last typed character is still open for multi-tap, so another press of the
	 * same key overwrites text[cursor-1] instead of inserting; navigation and deletion set it back
	 * to true.
	 */
	private boolean insertMode = true;
	private boolean keysEnabled = true;
	private boolean cursorVisible = true;
	/**
	 * Character set used for multi-tap lookup and for the mode label; '#' under input method 2
	 * cycles it lower, upper, numeric, lower.
	 */
	protected int charSet = InputMode.MODE_LOWER;

	private long lastBlinkTime = 0;
	/**
	 * Time of the last character entry; updateBlink uses it to close a pending multi-tap after 800
	 * ms.
	 */
	private long lastKeyTime = 0;

	private String lastText;
	/**
	 * Starts at Integer.MIN_VALUE so the first digit pressed never counts as a repeat.
	 */
	private int lastKey = 0x80000000;
	/**
	 * Index into the KeyMap.charsFor array for the current multi-tap run; wraps to 0 once it
	 * reaches the array length.
	 */
	private int repeatCount = 0;
	/**
	 * Copied from Res.inputMethod at construction; character entry happens only for values 1 and
	 * 2.
	 */
	private int mode;
	protected Font font;
	Font smallFont;
	private String title;
	private String okLabel;
	private boolean done = false;
	/**
	 * Caller-owned tag, -1 until set; the dialog only stores and returns it, as it does with data.
	 */
	private int tag = -1;
	private Object data = null;
	/**
	 * Selected toolbar icon, kept in 0..2 by wrap-around in handleKey.
	 */
	private int toolbarSlot = 0;
	public boolean showToolbar = false;
	/**
	 * While true, left and right move the toolbar selection instead of the caret, and the caret is
	 * not drawn.
	 */
	protected boolean toolbarFocused;
	private static boolean active;

	static {
		Static.regClass(92);
		cinitclone();
	}

	public static void cinitclone() {
		active = false;
	}

	/**
	 * Prefilled dialog with the caret after the initial text; with no listener, submit keys leave
	 * the text untouched.
	 */
	public InputDialog(String initialText) {
		this.font = Config.getFont();
		this.smallFont = Config.getSmallFont();
		this.toolbarFocused = false;
		this.title = "Nhập:";
		this.okLabel = "OK";
		this.toolbarFocused = false;
		this.bottomY = Config.screenHeight - Res.softKeyHeight;
		this.appendText(initialText);
		this.mode = Res.inputMethod;
	}

	public InputDialog(String title, String okLabel, EventListener listener) {
		this.font = Config.getFont();
		this.smallFont = Config.getSmallFont();
		this.toolbarFocused = false;
		this.title = "Nhập:";
		this.okLabel = "OK";
		this.toolbarFocused = false;
		this.title = title;
		this.listener = listener;
		this.appendText("");
		this.okLabel = okLabel;
		this.bottomY = Config.screenHeight - Res.softKeyHeight;
		this.mode = Res.inputMethod;
	}

	/**
	 * Like the three-argument form, but withToolbar enables the icon row, the up/down focus keys
	 * and '*' slot cycling.
	 */
	public InputDialog(String title, String okLabel, EventListener listener, boolean withToolbar) {
		this.font = Config.getFont();
		this.smallFont = Config.getSmallFont();
		this.toolbarFocused = false;
		this.title = "Nhập:";
		this.okLabel = "OK";
		this.toolbarFocused = false;
		this.title = title;
		this.listener = listener;
		this.appendText("");
		this.okLabel = okLabel;
		this.bottomY = Config.screenHeight - Res.softKeyHeight;
		this.mode = Res.inputMethod;
		this.showToolbar = withToolbar;
	}

	public final void setCharSet(int charSet) {
		this.charSet = charSet;
	}

	/**
	 * Resets only when there is text; an empty buffer is left as it is.
	 */
	public final void clearText() {
		if (this.text.length() > 0) {
			this.cursor = 0;
			this.text = new StringBuffer();
		}

	}

	public final void appendText(String s) {
		this.text.append(s);
		this.cursor = this.text.toString().length();
	}

	public final String getText() {
		return this.text.toString();
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Each change here depends only on elapsed wall-clock time, so it must be called often, for
	 * example every frame.
	 */
	public final void updateBlink() {
		long now = System.currentTimeMillis();
		// Toggles the caret once more than 500 ms have passed since the last toggle.
		if (this.lastBlinkTime + 500L < now) {
			this.cursorVisible = !this.cursorVisible;
			this.lastBlinkTime = now;
		}

		// Closes a pending multi-tap: 800 ms after the last character, the next press inserts
		// rather than replaces.
		if (!this.insertMode && this.lastKeyTime + 800L < now) {
			this.insertMode = true;
		}

		// Input method 1 never keeps a character open for replacement.
		if (this.mode == 1) {
			this.insertMode = true;
		}

	}

	/**
	 * Empties the text and marks the dialog done, exactly as close(true).
	 */
	public final void open() {
		this.close(true);
	}

	public final void close(boolean clear) {
		if (clear) {
			this.clearText();
		}

		this.done = true;
	}

	public final int getToolbarSlot() {
		return this.toolbarSlot;
	}

	public void paint(Graphics g, boolean focused) {
		int fieldWidth = Config.screenWidth - 8;
		int fieldY = this.bottomY;
		// The panel reaches above and below bottomY, where the 20 px field starts: with a
		// small-font line height of 12, panelHeight is 20 + 12 + 8 = 40 and panelY is bottomY -
		// 17, so the panel also covers the field.
		int panelHeight = 20 + this.smallFont.lineHeight() + 6 + 2;
		int panelY = this.bottomY - this.smallFont.lineHeight() - 2 - 3;
		g.setColor(1179648);
		g.fillRect(0, panelY, Config.screenWidth, panelHeight);
		g.setColor(7929856);
		g.drawRect(0, panelY, Config.screenWidth - 1, panelHeight - 1);
		this.smallFont.drawString(g, this.title, 5, panelY + 3);
		if (this.showToolbar) {
			int titleWidth;
			// Each toolbar slot is 20 px wide; toolbarSlot picks which slot is outlined.
			int highlightX = (titleWidth = this.smallFont.stringWidth(this.title)) + 20 * this.toolbarSlot;
			g.drawImage(Res.toolbarLeftIcon, titleWidth + 7, panelY + 3, 0);
			// Icons are spaced by their own widths plus 4 px, while the selection outline steps by
			// a fixed 20 px.
			int iconX = titleWidth + (Res.toolbarLeftIcon.getWidth() + 4);
			g.drawImage(Res.toolbarMiddleIcon, iconX + 7, panelY + 3, 0);
			iconX += Res.toolbarMiddleIcon.getWidth() + 4;
			g.drawImage(Res.toolbarRightIcon, iconX + 7, panelY + 3, 0);
			if (this.toolbarFocused) {
				g.setColor(16777215);
			} else {
				g.setColor(16773120);
			}

			g.drawRect(highlightX + 5, panelY, 19, 19);
		}

		// Compares literals equal to InputMode's default UPPER (2) and NUMERIC (1); any other
		// value shows "a".
		String modeLabel = "a";
		if (this.charSet == 2) {
			modeLabel = "A";
		} else if (this.charSet == 1) {
			modeLabel = "0-9";
		}

		this.smallFont.drawStringAligned(g, modeLabel, Config.screenWidth - 5, panelY + 3, 24);
		g.setColor(6513507);
		g.drawRect(4, fieldY, fieldWidth, 20);
		g.setColor(1118481);
		g.fillRect(5, fieldY + 1, fieldWidth - 2, 18);
		int visibleWidth = fieldWidth - 9;
		int textX = 7;
		String content = this.text.toString();
		int end;
		// Clamps the caret so substring never runs past the text.
		if ((end = this.cursor) > content.length()) {
			end = content.length();
		}

		String beforeCursor = content.substring(0, end);
		int cursorOffset;
		// Scrolls so the caret stays visible. Example: screen width 240 gives fieldWidth 232 and
		// visibleWidth 223; a 250 px prefix gives textX = 7 + (223 - 250) = -20, and the caret
		// lands at -20 + 250 = 230, the right end of the visible area.
		if ((cursorOffset = this.font.stringWidth(beforeCursor)) >= visibleWidth) {
			textX = 7 + (visibleWidth - cursorOffset);
		}

		fieldY += 2;
		if (content.length() > 0) {
			// Clipped to the field box so scrolled text cannot spill over the panel.
			g.setClip(4, fieldY, fieldWidth, 20);
			this.font.drawString(g, content, textX, fieldY);
		}

		int cursorX = textX + cursorOffset;
		// While the toolbar has focus the text caret is hidden.
		if (!this.toolbarFocused) {
			g.setColor(16777215);
			this.drawCursor(g, cursorX, fieldY, this.font.lineHeight());
		}

		// Full-screen clip restored before the soft keys, which lie outside the field box.
		g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
		Config.drawSoftKeys(g, "Đóng", "Xóa", this.okLabel, true);
	}

	public final boolean isDone() {
		return this.done;
	}

	/**
	 * One-pixel vertical caret of height h from y, drawn only in the visible half of the blink
	 * cycle.
	 */
	public final void drawCursor(Graphics g, int x, int y, int h) {
		if (this.cursorVisible) {
			g.drawLine(x, y, x, y + h - 1);
		}

	}

	/**
	 * Removes the character left of the caret and moves the caret back; no-op at position 0 or on
	 * empty text.
	 */
	private void backspace() {
		if (this.text.length() > 0 && this.cursor > 0) {
			--this.cursor;
			this.text.deleteCharAt(this.cursor);
		}

	}

	/**
	 * The second switch tests the raw key again, so keys with their own case never reach character
	 * entry; only the default case uses mapped, where a raw code mapped to '5' (53) acts as keypad
	 * digit 5.
	 */
	public final boolean handleKey(int key) {
		int mapped;
		if (this.keysEnabled) {
			// translate raw keypad codes to the digit / '*' / '#' characters
			int code;
			switch (key) {
				case AppController.KEY_STAR:
					code = '*';
					break;
				case AppController.KEY_POUND:
					code = '#';
					break;
				case -524288:
					code = '0';
					break;
				case -262144:
					code = '9';
					break;
				case -131072:
					code = '8';
					break;
				case -65536:
					code = '7';
					break;
				case -32768:
					code = '6';
					break;
				case -16384:
					code = '5';
					break;
				case -8192:
					code = '4';
					break;
				case -4096:
					code = '3';
					break;
				case -2048:
					code = '2';
					break;
				case -1024:
					code = '1';
					break;
				default:
					code = key;
					break;
			}
			mapped = code;
		} else {
			mapped = key;
		}

		String current;
		switch (key) {
			// Clear keys delete left of the caret and close any pending multi-tap.
			case -256:
			case AppController.KEY_CLEAR:
				if (this.cursor > 0) {
					this.backspace();
				}
				this.insertMode = true;
				break;
			// Deletes left of the caret and is the only case that returns true.
			case AppController.KEY_RIGHT_SOFT:
				this.backspace();
				this.insertMode = true;
				return true;
			case AppController.KEY_LEFT_SOFT:
				this.done = false;
				return false;
			case AppController.KEY_FIRE:
			case -10:
				// Submits only with a listener and non-blank text after trim; the listener must
				// read getText() inside onEvent, because the text is cleared right after it
				// returns.
				if (this.listener != null && !this.text.toString().trim().equals("")) {
					Event event = new Event(this);
					if (this.showToolbar) {
						this.toolbarFocused = false;
					}

					this.done = false;
					this.listener.onEvent(event);
					this.clearText();
				}
				break;
			// Cycles 0, 1, 2, 0 whenever the toolbar is shown, even without toolbar focus.
			case AppController.KEY_STAR:
				if (this.showToolbar) {
					++this.toolbarSlot;
					if (this.toolbarSlot > 2) {
						this.toolbarSlot = 0;
					}
				}
				break;
			// Without toolbar focus, right moves the caret one place and closes any pending
			// multi-tap; at the end of the text it only closes it.
			case AppController.KEY_RIGHT:
				if (this.toolbarFocused) {
					++this.toolbarSlot;
					if (this.toolbarSlot > 2) {
						this.toolbarSlot = 0;
					}
					break;
				} else {
					current = this.text.toString();
					this.lastText = current;
					if (this.cursor == current.length()) {
						if (!this.insertMode) {
							this.insertMode = true;
						}

						return false;
					} else {
						if (this.cursor < this.lastText.length()) {
							++this.cursor;
						}
						this.insertMode = true;
						break;
					}
				}
			// Mirror of the right case: the selection wraps from 0 to 2, and the caret stops at 0.
			case AppController.KEY_LEFT:
				if (this.toolbarFocused) {
					--this.toolbarSlot;
					if (this.toolbarSlot < 0) {
						this.toolbarSlot = 2;
					}
					break;
				} else {
					if (this.cursor == 0) {
						return false;
					}

					if (this.cursor > 0) {
						--this.cursor;
					}
					this.insertMode = true;
					break;
				}
			// Up and down only switch focus between toolbar and field, and only while the toolbar
			// is shown.
			case AppController.KEY_DOWN:
				if (this.showToolbar) {
					this.toolbarFocused = false;
				}
				break;
			case AppController.KEY_UP:
				if (this.showToolbar) {
					this.toolbarFocused = true;
				}
				break;
			default:
				if (mapped > 0) {
					switch (this.mode) {
						case 1:
							if (mapped == -128) {
								this.backspace();
								this.insertMode = true;
							} else if (mapped == -3) {
								if (this.cursor > 0) {
									this.cursor--;
									this.insertMode = true;
								}
							} else if (mapped == -4) {
								if (this.cursor < this.text.length()) {
									if (this.insertMode) {
										this.cursor++;
									}

									this.insertMode = true;
								}
							} else {
								if (mapped != this.lastKey) {
									this.lastKey = mapped;
								}

								// Input method 1 takes one character per key from KeyMap.charFor
								// and inserts it at the caret.
								char c = KeyMap.charFor(mapped);
								if (!(current = this.text.toString()).endsWith(" ") && c != ' ') {
									current.equals("");
								}

								if (this.insertMode) {
									this.text.insert(this.cursor, c);
									this.cursor++;
								} else if (this.cursor > 0) {
									this.text.setCharAt(this.cursor - 1, c);
								}

								this.lastKeyTime = System.currentTimeMillis();
								this.insertMode = true;
							}
							break;
						case 2:
							if (mapped == -8) {
								this.backspace();
								this.insertMode = true;
							} else if (mapped >= 48 && mapped <= 57) {
								// multi-tap: repeated presses of the same key cycle through its characters
								if (!this.insertMode && mapped == this.lastKey) {
									++this.repeatCount;
								} else {
									this.insertMode = true;
									this.lastKey = mapped;
									this.repeatCount = 0;
								}

								char[] chars;
								// Keys with no character list for the current set leave text and
								// caret unchanged.
								if ((chars = KeyMap.charsFor(mapped, this.charSet, false)) != null) {
									// One subtraction suffices because repeatCount grows by one
									// per press.
									if (this.repeatCount >= chars.length) {
										this.repeatCount -= chars.length;
									}

									if (this.insertMode) {
										this.text.insert(this.cursor, chars[this.repeatCount]);
										++this.cursor;
									} else if (this.cursor > 0) {
										this.text.setCharAt(this.cursor - 1, chars[this.repeatCount]);
									}

									this.lastKeyTime = System.currentTimeMillis();
									// A single-character key closes at once, so pressing it again
									// inserts a second copy.
									if (chars.length > 1) {
										this.insertMode = false;
									} else {
										this.insertMode = true;
									}
								}
							} else if (mapped != 42) {
								if (mapped == -3) {
									if (this.cursor > 0) {
										--this.cursor;
										this.insertMode = true;
									}
								} else if (mapped == -4) {
									if (this.cursor < this.text.length()) {
										if (this.insertMode) {
											++this.cursor;
										}

										this.insertMode = true;
									}
								} else if (mapped == 35) {
									// The else-if chain makes one '#' press advance exactly one
									// step; any other charSet value is left alone.
									if (this.charSet == InputMode.MODE_LOWER) {
										this.charSet = InputMode.MODE_UPPER;
									} else if (this.charSet == InputMode.MODE_UPPER) {
										this.charSet = InputMode.MODE_NUMERIC;
									} else if (this.charSet == InputMode.MODE_NUMERIC) {
										this.charSet = InputMode.MODE_LOWER;
									}
								}
							}
							break;
						default:
							break;
					}
				}
				break;
			// This submit path repeats the fire/-10 one; keep them in step.
			case -4194304:
				if (this.listener != null && !this.text.toString().trim().equals("")) {
					Event event = new Event(this);
					if (this.showToolbar) {
						this.toolbarFocused = false;
					}

					this.done = false;
					this.listener.onEvent(event);
					this.clearText();
				}
				break;
		}

		// Returns true only for the right soft key.
		return false;
	}

	public final int getTag() {
		return this.tag;
	}

	public final void setTag(int tag) {
		this.tag = tag;
	}

	public final Object getData() {
		return this.data;
	}

	public final void setData(Object data) {
		this.data = data;
	}

	public final void setOkLabel(String okLabel) {
		this.okLabel = okLabel;
	}

	/**
	 * Sets the static active flag to false, as the static initializer does.
	 */
	public static void clears() {
		active = false;
	}
}
