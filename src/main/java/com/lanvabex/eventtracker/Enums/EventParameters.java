/*
 * Five constants naming event parameters: type, id, name, price, search term.
 */
package com.lanvabex.eventtracker.Enums;

public enum EventParameters {
    EventParameterType,
    EventParameterId,
    EventParameterName,
    EventParameterPrice,
    EventParameterSearchTerm
}
