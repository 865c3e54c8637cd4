package com.sky.antikidnapp.endpoints;

import com.google.api.client.googleapis.GoogleUtils;
import com.google.api.client.googleapis.services.AbstractGoogleClientRequest;
import com.google.api.client.googleapis.services.GoogleClientRequestInitializer;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.util.Key;
import com.google.api.client.util.Preconditions;
import com.sky.antikidnapp.endpoints.model.GCMRegToken;
import com.sky.antikidnapp.endpoints.model.GetLocationOfFriendsResult;
import com.sky.antikidnapp.endpoints.model.GetMeetingPointsResult;
import com.sky.antikidnapp.endpoints.model.LocationUpdate;
import com.sky.antikidnapp.endpoints.model.MapMeFriendTO;
import com.sky.antikidnapp.endpoints.model.MapMeResultTO;
import com.sky.antikidnapp.endpoints.model.MapMeUserRequest;
import com.sky.antikidnapp.endpoints.model.MapMeUserTO;
import com.sky.antikidnapp.endpoints.model.MeetingPointTO;
import com.sky.antikidnapp.endpoints.model.ProfileImageTO;

import java.io.IOException;
import java.util.List;

/**
 * Service definition for MapMe (v2).
 *
 * <p>
 * This service uses {@link MapMeRequestInitializer} to initialize global
 * parameters via its {@link Builder}.
 * </p>
 */
@SuppressWarnings("javadoc")
public class MapMe extends AbstractGoogleJsonClient {

    static {
        Preconditions.checkState(
                GoogleUtils.MAJOR_VERSION == 1 &&
                        GoogleUtils.MINOR_VERSION >= 15,
                "You are currently running with version %s of google-api-client. " +
                        "You need at least version 1.15 of google-api-client to run version " +
                        "1.21.0 of the mapMe library.", GoogleUtils.VERSION);
    }

    /**
     * The default encoded root URL of the service.
     */
    public static final String DEFAULT_ROOT_URL = "https://mapme-backend.example/_ah/api/";

    /**
     * The default encoded service path of the service.
     */
    public static final String DEFAULT_SERVICE_PATH = "mapMe/v2/";

    /**
     * The default encoded base URL of the service.
     */
    public static final String DEFAULT_BASE_URL = DEFAULT_ROOT_URL + DEFAULT_SERVICE_PATH;

    /**
     * Constructor.
     *
     * <p>
     * Use {@link Builder} if you need to specify any of the optional parameters.
     * </p>
     *
     * @param transport HTTP transport, which should normally be:
     *        <ul>
     *        <li>Google App Engine:
     *        {@code com.google.api.client.extensions.appengine.http.UrlFetchTransport}</li>
     *        <li>Android: {@code newCompatibleTransport} from
     *        {@code com.google.api.client.extensions.android.http.AndroidHttp}</li>
     *        <li>Java: {@link com.google.api.client.googleapis.javanet.GoogleNetHttpTransport#newTrustedTransport()}
     *        </li>
     *        </ul>
     * @param jsonFactory JSON factory, which may be:
     *        <ul>
     *        <li>Jackson: {@code com.google.api.client.json.jackson2.JacksonFactory}</li>
     *        <li>Google GSON: {@code com.google.api.client.json.gson.GsonFactory}</li>
     *        <li>Android Honeycomb or higher:
     *        {@code com.google.api.client.extensions.android.json.AndroidJsonFactory}</li>
     *        </ul>
     * @param httpRequestInitializer HTTP request initializer or {@code null} for none
     */
    public MapMe(HttpTransport transport, JsonFactory jsonFactory,
                 HttpRequestInitializer httpRequestInitializer) {
        this(new Builder(transport, jsonFactory, httpRequestInitializer));
    }

    /**
     * @param builder builder
     */
    MapMe(Builder builder) {
        super(builder);
    }

    @Override
    protected void initialize(AbstractGoogleClientRequest<?> httpClientRequest) throws IOException {
        super.initialize(httpClientRequest);
    }

    /**
     * An accessor for creating requests from the MapMeFriends collection.
     *
     * @return the resource collection
     */
    public MapMeFriends mapMeFriends() {
        return new MapMeFriends();
    }

    /**
     * The "mapMeFriends" collection of methods.
     */
    public class MapMeFriends {

        /**
         * Add friend.
         *
         * Create a request for the method "mapMeFriends.addFriend".
         *
         * This request holds the parameters needed by the the mapmi server.  After setting any
         * optional parameters, call the {@link AddFriend#execute()} method to invoke the remote
         * operation.
         *
         * @param content the {@link MapMeUserRequest}
         * @return the request
         */
        public AddFriend addFriend(MapMeUserRequest content) throws IOException {
            AddFriend result = new AddFriend(content);
            initialize(result);
            return result;
        }

