package com.valvoro.plataformmodels;

/**
 * Shipping method of the platform contract; no member is used yet.
 */
public class ShippingMethod {
}
