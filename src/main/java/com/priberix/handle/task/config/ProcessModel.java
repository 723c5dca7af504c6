package com.priberix.handle.task.config;

import java.io.IOException;

/**
 * One file of a processing task: its source path, and the target that {@link #parse} makes from it (null until then).
 */
public interface ProcessModel {

    String getSourcePath();

    String getTargetPath();

    void setTargetPath(String target);

    /**
     * Processes the source into the target and returns the target.
     */
    String parse(String sourcePath, String targetPath) throws IOException;
}
