/*
 * Carries a deleted entity through the event bus together with its runtime class; the id is read
 * from the entity on demand rather than stored.
 */
package com.belsavel.rcp.event;

import com.belsavel.rcp.model.entity.BaseEntity;

/**
 * Event fired when an entity has been deleted.
 * Carries the deleted entity.
 */
public class EntityDeletedEvent<T extends BaseEntity> extends CrmEvent {
    private final T entity;
    private final Class<T> entityType;
    
    /**
     * Throws NullPointerException on a null entity, since getClass() is called on it.
     */
    public EntityDeletedEvent(Object source, T entity) {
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
    
    /**
     * Reads the id at call time, so it reflects whatever the entity holds when a listener asks.
     */
    public Long getEntityId() {
        return entity != null ? entity.getId() : null;
    }
    
    @Override
    public String toString() {
        return "EntityDeletedEvent{" +
                "entityType=" + entityType.getSimpleName() +
                ", entityId=" + getEntityId() +
                '}';
    }
}
