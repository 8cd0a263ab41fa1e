package com.cytevia.personal;

/**
 * Posted when a work's data changed (settings, form data, deleted); the work lists reload.
 */
public class DataChangedEvent {
}
