/*
 * Stores recent search queries and serves them as suggestions under this authority;
 * DATABASE_MODE_QUERIES records only the query text.
 */
package com.sky.antikidnapp;

import android.content.SearchRecentSuggestionsProvider;

public class SearchSuggestionProvider extends SearchRecentSuggestionsProvider {
    public final static String AUTHORITY = "com.sky.antikidnapp.SearchSuggestionProvider";
    public final static int MODE = DATABASE_MODE_QUERIES;

    public SearchSuggestionProvider() {
        setupSuggestions(AUTHORITY, MODE);
    }
}
