/*
 * Binds InAppListItem purchase offers to rows showing title, description and price, swapping the
 * price for a purchased icon and disabling rows already bought. The items come from setListItems,
 * which keeps the given list itself.
 */
package com.sky.antikidnapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sky.antikidnapp.R;

import java.util.ArrayList;
import java.util.List;

public class InAppListAdapter extends BaseAdapter {
    private Context _context;
    private List<InAppListItem> _itemList = new ArrayList<>();


    public InAppListAdapter(Context context) {
        _context = context;
    }

    @Override
    public boolean isEnabled(int location) {
        boolean isEnabled = false;
        try {
            // Delegates to BaseAdapter's default, which does not look at the items.
            isEnabled = super.isEnabled(location);

        } catch (IndexOutOfBoundsException e) {
            isEnabled = false;
        }

        return isEnabled;
    }

    @Override
    public int getCount() {
        return _itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return _itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setListItems(List<InAppListItem> list) {
        _itemList = list;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) _context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.in_app_billing_list_row, null);
        } else {
            view = convertView;
        }

        // There is no view holder here, so the four child views are looked up again on every bind.
        InAppListItem item = (InAppListItem) getItem(position);

        TextView inappTitle = (TextView) view.findViewById(R.id.inapp_title);
        inappTitle.setText(item.getTitle());

        TextView inappDescription = (TextView) view.findViewById(R.id.inapp_description);
        inappDescription.setText(item.getDescription());

        TextView inappPrice = (TextView) view.findViewById(R.id.inapp_price);
        inappPrice.setText(item.getPrice());

        ImageView imagePurchased = (ImageView) view.findViewById(R.id.inapp_purchased_icon);

        // Both branches set the same three properties, because a recycled row may still carry the
        // other state from its previous item.
        if (item.isAlreadyPurchased()) {
            imagePurchased.setVisibility(View.VISIBLE);
            inappPrice.setVisibility(View.GONE);
            // A bought item's row is disabled and shows the purchased icon in place of the price.
            view.setEnabled(false);
        } else {
            imagePurchased.setVisibility(View.GONE);
            inappPrice.setVisibility(View.VISIBLE);
            view.setEnabled(true);
        }

        return view;
    }
}
