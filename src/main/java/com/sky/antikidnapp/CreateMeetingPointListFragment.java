/*
 * Runs a screen where the user creates or edits a meeting point: a description, a date and time, a
 * marker icon and a list of participating friends, placed at coordinates passed in by the hosting
 * activity. Each value is read first from the saved instance state and otherwise from the
 * activity's intent extras, under the same PARAM_ keys that onSaveInstanceState writes and that
 * the result intent carries back. While the screen is open, a Google API client connection
 * triggers a background reverse-geocoding service whose answer arrives in AddressResultReceiver
 * and fills the address field. Saving runs in a chain of callbacks: onOptionsItemSelected
 * validates and calls signIn, onSignedIn sends the meeting point to the service, and
 * onMeetingPointCreated sets the activity result and finishes. The participant id list is the
 * source of truth, and fillData rebuilds the sorted name list and the list adapter from it after
 * every change.
 */
package com.sky.antikidnapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v4.app.ListFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.sky.antikidnapp.adapter.MeetingPointImageAdapter;
import com.sky.antikidnapp.analytics.AnalyticsApplication;
import com.sky.antikidnapp.common.Activities;
import com.sky.antikidnapp.common.Constants;
import com.sky.antikidnapp.common.DateUtils;
import com.sky.antikidnapp.common.DbLookup;
import com.sky.antikidnapp.common.Utility;
import com.sky.antikidnapp.endpoints.model.LiveTrackingDataTO;
import com.sky.antikidnapp.endpoints.model.MapMeFriendTO;
import com.sky.antikidnapp.endpoints.model.MapMeResultTO;
import com.sky.antikidnapp.endpoints.model.MeetingPointTO;
import com.sky.antikidnapp.geocoding.FetchAddressIntentService;
import com.sky.antikidnapp.network.GPSTracksLiveServiceAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateMeetingPointListFragment extends ListFragment implements GPSTracksLiveServiceAdapter.OnGPSTracksLiveSyncUserDataListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient .OnConnectionFailedListener {
    private static final String TAG = "CreateMeetingPointAct";

    /**
     * These keys serve three purposes: saved-state entries, incoming intent extras, and extras of
     * the result intent built in onMeetingPointCreated, so a caller reading the result uses the
     * same constants.
     */
    public final static String PARAM_LATITUDE = "PARAM_LATITUDE";
    public final static String PARAM_LONGITUDE = "PARAM_LONGITUDE";
    public final static String PARAM_DESCRIPTION = "PARAM_DESCRIPTION";
    public final static String PARAM_DATE = "PARAM_DATE";
    public final static String PARAM_ENCODED_KEY = "PARAM_ENCODED_KEY";
    public final static String PARAM_ENCODED_USER_KEY = "PARAM_ENCODED_USER_KEY";
    public final static String PARAM_ICON_TYPE = "PARAM_ICON_TYPE";
    public final static String PARAM_PARTICIPANTS_IDS = "PARAM_PARTICIPANTS_IDS";
    public final static String PARAM_PARTICIPANTS_NAMES = "PARAM_PARTICIPANTS_NAMES";
    public final static String PARAM_UPDATE_MP = "PARAM_UPDATE_MP";
    public final static String PARAM_MARKER_ID = "PARAM_MARKER_ID";
    public final static String PARAM_ADDRESS = "PARAM_ADDRESS";

    private Context mContext;
    /**
     * Holds the meeting date and time and starts at the current moment; the date picker, the time
     * picker and restored state all change it in place.
     */
    private Calendar mCalendarMeetingPoint = Calendar.getInstance();
    /**
     * Participant friend ids; this is the list sent to the service, and the name list is always
     * rebuilt from it.
     */
    private List<String> participantIdList = new ArrayList<>();
    /**
     * Sorted display names derived from participantIdList by fillData; list positions in the
     * context menu index into this list.
     */
    private List<String> participantNameList = new ArrayList<>();
    /**
     * Choices for the friend dialog, with the "all" entry at index 0 and the remaining friend
     * names after it.
     */
    private List<String> tmpParticipantList = new ArrayList<>();
    private List<Friend> friendList = null;
    /**
     * Id-to-friend lookup filled once from friendList, so fillData can map ids to names without
     * scanning the list.
     */
    private Map<String, Friend> friendMap = new HashMap<>();
    private GPSTracksLiveServiceAdapter mGpsTracksLiveService = null;
    private int mIconType = 0;
    /**
     * True when editing an existing meeting point; in that case the description, date, key, icon,
     * participants and marker id are restored.
     */
    private Boolean isUpdate = false;
    /**
     * Stays null for a new meeting point and holds the existing key when updating; it is passed
     * unchanged to createMeetingPoint.
     */
    private String encodedKey = null;
    private String encodedUserKey = null;
    private String markerID = "";
    /**
     * Address text from the geocoding service, stored even when the result code is not success,
     * and sent with the meeting point on save.
     */
    private String mAddressOutput;
    private Double mLatitude;
    private Double mLongitude;
    /**
     * The Handler is created when the fragment is constructed, so results are delivered on that
     * thread's looper.
     */
    private AddressResultReceiver mResultReceiver = new AddressResultReceiver(new Handler());
    private GoogleApiClient mGoogleApiClient;
    private boolean mAddressReceived = false;

    private Toolbar myToolbarTop;
    private Tracker mTracker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.create_meeting_point, container, false);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept because the address receiver and the geocoding and API client calls use this
        // context rather than getActivity().
        mContext = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Options menu callbacks are needed for the home arrow and the save item handled in
        // onOptionsItemSelected.
        setHasOptionsMenu(true);

        myToolbarTop = (Toolbar) getActivity().findViewById(R.id.toolbar_top_mp);
        myToolbarTop.setNavigationIcon(R.drawable.ic_action_ic_arrow_back_black_24dp);

        ((AppCompatActivity) getActivity()).setSupportActionBar(myToolbarTop);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A tap on a list row opens this context menu through onListItemClick, so participants can
        // be removed.
        registerForContextMenu(getListView());

        //-- Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) getActivity().getApplication();
        mTracker = application.getDefaultTracker();

        // Friends come from the local database; only these friends can be picked, and only ids
        // found among them are shown.
        friendList = DbLookup.getFriendsList(getActivity());

        for (Friend friend : friendList) {
            friendMap.put(friend.getFriendId(), friend);
        }

        //-----restore data if activity is destroyed
        mAddressOutput = savedInstanceState != null ? savedInstanceState.getString(PARAM_ADDRESS) : null;

        // When a saved state exists, getDouble returns a primitive, so the value is non-null and
        // the intent extras are read only when no saved state is present.
        mLatitude = savedInstanceState != null ? savedInstanceState.getDouble(PARAM_LATITUDE) : null;
        if (mLatitude == null) {
            Bundle extras = getActivity().getIntent().getExtras();
            mLatitude = extras != null ? extras.getDouble(PARAM_LATITUDE) : null;
        }

        mLongitude = savedInstanceState != null ? savedInstanceState.getDouble(PARAM_LONGITUDE) : null;
        if (mLongitude == null) {
            Bundle extras = getActivity().getIntent().getExtras();
            mLongitude = extras != null ? extras.getDouble(PARAM_LONGITUDE) : null;
        }

        // Same pattern as the coordinates: on first creation the flag comes from the intent
        // extras, and it is null only when there are no extras.
        isUpdate = savedInstanceState != null ? savedInstanceState.getBoolean(PARAM_UPDATE_MP) : null;
        if (isUpdate == null) {
            Bundle extras = getActivity().getIntent().getExtras();
            isUpdate = extras != null ? extras.getBoolean(PARAM_UPDATE_MP) : null;
        }

        // The remaining fields are restored only in edit mode; for a new meeting point they keep
        // their defaults: now, icon 0, no participants.
        if (isUpdate != null && isUpdate) {
            description = savedInstanceState != null ? savedInstanceState.getString(PARAM_DESCRIPTION) : null;
            if (description == null) {
                Bundle extras = getActivity().getIntent().getExtras();
                description = extras != null ? extras.getString(PARAM_DESCRIPTION) : null;
            }

            EditText editText = (EditText) getActivity().findViewById(R.id.txt_description);
            editText.setText(description);

            // Only a positive millisecond value replaces the calendar, so a missing or zero date
            // keeps the current time.
            Long dateMillis = savedInstanceState != null ? savedInstanceState.getLong(PARAM_DATE) : null;
            if (dateMillis == null) {
                Bundle extras = getActivity().getIntent().getExtras();
                dateMillis = extras != null ? extras.getLong(PARAM_DATE) : null;
            }

            if (dateMillis != null && dateMillis > 0) {
                mCalendarMeetingPoint.setTimeInMillis(dateMillis);
            }

            encodedKey = savedInstanceState != null ? savedInstanceState.getString(PARAM_ENCODED_KEY) : null;
            if (encodedKey == null) {
                Bundle extras = getActivity().getIntent().getExtras();
                encodedKey = extras != null ? extras.getString(PARAM_ENCODED_KEY) : null;
            }

            // An update without an existing key cannot be saved, so the activity is closed with a
            // cancelled result.
            if (encodedKey == null || encodedKey.isEmpty()) {
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().finish();
            }

            Integer iconType = savedInstanceState != null ? savedInstanceState.getInt(PARAM_ICON_TYPE) : null;
            if (iconType == null) {
                Bundle extras = getActivity().getIntent().getExtras();
                iconType = extras != null ? extras.getInt(PARAM_ICON_TYPE) : null;

                if (iconType == null) {
                    iconType = 0;
                }
            }

            // The icon type selects the drawable via MeetingPointImageAdapter.getMapMarkerId in
            // setIcon.
            mIconType = iconType;

            setIcon();

            // The participant ids are replaced only when a list was found, otherwise the empty
            // list from the field initializer stays.
            List<String> listTmp = savedInstanceState != null ? savedInstanceState.getStringArrayList(PARAM_PARTICIPANTS_IDS) : null;
            if (listTmp == null) {
                Bundle extras = getActivity().getIntent().getExtras();
                listTmp = extras != null ? extras.getStringArrayList(PARAM_PARTICIPANTS_IDS) : null;
            }

            if (listTmp != null) {
                participantIdList = listTmp;
            }

            markerID = savedInstanceState != null ? savedInstanceState.getString(PARAM_MARKER_ID) : null;
            if (markerID == null) {
                Bundle extras = getActivity().getIntent().getExtras();
                markerID = extras != null ? extras.getString(PARAM_MARKER_ID) : null;
            }
        }

        // The date label and the picker button both open the date picker, which then chains into
        // the time picker.
        TextView textView = (TextView) getActivity().findViewById(R.id.txt_time);
        String dataString = Utility.formatDateTime(getActivity(), mCalendarMeetingPoint.getTimeInMillis());
        textView.setText(dataString);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartDatePicker(v);
            }
        });

        ImageButton imageButton = (ImageButton) getActivity().findViewById(R.id.button_time_picker);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartDatePicker(v);
            }
        });

        // The add-friend button below gets the same alpha value, so both picker buttons are partly
        // transparent.
        imageButton.setImageAlpha(100);

        TextView txt_icon = (TextView) getActivity().findViewById(R.id.txt_icon);
        txt_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartIconPicker(v);
            }
        });

        ImageView button_icon = (ImageView) getActivity().findViewById(R.id.button_icon_picker);
        button_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartIconPicker(v);
            }
        });

        TextView lbl_add_friend = (TextView) getActivity().findViewById(R.id.lbl_add_friend);
        lbl_add_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPickFriend(v);
            }
        });

        ImageButton button_add_friend = (ImageButton) getActivity().findViewById(R.id.button_friend_picker);
        button_add_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPickFriend(v);
            }
        });

        button_add_friend.setImageAlpha(100);

        // Shows the restored participants, or an empty list for a new meeting point.
        fillData();

        // This fragment is the listener for the service adapter, so onSignedIn and
        // onMeetingPointCreated arrive here.
        mGpsTracksLiveService = new GPSTracksLiveServiceAdapter(getActivity(), this);
        // Connecting the client leads to onConnected, which starts the address lookup.
        buildGoogleApiClient();

        mTracker.setScreenName("Screen~CreateHangout");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void onPickFriend(View view) {
        // The choices are rebuilt on every open, so friends who were just added drop out of them.
        tmpParticipantList.clear();
        // Index 0 is the "all" choice, which the click handler below treats separately from a
        // single friend.
        tmpParticipantList.add(getString(R.string.all));

        if (friendList != null) {
            for (Friend friend : friendList) {
                if (friend != null && friend.getFriendId() != null) {
                    if (!participantIdList.contains(friend.getFriendId())) {
                        tmpParticipantList.add(friend.getFriendName());
                    }
                }
            }
        }

        // A size of 1 means only "all" is present: either there are no friends at all, which
        // returns silently, or every friend is already a participant, which shows a message.
        if (tmpParticipantList.size() <= 1) {
            if (friendList == null || friendList.isEmpty()) {
                return; //no friends in the list
            } else {
                Utility.showSnackbar(getActivity(), R.string.alreaddyAdded, Utility.LENGTH_LONG);
            }
        } else {
            // Only the friend names are sorted; the sublist from index 1 keeps "all" at the top.
            // For example, "all", "Zoe", "Ann" becomes "all", "Ann", "Zoe".
            Collections.sort(tmpParticipantList.subList(1, tmpParticipantList.size()));
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

            alertDialog.setItems(tmpParticipantList.toArray(new String[tmpParticipantList.size()]), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // A single choice is matched back to a friend by name, and the first friend
                    // with that name is added; choosing "all" replaces the list with every
                    // friend's id, so no id appears twice.
                    if (which != 0) {
                        for (Friend friend : friendList) {
                            if (friend.getFriendName().equals(tmpParticipantList.get(which))) {
                                participantIdList.add(friend.getFriendId());
                                break;
                            }
                        }
                    } else {
                        participantIdList.clear();
                        for (Friend friend : friendList) {
                            participantIdList.add(friend.getFriendId());
                        }
                    }

                    // Refreshes the displayed list after each choice.
                    fillData();
                }
            });

            alertDialog.setTitle(R.string.select_friend);
            alertDialog.show();
        }
    }

    private void onStartIconPicker(View view) {
        Intent intent = new Intent(getActivity(), SelectMeetingPointMarkerActivity.class);
        // The chosen marker type comes back in onActivityResult under this request code.
        startActivityForResult(intent, Activities.ACTIVITY_SELECT_MEETING_POINT_MARKER);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The coordinates are written only as a pair when both are known.
        if (mLatitude != null && mLongitude != null) {
            outState.putDouble(PARAM_LATITUDE, mLatitude);
            outState.putDouble(PARAM_LONGITUDE, mLongitude);
        }

        outState.putLong(PARAM_DATE, mCalendarMeetingPoint.getTimeInMillis());
        outState.putString(PARAM_DESCRIPTION, description);
        outState.putString(PARAM_ENCODED_KEY, encodedKey);
        outState.putInt(PARAM_ICON_TYPE, mIconType);
        // The casts rely on both lists being ArrayList instances, either from the field
        // initializers or from getStringArrayList.
        outState.putStringArrayList(PARAM_PARTICIPANTS_IDS, (ArrayList<String>) participantIdList);
        outState.putStringArrayList(PARAM_PARTICIPANTS_NAMES, (ArrayList<String>) participantNameList);
        outState.putBoolean(PARAM_UPDATE_MP, isUpdate);
        outState.putString(PARAM_MARKER_ID, markerID);

        if (mAddressOutput != null) {
            outState.putString(PARAM_ADDRESS, mAddressOutput);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = new MenuInflater(getActivity());
        inflater.inflate(R.menu.meeting_point_friends_context_menu, menu);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Any row tap opens the context menu registered in onActivityCreated, the same as a long
        // press.
        getActivity().openContextMenu(v);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu position is the row index in the adapter, which shows participantNameList in
        // sorted order.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int index = info.position;

        String friendName = null;
        // An index beyond the name list leaves friendName null; no friend name equals null, so
        // nothing is removed.
        if (index < participantNameList.size()) {
            friendName = participantNameList.get(index);
        }

        // The name is mapped back to an id through the friend list, and only the first friend with
        // that name is removed.
        for (Friend friend : friendList) {
            if (friend.getFriendName().equals(friendName)) {
                participantIdList.remove(friend.getFriendId());
                break;
            }
        }
        fillData();
        return true;
    }

    //-----------------------create date and time picker---------------
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // The up arrow leaves without saving and reports a cancelled result.
            case android.R.id.home:
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().finish();
                break;
            case R.id.menu_save:
                // The progress bar is shown before validation, so each early-exit branch below
                // must call hideProgress to re-enable saving.
                showProgress();
                TextView textView = (TextView) getActivity().findViewById(R.id.txt_description);

                if (textView != null) {
                    String tmpStr = String.valueOf(textView.getText());
                    tmpStr = tmpStr.trim();

                    // Validation requires a non-blank description and a date accepted by
                    // DateUtils.isTodayOrFuture before any network call.
                    if (tmpStr.isEmpty()) {
                        Utility.showSnackbar(getActivity(), R.string.empty_description, Utility.LENGTH_LONG);
                        hideProgress();
                    } else if (!DateUtils.isTodayOrFuture(mCalendarMeetingPoint.getTimeInMillis())) {
                        Utility.showSnackbar(getActivity(), R.string.invalid_date, Utility.LENGTH_LONG);
                        hideProgress();
                    } else {
                        // Analytics records an update or a create event depending on the mode.
                        if (isUpdate) {
                            mTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory(AnalyticsApplication.CATEGORY_HANGOUTS)
                                    .setAction(AnalyticsApplication.ACTION_UPDATE)
                                    .build());
                        } else {
                            mTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory(AnalyticsApplication.CATEGORY_HANGOUTS)
                                    .setAction(AnalyticsApplication.ACTION_CREATE)
                                    .build());
                        }


                        // A false return means no sign-in callback will follow, so the progress
                        // bar is hidden here; otherwise onSignedIn continues the save.
                        if (!mGpsTracksLiveService.signIn()) {
                            hideProgress();
                        }
                    }
                }
                break;
            default:
                result = false;
                break;
        }

        return result;
    }

    private void onStartDatePicker(View view) {
        // The dialog opens at the currently stored date; the month is zero-based, as it is in both
        // Calendar and DatePicker.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.AppThemeDialog, dateListener, mCalendarMeetingPoint.get(Calendar.YEAR), mCalendarMeetingPoint.get(Calendar.MONTH), mCalendarMeetingPoint.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        // the callback received when the user "sets" the date in the dialog
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Only the date fields change, so the hour and minute set earlier are kept until the
            // time picker overrides them.
            mCalendarMeetingPoint.set(Calendar.YEAR, year);
            mCalendarMeetingPoint.set(Calendar.MONTH, month);
            mCalendarMeetingPoint.set(Calendar.DAY_OF_MONTH, day);

            TextView textView = (TextView) getActivity().findViewById(R.id.txt_time);
            String dataString = Utility.formatDateTime(getActivity(), mCalendarMeetingPoint.getTimeInMillis());
            textView.setText(dataString);

            // Picking a date always opens the time picker next, so the user sets both in one pass.
            startTimePicker();
        }
    };

    private void startTimePicker() {
        // The final argument selects a 24-hour clock; the dialog starts at the stored hour and
        // minute.
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), R.style.AppThemeDialog, timeListener, mCalendarMeetingPoint.get(Calendar.HOUR_OF_DAY), mCalendarMeetingPoint.get(Calendar.MINUTE), true);
        timePickerDialog.show();
    }

    private TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hour, int minute) {
            // Seconds and milliseconds are not touched, so they keep whatever the calendar held.
            mCalendarMeetingPoint.set(Calendar.HOUR_OF_DAY, hour);
            mCalendarMeetingPoint.set(Calendar.MINUTE, minute);

            TextView textView = (TextView) getActivity().findViewById(R.id.txt_time);
            String dataString = Utility.formatDateTime(getActivity(), mCalendarMeetingPoint.getTimeInMillis());
            textView.setText(dataString);
        }
    };

    //--------------------icon picker--------------------------
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case Activities.ACTIVITY_SELECT_MEETING_POINT_MARKER:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // A missing extra falls back to icon type 0, the same default used for a
                        // new meeting point.
                        mIconType = data.getIntExtra(SelectMeetingPointMarkerActivity.KEY_MARKER_TYPE, 0);
                        setIcon();
                    }
                }
                break;
            default:
                //-- do nothing
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setIcon() {
        ImageView button_icon = (ImageView) getActivity().findViewById(R.id.button_icon_picker);
        // The drawable id comes from the icon type, so the button always shows the marker that
        // will be saved.
        button_icon.setImageDrawable(ContextCompat.getDrawable(getContext(), MeetingPointImageAdapter.getMapMarkerId(mIconType)));
    }

    //------------------helper functions
    private void fillData() {
        // The name list is cleared and rebuilt, so removing an id also removes its name.
        participantNameList.clear();

        for (String id : participantIdList) {
            Friend friend = friendMap.get(id);

            // Ids with no matching local friend stay in participantIdList and are still sent on
            // save, but they get no row.
            if (friend != null) {
                participantNameList.add(friend.getFriendName());
            }
        }

        // Sorting makes the row order differ from the id order, which is why onContextItemSelected
        // maps names back to ids.
        Collections.sort(participantNameList);
        // A new adapter is set on each call instead of notifying the old one.
        getListView().setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, participantNameList));
    }

    private void showProgress() {
        // Shows the progress bar during a save.
        ProgressBar progressBar = (ProgressBar) getActivity().findViewById(android.R.id.progress);
        progressBar.setVisibility(View.VISIBLE);

        // Disabling the first toolbar menu item blocks repeated taps until hideProgress re-enables
        // it.
        Menu menu = myToolbarTop.getMenu();
        MenuItem itemSave = menu.getItem(0);
        itemSave.setEnabled(false);
    }

    private void hideProgress() {
        ProgressBar progressBar = (ProgressBar) getActivity().findViewById(android.R.id.progress);
        progressBar.setVisibility(View.GONE);

        Menu menu = myToolbarTop.getMenu();
        MenuItem itemSave = menu.getItem(0);
        itemSave.setEnabled(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is inflated straight into the top toolbar, and showProgress and hideProgress
        // read it from there.
        myToolbarTop.inflateMenu(R.menu.create_mp_menu);
    }

    @Override
    public void onSignedIn(boolean result) {
        // A failed sign-in or a missing service only hides the progress bar, so the user can try
        // again.
        if (mGpsTracksLiveService != null && result) {
            TextView textView = (TextView) getActivity().findViewById(R.id.txt_description);

            // Without both coordinates the meeting point is not sent, and the screen stays open
            // with saving re-enabled.
            if (textView != null && mLatitude != null && mLongitude != null) {
                String tmpStr = String.valueOf(textView.getText());
                tmpStr = tmpStr.trim();

                if (!tmpStr.isEmpty()) {
                    // The description is trimmed again here because the text may have changed
                    // since validation; the address may still be null if geocoding has not
                    // answered.
                    mGpsTracksLiveService.createMeetingPoint(encodedKey, mCalendarMeetingPoint.getTimeInMillis(), tmpStr, mLatitude, mLongitude, participantIdList, mIconType, mAddressOutput);
                } else {
                    Utility.showSnackbar(getActivity(), R.string.empty_description, Utility.LENGTH_LONG);
                    hideProgress();
                }
            } else {
                hideProgress();
            }
        } else {
            hideProgress();
        }
    }

    @Override
    public void onMeetingPointCreated(MeetingPointTO meetingPoint) {

        // Success is judged by the server returning a non-empty key; anything else ends the screen
        // with a cancelled result.
        if (meetingPoint != null && meetingPoint.getEncodedKey() != null && !meetingPoint.getEncodedKey().isEmpty()) {
            Intent i = new Intent();
            i.putExtra(PARAM_LATITUDE, mLatitude);
            i.putExtra(PARAM_LONGITUDE, mLongitude);
            i.putExtra(PARAM_DATE, mCalendarMeetingPoint.getTimeInMillis());
            TextView descriptionView = (TextView) getActivity().findViewById(R.id.txt_description);
            i.putExtra(PARAM_DESCRIPTION, String.valueOf(descriptionView.getText()).trim());
            i.putExtra(PARAM_ENCODED_KEY, meetingPoint.getEncodedKey());
            i.putExtra(PARAM_ENCODED_USER_KEY, meetingPoint.getEncodedUserKey());
            i.putExtra(PARAM_ICON_TYPE, meetingPoint.getIconType());
            // The participant ids, names, icon, keys and address come from the server's response,
            // while the coordinates, date and description come from this screen.
            i.putStringArrayListExtra(PARAM_PARTICIPANTS_IDS, (ArrayList<String>) meetingPoint.getListParticipantsIds());
            i.putStringArrayListExtra(PARAM_PARTICIPANTS_NAMES, (ArrayList<String>) meetingPoint.getListParticipantsNames());
            i.putExtra(PARAM_UPDATE_MP, isUpdate);
            i.putExtra(PARAM_MARKER_ID, markerID);
            i.putExtra(PARAM_ADDRESS, meetingPoint.getAddress());

            // The result is set before finish so the calling activity receives it.
            getActivity().setResult(Activity.RESULT_OK, i);
        } else {
            getActivity().setResult(Activity.RESULT_CANCELED);
        }

        hideProgress();

        // The screen closes in both the success and the failure case.
        getActivity().finish();
    }

    @Override
    public void onLiveTrackingUpdated(boolean result) {

    }

    @Override
    public void onSynchronizedLiveTrackingUserDataTask(boolean result, boolean userNameNotUnique) {

    }

    @Override
    public void onSynchronizeFriendLocationDataTask(List<LiveTrackingDataTO> resultList) {

    }

    @Override
    public void onRemoveFriendTask(MapMeResultTO result, String friendId) {

    }

    @Override
    public void onSearchFriendTask(MapMeFriendTO result, String friendId) {

    }

    @Override
    public void onMeetingPointDeleted(boolean result, MeetingPointTO meetingPoint) {

    }

    @Override
    public void onMeetingPointSearched(boolean result, List<MeetingPointTO> meetingPointList) {

    }

    /**
     * Receives the outcome of FetchAddressIntentService through the ResultReceiver passed in
     * startIntentService.
     */
    class AddressResultReceiver extends ResultReceiver {
        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // The text is stored whatever the result code, so a failure message may also be sent
            // as the address on save.
            mAddressOutput = resultData.getString(Constants.RESULT_DATA_KEY);
            mAddressReceived = true;

            // Only a success result is written into the address field on screen.
            if (resultCode == Constants.SUCCESS_RESULT) {
                TextView addressTxt = (TextView) ((Activity) mContext).findViewById(R.id.txt_address);
                addressTxt.setText(mAddressOutput);
            }
        }
    }

    private void startIntentService() {
        Intent intent = new Intent(mContext, FetchAddressIntentService.class);
        // The receiver travels inside the intent so the service can report back to this fragment.
        intent.putExtra(Constants.RECEIVER, mResultReceiver);
        intent.putExtra(Constants.LOCATION_DATA_EXTRA_LATITUDE, mLatitude);
        intent.putExtra(Constants.LOCATION_DATA_EXTRA_LONGITUDE, mLongitude);
        mContext.startService(intent);
    }

    private synchronized void buildGoogleApiClient() {
        // Only the location services API is added; the connection is used here only to decide when
        // to start the address lookup.
        mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        // Connecting is asynchronous; onConnected or onConnectionFailed follows.
        mGoogleApiClient.connect();
    }

    @Override
    public void onDestroy() {
        // The client is disconnected when the fragment is destroyed, matching the connect made in
        // onActivityCreated.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // The lookup needs both coordinates; without them nothing is requested and the address
        // stays empty.
        if (mLatitude != null && mLongitude != null) {
            // Without a geocoder on the device a message is shown and the service is not started.
            if (!Geocoder.isPresent()) {
                Utility.showMessage(mContext, R.string.no_geocoder_available);
                return;
            }

            startIntentService();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.i(TAG, "Connection suspended");
        // After a suspension the client reconnects, which leads to onConnected and a new address
        // request.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.e(TAG, "Connection failed: ConnectionResult.getErrorCode() = "
                + connectionResult.getErrorCode());

        // A failed connection leaves the address lookup unstarted, so mAddressOutput stays as it
        // was.
        mAddressReceived = false;
    }

    private View rootView;
    private String description;
}
