package eventbus;

import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.Method;

/** A handler method of a subscriber class and its event type (every handler runs on the posting thread). */
public class SubscriberMethod {
    public final Method method;
    public final Class eventType;

    public SubscriberMethod(Method method, Class eventType, ThreadMode threadMode, int priority, boolean sticky) {
        this.method = method;
        this.eventType = eventType;
    }
}
