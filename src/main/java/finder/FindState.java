package finder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import eventbus.SubscriberMethod;

/** A search for handler methods, walking up from the subscriber class. */
public class FindState {
    public Class clazz;
    public boolean skipSuperClasses;
    /** Event type to the first method found for it, or to this state once two were. */
    public final HashMap<Class, Object> anyMethodByEventType = new HashMap<>();
    public final ArrayList<SubscriberMethod> subscriberMethods = new ArrayList<>();
    final HashMap<String, Class> subscriberClassByMethodKey = new HashMap<>();

    /** False when a subclass already has a method of this name and event type (it overrides this one). */
    public boolean checkAddWithMethodSignature(Method method, Class eventType) {
        String key = method.getName() + ">" + eventType.getName();
        Class methodClass = method.getDeclaringClass();
        Class old = subscriberClassByMethodKey.put(key, methodClass);
        if (old == null || old.isAssignableFrom(methodClass)) {
            return true;
        }
        subscriberClassByMethodKey.put(key, old);
        return false;
    }
}