        public class AddFriend extends MapMeRequest<MapMeFriendTO> {

            private static final String REST_PATH = "addFriend";

            /**
             * Create a request for the method "mapMeFriends.addFriend".
             *
             * This request holds the parameters needed by the the mapmi server.  After setting any
             * optional parameters, call the {@link AddFriend#execute()} method to invoke the remote
             * operation. <p> {@link MapMe#initialize(com.google.api.client.googleapis.services.AbstractGoogleClientRequest)}
             * must be called to initialize this instance immediately after invoking the constructor.
             * </p>
             *
             * @param content the {@link MapMeUserRequest}
             */
            protected AddFriend(MapMeUserRequest content) {
                super(MapMe.this, "POST", REST_PATH, content, MapMeFriendTO.class);
            }

            @Override
            public AddFriend setAlt(String alt) {
                return (AddFriend) super.setAlt(alt);
            }

            @Override
            public AddFriend setFields(String fields) {
                return (AddFriend) super.setFields(fields);
            }

            @Override
            public AddFriend setKey(String key) {
                return (AddFriend) super.setKey(key);
            }

            @Override
            public AddFriend setOauthToken(String oauthToken) {
                return (AddFriend) super.setOauthToken(oauthToken);
            }

            @Override
            public AddFriend setPrettyPrint(Boolean prettyPrint) {
                return (AddFriend) super.setPrettyPrint(prettyPrint);
            }

            @Override
            public AddFriend setQuotaUser(String quotaUser) {
                return (AddFriend) super.setQuotaUser(quotaUser);
            }

            @Override
            public AddFriend setUserIp(String userIp) {
                return (AddFriend) super.setUserIp(userIp);
            }

            @Override
            public AddFriend set(String parameterName, Object value) {
                return (AddFriend) super.set(parameterName, value);
            }
        }

        /**
         * Get locations of friends.
         *
         * Create a request for the method "mapMeFriends.getLocations".
         *
         * This request holds the parameters needed by the the mapmi server.  After setting any
         * optional parameters, call the {@link GetLocations#execute()} method to invoke the remote
         * operation.
         *
         * @return the request
         */
        public GetLocations getLocations() throws IOException {
            GetLocations result = new GetLocations();
            initialize(result);
            return result;
        }

        public class GetLocations extends MapMeRequest<GetLocationOfFriendsResult> {

            private static final String REST_PATH = "getlocationoffriendsresult";

            /**
             * Create a request for the method "mapMeFriends.getLocations".
             *
             * This request holds the parameters needed by the the mapmi server.  After setting any
             * optional parameters, call the {@link GetLocations#execute()} method to invoke the remote
             * operation. <p> {@link MapMe#initialize(com.google.api.client.googleapis.services
             * .AbstractGoogleClientRequest)} must be called to initialize this instance immediately
             * after invoking the constructor. </p>
             */
            protected GetLocations() {
                super(MapMe.this, "POST", REST_PATH, null, GetLocationOfFriendsResult.class);
            }

            @Override
            public GetLocations setAlt(String alt) {
                return (GetLocations) super.setAlt(alt);
            }

            @Override
            public GetLocations setFields(String fields) {
                return (GetLocations) super.setFields(fields);
            }

            @Override
            public GetLocations setKey(String key) {
                return (GetLocations) super.setKey(key);
            }

            @Override
            public GetLocations setOauthToken(String oauthToken) {
                return (GetLocations) super.setOauthToken(oauthToken);
            }

            @Override
            public GetLocations setPrettyPrint(Boolean prettyPrint) {
                return (GetLocations) super.setPrettyPrint(prettyPrint);
            }

            @Override
            public GetLocations setQuotaUser(String quotaUser) {
                return (GetLocations) super.setQuotaUser(quotaUser);
            }

            @Override
            public GetLocations setUserIp(String userIp) {
                return (GetLocations) super.setUserIp(userIp);
            }

            @Key
            private List<String> friendIdList;

            public List<String> getFriendIdList() {
                return friendIdList;
            }

            public GetLocations setFriendIdList(List<String> friendIdList) {
                this.friendIdList = friendIdList;
                return this;
            }

            @Override
            public GetLocations set(String parameterName, Object value) {
                return (GetLocations) super.set(parameterName, value);
            }

        }

        /**
         * Remove friend.
         *
         * Create a request for the method "mapMeFriends.removeFriend".
         *
         * This request holds the parameters needed by the the mapmi server.  After setting any
         * optional parameters, call the {@link RemoveFriend#execute()} method to invoke the remote
         * operation.
         *
         * @param content the {@link MapMeFriendTO}
         * @return the request
         */
        public RemoveFriend removeFriend(MapMeFriendTO content) throws IOException {
            RemoveFriend result = new RemoveFriend(content);
            initialize(result);
            return result;
        }

