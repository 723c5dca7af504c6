package com.dranevia.task.config;

/**
 * A source a process task can read: the path of the file to process.
 */
public interface ProcessSource {
    String getSourcePath();
}
