package com.motorola.services.apps.driveactivator;

import java.util.Map;

/**
 * Interface for workflow steps that use a parameters map to communicate with the workflow executor.
 */
public interface HandlerBase {
    /**
     * Execute the step.
     *
     * @param params Parameters map to communicate information between steps.
     * @throws HandlerException if an error occured.
     */
    void run(Map<String, Object> params) throws HandlerException;
}