        public class RemoveFriend extends MapMeRequest<MapMeResultTO> {

            private static final String REST_PATH = "friend";

            /**
             * Create a request for the method "mapMeFriends.removeFriend".
             *
             * This request holds the parameters needed by the the mapmi server.  After setting any
             * optional parameters, call the {@link RemoveFriend#execute()} method to invoke the remote
             * operation. <p> {@link MapMe#initialize(com.google.api.client
             * .googleapis.services.AbstractGoogleClientRequest)} must be called to initialize this
             * instance immediately after invoking the constructor. </p>
             *
             * @param content the {@link MapMeFriendTO}
             */
            protected RemoveFriend(MapMeFriendTO content) {
                super(MapMe.this, "POST", REST_PATH, content, MapMeResultTO.class);
            }

            @Override
            public RemoveFriend setAlt(String alt) {
                return (RemoveFriend) super.setAlt(alt);
            }

            @Override
            public RemoveFriend setFields(String fields) {
                return (RemoveFriend) super.setFields(fields);
            }

            @Override
            public RemoveFriend setKey(String key) {
                return (RemoveFriend) super.setKey(key);
            }

            @Override
            public RemoveFriend setOauthToken(String oauthToken) {
                return (RemoveFriend) super.setOauthToken(oauthToken);
            }

            @Override
            public RemoveFriend setPrettyPrint(Boolean prettyPrint) {
                return (RemoveFriend) super.setPrettyPrint(prettyPrint);
            }

            @Override
            public RemoveFriend setQuotaUser(String quotaUser) {
                return (RemoveFriend) super.setQuotaUser(quotaUser);
            }

            @Override
            public RemoveFriend setUserIp(String userIp) {
                return (RemoveFriend) super.setUserIp(userIp);
            }

            @Override
            public RemoveFriend set(String parameterName, Object value) {
                return (RemoveFriend) super.set(parameterName, value);
            }
        }

        /**
         * Set marker type.
         *
         * Create a request for the method "mapMeFriends.setMarkerType".
         *
         * This request holds the parameters needed by the the mapmi server.  After setting any
         * optional parameters, call the {@link SetMarkerType#execute()} method to invoke the remote
         * operation.
         *
         * @param content the {@link MapMeFriendTO}
         * @return the request
         */
        public SetMarkerType setMarkerType(MapMeFriendTO content) throws IOException {
            SetMarkerType result = new SetMarkerType(content);
            initialize(result);
            return result;
        }

        public class SetMarkerType extends MapMeRequest<MapMeResultTO> {

            private static final String REST_PATH = "setMarkerType";

            /**
             * Create a request for the method "mapMeFriends.setMarkerType".
             *
             * This request holds the parameters needed by the the mapmi server.  After setting any
             * optional parameters, call the {@link SetMarkerType#execute()} method to invoke the
             * remote operation. <p> {@link MapMe#initialize(com.google.api.client.googleapis
             * .services.AbstractGoogleClientRequest)} must be called to initialize this instance
             * immediately after invoking the constructor. </p>
             *
             * @param content the {@link MapMeFriendTO}
             */
            protected SetMarkerType(MapMeFriendTO content) {
                super(MapMe.this, "POST", REST_PATH, content, MapMeResultTO.class);
            }

            @Override
            public SetMarkerType setAlt(String alt) {
                return (SetMarkerType) super.setAlt(alt);
            }

            @Override
            public SetMarkerType setFields(String fields) {
                return (SetMarkerType) super.setFields(fields);
            }

            @Override
            public SetMarkerType setKey(String key) {
                return (SetMarkerType) super.setKey(key);
            }

            @Override
            public SetMarkerType setOauthToken(String oauthToken) {
                return (SetMarkerType) super.setOauthToken(oauthToken);
            }

            @Override
            public SetMarkerType setPrettyPrint(Boolean prettyPrint) {
                return (SetMarkerType) super.setPrettyPrint(prettyPrint);
            }

            @Override
            public SetMarkerType setQuotaUser(String quotaUser) {
                return (SetMarkerType) super.setQuotaUser(quotaUser);
            }

            @Override
            public SetMarkerType setUserIp(String userIp) {
                return (SetMarkerType) super.setUserIp(userIp);
            }

            @Override
            public SetMarkerType set(String parameterName, Object value) {
                return (SetMarkerType) super.set(parameterName, value);
            }
        }

    }

    /**
     * An accessor for creating requests from the MapMeMeetingPoint collection.
     *
     * @return the resource collection
     */
    public MapMeMeetingPoint mapMeMeetingPoint() {
        return new MapMeMeetingPoint();
    }

    /**
     * The "mapMeMeetingPoint" collection of methods.
     */
    public class MapMeMeetingPoint {

