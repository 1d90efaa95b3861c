package com.belsavel.rcp.repository;

import com.belsavel.rcp.model.entity.BaseEntity;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Abstract in-memory repository implementation.
 *
 * <p>This class provides a generic in-memory data storage solution
 * with CRUD operations and PropertyChangeSupport for UI updates.</p>
 *
 * @param <T> the entity type
 */
public abstract class AbstractInMemoryRepository<T extends BaseEntity> implements Repository<T> {

    /**
     * Property name constants for change events.
     */
    public static final String ENTITY_ADDED = "entityAdded";
    public static final String ENTITY_UPDATED = "entityUpdated";
    public static final String ENTITY_DELETED = "entityDeleted";

    /**
     * Thread-safe in-memory storage.
     */
    protected final Map<Long, T> storage = new ConcurrentHashMap<>();

    /**
     * Thread-safe ID generator.
     */
    protected final AtomicLong idGenerator = new AtomicLong(1);

    /**
     * PropertyChangeSupport for UI notifications.
     */
    protected final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    @Override
    public Optional<T> findById(Long id) {
        // ConcurrentHashMap rejects null keys, so a null id throws NullPointerException here.
        return Optional.ofNullable(storage.get(id));
    }

    @Override
    public List<T> findAll() {
        // Returns a snapshot copy in the map's iteration order, not id order. Changing the list
        // does not touch storage.
        return new ArrayList<>(storage.values());
    }

    @Override
    public List<T> findAll(Predicate<T> predicate) {
        return storage.values().stream()
                .filter(predicate)
                .collect(Collectors.toList());
    }

    @Override
    public T save(T entity) {
        // An entity is new exactly when its id is null. A non-null id is stored under that id as
        // given, and idGenerator is not moved past it. setNextId controls where new ids resume.
        boolean isNew = entity.getId() == null;

        if (isNew) {
            // getAndIncrement returns the current value and then bumps it. With the generator at
            // 1, the first new entity gets id 1 and the next gets 2.
            entity.setId(idGenerator.getAndIncrement());
            entity.setCreatedAt(LocalDateTime.now());
        }
        // Set on every save, including the first. createdAt and modifiedAt come from separate
        // now() calls, so they can differ slightly.
        entity.setModifiedAt(LocalDateTime.now());

        // put returns the previous mapping for this id, or null if none existed. An update for an
        // id not yet stored therefore carries a null old value, and so does re-saving the stored
        // instance itself, since change support drops an event whose old and new values are equal.
        T oldEntity = storage.put(entity.getId(), entity);

        // Events fire only after the map is changed, so listeners that re-query the repository see
        // the new state.
        if (isNew) {
            firePropertyChange(ENTITY_ADDED, null, entity);
        } else {
            firePropertyChange(ENTITY_UPDATED, oldEntity == entity ? null : oldEntity, entity);
        }

        return entity;
    }

    @Override
    public boolean delete(Long id) {
        T removed = storage.remove(id);
        if (removed != null) {
            firePropertyChange(ENTITY_DELETED, removed, null);
            return true;
        }
        return false;
    }

    @Override
    public boolean delete(T entity) {
        // An entity without an id was never stored, so this returns false and fires no event.
        if (entity != null && entity.getId() != null) {
            return delete(entity.getId());
        }
        return false;
    }

    @Override
    public long count() {
        return storage.size();
    }

    @Override
    public long count(Predicate<T> predicate) {
        return storage.values().stream().filter(predicate).count();
    }

    @Override
    public boolean existsById(Long id) {
        return storage.containsKey(id);
    }

    @Override
    public void deleteAll() {
        // Copied before clearing so that one ENTITY_DELETED event can still be fired per removed
        // entity.
        List<T> all = new ArrayList<>(storage.values());
        storage.clear();
        // Ids restart at 1, so entities saved after this reuse earlier id values.
        idGenerator.set(1);
        for (T entity : all) {
            firePropertyChange(ENTITY_DELETED, entity, null);
        }
    }

    /**
     * Add a PropertyChangeListener.
     *
     * @param listener the listener to add
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Remove a PropertyChangeListener.
     *
     * @param listener the listener to remove
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Add a PropertyChangeListener for a specific property.
     *
     * @param propertyName the property name
     * @param listener the listener to add
     */
    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
    }

    /**
     * Remove a PropertyChangeListener for a specific property.
     *
     * @param propertyName the property name
     * @param listener the listener to remove
     */
    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(propertyName, listener);
    }

    /**
     * Fire a property change event.
     *
     * @param propertyName the property name
     * @param oldValue the old value
     * @param newValue the new value
     */
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        // PropertyChangeSupport skips the event when old and new values are both non-null and
        // equal. Listeners run synchronously on the calling thread.
        propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * Set the next ID for the generator.
     *
     * @param nextId the next ID to use
     */
    public void setNextId(long nextId) {
        // Any value is accepted. Ids already in storage are not checked.
        idGenerator.set(nextId);
    }

    /**
     * Get the next ID value.
     *
     * @return the next ID that will be used
     */
    public long getNextId() {
        return idGenerator.get();
    }
}
