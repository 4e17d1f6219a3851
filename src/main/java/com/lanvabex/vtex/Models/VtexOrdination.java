package com.lanvabex.vtex.Models;

import com.lanvabex.vtex.Utils.Constants;

import java.io.Serializable;

/**
 * One product sort choice: the label shown and the order sent to VTEX.
 */
public class VtexOrdination implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    /**
     * Enum values serialize by name, so renaming a ProductsOrderRequest constant breaks reading
     * back stored sort choices.
     */
    private Constants.ProductsOrderRequest order;

    public VtexOrdination(String name, Constants.ProductsOrderRequest order) {
        this.name = name;
        this.order = order;
    }

    public String getName() {
        return name;
    }

    public Constants.ProductsOrderRequest getOrder() {
        return order;
    }
}