        /**
         * Add new meetingpoint.
         *
         * Create a request for the method "mapMeMeetingPoint.addMeetingPoint".
         *
         * This request holds the parameters needed by the the mapmi server.  After setting any
         * optional parameters, call the {@link AddMeetingPoint#execute()} method to invoke the
         * remote operation.
         *
         * @param content the {@link MeetingPointTO}
         * @return the request
         */
        public AddMeetingPoint addMeetingPoint(MeetingPointTO content) throws IOException {
            AddMeetingPoint result = new AddMeetingPoint(content);
            initialize(result);
            return result;
        }

        public class AddMeetingPoint extends MapMeRequest<MeetingPointTO> {

            private static final String REST_PATH = "addMeetingPoint";

            /**
             * Create a request for the method "mapMeMeetingPoint.addMeetingPoint".
             *
             * This request holds the parameters needed by the the mapmi server.  After setting any
             * optional parameters, call the {@link AddMeetingPoint#execute()} method to invoke the
             * remote operation. <p> {@link MapMe#initialize(com.google.api.client
             * .googleapis.services.AbstractGoogleClientRequest)} must be called to initialize this
             * instance immediately after invoking the constructor. </p>
             *
             * @param content the {@link MeetingPointTO}
             */
            protected AddMeetingPoint(MeetingPointTO content) {
                super(MapMe.this, "POST", REST_PATH, content, MeetingPointTO.class);
            }

            @Override
            public AddMeetingPoint setAlt(String alt) {
                return (AddMeetingPoint) super.setAlt(alt);
            }

            @Override
            public AddMeetingPoint setFields(String fields) {
                return (AddMeetingPoint) super.setFields(fields);
            }

            @Override
            public AddMeetingPoint setKey(String key) {
                return (AddMeetingPoint) super.setKey(key);
            }

            @Override
            public AddMeetingPoint setOauthToken(String oauthToken) {
                return (AddMeetingPoint) super.setOauthToken(oauthToken);
            }

            @Override
            public AddMeetingPoint setPrettyPrint(Boolean prettyPrint) {
                return (AddMeetingPoint) super.setPrettyPrint(prettyPrint);
            }

            @Override
            public AddMeetingPoint setQuotaUser(String quotaUser) {
                return (AddMeetingPoint) super.setQuotaUser(quotaUser);
            }

            @Override
            public AddMeetingPoint setUserIp(String userIp) {
                return (AddMeetingPoint) super.setUserIp(userIp);
            }

            @Override
            public AddMeetingPoint set(String parameterName, Object value) {
                return (AddMeetingPoint) super.set(parameterName, value);
            }
        }

        /**
         * Get meetingpoints.
         *
         * Create a request for the method "mapMeMeetingPoint.getMeetingPoints".
         *
         * This request holds the parameters needed by the the mapmi server.  After setting any
         * optional parameters, call the {@link GetMeetingPoints#execute()} method to invoke the
         * remote operation.
         *
         * @return the request
         */
        public GetMeetingPoints getMeetingPoints() throws IOException {
            GetMeetingPoints result = new GetMeetingPoints();
            initialize(result);
            return result;
        }

        public class GetMeetingPoints extends MapMeRequest<GetMeetingPointsResult> {

            private static final String REST_PATH = "getmeetingpointsresult";

            /**
             * Create a request for the method "mapMeMeetingPoint.getMeetingPoints".
             *
             * This request holds the parameters needed by the the mapmi server.  After setting any
             * optional parameters, call the {@link GetMeetingPoints#execute()} method to invoke the
             * remote operation. <p> {@link MapMe#initialize(com.google.api.client
             * .googleapis.services.AbstractGoogleClientRequest)} must be called to initialize this
             * instance immediately after invoking the constructor. </p>
             */
            protected GetMeetingPoints() {
                super(MapMe.this, "POST", REST_PATH, null, GetMeetingPointsResult.class);
            }

            @Override
            public GetMeetingPoints setAlt(String alt) {
                return (GetMeetingPoints) super.setAlt(alt);
            }

            @Override
            public GetMeetingPoints setFields(String fields) {
                return (GetMeetingPoints) super.setFields(fields);
            }

            @Override
            public GetMeetingPoints setKey(String key) {
                return (GetMeetingPoints) super.setKey(key);
            }

            @Override
            public GetMeetingPoints setOauthToken(String oauthToken) {
                return (GetMeetingPoints) super.setOauthToken(oauthToken);
            }

            @Override
            public GetMeetingPoints setPrettyPrint(Boolean prettyPrint) {
                return (GetMeetingPoints) super.setPrettyPrint(prettyPrint);
            }

            @Override
            public GetMeetingPoints setQuotaUser(String quotaUser) {
                return (GetMeetingPoints) super.setQuotaUser(quotaUser);
            }

