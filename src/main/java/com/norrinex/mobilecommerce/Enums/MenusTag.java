package com.norrinex.mobilecommerce.Enums;

/**
 * Clase responsável por trabalhar com as tags dos menus e botões.
 */
public enum MenusTag {
    // Tags para os menus
    MENU_EXPLORE,
    /**
     * Values are grouped as menu tags first, then settings buttons; adding one inside a group
     * keeps that split.
     */
    MENU_SOCIAL,
    MENU_VIDEOS,
    MENU_STORES,
    MENU_ACCOUNT,
    MENU_CONTACT,
    MENU_MY_ORDERS,
    MENU_MY_CART,
    MENU_SHOW_WITHOUT_SEARCH,
    MENU_REMINDER,

    // Tags para os botões acessados pelo menu de configurações
    BACK_VIEW,
    SOCIAL_VIEW,
    FACEBOOK_VIEW,
    INSTAGRAM_VIEW,
    TWITTER_VIEW,
    CONTACT_VIEW,
    PHONE_VIEW,
    EMAIL_VIEW,
    STORES_VIEW,
}
