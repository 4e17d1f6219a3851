/*
 * Lists store contact entries, each a ViewItemModel with a title, a text and an icon, in the same
 * row layout that AdapterStoreAddresses uses. The title and text are uppercased with the device's
 * default locale and drawn in gray. Row views are reused through a ViewHolder kept in the view
 * tag, so a recycled row only has its content rebound. The caller's list is read directly, and
 * every item id is 0.
 */
package com.norrinex.mobilecommerce.Adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrinex.mobilecommerce.Models.ViewItemModel;
import com.norrinex.mobilecommerce.Utils.HelperFonts;
import com.norrinex.vtex.trintaetresetrintaequatro.R;

import java.util.ArrayList;
import java.util.Locale;

public class AdapterStoreContacts extends BaseAdapter {

    private ArrayList<ViewItemModel> items;
    private Activity context;

    public AdapterStoreContacts(Activity context, ArrayList<ViewItemModel> itens){
        this.context = context;
        this.items = itens;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        ViewItemModel item = this.items.get(position);

        if (convertView == null) {
            convertView = this.context.getLayoutInflater().inflate(R.layout.view_item_left_menu_contact, parent, false);
            holder = new ViewHolder();

            TextView textViewTitle = (TextView) convertView.findViewById(R.id.view_item_left_menu_text);
            // Typefaces are applied once, at inflation; recycled rows keep them.
            textViewTitle.setTypeface(HelperFonts.getAppTypeFace(this.context));

            TextView textViewName = (TextView) convertView.findViewById(R.id.view_item_left_menu_text_information);
            textViewName.setTypeface(HelperFonts.getAppTypeFace(this.context));

            holder.imageView = (ImageView) convertView.findViewById(R.id.view_item_left_menu_icon);
            holder.textViewTitle = textViewTitle;
            holder.textViewName = textViewName;

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getTitle() and getText() are uppercased directly, so neither may be null for a contact
        // item; for example, a title of "Phone" is shown as "PHONE".
        holder.textViewTitle.setText(item.getTitle().toUpperCase(Locale.getDefault()));
        holder.textViewTitle.setTextColor(this.context.getResources().getColor(R.color.COLOR_FONT_GRAY));
        holder.textViewName.setText(item.getText().toUpperCase(Locale.getDefault()));
        holder.textViewName.setTextColor(this.context.getResources().getColor(R.color.COLOR_FONT_GRAY));
        // Unlike the address rows, the icon comes from each item, so getIcon() must be a drawable
        // resource id.
        holder.imageView.setImageResource(item.getIcon());

        return convertView;
    }

    private static class ViewHolder {
        public ImageView imageView;
        public TextView textViewTitle;
        public TextView textViewName;
    }
}
