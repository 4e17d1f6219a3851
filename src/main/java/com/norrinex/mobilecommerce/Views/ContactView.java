/*
 * Fills a given container with a contact menu built from the store configuration: a back row
 * first, then one row per configured email and one per phone, then the supplied bottom margin
 * view. Each row is tagged with its ViewItemModel, and onClick reads that tag to call the back
 * listener, open a mail composer or open the dialer. Intents are started only when at least one
 * activity can handle them.
 */
package com.norrinex.mobilecommerce.Views;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrinex.mobilecommerce.Enums.MenusTag;
import com.norrinex.mobilecommerce.Interfaces.OnChildViewBackPressed;
import com.norrinex.mobilecommerce.Models.ViewItemModel;
import com.norrinex.mobilecommerce.Resources.StoreConfig;
import com.norrinex.mobilecommerce.Utils.HelperFonts;
import com.norrinex.vtex.trintaetresetrintaequatro.R;
import com.valvoro.plataformmodels.Email;
import com.valvoro.plataformmodels.Phones;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactView implements View.OnClickListener {
    private Activity context;
    private OnChildViewBackPressed onBackPressed;
    private LayoutInflater inflater;
    private ViewGroup viewContent;

    public ContactView(Activity context){
        this.context = context;
    }

    /**
     * Each call appends a full set of rows to view. marginBotom must have no parent yet, because
     * ViewGroup.addView throws IllegalStateException for a child that already has one.
     */
    public void showView(ViewGroup view, View marginBotom, OnChildViewBackPressed onBackPressed){
        this.onBackPressed = onBackPressed;
        inflater = context.getLayoutInflater();
        viewContent = view;
        ArrayList<ViewItemModel> itens = new ArrayList<>();
        itens.add(new ViewItemModel(R.drawable.back_arrow, context.getResources().getString(R.string.back), MenusTag.BACK_VIEW));
        // Null or empty email and phone lists are skipped, so a store with neither shows only the
        // back row.
        if(StoreConfig.getStore(context).getEmails() != null && StoreConfig.getStore(context).getEmails().size()>0){
            for (Email email:StoreConfig.getStore(context).getEmails()){
                itens.add(new ViewItemModel(R.drawable.email, null,
                        MenusTag.EMAIL_VIEW, new ModelContact(email.getTitle(), email.getEmail())));
            }
        }
        if(StoreConfig.getStore(context).getPhones() != null && StoreConfig.getStore(context).getPhones().size()>0){
            for (Phones phone:StoreConfig.getStore(context).getPhones()){
                itens.add(new ViewItemModel(R.drawable.phone, null,
                        MenusTag.PHONE_VIEW, new ModelContact(phone.getTitle(), phone.getFullNumber())));
            }
        }
        setupView(itens, marginBotom);
    }

    private void setupView(ArrayList<ViewItemModel> itens, View marginBotom){
        for (ViewItemModel item:itens){
            View contentItem;
            if(item.getTag() == MenusTag.BACK_VIEW){
                contentItem = inflater.inflate(R.layout.view_item_left_menu, viewContent, false);
                TextView textView = (TextView)contentItem.findViewById(R.id.view_item_left_menu_text);
                textView.setText(item.getText());
                textView.setTypeface(HelperFonts.getAppCustomTypeFace(context));
                ImageView icon = (ImageView)contentItem.findViewById(R.id.view_item_left_menu_icon);
                // The back row's icon is made INVISIBLE rather than GONE, so it still occupies its
                // layout space.
                icon.setVisibility(View.INVISIBLE);
            }else {
                contentItem = inflater.inflate(R.layout.view_item_left_menu_contact, viewContent, false);
                ModelContact contact = (ModelContact) item.getObject();
                TextView textViewTitle = (TextView) contentItem.findViewById(R.id.view_item_left_menu_text);
                textViewTitle.setTypeface(HelperFonts.getAppCustomTypeFace(context));
                // Title and information are upper-cased in the default locale; a null value in
                // either throws NullPointerException here.
                textViewTitle.setText(contact.getTitle().toUpperCase(Locale.getDefault()));
                TextView textViewInformation = (TextView) contentItem.findViewById(R.id.view_item_left_menu_text_information);
                textViewInformation.setTypeface(HelperFonts.getAppCustomTypeFace(context));
                textViewInformation.setText(contact.getInformation().toUpperCase(Locale.getDefault()));
            }
            // onClick reads this tag back, so every row added here, the back row included, carries
            // its model.
            contentItem.setTag(item);
            contentItem.setOnClickListener(this);
            viewContent.addView(contentItem);
        }

        // The margin view is added after every row.
        viewContent.addView(marginBotom);
    }

    @Override
    public void onClick(View v) {
        ViewItemModel item = (ViewItemModel)v.getTag();
        if(item.getTag() == MenusTag.BACK_VIEW){
            if(onBackPressed != null){
                onBackPressed.onBackPressed();
            }
        }else{
            ModelContact modelContact = (ModelContact)item.getObject();
            if(item.getTag() == MenusTag.EMAIL_VIEW){
                sendEmailToStore(modelContact.getInformation());
            }else{
                callToStore(modelContact.getInformation());
            }
        }
    }

    private void callToStore(String phone){
        // ACTION_DIAL only opens the dialer with the number filled in and places no call.
        // Uri.encode percent-escapes characters such as '+' or '#' so they are not read as URI
        // syntax.
        Intent callStore = new Intent(Intent.ACTION_DIAL);
        callStore.setData(Uri.parse("tel:" + Uri.encode(phone)));
        callStore.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (isSafeIntent(callStore))
            context.startActivity(callStore);
    }

    private void sendEmailToStore(String email){
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        // EXTRA_EMAIL takes an array of recipient addresses, here holding just the one store
        // address.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {email});
        // This second setType replaces text/plain, so the intent is resolved and sent with type
        // message/rfc822.
        emailIntent.setType("message/rfc822");

        if (isSafeIntent(emailIntent))
            context.startActivity(emailIntent);
    }

    /**
     * Reports whether at least one activity resolves the intent. Without this check, startActivity
     * would throw ActivityNotFoundException when none does; with it, such a click has no effect.
     */
    private boolean isSafeIntent(Intent intent) {
        boolean isIntentSafe = false;

        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resInfo = packageManager.queryIntentActivities(intent, 0);
        if (resInfo.size() > 0)
            isIntentSafe = true;

        return isIntentSafe;
    }

    /**
     * Holds a row's display title and its information, which is the email address or full phone
     * number that onClick passes on.
     */
    public class ModelContact{
        private String title;
        private String information;

        public ModelContact(String title, String information){
            setInformation(information);
            setTitle(title);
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
