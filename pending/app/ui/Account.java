// PENDING: the top-up issue: the SMS top-up option ShopScreen puts in its rows (maybe one thing with SmsCommand or PriceInfo)
package app.ui;

/**
 * An SMS top-up option: id starts the message text, name is the number it is sent to.
 */
public final class Account {
    public String id;
    public String name;
}
