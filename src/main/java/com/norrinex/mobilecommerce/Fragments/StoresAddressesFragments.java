/*
 * Lists the store's addresses from StoreConfig and, on a tap, finds the address's coordinates and
 * opens a map app there labelled with the store name. getGeoAddress builds a one-line address and
 * geocodes it on an AsyncTask background thread; onPostExecute calls OpenMap on the UI thread only
 * when a result was found. OpenMap builds a geo: URI and starts it only if some installed app can
 * handle it.
 */
package com.norrinex.mobilecommerce.Fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norrinex.mobilecommerce.Adapters.AdapterStoreAddresses;
import com.norrinex.mobilecommerce.Resources.StoreConfig;
import com.norrinex.vtex.trintaetresetrintaequatro.R;
import com.valvoro.plataformmodels.Address;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class StoresAddressesFragments extends Fragment implements AdapterView.OnItemClickListener {

    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        listView  = (ListView)inflater.inflate(R.layout.view_store_information, container, false);
        listView.setAdapter(new AdapterStoreAddresses(getActivity(), StoreConfig.getStore(getActivity()).getAddresses()));
        listView.setOnItemClickListener(this);
        return listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the list again from StoreConfig; position matches because the adapter was built
        // from the same list.
        Address address = StoreConfig.getStore(getActivity()).getAddresses().get(position);
        getGeoAddress(address);
    }

    private void getGeoAddress(Address address) {
        // For example "Main St, 100, Recife".
        String adressStore =  address.getAddressLine1() + ", " + address.getNumber() + ", " + address.getCity();
        new AsyncTask<String, Void, android.location.Address>() {

            @Override
            protected android.location.Address doInBackground(String... addressParam) {
                Geocoder geoCoder = new Geocoder(getActivity(), Locale.getDefault());
                android.location.Address addressCoordinates = null;
                try {
                    // Asks for at most one match; an IOException leaves the result null, so no map
                    // opens.
                    List<android.location.Address> address = geoCoder.getFromLocationName(addressParam[0], 1);
                    // The geocoder may return null when nothing matches
                    addressCoordinates = (address == null || address.size() == 0) ? null : address.get(0);
                } catch (IOException ex) {
                }
                return addressCoordinates;
            }

            @Override
            protected void onPostExecute(android.location.Address address) {
                // A fragment left meanwhile has no activity to open the map from.
                if (address != null && isAdded()) {
                    OpenMap(address);
                }
            }
        }.execute(adressStore);
    }

    private void OpenMap(android.location.Address addressLocation) {

        // E.g. latitude -8.05, longitude -34.9 and store name "Loja" give
        // "geo:-8.05,-34.9?q=-8.05%2C-34.9(Loja)&z=16", which places a labelled pin at zoom level
        // 16.
        String uriBegin = "geo:" + addressLocation.getLatitude() + "," + addressLocation.getLongitude();
        String query = addressLocation.getLatitude() + "," + addressLocation.getLongitude() + "("+StoreConfig.getStore(getActivity()).getName()+")";
        String encodedQuery = Uri.encode(query);
        String uriString = uriBegin + "?q=" + encodedQuery + "&z=16";
        Uri location = Uri.parse(uriString);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, location);
        PackageManager packageManager = getActivity().getPackageManager();
        // As in openIntent of the contacts list, the map starts only when at least one activity
        // resolves it, avoiding ActivityNotFoundException.
        List<ResolveInfo> activities = packageManager.queryIntentActivities(mapIntent, 0);
        boolean isIntentSafe = activities.size() > 0;
        if (isIntentSafe) {
            startActivity(mapIntent);
        }
    }
}
