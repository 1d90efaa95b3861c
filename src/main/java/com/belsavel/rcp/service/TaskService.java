/*
 * Answers task queries by passing them to the shared TaskRepository; the annotation registers it
 * so Lookup.getDefault() finds it.
 */
package com.belsavel.rcp.service;

import com.belsavel.rcp.model.entity.Task;
import com.belsavel.rcp.repository.TaskRepository;

import java.util.List;

import org.openide.util.lookup.ServiceProvider;

/**
 * Service layer for Task operations.
 */
@ServiceProvider(service = TaskService.class)
public class TaskService {

    private final TaskRepository repository;

    public TaskService() {
        // The repository is fetched once, when the service is built, and kept for every call.
        this.repository = TaskRepository.getInstance();
    }

    public List<Task> findAll() {
        return repository.findAll();
    }

    public List<Task> findDueToday() {
        return repository.findDueToday();
    }
}
