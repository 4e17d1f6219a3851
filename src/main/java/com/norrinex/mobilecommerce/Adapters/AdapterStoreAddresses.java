/*
 * Shows store addresses in a list, one row per Address, using the contact-row layout with a fixed
 * gray place icon. Each bind builds a multi-line text from the address parts and uppercases it
 * with the device's default locale. The city is repeated, also uppercased, as the row title. Row
 * views are reused through a ViewHolder kept in the view tag. The caller's list is read directly,
 * and every item id is 0.
 */
package com.norrinex.mobilecommerce.Adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrinex.mobilecommerce.Utils.HelperFonts;
import com.norrinex.vtex.trintaetresetrintaequatro.R;
import com.valvoro.plataformmodels.Address;

import java.util.ArrayList;
import java.util.Locale;

public class AdapterStoreAddresses extends BaseAdapter {

    private ArrayList<Address> addresses;
    private Activity context;

    public AdapterStoreAddresses(Activity context, ArrayList<Address> addresses) {
        this.context = context;
        this.addresses = addresses;
    }

    @Override
    public int getCount() {
        return this.addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return this.addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Address address = addresses.get(position);

        if (convertView == null) {
            // This uses the same view_item_left_menu_contact layout and view ids as
            // AdapterStoreContacts.
            convertView = this.context.getLayoutInflater().inflate(R.layout.view_item_left_menu_contact, parent, false);
            holder = new ViewHolder();

            TextView textViewTitle = (TextView) convertView.findViewById(R.id.view_item_left_menu_text);
            textViewTitle.setTypeface(HelperFonts.getAppTypeFace(this.context));

            TextView textViewName = (TextView) convertView.findViewById(R.id.view_item_left_menu_text_information);
            textViewName.setTypeface(HelperFonts.getAppTypeFace(this.context));

            // The holder caches the icon and both text views, so recycled rows skip the
            // findViewById lookups.
            holder.imageView = (ImageView) convertView.findViewById(R.id.view_item_left_menu_icon);
            holder.textViewTitle = textViewTitle;
            holder.textViewName = textViewName;

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String information = "";
        // The second address line is included only when it is non-null, non-empty and not the
        // literal text "null". With it, the text has three lines: line1, line2, then "city - state
        // postal". Without it, the text is line1 followed by "city - state postal".
        if (address.getAddressLine2() != null && !address.getAddressLine2().equals("") &&
                !address.getAddressLine2().equals("null")) {
            information = address.getAddressLine1() + "\n" + address.getAddressLine2() + "\n" + address.getCity() + " - "
                    + address.getState() + " " + address.getPostalCode();
        } else {
            information = address.getAddressLine1() + "\n" + address.getCity() + " - "
                    + address.getState() + " " + address.getPostalCode();
        }

        // The title is the city alone, uppercased with the default locale, so getCity() must not
        // be null here.
        holder.textViewTitle.setText(address.getCity().toUpperCase(Locale.getDefault()));
        // The gray text colour and the place icon are the same for every row but are reapplied on
        // each bind, along with the text.
        holder.textViewTitle.setTextColor(this.context.getResources().getColor(R.color.COLOR_FONT_GRAY));
        holder.textViewName.setText(information.toUpperCase(Locale.getDefault()));
        holder.textViewName.setTextColor(this.context.getResources().getColor(R.color.COLOR_FONT_GRAY));
        holder.imageView.setImageResource(R.drawable.place_gray);

        return convertView;
    }

    private static class ViewHolder {
        public ImageView imageView;
        public TextView textViewTitle;
        public TextView textViewName;
    }
}
