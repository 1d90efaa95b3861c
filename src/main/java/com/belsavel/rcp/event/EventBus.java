package com.belsavel.rcp.event;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

/**
 * Simple application-scoped event bus for the CRM.
 * <p>
 * Supports:
 * - Global listeners (receive all events)
 * - Typed listeners (receive only specific event types)
 * - Thread-safe subscription/unsubscription
 * - Events published on EDT by default
 * 
 * Usage:
 * 
 * // Subscribe to all events
 * EventBus.getInstance().subscribe(event -> System.out.println(event));
 * 
 * // Subscribe to specific event type
 * EventBus.getInstance().subscribe(
 *     NavigationEvent.class,
 *     event -> System.out.println("Navigated: " + event)
 * );
 * 
 * // Publish event
 * EventBus.getInstance().publish(new EntityCreatedEvent<>(this, customer));
 * 
 * Thread Safety:
 * - Event publication is thread-safe
 * - Listeners are called on the EDT (Swing Event Dispatch Thread)
 * - Subscription/unsubscription are thread-safe
 */
public class EventBus {

    private static EventBus instance;

    /**
     * Copy-on-write lists let dispatch iterate a snapshot. A listener that subscribes or
     * unsubscribes during delivery changes later events, not the one in progress.
     */
    private final List<CrmEventListener> globalListeners = new CopyOnWriteArrayList<>();
    
    /**
     * Keys are exact event classes. Dispatch looks up event.getClass(), so a listener for a
     * supertype never receives subclass events.
     */
    private final Map<Class<? extends CrmEvent>, List<CrmEventListener>> typedListeners = 
            new ConcurrentHashMap<>();

    private EventBus() {}

    public static synchronized EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    /**
     * Subscribes a global listener that receives all events.
     * @param listener The listener to subscribe
     */
    public void subscribe(CrmEventListener listener) {
        // Null listeners and repeat global subscriptions are ignored.
        if (listener != null && !globalListeners.contains(listener)) {
            globalListeners.add(listener);
        }
    }

    /**
     * Subscribes a listener for a specific event type.
     * @param eventType The type of event to listen for
     * @param listener The listener to subscribe
     */
    public void subscribe(Class<? extends CrmEvent> eventType, CrmEventListener listener) {
        if (listener != null) {
            // Repeat subscriptions are kept, so a listener added twice for one type is called
            // twice per event. eventType must not be null, because ConcurrentHashMap rejects null
            // keys.
            typedListeners.computeIfAbsent(eventType, k -> new CopyOnWriteArrayList<>())
                         .add(listener);
        }
    }

    /**
     * Unsubscribes a global listener.
     * @param listener The listener to unsubscribe
     */
    public void unsubscribe(CrmEventListener listener) {
        // Removes one occurrence from each list. Emptied typed lists stay in the map.
        globalListeners.remove(listener);
        // Also remove from all typed listeners
        typedListeners.values().forEach(list -> list.remove(listener));
    }

    /**
     * Unsubscribes a listener from a specific event type.
     * @param eventType The event type
     * @param listener The listener to unsubscribe
     */
    public void unsubscribe(Class<? extends CrmEvent> eventType, CrmEventListener listener) {
        List<CrmEventListener> listeners = typedListeners.get(eventType);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Publishes an event to all subscribed listeners.
     * Events are delivered on the EDT (Swing Event Dispatch Thread).
     * If called from EDT, listeners are notified immediately.
     * If called from another thread, notification is queued on EDT.
     * @param event The event to publish
     */
    public void publish(CrmEvent event) {
        if (event == null) {
            return;
        }
        Runnable dispatch = () -> dispatchTo(event);

        // On the EDT, delivery is synchronous and reentrant. A listener that publishes here
        // triggers a nested dispatch before the outer loop finishes. From other threads,
        // invokeLater queues events in publish order.
        if (SwingUtilities.isEventDispatchThread()) {
            dispatch.run();
        } else {
            SwingUtilities.invokeLater(dispatch);
        }
    }

    /**
     * Publishes an event synchronously on the calling thread.
     * <b>Warning:</b> This should only be called from the EDT to avoid threading issues.
     * Prefer {@link #publish(CrmEvent)} for general use.
     * @param event The event to publish
     */
    public void publishSync(CrmEvent event) {
        if (event == null) {
            return;
        }
        // Unlike publish, this refuses to hop threads and throws off the EDT.
        if (!SwingUtilities.isEventDispatchThread()) {
            throw new IllegalStateException("publishSync must be called from the EDT");
        }
        dispatchTo(event);
    }

    private void dispatchTo(CrmEvent event) {

        // Global listeners always run before typed ones. Each call is isolated, so an Exception
        // from one listener does not stop the rest. An Error still propagates and ends delivery.
        for (CrmEventListener listener : globalListeners) {
            try {
                listener.onEvent(event);
            } catch (Exception e) {

                System.err.println("Error in event listener: " + e.getMessage());
                e.printStackTrace();
            }
        }

        List<CrmEventListener> typed = typedListeners.get(event.getClass());
        if (typed != null) {
            for (CrmEventListener listener : typed) {
                try {
                    listener.onEvent(event);
                } catch (Exception e) {
                    System.err.println("Error in event listener: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The bus is a shared singleton, so this drops every subscription in the application.
     */
    public void clear() {
        globalListeners.clear();
        typedListeners.clear();
    }

    public int getGlobalListenerCount() {
        return globalListeners.size();
    }

    /**
     * Returns 0 for a type never subscribed. Duplicate subscriptions are counted.
     */
    public int getListenerCount(Class<? extends CrmEvent> eventType) {
        List<CrmEventListener> listeners = typedListeners.get(eventType);
        return listeners != null ? listeners.size() : 0;
    }
}
