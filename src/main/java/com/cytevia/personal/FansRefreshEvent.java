package com.cytevia.personal;

/**
 * Posted when a message or fans screen closes after marking its items read; the messages tab reloads its unread counts.
 */
public class FansRefreshEvent {
}
