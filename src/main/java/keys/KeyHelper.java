package keys;

/** The chat screen's key helper; the screen handles its keys itself (chatui.KeyListener). */
public class KeyHelper {

    public KeyHelper(Object host) {
    }
}
