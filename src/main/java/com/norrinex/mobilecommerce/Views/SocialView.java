/*
 * Fills a side-menu container with a back row and one row per configured social network, and
 * routes taps on those rows to the caller's callbacks. showView stores the container, inflater and
 * callbacks and builds the item list; setupView then inflates a row per item, tags it with its
 * MenusTag and appends the bottom margin view last. Clicks can only arrive after showView has run,
 * since only setupView attaches this listener.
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
import com.norrinex.mobilecommerce.Interfaces.onMenuSelected;
import com.norrinex.mobilecommerce.Models.ViewItemModel;
import com.norrinex.mobilecommerce.Resources.StoreConfig;
import com.norrinex.mobilecommerce.Utils.HelperFonts;
import com.norrinex.vtex.trintaetresetrintaequatro.R;

import java.util.ArrayList;

public class SocialView implements View.OnClickListener {

    private Activity context;
    private ViewGroup            viewContent;
    private LayoutInflater       inflater;
    private onMenuSelected       menuSelected;
    private OnChildViewBackPressed onBackPressed;

    public SocialView(Activity context){

        this.context  = context;
    }

    public void showView( ViewGroup view, View marginBotom, OnChildViewBackPressed onBackPressed, onMenuSelected menuSelected ){

        this.onBackPressed = onBackPressed;
        inflater  = this.context.getLayoutInflater();
        viewContent  = view;
        this.menuSelected = menuSelected;

        // Row order is fixed: back, Instagram, Facebook, Twitter. Example: with only a Facebook
        // page configured the container gets back, Facebook, then the margin view.
        ArrayList< ViewItemModel > itens  = new ArrayList<>();
        itens.add( new ViewItemModel( R.drawable.back_arrow, context.getResources().getString( R.string.social ), MenusTag.BACK_VIEW ) );

        // Instagram needs both a tag and a user configured; either one missing hides the row.
        if( StoreConfig.getInstagramTag( context ) != null && StoreConfig.getInstagramUser( context ) != null )
            itens.add( new ViewItemModel( R.drawable.instagram, context.getResources().getString( R.string.instagram ), MenusTag.INSTAGRAM_VIEW ) );

        if( StoreConfig.getFacebookPage( context ) != null )
            itens.add( new ViewItemModel( R.drawable.facebook, context.getResources().getString( R.string.facebook ), MenusTag.FACEBOOK_VIEW ) );

        if( StoreConfig.getTwitterUser( context ) != null )
            itens.add( new ViewItemModel( R.drawable.twitter, context.getResources().getString( R.string.twitter ), MenusTag.TWITTER_VIEW ) );

        setupView( itens, marginBotom );
    }

    private void setupView( ArrayList< ViewItemModel > itens, View marginBotom ){

        for ( ViewItemModel item : itens ){

            // Inflating with attachToRoot false returns the row itself, so its tag and listener
            // land on the row before addView attaches it.
            View contentItem = inflater.inflate( R.layout.view_item_left_menu, viewContent, false );

            ImageView imageIcon = (ImageView) contentItem.findViewById( R.id.view_item_left_menu_icon );
            imageIcon.setImageResource( item.getIcon() );

            TextView textView = (TextView) contentItem.findViewById( R.id.view_item_left_menu_text );
            textView.setText( item.getText() );
            textView.setTypeface( HelperFonts.getAppTypeFace( context ) );
            // onClick switches on this MenusTag to tell the rows apart.
            contentItem.setTag( item.getTag() );
            contentItem.setOnClickListener( this );

            viewContent.addView( contentItem );
        }

        // The margin view is added after every row, so it always sits at the bottom of the list.
        viewContent.addView( marginBotom );
    }

    @Override
    public void onClick(final View v) {

        MenusTag tag = (MenusTag) v.getTag();

        switch ( tag ){

            case BACK_VIEW:
                if( onBackPressed != null )
                    onBackPressed.onBackPressed();
                break;
            case TWITTER_VIEW:
            case FACEBOOK_VIEW:
            case INSTAGRAM_VIEW:
                // Both callbacks may be null, and a null one makes the tap do nothing. Social rows
                // pass their tag and no extra object to onMenuChoiced.
                if( menuSelected != null )
                    menuSelected.onMenuChoiced(tag, null);
                break;
        }
    }
}
