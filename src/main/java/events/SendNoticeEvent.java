package events;

/** Send a notice to the target. */
public class SendNoticeEvent {
    public final String target;

    public SendNoticeEvent(String target) {
        this.target = target;
    }
}
