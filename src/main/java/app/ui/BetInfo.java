package app.ui;

/**
 * The bet state sent with a Triệu phú table (event 5, data[4]). The Triệu phú screen is not
 * written yet, so no field is read.
 */
public final class BetInfo {
}
