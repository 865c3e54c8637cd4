/*
 * Tests how meeting points are created, listed, edited, deleted, hidden when past and limited in
 * number, through MainActivityTabs and CreateMeetingPointActivity. Every check is made both on the
 * UI (map markers, list tab, snackbars) and on what the server returns. The class-level Config
 * shadows the geocoder, so address lookups return whatever a test puts in
 * DeviceGeocoder.addresses. Helpers create points on the server as a given user, read the list
 * tab's descriptions and fetch the server's points. Because several helpers sign in, the order of
 * the calls decides which account the stored user id belongs to.
 */
package com.sky.antikidnapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.sky.antikidnapp.adapter.MeetingPointListAdapter;
import com.sky.antikidnapp.adapter.MeetingPointListItem;
import com.sky.antikidnapp.endpoints.model.MeetingPointTO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Meeting points through MainActivityTabs, CreateMeetingPointActivity and the MapMe server stand-in. */
@Config(shadows = AppTest.DeviceGeocoder.class)
public class MeetingPointTest extends AppTest {

    @Test
    public void longPressCreatesMeetingPoint() throws Exception {
        String me = newEmail("host"), friend = newEmail("friend");
        // The friend signs in first only so that the friend's user id can be read; the next line
        // then makes the host the signed-in account.
        signIn(friend);
        String friendId = SettingsFragment.getUserId(context());
        String friendName = signInWithFriends(me, friend)[0];
        Address address = new Address(Locale.GERMANY);
        address.setAddressLine(0, "Marienplatz 1");
        address.setCountryName("Germany");
        // The geocoder answers with a single address, given as an address line and a country.
        DeviceGeocoder.addresses = Collections.singletonList(address);
        MainActivityTabs main = startMain();
        // A long press on the map starts the create screen for a result, passing the pressed
        // coordinates as extras.
        map(main).getOnMapLongClickListener().onMapLongClick(new LatLng(48.137, 11.575));
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        // A delta of 0 is enough because the extra carries the exact double. The default of 0
        // would fail the check if the extra were missing.
        assertEquals(48.137, request.getDoubleExtra("PARAM_LATITUDE", 0), 0);
        Activity create = Robolectric.buildActivity(CreateMeetingPointActivity.class, request).setup().get();
        idle();
        // Once the address lookup has run, the create screen shows the address line and the
        // country joined by ", ".
        runFetchAddressService();
        assertEquals("Marienplatz 1, Germany", ((TextView) create.findViewById(R.id.txt_address)).getText().toString());

        // Saving without a description shows the empty-description snackbar and keeps the screen
        // open.
        save(create);
        assertEquals(create.getString(R.string.empty_description), snackbar(create));
        assertFalse(create.isFinishing());

        ((EditText) create.findViewById(R.id.txt_description)).setText("Beer garden");
        // A time one day ahead, so the point is not filtered out as past.
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DAY_OF_MONTH, 1);
        // The time field opens a date picker first. After the date is confirmed and the looper has
        // run, a time picker opens.
        create.findViewById(R.id.txt_time).performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        datePicker.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 18:30 is checked below as 18 × 60 + 30 = 1110 minutes after midnight.
        timePicker.updateTime(18, 30);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        create.findViewById(R.id.button_icon_picker).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(create).getNextStartedActivityForResult();
        Activity select = Robolectric.buildActivity(SelectMeetingPointMarkerActivity.class, pick.intent).setup().get();
        ((GridView) select.findViewById(R.id.select_marker_grid_view)).performItemClick(null, 3, 3);
        shadowOf(create).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        create.findViewById(R.id.button_friend_picker).performClick();
        AlertDialog friends = ShadowAlertDialog.getLatestAlertDialog();
        List<CharSequence> names = Arrays.asList(shadowOf(friends).getItems());
        // The item is found by the friend's name, so the order of names in the dialog does not
        // matter.
        shadowOf(friends).clickOnItem(names.indexOf(friendName));
        assertEquals(friendName, ((ListView) create.findViewById(android.R.id.list)).getAdapter().getItem(0));

        save(create);
        // The save reaches the server asynchronously, and the screen finishes only after that.
        waitFor(create::isFinishing);
        shadowOf(main).receiveResult(request, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());

