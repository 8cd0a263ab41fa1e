package com.cytevia.personal.model.domain;

import java.io.Serializable;

/**
 * One hot search word (map.hotWordsList[] of app/finger/hot/search) or one saved search.
 */
public class SearchItem implements Serializable {
    /**
     * The only field, shared by hot words and saved searches.
     */
    private String words;

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }
}
