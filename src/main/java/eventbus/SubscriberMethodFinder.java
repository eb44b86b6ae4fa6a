package eventbus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import finder.FindState;

/** The cache of handler methods by subscriber class, and the state of a search for them. */
public final class SubscriberMethodFinder {
    public static final ConcurrentHashMap<Class, List<SubscriberMethod>> METHOD_CACHE = new ConcurrentHashMap<>();

    public static FindState prepareFindState() {
        return new FindState();
    }

    public static ArrayList<SubscriberMethod> getMethodsAndRelease(FindState findState) {
        return new ArrayList<>(findState.subscriberMethods);
    }
}
