package model;

/** One colour of the avatar grid. */
public class AvatarItem {
    public final String name;
    public final int color;

    public AvatarItem(String name, int color) {
        this.name = name;
        this.color = color;
    }
}
