/*
 * Inflates the account login layout and styles it for the current store. The title, the no-account
 * text and both input fields get the app typeface, and the continue area is tinted with the store
 * color. The no-account text is built from two string resources and only its second phrase is
 * underlined. The title has the store name appended in upper case on a new line, and that name is
 * set in bold. onCreateView must store the inflated layout in rootView before calling setupView,
 * because setupView finds every child view through that field.
 */
package com.norrinex.mobilecommerce.Fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norrinex.mobilecommerce.Resources.StoreConfig;
import com.norrinex.mobilecommerce.Utils.HelperFonts;
import com.norrinex.vtex.trintaetresetrintaequatro.R;

import java.util.Locale;

/**
 * Classe que manipula a view de login da conta.
 */
public class AccountLoginFragment extends Fragment{

    /**
     * Holds the inflated login layout; it is null until onCreateView runs.
     */
    private View rootView;


    // ******************************************************************
    //                   LifeCycle do Fragment
    // ******************************************************************

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.view_account_login, container, false);
        setupView();
        return this.rootView;
    }


    // ******************************************************************
    //                      Manipulação da View
    // ******************************************************************


    /**
     * Método que configura a view do fragment.
     */
    private void setupView(){
        // Obter a referência da view
        TextView textViewTitle = (TextView) rootView.findViewById(R.id.view_account_login_title);
        TextView textViewWithoutAccount = (TextView) rootView.findViewById(R.id.view_account_login_without_account);
        EditText editTextEmail = (EditText) rootView.findViewById(R.id.view_account_login_email);
        EditText editTextPassword = (EditText) rootView.findViewById(R.id.view_account_login_password);
        View viewLayout = rootView.findViewById(R.id.view_account_login_continue_layout);

        // Atualizar a fonte das views
        textViewTitle.setTypeface(HelperFonts.getAppTypeFace(getActivity()));
        textViewWithoutAccount.setTypeface(HelperFonts.getAppTypeFace(getActivity()));

        editTextEmail.setTypeface(HelperFonts.getAppTypeFace(getActivity()));
        editTextPassword.setTypeface(HelperFonts.getAppTypeFace(getActivity()));

        // Colorir o background
        viewLayout.setBackgroundColor(StoreConfig.getStoreColor(getActivity()));

        // Mudar o texto do textview sem account
        String withoutAccount = getActivity().getResources().getString(R.string.login_no_account) + " " + getActivity().getResources().getString(R.string.login_account_click_create);
        SpannableString content = new SpannableString(withoutAccount);
        // The underline starts one past the first phrase's length, skipping the joining space, so
        // only the create-account phrase is underlined; with a 10-character first phrase the span
        // runs from index 11 to the end.
        content.setSpan(new UnderlineSpan(), getActivity().getResources().getString(R.string.login_no_account).length() + 1, content.length(), 0);
        textViewWithoutAccount.setText(content);

        // Atualizar o nome da loja em negrito
        textViewTitle.setText(textViewTitle.getText().toString() + "\n" + StoreConfig.getName(getActivity()).toUpperCase(Locale.getDefault()));
        content = new SpannableString(textViewTitle.getText());
        // Bold covers the trailing characters, one per character of the store name; for a
        // 20-character title ending in a 5-character name, indices 15 to 20 are bold.
        content.setSpan(new StyleSpan(Typeface.BOLD), content.length() - StoreConfig.getName(getActivity()).length(), content.length(), 0);
        textViewTitle.setText(content);
    }
}
