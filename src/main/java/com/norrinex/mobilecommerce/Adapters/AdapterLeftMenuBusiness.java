/*
 * Feeds a menu list in which each ViewItemModel is shown as an icon and a text. Row views are
 * reused through a ViewHolder kept in the view tag, so only the icon and text are rebound for each
 * position. The caller's list is read directly on every call, and each item's id is its row
 * position.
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

public class AdapterLeftMenuBusiness extends BaseAdapter {

    private ArrayList<ViewItemModel> itens;
    private Activity context;

    public AdapterLeftMenuBusiness(Activity context, ArrayList<ViewItemModel> itens) {
        this.context = context;
        this.itens = itens;
    }

    @Override
    public int getCount() {
        return itens.size();
    }

    @Override
    public Object getItem(int position) {
        return itens.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids are unique within the list but shift when entries
        // are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        ViewItemModel item = itens.get(position);

        if (convertView == null) {
            // Views are inflated and looked up only when nothing is recycled, and the typeface is
            // applied once per inflated row.
            convertView = this.context.getLayoutInflater().inflate(R.layout.view_item_left_menu_business, parent, false);
            holder = new ViewHolder();

            TextView textViewName = (TextView) convertView.findViewById(R.id.view_item_left_menu_text);
            textViewName.setTypeface(HelperFonts.getAppTypeFace(this.context));
            holder.textViewName = textViewName;

            holder.imageViewType = (ImageView) convertView.findViewById(R.id.view_item_left_menu_icon);

            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }

        // getIcon() is passed as a drawable resource id, so it must name a drawable.
        holder.imageViewType.setImageResource(item.getIcon());
        holder.textViewName.setText(item.getText());

        return convertView;
    }

    private static class ViewHolder {
        public ImageView imageViewType;
        public TextView textViewName;
    }
}
