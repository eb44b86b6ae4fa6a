package events;

/** Close the top fragment. */
public class BackFragmentEvent {
}
