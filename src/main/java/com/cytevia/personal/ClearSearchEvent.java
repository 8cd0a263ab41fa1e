package com.cytevia.personal;

/**
 * Posted when the search box is cleared; the search tabs go back to their recommendations.
 */
public class ClearSearchEvent {
}
