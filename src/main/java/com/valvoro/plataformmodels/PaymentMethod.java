package com.valvoro.plataformmodels;

/**
 * Payment method of the platform contract; no member is used yet.
 */
public class PaymentMethod {
}
