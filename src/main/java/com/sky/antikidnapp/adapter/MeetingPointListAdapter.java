/*
 * Fills the meeting point list, one row per MeetingPointListItem showing icon, description, date,
 * address, distance and participants. Items arrive through addItem or setListItems; getView
 * inflates meeting_point_list_row only for a new row, caches its child views in a
 * MeetingPointListViewHolder kept as the view's tag, and then sets every field on each call so a
 * recycled row keeps no text from its previous item. The icon comes from the item's marker type
 * through MeetingPointImageAdapter.getMapMarkerId, and isEnabled lets a single item refuse clicks.
 */
package com.sky.antikidnapp.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sky.antikidnapp.R;
import com.sky.antikidnapp.common.Units;
import com.sky.antikidnapp.common.Utility;

import java.util.ArrayList;
import java.util.List;

public class MeetingPointListAdapter extends BaseAdapter {
		private Context _context;
		/**
		 * Starts empty so getCount returns 0 before any item is added.
		 */
		private List<MeetingPointListItem> _itemsList = new ArrayList<>();
		
		/**********************************************************************************
		 * Constructor
		 **********************************************************************************/
		public MeetingPointListAdapter(Context context) {
			_context = context;
		}
		
		@Override
		public int getCount() {
			return _itemsList.size();
		}

		@Override
		public Object getItem(int location) {
			return _itemsList.get(location);
		}

		@Override
		public long getItemId(int location) {
			return location;
		}
		
		/**********************************************************************************
		 * Setter
		 **********************************************************************************/
		public void addItem(MeetingPointListItem item) {
			// Neither this method nor setListItems notifies data set observers.
			_itemsList.add(item);
		}

		/**
		 * 
		 * @param list The item list to set.
		 */
		public void setListItems(List<MeetingPointListItem> list) {
			// Keeps the caller's list itself rather than a copy, so later changes to that list
			// reach the adapter.
			_itemsList = list;
		}

		/**
		 * Returns false, so the enabled state is asked for each item.
		 */
		@Override
		public boolean areAllItemsEnabled() {
			// Returning false makes the list call isEnabled for each position.
			return false;
		}

		/**
		 * It is possible to disable an item. 
		 * In this case it is not possible to click on this item.
		 */
		@Override
		public boolean isEnabled(int location) {
			boolean ret = true;
			
			try {
				// A null entry counts as disabled; otherwise the item's own selectable flag
				// decides.
				ret = _itemsList.get(location) != null && _itemsList.get(location).isEnabled();
			} catch (IndexOutOfBoundsException exp) {
				exp.printStackTrace();
				// For a position outside the list, BaseAdapter's default answer of true is used
				// after the stack trace is printed.
				ret = super.isEnabled(location);
			}

			return ret;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			        
			MeetingPointListViewHolder holder;
			
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            vi = inflater.inflate(R.layout.meeting_point_list_row, null);
 
	             holder = new MeetingPointListViewHolder();
	             holder.icon  = (ImageView) vi.findViewById(R.id.meeting_point_image);
	             holder.description = (TextView) vi.findViewById(R.id.description);
	             holder.date = (TextView) vi.findViewById(R.id.date_of_meeting);
	             holder.address = (TextView) vi.findViewById(R.id.address);
	             holder.distanceTo = (TextView) vi.findViewById(R.id.distanceTo);
	             holder.participants = (TextView) vi.findViewById(R.id.participants);
	             
	             vi.setTag(holder);
			} else {
				holder = (MeetingPointListViewHolder) vi.getTag();
			}
	 
	        holder.position = position;
 
	        MeetingPointListItem listItem = (MeetingPointListItem) getItem(position);
	       
            String desc = listItem.getDescription();
            // With description "Lunch" and owner "Ann" the row shows "Lunch (Ann)"; a null or
            // empty owner leaves the description alone.
            if ( listItem.getOwnerName() != null && listItem.getOwnerName().isEmpty() == false ) {
            	desc += " (" + listItem.getOwnerName() + ")";
            }
	        holder.description.setText(desc);

            if ( listItem.getAddress() != null && listItem.getAddress().length() > 0 ) {
                holder.address.setText(listItem.getAddress());
            } else {
                // Cleared explicitly so a recycled row does not keep the address of the item it
                // showed before.
                holder.address.setText("");
            }

	        String dateStr = "";
	        // A negative time means no date, and the date field is set to empty text.
	        if ( listItem.getTimeMillis() >= 0 )
	        	dateStr = Utility.formatDateTime(vi.getContext(), listItem.getTimeMillis());	        		
	        holder.date.setText(dateStr);
	        
	        String distancetoStr = "";
	        // A negative distance means no distance is known; the formatted text gets the away
	        // string appended only when it is not empty.
	        if ( listItem.getDistanceToInMeter() >= 0 ) {
	        	Units unit = new Units(_context);
	        	distancetoStr = Utility.formatDistanceFromMeterForUI(listItem.getDistanceToInMeter(), unit);	        		
	        	if ( distancetoStr.isEmpty() == false ) {
	        		distancetoStr = distancetoStr + " " + _context.getString(R.string.away);
	        	}
	        }
	        // The distance view is hidden with GONE, so it takes no space when there is nothing to
	        // show.
	        if ( distancetoStr.isEmpty() == false ) {
	        	holder.distanceTo.setText(distancetoStr);
	        	holder.distanceTo.setVisibility(View.VISIBLE);
	        } else
	        	holder.distanceTo.setVisibility(View.GONE);
        	
	        ImageView markerType = holder.icon;
    		// A marker type outside 0 to 110 shows the beer icon, the default of getMapMarkerId.
    		markerType.setImageDrawable(ContextCompat.getDrawable(_context, MeetingPointImageAdapter.getMapMarkerId(listItem.getMarkerType())));

	        String ownerNameComma = "";
			if ( listItem.getOwnerName() != null && listItem.getOwnerName().isEmpty() == false ) {
				List<String> participzants = listItem.getParticipants();
				// The owner is appended only when a participants list exists and does not already
				// name the owner.
				if ( participzants != null && participzants.contains(listItem.getOwnerName()) == false )
					ownerNameComma = ", " + listItem.getOwnerName();
			}
	        String allParticipants = "";
			if ( listItem.getParticipants() != null && listItem.getParticipants().isEmpty() == false) {
				// List.toString gives "[Bea, Cy]", so owner Ann makes "[Bea, Cy], Ann"; with a
				// null or empty list nothing is shown, not even the owner.
				allParticipants = listItem.getParticipants().toString() + ownerNameComma;
			}
			// Text longer than 500 characters is cut to its first 90 characters plus "...".
			if ( allParticipants.length() > 500 ) {
				allParticipants = allParticipants.substring(0, 90) + "...";
			}
			if ( allParticipants.isEmpty() == false )
				allParticipants = allParticipants.replace("[", "").replace("]", "");
	        holder.participants.setText(allParticipants);
			
	        return vi;
		}

		/**********************************************************************************
		 * Create ViewHolder
		 **********************************************************************************/
	    static class MeetingPointListViewHolder {
	        ImageView icon;
	        TextView description;
	        TextView date;
	        TextView address;
	        TextView distanceTo;
	        TextView participants;
			public int position;
	    }	
}
