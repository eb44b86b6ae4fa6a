package eventbus;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import errors.EventBusException;

/** The app's event bus: subscribers register their @Subscribe methods, post() calls those of the event's class. */
public class EventBus {
    public final HashMap<Object, List<Class>> typesBySubscriber = new HashMap<>();
    public final HashMap<Class, CopyOnWriteArrayList<Subscription>> subscriptionsByEventType = new HashMap<>();
    public final Logger logger = Logger.getLogger("EventBus");

    /** Adds one handler; the caller holds this bus's lock. */
    public void subscribe(Object subscriber, SubscriberMethod subscriberMethod) {
        subscriptionsByEventType.computeIfAbsent(subscriberMethod.eventType, k -> new CopyOnWriteArrayList<>())
                .add(new Subscription(subscriber, subscriberMethod));
        typesBySubscriber.computeIfAbsent(subscriber, k -> new ArrayList<>()).add(subscriberMethod.eventType);
    }

    /** Calls the active handlers on the posting thread; a handler's exception is logged. */
    public void post(Object event) {
        List<Subscription> subscriptions;
        synchronized (this) {
            subscriptions = subscriptionsByEventType.get(event.getClass());
        }
        if (subscriptions != null) {
            for (Subscription subscription : subscriptions) {
                if (subscription.active) {
                    try {
                        subscription.subscriberMethod.method.invoke(subscription.subscriber, event);
                    } catch (InvocationTargetException e) {
                        logger.log(Level.SEVERE, "Could not dispatch event " + event.getClass(), e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new EventBusException("Subscriber not accessible", e);
                    }
                }
            }
        }
    }
}
