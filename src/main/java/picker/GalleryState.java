package picker;

/** The gallery's last picked picture uri, cleared before it opens. */
public class GalleryState {
    public static String selection = "";
}
