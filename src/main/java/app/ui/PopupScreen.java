package app.ui;

/**
 * A screen shown as a popup that draws its own backdrop, so the loading indicator draws none
 * behind it.
 */
public interface PopupScreen {
}
