package picker;

/** The gallery's selection; the account screen clears it. */
public class GalleryState {
    public static String selection = "";
}
