/*
 * A menu screen holding only one section, titled for choosing an area.
 */
package app.ui;

public final class AreaSelectMenu extends MenuScreen
{
    public AreaSelectMenu()
    {
        addSection("Lựa chọn khu");
    }
}
