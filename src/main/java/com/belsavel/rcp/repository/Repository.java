package com.belsavel.rcp.repository;

import com.belsavel.rcp.model.entity.BaseEntity;

import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

/**
 * Generic repository interface for CRUD operations.
 *
 * @param <T> the entity type extending BaseEntity
 */
public interface Repository<T extends BaseEntity> {

    /**
     * Find an entity by its unique identifier.
     *
     * @param id the entity ID
     * @return Optional containing the entity if found
     */
    Optional<T> findById(Long id);

    /**
     * Find all entities.
     *
     * @return list of all entities
     */
    List<T> findAll();

    /**
     * Find all entities matching a predicate.
     *
     * @param predicate the filter predicate
     * @return list of matching entities
     */
    List<T> findAll(Predicate<T> predicate);

    /**
     * Save an entity (create or update).
     *
     * @param entity the entity to save
     * @return the saved entity with updated ID if new
     */
    T save(T entity);

    /**
     * Delete an entity by ID.
     *
     * @param id the entity ID
     * @return true if deleted, false if not found
     */
    boolean delete(Long id);

    /**
     * Delete an entity.
     *
     * @param entity the entity to delete
     * @return true if deleted, false if not found
     */
    boolean delete(T entity);

    /**
     * Get the total count of entities.
     *
     * @return total number of entities
     */
    long count();

    /**
     * Get the count of entities matching a predicate.
     *
     * @param predicate the filter predicate
     * @return count of matching entities
     */
    long count(Predicate<T> predicate);

    /**
     * Check if an entity exists by ID.
     *
     * @param id the entity ID
     * @return true if exists
     */
    boolean existsById(Long id);

    /**
     * Delete all entities.
     */
    void deleteAll();
}