            @Override
            public GetMeetingPoints setUserIp(String userIp) {
                return (GetMeetingPoints) super.setUserIp(userIp);
            }

            @Override
            public GetMeetingPoints set(String parameterName, Object value) {
                return (GetMeetingPoints) super.set(parameterName, value);
            }

        }

        /**
         * Remove meetingpoint.
         *
         * Create a request for the method "mapMeMeetingPoint.removeMeetingPoint".
         *
         * This request holds the parameters needed by the the mapmi server.  After setting any
         * optional parameters, call the {@link RemoveMeetingPoint#execute()} method to invoke the
         * remote operation.
         *
         * @param meetingPointId id of the meeting point to remove
         * @return the request
         */
        public RemoveMeetingPoint removeMeetingPoint(String meetingPointId) throws IOException {
            RemoveMeetingPoint result = new RemoveMeetingPoint(meetingPointId);
            initialize(result);
            return result;
        }

        public class RemoveMeetingPoint extends MapMeRequest<MapMeResultTO> {

            private static final String REST_PATH = "meetingpoint/{meetingPointId}";

            /**
             * Create a request for the method "mapMeMeetingPoint.removeMeetingPoint".
             *
             * This request holds the parameters needed by the the mapmi server.  After setting any
             * optional parameters, call the {@link RemoveMeetingPoint#execute()} method to invoke
             * the remote operation. <p> {@link
             * MapMe#initialize(com.google.api.client.googleapis
             * .services.AbstractGoogleClientRequest)} must be called to initialize this instance
             * immediately after invoking the constructor. </p>
             *
             * @param meetingPointId id of the meeting point to remove
             */
            protected RemoveMeetingPoint(String meetingPointId) {
                super(MapMe.this, "POST", REST_PATH, null, MapMeResultTO.class);
                this.meetingPointId = Preconditions.checkNotNull(meetingPointId, "Required parameter meetingPointId must be specified.");
            }

            @Override
            public RemoveMeetingPoint setAlt(String alt) {
                return (RemoveMeetingPoint) super.setAlt(alt);
            }

            @Override
            public RemoveMeetingPoint setFields(String fields) {
                return (RemoveMeetingPoint) super.setFields(fields);
            }

            @Override
            public RemoveMeetingPoint setKey(String key) {
                return (RemoveMeetingPoint) super.setKey(key);
            }

            @Override
            public RemoveMeetingPoint setOauthToken(String oauthToken) {
                return (RemoveMeetingPoint) super.setOauthToken(oauthToken);
            }

            @Override
            public RemoveMeetingPoint setPrettyPrint(Boolean prettyPrint) {
                return (RemoveMeetingPoint) super.setPrettyPrint(prettyPrint);
            }

            @Override
            public RemoveMeetingPoint setQuotaUser(String quotaUser) {
                return (RemoveMeetingPoint) super.setQuotaUser(quotaUser);
            }

            @Override
            public RemoveMeetingPoint setUserIp(String userIp) {
                return (RemoveMeetingPoint) super.setUserIp(userIp);
            }

            @Key
            private String meetingPointId;

            public String getMeetingPointId() {
                return meetingPointId;
            }

            public RemoveMeetingPoint setMeetingPointId(String meetingPointId) {
                this.meetingPointId = meetingPointId;
                return this;
            }

            @Override
            public RemoveMeetingPoint set(String parameterName, Object value) {
                return (RemoveMeetingPoint) super.set(parameterName, value);
            }

        }

    }

    /**
     * An accessor for creating requests from the MapMeUser collection.
     *
     * @return the resource collection
     */
    public MapMeUser mapMeUser() {
        return new MapMeUser();
    }

    /**
     * The "mapMeUser" collection of methods.
     */
    public class MapMeUser {

        /**
         * Add user.
         *
         * Create a request for the method "mapMeUser.addUser".
         *
         * This request holds the parameters needed by the the mapmi server.  After setting any
         * optional parameters, call the {@link AddUser#execute()} method to invoke the remote
         * operation.
         *
         * @param content the {@link MapMeUserRequest}
         * @return the request
         */
        public AddUser addUser(MapMeUserRequest content) throws IOException {
            AddUser result = new AddUser(content);
            initialize(result);
            return result;
        }

        public class AddUser extends MapMeRequest<MapMeUserTO> {

            private static final String REST_PATH = "addUser";

            /**
             * Create a request for the method "mapMeUser.addUser".
             *
             * This request holds the parameters needed by the the mapmi server.  After setting any
             * optional parameters, call the {@link AddUser#execute()} method to invoke the remote
             * operation. <p> {@link
             * MapMe#initialize(com.google.api.client.googleapis.services.AbstractGoogleClientRequest)}
             * must be called to initialize this instance immediately after invoking the constructor.
             * </p>
             *
             * @param content the {@link MapMeUserRequest}
             */
            protected AddUser(MapMeUserRequest content) {
                super(MapMe.this, "POST", REST_PATH, content, MapMeUserTO.class);
            }

