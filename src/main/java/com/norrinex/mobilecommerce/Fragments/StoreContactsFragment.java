/*
 * Lists the store's contact e-mails and phones, read from StoreConfig, and on a tap opens a mail
 * app or places a call. getAllItens builds one row model per contact, and the same list is kept so
 * a tapped position maps back to its Email or Phones object; openIntent starts an intent only when
 * some installed activity can handle it.
 */
package com.norrinex.mobilecommerce.Fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norrinex.mobilecommerce.Adapters.AdapterStoreContacts;
import com.norrinex.mobilecommerce.Enums.MenusTag;
import com.norrinex.mobilecommerce.Models.ViewItemModel;
import com.norrinex.mobilecommerce.Resources.StoreConfig;
import com.norrinex.vtex.trintaetresetrintaequatro.R;
import com.valvoro.plataformmodels.Email;
import com.valvoro.plataformmodels.Phones;
import com.valvoro.plataformmodels.Store;

import java.util.ArrayList;
import java.util.List;

public class StoreContactsFragment extends Fragment  implements AdapterView.OnItemClickListener {

    private ListView listView;
    /**
     * Row models in list order, shared by the adapter and onItemClick so positions match.
     */
    private ArrayList<ViewItemModel> items;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        listView  = (ListView)inflater.inflate(R.layout.view_store_information, container, false);
        items = getAllItens();
        listView.setAdapter(new AdapterStoreContacts(getActivity(),items));
        listView.setOnItemClickListener(this);
        return listView;
    }

    /**
     * E-mails come first, then phones; a null list adds no rows. A phone with area code 81 and
     * number 5555-1234 shows "(81) 5555-1234".
     */
    private ArrayList<ViewItemModel> getAllItens(){
        ArrayList<ViewItemModel> items = new ArrayList<ViewItemModel>();
        Store store = StoreConfig.getStore(getActivity());

        if (store.getEmails()!= null){
            for (Email email: store.getEmails()){
                items.add(new ViewItemModel(R.drawable.email_gray, email.getTitle(), email.getEmail(),
                        MenusTag.EMAIL_VIEW,email));
            }
        }
        if (store.getPhones()!=null){
            for (Phones phone : store.getPhones()){
                items.add(new ViewItemModel(R.drawable.phone_gray,phone.getTitle(),
                        "("+phone.getAreaCode()+") " + phone.getNumber(), MenusTag.PHONE_VIEW,phone));
            }
        }
        return items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ViewItemModel item = items.get(position);
        // Every row not tagged EMAIL_VIEW is one of the phone rows built in getAllItens.
        if (item.getTag() == MenusTag.EMAIL_VIEW){
            SendEmailToStore((Email)item.getObject());
        }else{
            callToStore((Phones)item.getObject());
        }
    }



    private void SendEmailToStore(Email email){
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email.getEmail()});
        // The second setType replaces "text/plain", so the intent is matched by apps that handle
        // message/rfc822 mail.
        emailIntent.setType("message/rfc822");
        openIntent(emailIntent);
    }

    private void callToStore(Phones phone){
        Intent callStore = new Intent(Intent.ACTION_CALL);
        // Uri.encode turns the leading '+' into %2B, e.g. full number 5581999 gives
        // "tel:%2B5581999". ACTION_CALL places the call rather than just opening the dialer.
        callStore.setData(Uri.parse("tel:" + Uri.encode("+"+phone.getFullNumber())));
        callStore.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        openIntent(callStore);
    }

    private void openIntent(Intent intent){
        PackageManager packageManager = getActivity().getPackageManager();
        // Starting an intent that no activity can handle throws ActivityNotFoundException, so the
        // intent starts only when at least one activity resolves it.
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
        boolean isIntentSafe = activities.size() > 0;
        if (isIntentSafe){
            startActivity(intent);
        }
    }
}
