package events;

/** Names for the server-list dialog. */
public class TagEvent {
    public final String[] names;

    public TagEvent(String[] names) {
        this.names = names;
    }
}
