/*
 * Exercises the shared event bus end to end: subscribing global and per-type listeners, delivering
 * through publish on the Swing thread or publishSync on the caller, isolating listener failures,
 * and removing listeners. Each test adds its own listeners to the singleton after setUp's reset
 * and records calls in the calls list, so the asserted lists show both which listeners ran and in
 * what order.
 */
package com.belsavel.rcp.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belsavel.rcp.Crm;
import com.belsavel.rcp.model.entity.Lead;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EventBusTest {

    /**
     * getInstance hands every test the same bus, so the counts asserted below hold only if reset
     * leaves it with no listeners.
     */
    private final EventBus bus = EventBus.getInstance();
    private final List<String> calls = new ArrayList<>();

    @BeforeEach
    void setUp() throws Exception {
        Crm.reset();
    }

    @Test
    void publishReachesGlobalThenTypedListenersOnTheSwingThread() throws Exception {
        bus.subscribe(e -> calls.add("global on EDT " + SwingUtilities.isEventDispatchThread()));
        bus.subscribe(NavigationEvent.class, e -> calls.add("navigation"));
        bus.subscribe(EntityCreatedEvent.class, e -> calls.add("created"));
        bus.publish(new NavigationEvent(this, "Customers"));
        // A null event is dropped: no listener adds anything for it.
        bus.publish(null);
        Crm.flushEdt();
        // Global listeners run before typed ones, and the EntityCreatedEvent listener stays silent
        // because only a NavigationEvent was published.
        assertEquals(List.of("global on EDT true", "navigation"), calls);
    }

    @Test
    void oneFailingListenerDoesNotStopTheOthers() throws Exception {
        bus.subscribe(e -> { throw new IllegalStateException("global"); });
        bus.subscribe(e -> calls.add("global"));
        bus.subscribe(NavigationEvent.class, e -> { throw new IllegalStateException("typed"); });
        bus.subscribe(NavigationEvent.class, e -> calls.add("typed"));
        // publishSync must run on the Swing thread, so the call is wrapped in invokeAndWait; the
        // results are ready when it returns, with no flush needed.
        SwingUtilities.invokeAndWait(() -> bus.publishSync(new NavigationEvent(this, "Leads")));
        assertEquals(List.of("global", "typed"), calls);
    }

    @Test
    void publishSyncRefusesOtherThreads() {
        // Called from the JUnit thread rather than the Swing thread, so it throws.
        assertThrows(IllegalStateException.class,
                () -> bus.publishSync(new EntityCreatedEvent<>(this, new Lead())));
    }

    @Test
    void unsubscribeClearAndCounts() throws Exception {
        CrmEventListener listener = e -> calls.add("listener");
        bus.subscribe(listener);
        // The same global listener added twice counts once, while the same typed listener added
        // twice counts twice.
        bus.subscribe(listener);
        bus.subscribe(NavigationEvent.class, listener);
        bus.subscribe(NavigationEvent.class, listener);
        assertEquals(1, bus.getGlobalListenerCount());
        assertEquals(2, bus.getListenerCount(NavigationEvent.class));

        bus.unsubscribe(NavigationEvent.class, listener);
        assertEquals(1, bus.getListenerCount(NavigationEvent.class));
        // Removing the global listener also strips it from the typed lists: the typed count drops
        // from 1 to 0.
        bus.unsubscribe(listener);
        assertEquals(0, bus.getGlobalListenerCount());
        assertEquals(0, bus.getListenerCount(NavigationEvent.class));

        bus.subscribe(listener);
        bus.subscribe(EntityDeletedEvent.class, listener);
        bus.clear();
        assertEquals(0, bus.getGlobalListenerCount());
        assertEquals(0, bus.getListenerCount(EntityDeletedEvent.class));
        bus.publish(new NavigationEvent(this, "Tasks"));
        Crm.flushEdt();
        assertTrue(calls.isEmpty());
    }
}
