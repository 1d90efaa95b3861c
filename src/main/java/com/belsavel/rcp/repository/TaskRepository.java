package com.belsavel.rcp.repository;

import com.belsavel.rcp.model.entity.Task;
import com.belsavel.rcp.model.enums.TaskStatus;

import java.util.List;

/**
 * In-memory repository for Task entities.
 */
public class TaskRepository extends AbstractInMemoryRepository<Task> {

    private static TaskRepository instance;

    private TaskRepository() {
        // Private constructor for singleton
    }

    /**
     * Get the singleton instance.
     *
     * @return TaskRepository instance
     */
    public static synchronized TaskRepository getInstance() {
        // Lazy singleton. Synchronized so that concurrent first calls create only one instance.
        if (instance == null) {
            instance = new TaskRepository();
        }
        return instance;
    }

    /**
     * Find tasks by status.
     *
     * @param status the task status
     * @return list of tasks
     */
    public List<Task> findByStatus(TaskStatus status) {
        // Compared by identity, so a null status matches tasks with no status.
        return findAll(t -> t.getStatus() == status);
    }

    /**
     * Find overdue tasks.
     *
     * @return list of overdue tasks
     */
    public List<Task> findOverdue() {
        // Task decides whether it counts. This only filters what is stored at call time, returning
        // a new list.
        return findAll(Task::isOverdue);
    }

    /**
     * Find tasks due today.
     *
     * @return list of tasks due today
     */
    public List<Task> findDueToday() {
        return findAll(Task::isDueToday);
    }

    /**
     * Count tasks by status.
     *
     * @param status the task status
     * @return count of tasks
     */
    public long countByStatus(TaskStatus status) {
        return count(t -> t.getStatus() == status);
    }
}