            @Override
            public AddUser setAlt(String alt) {
                return (AddUser) super.setAlt(alt);
            }

            @Override
            public AddUser setFields(String fields) {
                return (AddUser) super.setFields(fields);
            }

            @Override
            public AddUser setKey(String key) {
                return (AddUser) super.setKey(key);
            }

            @Override
            public AddUser setOauthToken(String oauthToken) {
                return (AddUser) super.setOauthToken(oauthToken);
            }

            @Override
            public AddUser setPrettyPrint(Boolean prettyPrint) {
                return (AddUser) super.setPrettyPrint(prettyPrint);
            }

            @Override
            public AddUser setQuotaUser(String quotaUser) {
                return (AddUser) super.setQuotaUser(quotaUser);
            }

            @Override
            public AddUser setUserIp(String userIp) {
                return (AddUser) super.setUserIp(userIp);
            }

            @Override
            public AddUser set(String parameterName, Object value) {
                return (AddUser) super.set(parameterName, value);
            }
        }

        /**
         * Remove user.
         *
         * Create a request for the method "mapMeUser.removeUser".
         *
         * This request holds the parameters needed by the the mapmi server.  After setting any
         * optional parameters, call the {@link RemoveUser#execute()} method to invoke the remote
         * operation.
         *
         * @return the request
         */
        public RemoveUser removeUser() throws IOException {
            RemoveUser result = new RemoveUser();
            initialize(result);
            return result;
        }

        public class RemoveUser extends MapMeRequest<MapMeResultTO> {

            private static final String REST_PATH = "user";

            /**
             * Create a request for the method "mapMeUser.removeUser".
             *
             * This request holds the parameters needed by the the mapmi server.  After setting any
             * optional parameters, call the {@link RemoveUser#execute()} method to invoke the remote
             * operation. <p> {@link
             * MapMe#initialize(com.google.api.client.googleapis.services.AbstractGoogleClientRequest)}
             * must be called to initialize this instance immediately after invoking the constructor.
             * </p>
             */
            protected RemoveUser() {
                super(MapMe.this, "POST", REST_PATH, null, MapMeResultTO.class);
            }

            @Override
            public RemoveUser setAlt(String alt) {
                return (RemoveUser) super.setAlt(alt);
            }

            @Override
            public RemoveUser setFields(String fields) {
                return (RemoveUser) super.setFields(fields);
            }

            @Override
            public RemoveUser setKey(String key) {
                return (RemoveUser) super.setKey(key);
            }

            @Override
            public RemoveUser setOauthToken(String oauthToken) {
                return (RemoveUser) super.setOauthToken(oauthToken);
            }

            @Override
            public RemoveUser setPrettyPrint(Boolean prettyPrint) {
                return (RemoveUser) super.setPrettyPrint(prettyPrint);
            }

            @Override
            public RemoveUser setQuotaUser(String quotaUser) {
                return (RemoveUser) super.setQuotaUser(quotaUser);
            }

            @Override
            public RemoveUser setUserIp(String userIp) {
                return (RemoveUser) super.setUserIp(userIp);
            }

            @Override
            public RemoveUser set(String parameterName, Object value) {
                return (RemoveUser) super.set(parameterName, value);
            }

        }

        /**
         * Set GCM registration token.
         *
         * Create a request for the method "mapMeUser.setGCMRegToken".
         *
         * This request holds the parameters needed by the the mapmi server.  After setting any
         * optional parameters, call the {@link SetGCMRegToken#execute()} method to invoke the remote
         * operation.
         *
         * @param content the {@link GCMRegToken}
         * @return the request
         */
        public SetGCMRegToken setGCMRegToken(GCMRegToken content) throws IOException {
            SetGCMRegToken result = new SetGCMRegToken(content);
            initialize(result);
            return result;
        }

        public class SetGCMRegToken extends MapMeRequest<MapMeResultTO> {

            private static final String REST_PATH = "setGCMRegToken";

            /**
             * Create a request for the method "mapMeUser.setGCMRegToken".
             *
             * This request holds the parameters needed by the the mapmi server.  After setting any
             * optional parameters, call the {@link SetGCMRegToken#execute()} method to invoke the
             * remote operation. <p> {@link
             * MapMe#initialize(com.google.api.client.googleapis.services
             * .AbstractGoogleClientRequest)} must be called to initialize this instance immediately
             * after invoking the constructor. </p>
             *
             * @param content the {@link GCMRegToken}
             */
            protected SetGCMRegToken(GCMRegToken content) {
                super(MapMe.this, "POST", REST_PATH, content, MapMeResultTO.class);
            }

