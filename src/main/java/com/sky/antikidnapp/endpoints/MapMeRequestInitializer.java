package com.sky.antikidnapp.endpoints;

import com.google.api.client.googleapis.services.json.CommonGoogleJsonClientRequestInitializer;

/**
 * MapMe request initializer, as {@link MapMe.Builder#setMapMeRequestInitializer} takes it.
 */
public class MapMeRequestInitializer extends CommonGoogleJsonClientRequestInitializer {
}
