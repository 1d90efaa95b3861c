/*
 * Holds the id and the created and modified timestamps that every subclass shares, and a property
 * change support that the subclasses' setters report through; listeners added here receive those
 * events.
 */
package com.belsavel.rcp.model.entity;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * Base class of all CRM entities: the id and timestamps set by the repository, and property
 * change support for the setters of the subclasses.
 */
public abstract class BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private LocalDateTime createdAt;
    private LocalDateTime modifiedAt;

    /**
     * Built with this entity as the event source, so every event a subclass fires names the entity
     * that changed.
     */
    private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public LocalDateTime getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(LocalDateTime createdAt) {
        this.createdAt = createdAt;
    }

    public LocalDateTime getModifiedAt() {
        return modifiedAt;
    }

    public void setModifiedAt(LocalDateTime modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    /**
     * PropertyChangeSupport fires nothing when the old and new values are both non-null and equal,
     * so setting a field to its current value notifies no one.
     */
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }
}
