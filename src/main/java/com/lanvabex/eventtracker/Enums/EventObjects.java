/*
 * Three constants naming event objects: product, category and app.
 */
package com.lanvabex.eventtracker.Enums;

public enum EventObjects {
    EventObjectProduct,
    EventObjectCategory,
    EventObjectApp
}
