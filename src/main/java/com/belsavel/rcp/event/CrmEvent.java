package com.belsavel.rcp.event;

import java.util.EventObject;

/**
 * Base class of every event published on the {@link EventBus}.
 */
public abstract class CrmEvent extends EventObject {
    private static final long serialVersionUID = 1L;

    protected CrmEvent(Object source) {
        super(source);
    }
}
