package model;

/** An item of the chat screen's menu grid: its label and icon. */
public class ThemeItem {
    public final String title;
    public final Integer icon;

    public ThemeItem(String title, Integer icon) {
        this.title = title;
        this.icon = icon;
    }
}
