/*
 * Backs an expandable list of product options. Each group is a ProductOptionModel that shows its
 * type and name. Each child is an entry from that group's getChildrens() list, shown with its
 * quantity and add and subtract buttons. Row views are inflated once and then reused through
 * ParentViewHolder and ChildViewHolder tags, so each later bind only rewrites text, visibility and
 * tags. One click listener, passed in at construction, is attached to both buttons of every child
 * row. Each button's OptionChangeQuantity tag carries a code, the row's quantity TextView and the
 * group and child positions. The adapter reads the caller's list directly and never modifies it.
 */
package com.norrinex.mobilecommerce.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.norrinex.mobilecommerce.Models.OptionChangeQuantity;
import com.norrinex.mobilecommerce.Models.ProductOptionModel;
import com.norrinex.mobilecommerce.Utils.HelperFonts;
import com.norrinex.vtex.trintaetresetrintaequatro.R;

import java.util.ArrayList;

public class AdapterExpandableListView extends BaseExpandableListAdapter {

    private Activity context;
    /**
     * The group list is shared with the caller and read on every call rather than copied, so
     * counts and rows always reflect its current contents.
     */
    private ArrayList<ProductOptionModel> options;
    //listeners
    private View.OnClickListener listener;

    public AdapterExpandableListView(Activity context, ArrayList<ProductOptionModel> options, View.OnClickListener listener){
        this.context = context;
        this.options = options;
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        return this.options.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group's child count is the size of its getChildrens() list, so a group with an empty
        // list expands to nothing.
        return this.options.get(groupPosition).getChildrens().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.options.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.options.get(groupPosition).getChildrens().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child id is the constant 0, which matches hasStableIds returning false
        // below.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ProductOptionModel option = options.get(groupPosition);
        ParentViewHolder holder;

        //Inflate da linha da lista
        if (convertView == null) {

            // A row is inflated only when no recycled view is offered. Its two TextViews get the
            // app typeface once and are cached in the holder stored as the view's tag.
            convertView = context.getLayoutInflater().inflate(R.layout.view_product_option_title, parent, false);

            holder = new ParentViewHolder();

            TextView textViewType = (TextView) convertView.findViewById(R.id.view_product_option_title_type);
            textViewType.setTypeface(HelperFonts.getAppTypeFace(context));
            holder.textViewType = textViewType;

            TextView textViewName = (TextView) convertView.findViewById(R.id.view_product_option_title_name);
            textViewName.setTypeface(HelperFonts.getAppTypeFace(context));
            holder.textViewName = textViewName;

            convertView.setTag(holder);

        } else {
            // A recycled view already carries its holder and typeface, so only the text below
            // needs rebinding.
            holder = (ParentViewHolder) convertView.getTag();
        }

        holder.textViewType.setText(option.getType());
        holder.textViewName.setText(option.getName());

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildViewHolder holder;
        // Each child entry is cast to ProductOptionModel, so every element of getChildrens() must
        // be one or this line throws ClassCastException.
        final ProductOptionModel option = (ProductOptionModel) options.get(groupPosition).getChildrens().get(childPosition);

        if (convertView == null) {

            LayoutInflater inflate = context.getLayoutInflater();
            convertView = inflate.inflate(R.layout.view_product_option_child, parent, false);

            TextView textViewType = (TextView) convertView.findViewById(R.id.view_product_options_child_type);
            textViewType.setTypeface(HelperFonts.getAppTypeFace(this.context));

            TextView textViewValue = (TextView) convertView.findViewById(R.id.view_product_options_child_quantity_number);
            textViewValue.setTypeface(HelperFonts.getAppTypeFace(this.context));

            TextView textViewName = (TextView) convertView.findViewById(R.id.view_product_options_child_name);
            textViewName.setTypeface(HelperFonts.getAppTypeFace(this.context));

            View buttonAdd = convertView.findViewById(R.id.view_product_options_child_button_add);
            // The shared listener is set only at inflation because it does not depend on the row.
            // What changes per row is put in the tags at every bind.
            buttonAdd.setOnClickListener(this.listener);

            View buttonMinus = convertView.findViewById(R.id.view_product_options_child_button_sub);
            buttonMinus.setOnClickListener(this.listener);

            holder = new ChildViewHolder();
            holder.buttonAdd = buttonAdd;
            holder.buttonMinus = buttonMinus;
            holder.textViewName = textViewName;
            holder.textViewType = textViewType;
            holder.textViewValue = textViewValue;

            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        //check if we should show the type or not
        if(childPosition == 0 && (option.getType() != null) && (option.getType().trim().length() > 0)){
            // The type header appears only above the first child of a group, and only when its
            // type is non-null and non-blank after trimming; for example, a type of "  " stays
            // hidden.
            holder.textViewType.setVisibility(View.VISIBLE);
            holder.textViewType.setText(option.getType());
        } else {
            // The header must be hidden explicitly, because a recycled view may come from a
            // first-child row where it was visible.
            holder.textViewType.setVisibility(View.GONE);
        }

        // The quantity is rewritten from the model on each bind, so a number left on a recycled
        // row does not carry over.
        holder.textViewValue.setText(String.valueOf(option.getQuantity()));
        //tag the add (1000) and minus (1001) buttons with the quantity change they trigger
        holder.buttonAdd.setTag(new OptionChangeQuantity(1000, holder.textViewValue, groupPosition, childPosition));
        // Tags are replaced on every bind rather than at inflation, because a recycled row now
        // stands for a different group and child position.
        holder.buttonMinus.setTag(new OptionChangeQuantity(1001, holder.textViewValue, groupPosition, childPosition));
        holder.textViewName.setText(option.getName());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports itself selectable, so the list can deliver child clicks.
        return true;
    }

    private static class ParentViewHolder {
        public TextView textViewType;
        public TextView textViewName;
    }

    private static class ChildViewHolder{
        public TextView textViewType;
        public TextView textViewValue;
        public TextView textViewName;
        public View buttonMinus;
        public View buttonAdd;
    }


}