            @Override
            public SetGCMRegToken setAlt(String alt) {
                return (SetGCMRegToken) super.setAlt(alt);
            }

            @Override
            public SetGCMRegToken setFields(String fields) {
                return (SetGCMRegToken) super.setFields(fields);
            }

            @Override
            public SetGCMRegToken setKey(String key) {
                return (SetGCMRegToken) super.setKey(key);
            }

            @Override
            public SetGCMRegToken setOauthToken(String oauthToken) {
                return (SetGCMRegToken) super.setOauthToken(oauthToken);
            }

            @Override
            public SetGCMRegToken setPrettyPrint(Boolean prettyPrint) {
                return (SetGCMRegToken) super.setPrettyPrint(prettyPrint);
            }

            @Override
            public SetGCMRegToken setQuotaUser(String quotaUser) {
                return (SetGCMRegToken) super.setQuotaUser(quotaUser);
            }

            @Override
            public SetGCMRegToken setUserIp(String userIp) {
                return (SetGCMRegToken) super.setUserIp(userIp);
            }

            @Override
            public SetGCMRegToken set(String parameterName, Object value) {
                return (SetGCMRegToken) super.set(parameterName, value);
            }

        }

        /**
         * Update location.
         *
         * Create a request for the method "mapMeUser.updateLocation".
         *
         * This request holds the parameters needed by the the mapmi server.  After setting any
         * optional parameters, call the {@link UpdateLocation#execute()} method to invoke the remote
         * operation.
         *
         * @param content the {@link LocationUpdate}
         * @return the request
         */
        public UpdateLocation updateLocation(LocationUpdate content) throws IOException {
            UpdateLocation result = new UpdateLocation(content);
            initialize(result);
            return result;
        }

        public class UpdateLocation extends MapMeRequest<MapMeResultTO> {

            private static final String REST_PATH = "mapmeresultto";

            /**
             * Create a request for the method "mapMeUser.updateLocation".
             *
             * This request holds the parameters needed by the the mapmi server.  After setting any
             * optional parameters, call the {@link UpdateLocation#execute()} method to invoke the
             * remote operation. <p> {@link
             * MapMe#initialize(com.google.api.client.googleapis.services
             * .AbstractGoogleClientRequest)} must be called to initialize this instance immediately
             * after invoking the constructor. </p>
             *
             * @param content the {@link LocationUpdate}
             */
            protected UpdateLocation(LocationUpdate content) {
                super(MapMe.this, "POST", REST_PATH, content, MapMeResultTO.class);
            }

            @Override
            public UpdateLocation setAlt(String alt) {
                return (UpdateLocation) super.setAlt(alt);
            }

            @Override
            public UpdateLocation setFields(String fields) {
                return (UpdateLocation) super.setFields(fields);
            }

            @Override
            public UpdateLocation setKey(String key) {
                return (UpdateLocation) super.setKey(key);
            }

            @Override
            public UpdateLocation setOauthToken(String oauthToken) {
                return (UpdateLocation) super.setOauthToken(oauthToken);
            }

            @Override
            public UpdateLocation setPrettyPrint(Boolean prettyPrint) {
                return (UpdateLocation) super.setPrettyPrint(prettyPrint);
            }

            @Override
            public UpdateLocation setQuotaUser(String quotaUser) {
                return (UpdateLocation) super.setQuotaUser(quotaUser);
            }

            @Override
            public UpdateLocation setUserIp(String userIp) {
                return (UpdateLocation) super.setUserIp(userIp);
            }

            @Override
            public UpdateLocation set(String parameterName, Object value) {
                return (UpdateLocation) super.set(parameterName, value);
            }

        }

        /**
         * Upload a profile image.
         *
         * Create a request for the method "mapMeUser.uploadProfileImage".
         *
         * This request holds the parameters needed by the the mapmi server.  After setting any
         * optional parameters, call the {@link UploadProfileImage#execute()} method to invoke the
         * remote operation.
         *
         * @param content the {@link ProfileImageTO}
         * @return the request
         */
        public UploadProfileImage uploadProfileImage(ProfileImageTO content) throws IOException {
            UploadProfileImage result = new UploadProfileImage(content);
            initialize(result);
            return result;
        }

        public class UploadProfileImage extends MapMeRequest<ProfileImageTO> {

            private static final String REST_PATH = "uploadProfileImage";

            /**
             * Create a request for the method "mapMeUser.uploadProfileImage".
             *
             * This request holds the parameters needed by the the mapmi server.  After setting any
             * optional parameters, call the {@link UploadProfileImage#execute()} method to invoke
             * the remote operation. <p> {@link
             * MapMe#initialize(com.google.api.client.googleapis.services
             * .AbstractGoogleClientRequest)} must be called to initialize this instance immediately
             * after invoking the constructor. </p>
             *
             * @param content the {@link ProfileImageTO}
             */
            protected UploadProfileImage(ProfileImageTO content) {
                super(MapMe.this, "POST", REST_PATH, content, ProfileImageTO.class);
            }

