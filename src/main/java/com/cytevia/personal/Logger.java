package com.cytevia.personal;

/**
 * Search event: the keyword typed or picked on the search screen, posted to both search tabs.
 */
public class Logger {
    /**
     * Stored as given, with no trimming and no null check.
     */
    private final String keyword;

    public Logger(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
