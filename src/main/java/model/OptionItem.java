package model;

/** A row of the profile dialog's options: its label, icon and action code. */
public class OptionItem {
    public final String title;
    public final int icon;
    public final int code;

    public OptionItem(String title, int icon, int code) {
        this.title = title;
        this.icon = icon;
        this.code = code;
    }
}
