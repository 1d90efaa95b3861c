/*
 * Carries an updated entity plus an optional snapshot of its earlier state through the event bus,
 * with the type taken from the new entity's runtime class.
 */
package com.belsavel.rcp.event;

import com.belsavel.rcp.model.entity.BaseEntity;

/**
 * Event fired when an entity has been updated.
 * Carries the updated entity and optionally the old state.
 */
public class EntityUpdatedEvent<T extends BaseEntity> extends CrmEvent {
    private final T entity;
    private final T oldEntity;
    private final Class<T> entityType;
    
    /**
     * Only entity must be non-null; oldEntity is stored as given and may be null when no prior
     * state was captured.
     */
    public EntityUpdatedEvent(Object source, T entity, T oldEntity) {
        super(source);
        this.entity = entity;
        this.oldEntity = oldEntity;
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) entity.getClass();
        this.entityType = type;
    }
    
    public T getEntity() {
        return entity;
    }
    
    public T getOldEntity() {
        return oldEntity;
    }
    
    /**
     * The bus matches typed listeners on the event class alone, so a listener must compare this
     * value to filter by entity kind.
     */
    public Class<T> getEntityType() {
        return entityType;
    }
    
    @Override
    public String toString() {
        return "EntityUpdatedEvent{" +
                "entityType=" + entityType.getSimpleName() +
                ", entityId=" + (entity != null ? entity.getId() : null) +
                '}';
    }
}
