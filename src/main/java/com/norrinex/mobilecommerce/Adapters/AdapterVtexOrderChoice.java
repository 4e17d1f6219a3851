/*
 * Shows the available VtexOrdination choices as a list of plain text rows, one per entry, each
 * showing its name. A row is inflated from view_item_labellamafia_order_choice only when no view
 * is recycled. Its title TextView gets the app typeface and is cached in a ViewHolder tag. The
 * caller's list is read directly, and every item id is 0.
 */
package com.norrinex.mobilecommerce.Adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrinex.mobilecommerce.Utils.HelperFonts;
import com.norrinex.vtex.trintaetresetrintaequatro.R;
import com.lanvabex.vtex.Models.VtexOrdination;

import java.util.ArrayList;

public class AdapterVtexOrderChoice extends BaseAdapter {

    private ArrayList<VtexOrdination> ordination;
    private Activity context;

    public AdapterVtexOrderChoice(Activity context, ArrayList<VtexOrdination> ordination) {
        this.context = context;
        this.ordination = ordination;
    }

    @Override
    public int getCount() {
        return ordination.size();
    }

    @Override
    public Object getItem(int position) {
        // This returns the VtexOrdination itself, so callers can get the chosen entry from its
        // position.
        return ordination.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        VtexOrdination labellamafiaOrdination = ordination.get(position);

        if (convertView == null) {
            //set the view on the list
            convertView = this.context.getLayoutInflater().inflate(R.layout.view_item_labellamafia_order_choice, parent, false);
            viewHolder = new ViewHolder();

            TextView textViewName = (TextView) convertView.findViewById(R.id.view_item_labellamafia_title);
            textViewName.setTypeface(HelperFonts.getAppTypeFace(this.context));
            viewHolder.textViewName = textViewName;

            convertView.setTag(viewHolder);
        } else{
            // Recycled rows keep their typeface and cached TextView, so only the name is rebound
            // below.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.textViewName.setText(labellamafiaOrdination.getName());

        return convertView;
    }

    private static class ViewHolder {
        public TextView textViewName;
    }
}
