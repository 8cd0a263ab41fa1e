package com.cytevia.personal;

/**
 * Posted when the user's author application or tags change; the author tab refreshes its apply button.
 */
public class ApplyTagRefreshEvent {
}
