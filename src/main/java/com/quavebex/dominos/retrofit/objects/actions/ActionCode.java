/*
 * Client-side tags naming each API request. A callback carries one and hands it to its handler
 * with errors, response actions and connectivity changes, so the handler can tell requests apart.
 */
package com.quavebex.dominos.retrofit.objects.actions;

public enum ActionCode {

    ADD_ADDRESS,
    UPDATE_ADDRESS,
    DELETE_ADDRESS,
    SIGN_UP,
    GET_STORES,
    GENERATE_BRAINTREE_TOKEN,
    ADD_PAYPAL_ACCOUNT,
    GET_PAYPAL_ACCOUNTS,
    DELETE_PAYPAL_ACCOUNT,
    CALCULATE_OFFRES,
    CREATE_ORDER, GET_DETAILS, GET_COUPONS, GET_STORE_TIMES, CALCULATE_OFFERS, BANNERS, FORGOT_PASSWORD, LOGIN, GET_MENU, GET_ADDRESSES, ORDER_STATUS, ADD_CARD, GET_CARDS, REMOVE_CARD, GET_PAGES, UPDATE_DETAILS, GAME, PAYMENT_TYPES, GET_INVOICES, ADD_INVOICE, EDIT_INVOICE, DELETE_INVOICE, GDPR, UPDATE_GDPR, NONE
}
