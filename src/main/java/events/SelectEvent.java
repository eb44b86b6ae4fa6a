/*
 * Carries only the name of the conversation to bring into view.
 */
package events;

/** Select a conversation. */
public class SelectEvent {
    public final String name;

    public SelectEvent(String name) {
        this.name = name;
    }
}
