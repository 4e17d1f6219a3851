/*
 * Fills a side-menu container with a back row and one row per store address from the store
 * configuration, showing each address's city and formatted address in upper case. showView builds
 * the items, wrapping each address in a ModelStore, and setupView inflates a plain menu row for
 * the back item and a contact row for each address. Only the back row reacts to taps, by calling
 * the caller's back callback.
 */
package com.norrinex.mobilecommerce.Views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrinex.mobilecommerce.Enums.MenusTag;
import com.norrinex.mobilecommerce.Interfaces.OnChildViewBackPressed;
import com.norrinex.mobilecommerce.Models.ViewItemModel;
import com.norrinex.mobilecommerce.Resources.StoreConfig;
import com.norrinex.mobilecommerce.Utils.ConstantsApp;
import com.norrinex.mobilecommerce.Utils.HelperFonts;
import com.norrinex.vtex.trintaetresetrintaequatro.R;
import com.valvoro.plataformmodels.Address;

import java.util.ArrayList;
import java.util.Locale;

public class StoresView implements View.OnClickListener {

    private Activity context;
    private ViewGroup viewContent;
    private LayoutInflater inflater;
    private OnChildViewBackPressed onBackPressed;

    public StoresView(Activity context) {

        this.context = context;
    }

    public void showView(ViewGroup view, View marginBotom, OnChildViewBackPressed onBackPressed) {

        this.onBackPressed = onBackPressed;
        inflater = this.context.getLayoutInflater();
        viewContent = view;

        ArrayList<ViewItemModel> itens = new ArrayList<>();
        itens.add(new ViewItemModel(R.drawable.back_arrow, context.getResources().getString(R.string.stores), MenusTag.BACK_VIEW));


        // A null or empty address list leaves only the back row. The store is fetched from
        // StoreConfig at each use, three times when addresses exist.
        if (StoreConfig.getStore(context).getAddresses() != null && StoreConfig.getStore(context).getAddresses().size() > 0)

            for (Address adress : StoreConfig.getStore(context).getAddresses())
                itens.add(new ViewItemModel(R.drawable.place, null, MenusTag.STORES_VIEW, new ModelStore(adress.getCity(), ConstantsApp.convertAddressToString(adress))));


        setupView(itens, marginBotom);
    }

    private void setupView(ArrayList<ViewItemModel> itens, View marginBotom) {

        for (ViewItemModel item : itens) {

            View contentItem;
            // Enum constants are singletons, so comparing by identity is enough here.
            if( item.getTag() == MenusTag.BACK_VIEW ){

                contentItem = inflater.inflate(R.layout.view_item_left_menu, viewContent, false);

                TextView textView = (TextView) contentItem.findViewById(R.id.view_item_left_menu_text);
                textView.setText(item.getText());
                textView.setTypeface( HelperFonts.getAppTypeFace( context ) );
                contentItem.setTag(item.getTag() );

            }else{

                contentItem = inflater.inflate(R.layout.view_item_left_menu_contact, viewContent, false);

                // Every non-back item is built with a ModelStore in showView, so this cast holds
                // for all items made there.
                ModelStore contact = (ModelStore) item.getObject();

                TextView textViewTitle = (TextView) contentItem.findViewById(R.id.view_item_left_menu_text);
                textViewTitle.setTypeface(HelperFonts.getAppTypeFace( context ) );
                // Title and information are upper-cased with the device locale, so a city "Lisbon"
                // shows as "LISBON"; a null city or address text throws NullPointerException here.
                textViewTitle.setText(contact.getTitle().toUpperCase( Locale.getDefault() ) );

                TextView textViewInformation = (TextView) contentItem.findViewById(R.id.view_item_left_menu_text_information);
                textViewInformation.setTypeface( HelperFonts.getAppTypeFace( context ) );
                textViewInformation.setText(contact.getInformation().toUpperCase( Locale.getDefault() ) );

                // Address rows are tagged with their ModelStore rather than a MenusTag, which is
                // what lets onClick ignore them.
                contentItem.setTag(contact );
            }
            // Both row layouts must contain view_item_left_menu_icon, because the icon is set
            // after either branch.
            ImageView imageIcon = (ImageView) contentItem.findViewById(R.id.view_item_left_menu_icon);
            imageIcon.setImageResource(item.getIcon());

            contentItem.setOnClickListener(this);

            viewContent.addView(contentItem);
        }

        viewContent.addView(marginBotom);
    }

    @Override
    public void onClick(final View v) {

        // The back row carries a MenusTag and address rows a ModelStore, so the enum check filters
        // out address taps; a null callback also makes the back tap do nothing.
        if( v.getTag().getClass().isEnum() && onBackPressed != null )
            onBackPressed.onBackPressed();
    }


    /**
     * As an inner class, each instance keeps a reference to the StoresView that created it.
     */
    public class ModelStore{

        private String title, information;

        public ModelStore( String title, String information ){
            setInformation(information);
            setTitle( title );
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getInformation() {
            return information;
        }

        public void setInformation(String information) {
            this.information = information;
        }
    }
}