        // The main activity receives the create screen's result and shows the new point on the
        // list tab and as a map marker.
        assertEquals(Collections.singletonList("Beer garden"), listed(main));
        assertEquals("Marienplatz 1, Germany", ((MeetingPointListItem) list(main).getListAdapter().getItem(0)).getAddress());
        Marker marker = map(main).getMarkers().get(0);
        assertTrue(marker.getSnippet().contains("Beer garden") && marker.getSnippet().contains("Marienplatz 1, Germany"));
        List<MeetingPointTO> points = serverPoints(me);
        assertEquals(1, points.size());
        MeetingPointTO saved = points.get(0);
        assertEquals("Beer garden", saved.getDescription());
        assertEquals("Marienplatz 1, Germany", saved.getAddress());
        assertEquals(3, (int) saved.getIconType());
        // The participant list holds the friend id captured at the start, so the name picked in
        // the dialog was turned into that user's id.
        assertEquals(Collections.singletonList(friendId), saved.getListParticipantsIds());
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(saved.getDate());
        // Comparing the day of the year and the minutes since midnight checks the date and time
        // that were picked, whatever the seconds in the stored millis.
        assertEquals(when.get(Calendar.DAY_OF_YEAR), date.get(Calendar.DAY_OF_YEAR));
        assertEquals(18 * 60 + 30, date.get(Calendar.HOUR_OF_DAY) * 60 + date.get(Calendar.MINUTE));
    }

    @Test
    public void meetingPointsLoadAndDelete() throws Exception {
        String me = newEmail("guest");
        signIn(me);
        String myId = SettingsFragment.getUserId(context());
        // The first point belongs to another user and has the guest as participant. The second is
        // the guest's own, so both should appear.
        create(newEmail("owner"), "Picnic", System.currentTimeMillis() + DAY, myId);
        create(me, "Lunch", System.currentTimeMillis() + DAY);
        MainActivityTabs main = startMain();
        // The list is sorted before the comparison, because the order in which the server returns
        // points is not checked.
        assertEquals(Arrays.asList("Lunch", "Picnic"), sorted(listed(main)));
        assertEquals(2, map(main).getMarkers().size());

        // Position is looked up by description, so the delete acts on the guest's own point
        // wherever it sits in the list.
        clickContextMenuItem(list(main), 2, listed(main).indexOf("Lunch"), R.id.context_menu_removeMeetingPoint);
        // Deleting is asynchronous, so the test waits until the list has shrunk to one entry.
        waitFor(() -> listed(main).size() == 1);
        assertEquals(Collections.singletonList("Picnic"), listed(main));
        assertEquals(1, map(main).getMarkers().size());
        assertTrue(map(main).getMarkers().get(0).getSnippet().contains("Picnic"));
        // Only the other owner's point remains on the server for this user.
        assertEquals(1, serverPoints(me).size());
    }

    @Test
    public void onlyOwnMeetingPointsAreEdited() throws Exception {
        String me = newEmail("editor");
        signIn(me);
        create(newEmail("owner"), "Party", System.currentTimeMillis() + DAY, SettingsFragment.getUserId(context()));
        create(me, "Lunch", System.currentTimeMillis() + DAY);
        MainActivityTabs main = startMain();
        Marker own = null;
        // The marker for the user's own point is found by its snippet; the other owner's point has
        // a different description.
        for (Marker marker : map(main).getMarkers()) {
            own = marker.getSnippet().contains("Lunch") ? marker : own;
        }
        own.setPosition(new LatLng(48.2, 11.6));
        // Dropping a dragged marker opens the edit screen for that point, with the stored
        // description already filled in.
        map(main).getOnMarkerDragListener().onMarkerDragEnd(own);
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity edit = Robolectric.buildActivity(CreateMeetingPointActivity.class, request).setup().get();
        EditText description = edit.findViewById(R.id.txt_description);
        assertEquals("Lunch", description.getText().toString());
        description.setText("Late lunch");
        save(edit);
        waitFor(edit::isFinishing);
        shadowOf(main).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // The result updates the same marker object, so its snippet now shows the new description.
        assertTrue(own.getSnippet().contains("Late lunch"));
        assertEquals(Arrays.asList("Late lunch", "Party"), sorted(listed(main)));

        // Editing the own point from the list starts the edit screen with its description passed
        // as an extra.
        clickContextMenuItem(list(main), 2, listed(main).indexOf("Late lunch"), R.id.context_menu_edit);
        assertEquals("Late lunch", shadowOf(main).getNextStartedActivityForResult().intent.getStringExtra("PARAM_DESCRIPTION"));
        // Editing the other owner's point starts no screen and shows the edit-not-possible
        // snackbar.
        clickContextMenuItem(list(main), 2, listed(main).indexOf("Party"), R.id.context_menu_edit);
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertEquals(main.getString(R.string.edit_not_possible), snackbar(main));

        List<String> onServer = new ArrayList<>();
        for (MeetingPointTO point : serverPoints(me)) {
            onServer.add(point.getDescription() + " " + point.getLatitude());
        }
        // The edited point stores 48.2, the latitude it was dragged to. The other point keeps
        // 48.1, the latitude the create helper always uses.
        assertEquals(Arrays.asList("Late lunch 48.2", "Party 48.1"), sorted(onServer));
    }

    @Test
    public void pastMeetingPointsHiddenAndOwnLimit() throws Exception {
        String me = newEmail("planner");
        signIn(me);
        String myId = SettingsFragment.getUserId(context());
        // Only the hour and minute are set, so the current seconds remain. With those seconds
        // below a minute, minus 60000 ms still falls yesterday and plus 60000 ms still falls
        // today.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        create(me, "Yesterday", today.getTimeInMillis() - 60000);
        create(me, "Today", today.getTimeInMillis() + 60000);
        MainActivityTabs main = startMain();
        // The point from yesterday is hidden from both the list and the map, even though it is
        // less than a day old.
        assertEquals(Collections.singletonList("Today"), listed(main));
        assertEquals(1, map(main).getMarkers().size());

        // 100 meeting points from the server, the first of another user
        List<MeetingPointTO> hundred = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            hundred.add(new MeetingPointTO().setEncodedKey("k" + i).setEncodedUserKey(i == 0 ? "other" : myId)
                    .setDescription("mp" + i).setDate(System.currentTimeMillis() + DAY).setLatitude(1.0 + i).setLongitude(2.0).setIconType(0));
        }
        // The search result is fed straight into the activity's callback, which replaces what the
        // activity counts.
        main.onMeetingPointSearched(true, hundred);
        GoogleMap.OnMapLongClickListener longClick = map(main).getOnMapLongClickListener();
        // With 99 own points, a long press still opens the create screen.
        longClick.onMapLongClick(new LatLng(1, 1));
        assertEquals(CreateMeetingPointActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // Once the first point also belongs to the user, there are 100 own points, and a long
        // press is refused with the limit snackbar.
        hundred.get(0).setEncodedUserKey(myId);
        main.onMeetingPointSearched(true, hundred);
        longClick.onMapLongClick(new LatLng(1, 1));
        idle();
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertEquals(main.getString(R.string.max_anz_mp_reached), snackbar(main));
        // After the no-advertising purchase is stored, the same long press opens the create screen
        // again, so the limit applies only without that purchase.
        SettingsFragment.persistHasInAppPurchaseNoAdvertising(context(), true);
        longClick.onMapLongClick(new LatLng(1, 1));
        assertNotNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void recycledListRowShowsItsOwnAddressAndDistance() {
        MeetingPointListAdapter adapter = new MeetingPointListAdapter(context());
        long tomorrow = System.currentTimeMillis() + DAY;
        adapter.addItem(new MeetingPointListItem("a", "Lunch", "Marienplatz 1", "me", "", tomorrow, null, 0, null, -1, 48.1, 11.5));
        adapter.addItem(new MeetingPointListItem("b", "Picnic", "", "me", "", tomorrow, null, 0, null, 1500, 48.2, 11.6));
        // The row built for the first item, with an address and distance -1, is passed in as the
        // recycled view for the second item, which has an empty address and distance 1500.
        View row = adapter.getView(1, adapter.getView(0, null, null), null);
        // The address field must be cleared, and the distance view shown, from the second item's
        // data; nothing may be left over from the first row.
        assertEquals("", ((TextView) row.findViewById(R.id.address)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.distanceTo).getVisibility());
    }

    /** Creates a meeting point on the server through the app's adapter as the user (email), signed in. */
    private static void create(String email, String description, long date, String... participants) throws Exception {
        Listener listener = new Listener();
        // The participants become the list of participant ids. The point is always placed at
        // 48.1/11.5 with icon type 1.
        signIn(email, listener).createMeetingPoint(null, date, description, 48.1, 11.5, Arrays.asList(participants), 1, "");
        // A new listener is created for each call, so its meetingPoint field is non-null only
        // after this create has answered.
        waitFor(() -> listener.meetingPoint != null);
    }

    private static List<String> sorted(List<String> list) {
        // The list is sorted in place and the same list is returned, so callers should pass lists
        // they own.
        Collections.sort(list);
        return list;
    }

    private static MainActivityTabs startMain() throws Exception {
        MainActivityTabs main = startMainWithTermsAccepted();
        // The test waits until the activity has loaded its meeting point list, so the map and list
        // tab reflect the server before the caller looks.
        waitFor(() -> main.getMeetingPointList() != null);
        shadowOf(main).getNextStartedActivityForResult(); // the location permission request
        return main;
    }

    private static MeetingPointListFragment list(MainActivityTabs main) {
        return (MeetingPointListFragment) main.getFragmentManager().findFragmentByTag("MeetingPointListFragment");
    }

    /** The descriptions on the list tab. */
    private static List<String> listed(MainActivityTabs main) {
        List<String> descriptions = new ArrayList<>();
        // The adapter is checked on every pass, so a list tab without an adapter gives an empty
        // list.
        for (int i = 0; list(main).getListAdapter() != null && i < list(main).getListAdapter().getCount(); i++) {
            descriptions.add(((MeetingPointListItem) list(main).getListAdapter().getItem(i)).getDescription());
        }
        return descriptions;
    }

    /** The meeting points that the server gives the signed-in user (email). */
    private static List<MeetingPointTO> serverPoints(String email) throws Exception {
        Listener listener = new Listener();
        // The call signs in as the given email before searching, so the answer is that account's
        // view, and that account is the signed-in one afterwards.
        signIn(email, listener).searchMeetingPoint();
        waitFor(() -> listener.meetingPoints != null);
        return listener.meetingPoints;
    }

    private static void save(Activity create) {
        ((Toolbar) create.findViewById(R.id.toolbar_top_mp)).getMenu().performIdentifierAction(R.id.menu_save, 0);
        idle();
    }
}
