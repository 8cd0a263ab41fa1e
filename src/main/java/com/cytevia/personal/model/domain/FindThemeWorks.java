package com.cytevia.personal.model.domain;

/**
 * One page of a theme's works (app/finger/foto/new): the same shape as a page of search results;
 * here map.count = number of works in all pages.
 */
public class FindThemeWorks extends FindSearchWorks {
}
