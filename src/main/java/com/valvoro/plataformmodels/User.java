package com.valvoro.plataformmodels;

/**
 * Customer account of the platform contract; no member is used yet.
 */
public class User {
}
