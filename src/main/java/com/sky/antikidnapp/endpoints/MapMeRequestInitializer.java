package com.sky.antikidnapp.endpoints;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.googleapis.services.json.CommonGoogleJsonClientRequestInitializer;

import java.io.IOException;

/**
 * MapMe request initializer for setting properties like key and userIp.
 */
public class MapMeRequestInitializer extends CommonGoogleJsonClientRequestInitializer {

    public MapMeRequestInitializer() {
        super();
    }

    /**
     * @param key API key or {@code null} to leave it unchanged
     */
    public MapMeRequestInitializer(String key) {
        super(key);
    }

    @Override
    public final void initializeJsonRequest(AbstractGoogleJsonClientRequest<?> request) throws IOException {
        super.initializeJsonRequest(request);
        initializeMapMeRequest((MapMeRequest<?>) request);
    }

    /**
     * Initializes MapMe request.
     */
    protected void initializeMapMeRequest(MapMeRequest<?> request) throws IOException {
    }
}