            @Override
            public UploadProfileImage setAlt(String alt) {
                return (UploadProfileImage) super.setAlt(alt);
            }

            @Override
            public UploadProfileImage setFields(String fields) {
                return (UploadProfileImage) super.setFields(fields);
            }

            @Override
            public UploadProfileImage setKey(String key) {
                return (UploadProfileImage) super.setKey(key);
            }

            @Override
            public UploadProfileImage setOauthToken(String oauthToken) {
                return (UploadProfileImage) super.setOauthToken(oauthToken);
            }

            @Override
            public UploadProfileImage setPrettyPrint(Boolean prettyPrint) {
                return (UploadProfileImage) super.setPrettyPrint(prettyPrint);
            }

            @Override
            public UploadProfileImage setQuotaUser(String quotaUser) {
                return (UploadProfileImage) super.setQuotaUser(quotaUser);
            }

            @Override
            public UploadProfileImage setUserIp(String userIp) {
                return (UploadProfileImage) super.setUserIp(userIp);
            }

            @Override
            public UploadProfileImage set(String parameterName, Object value) {
                return (UploadProfileImage) super.set(parameterName, value);
            }

        }

    }

    /**
     * Builder for {@link MapMe}.
     */
    public static final class Builder extends AbstractGoogleJsonClient.Builder {

        /**
         * Returns an instance of a new builder.
         *
         * @param transport HTTP transport, which should normally be:
         *        <ul>
         *        <li>Google App Engine:
         *        {@code com.google.api.client.extensions.appengine.http.UrlFetchTransport}</li>
         *        <li>Android: {@code newCompatibleTransport} from
         *        {@code com.google.api.client.extensions.android.http.AndroidHttp}</li>
         *        <li>Java: {@link com.google.api.client.googleapis.javanet.GoogleNetHttpTransport#newTrustedTransport()}
         *        </li>
         *        </ul>
         * @param jsonFactory JSON factory, which may be:
         *        <ul>
         *        <li>Jackson: {@code com.google.api.client.json.jackson2.JacksonFactory}</li>
         *        <li>Google GSON: {@code com.google.api.client.json.gson.GsonFactory}</li>
         *        <li>Android Honeycomb or higher:
         *        {@code com.google.api.client.extensions.android.json.AndroidJsonFactory}</li>
         *        </ul>
         * @param httpRequestInitializer HTTP request initializer or {@code null} for none
         */
        public Builder(HttpTransport transport, JsonFactory jsonFactory,
                       HttpRequestInitializer httpRequestInitializer) {
            super(
                    transport,
                    jsonFactory,
                    DEFAULT_ROOT_URL,
                    DEFAULT_SERVICE_PATH,
                    httpRequestInitializer,
                    false);
        }

        /** Builds a new instance of {@link MapMe}. */
        @Override
        public MapMe build() {
            return new MapMe(this);
        }

        @Override
        public Builder setRootUrl(String rootUrl) {
            return (Builder) super.setRootUrl(rootUrl);
        }

        @Override
        public Builder setServicePath(String servicePath) {
            return (Builder) super.setServicePath(servicePath);
        }

        @Override
        public Builder setHttpRequestInitializer(HttpRequestInitializer httpRequestInitializer) {
            return (Builder) super.setHttpRequestInitializer(httpRequestInitializer);
        }

        @Override
        public Builder setApplicationName(String applicationName) {
            return (Builder) super.setApplicationName(applicationName);
        }

        @Override
        public Builder setSuppressPatternChecks(boolean suppressPatternChecks) {
            return (Builder) super.setSuppressPatternChecks(suppressPatternChecks);
        }

        @Override
        public Builder setSuppressRequiredParameterChecks(boolean suppressRequiredParameterChecks) {
            return (Builder) super.setSuppressRequiredParameterChecks(suppressRequiredParameterChecks);
        }

        @Override
        public Builder setSuppressAllChecks(boolean suppressAllChecks) {
            return (Builder) super.setSuppressAllChecks(suppressAllChecks);
        }

        /**
         * Set the {@link MapMeRequestInitializer}.
         */
        public Builder setMapMeRequestInitializer(
                MapMeRequestInitializer mapmeRequestInitializer) {
            return (Builder) super.setGoogleClientRequestInitializer(mapmeRequestInitializer);
        }

        @Override
        public Builder setGoogleClientRequestInitializer(
                GoogleClientRequestInitializer googleClientRequestInitializer) {
            return (Builder) super.setGoogleClientRequestInitializer(googleClientRequestInitializer);
        }
    }
}
