package com.norrinex.mobilecommerce.Models;

import android.widget.TextView;

/**
 * Tag of the +, - and delete buttons: the action (1000 add, 1001 minus, 1002 delete), the
 * quantity text and the list positions it acts on.
 */
public class OptionChangeQuantity {
    /**
     * Only 1000, 1001 and 1002 carry a meaning. The constructor accepts any int.
     */
    private int type;
    private TextView textViewValue;
    private int parentPosition;
    private int childPosition;

    /**
     * Every value is fixed here. The TextView is held by reference, so the tag keeps that view
     * reachable.
     */
    public OptionChangeQuantity(int type, TextView textViewValue, int parentPosition, int childPosition) {
        this.type = type;
        this.textViewValue = textViewValue;
        this.parentPosition = parentPosition;
        this.childPosition = childPosition;
    }

    public int getType() {
        return type;
    }

    public TextView getTextViewValue() {
        return textViewValue;
    }

    public int getParentPosition() {
        return parentPosition;
    }

    public int getChildPosition() {
        return childPosition;
    }
}
