package time;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Date;

/** The time stamp of messages, in the device's 12 or 24 hour style. */
public class MessageClock {
    final java.text.DateFormat format;

    /** code: the caller's action code (the chat screen passes 20). */
    public MessageClock(Context context, int code) {
        format = DateFormat.getTimeFormat(context);
    }

    public String now() {
        return format.format(new Date());
    }
}
