/*
 * Groups the selectable values of one variant kind under that kind's name. VtexOption fills one of
 * these per kind and replaces its list through setFilters.
 */
package com.lanvabex.vtex.Models;

import java.io.Serializable;
import java.util.ArrayList;

// Esta es la variación con las opciones a seleccionar
public class VtexOptionFilterStruct implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private boolean useImage;
    private ArrayList<VtexOptionFilter> filters;

    /**
     * The filter list is created here, so addFilters works right after construction.
     */
    public VtexOptionFilterStruct(String productOption, boolean useImage) {
        this.setFilters(new ArrayList<VtexOptionFilter>());
        this.setName(productOption);
        this.setUseImage(useImage);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<VtexOptionFilter> getFilters() {
        return filters;
    }

    public void setFilters(ArrayList<VtexOptionFilter> filters) {
        this.filters = filters;
    }

    /**
     * Appends to the current list, which is the one set last by the constructor or setFilters.
     */
    public void addFilters(VtexOptionFilter filters) {
        this.filters.add(filters);
    }

    public boolean isUseImage() {
        return useImage;
    }

    public void setUseImage(boolean useImage) {
        this.useImage = useImage;
    }
}
