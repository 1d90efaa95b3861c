/*
 * Wraps a newly created entity for publication on the event bus, recording the entity's runtime
 * class at construction so listeners subscribed to this event type can tell which kind of entity
 * was created.
 */
package com.belsavel.rcp.event;

import com.belsavel.rcp.model.entity.BaseEntity;

/**
 * Event fired when an entity has been created.
 * Carries the newly created entity.
 */
public class EntityCreatedEvent<T extends BaseEntity> extends CrmEvent {
    private final T entity;
    private final Class<T> entityType;
    
    /**
     * The entity must be non-null, because its getClass() is called here.
     */
    public EntityCreatedEvent(Object source, T entity) {
        super(source);
        this.entity = entity;
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) entity.getClass();
        this.entityType = type;
    }
    
    public T getEntity() {
        return entity;
    }
    
    public Class<T> getEntityType() {
        return entityType;
    }
    
    @Override
    public String toString() {
        return "EntityCreatedEvent{" +
                "entityType=" + entityType.getSimpleName() +
                ", entityId=" + (entity != null ? entity.getId() : null) +
                '}';
    }
}
