package com.belsavel.rcp.event;

import java.util.EventListener;

/**
 * Generic listener interface for handling {@link CrmEvent}s.
 */
@FunctionalInterface
public interface CrmEventListener extends EventListener {
    
    /**
     * Called when an event is published.
     * 
     * @param event The event that was published
     */
    void onEvent(CrmEvent event);
}
