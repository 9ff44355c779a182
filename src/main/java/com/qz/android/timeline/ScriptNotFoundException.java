package com.qz.android.timeline;

/**
 * Thrown when a script section the timeline needs is not stored.
 */
public class ScriptNotFoundException extends RuntimeException {

    /**
     * Unchecked, so callers are not forced to catch or declare it.
     */
    public ScriptNotFoundException(String message) {
        super(message);
    }
}
