package app.ui;

/**
 * Area picker screen, holding a single "Lựa chọn khu" tab.
 */
public final class AreaSelectMenu extends Screen
{
    public AreaSelectMenu()
    {
        addItem("Lựa chọn khu");
    }
}
