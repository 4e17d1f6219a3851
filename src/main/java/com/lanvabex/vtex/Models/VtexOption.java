/*
 * Groups a product's variations under an option and works out which values of each variant kind
 * are still selectable, given the values already chosen. optionVariations lists the variant kinds
 * in order, and the add methods skip duplicates. getFiltersStructWithFilter asks
 * getVariationsByName for each kind. getVariationsByName narrows the variations with the recursive
 * getVtexVariationsByFilters, then collects the distinct values with an image and a stock flag.
 */
package com.lanvabex.vtex.Models;

import com.valvoro.plataformmodels.Option;
import com.valvoro.plataformmodels.Variation;

import java.util.ArrayList;

public class VtexOption extends Option {
    private static final long serialVersionUID = 1L;
    private ArrayList<String> optionVariations;

    /**
     * Starts with an empty kind list, so getFiltersStructWithFilter yields no structs until kinds
     * are added.
     */
    public VtexOption() {
        this.setOptionVariation(new ArrayList<String>());
    }

    public ArrayList<String> getOptionVariation() {
        return optionVariations;
    }

    /**
     * The check uses equals, so adding "Size" twice keeps one entry. The order of first addition
     * is the order in which the structs come out.
     */
    public void addOptionVariation(String vari) {
        if (this.optionVariations == null) {
            this.optionVariations = new ArrayList<String>();
        }
        if (!this.optionVariations.contains(vari)) {
            this.optionVariations.add(vari);
        }
    }

    public void addOptionVariation(ArrayList<String> vari) {
        if (vari != null) {
            for (String varString: vari) {
                this.addOptionVariation(varString);
            }
        }
    }

    public void setOptionVariation(ArrayList<String> optionVariation) {
        this.optionVariations = optionVariation;
    }

    // Esta no es genérica, sin embargo, hay que buscar la manera de hacerla genérica.
    public ArrayList<VtexVariation> getVtexVariations() {
        ArrayList<VtexVariation> vtexVariations = new ArrayList<>();
        // Every variation in the base list must be a VtexVariation, or the cast throws.
        for (Variation vari: this.getVariations()) {
            vtexVariations.add((VtexVariation) vari);
        }
        return vtexVariations;
    }

    ///////////////STAR - FILTROS DE VARIACIONES
    public ArrayList<VtexVariation> getVtexVariationsByFilters(ArrayList<VtexOptionFilter> filters) {
        // Passing -1 as indexToFilter exempts no kind, so every filter must match.
        return this.getVtexVariationsByFilters(this.getVtexVariations(), filters, 0, -1);
    }

    /**
     * Applies filters[index] to the list, then recurses with the survivors and index + 1 until
     * index reaches filters.size(). The filters therefore combine as AND, and an empty filter list
     * returns the input list itself.
     */
    private ArrayList<VtexVariation> getVtexVariationsByFilters(ArrayList<VtexVariation> variationsToFilter, ArrayList<VtexOptionFilter> filters, int index, int indexToFilter) {
        if (index != filters.size()) {
            ArrayList<VtexVariation> variationsFiltered = new ArrayList<>();
            VtexOptionFilter filterToAplicate = filters.get(index);

            for (VtexVariation variation: variationsToFilter) {
                // Each variation must list the filter's kind in variantsKinds, because the value
                // is read at that position before any check. Example: optionVariations is [Color,
                // Size], filters are [Color=Red, Size=M] and indexToFilter is 1. The Color step
                // keeps the red variations, and the Size step keeps all of them because Size is
                // the exempt kind.
                int indexVariationItem = variation.getVariantsKinds().indexOf(filterToAplicate.getVariationName());
                String itemValue = variation.getVariantsNames().get(indexVariationItem);

                // La idea es aplicar la regla en los filtros de entrada, pero no aplicarla al tipo de variante que está en filterToAplicate.getVariationName()
                if (indexToFilter > -1 && filterToAplicate.getVariationName().equals(this.getOptionVariation().get(indexToFilter))) {
                    variationsFiltered.add(variation);
                }
                else if (itemValue.equals(filterToAplicate.getVariationValue())) {
                    variationsFiltered.add(variation);
                }
            }

            return this.getVtexVariationsByFilters(variationsFiltered, filters, index + 1, indexToFilter);
        }
        return variationsToFilter;
    }

    // En esta función se verifican las variaciones que están disponibles
    private ArrayList<VtexOptionFilter> getVariationsByName(String varName, ArrayList<VtexOptionFilter> structFilterCurrent, int indexToFilter) {

        // Holds one filter per distinct value of varName, in the order the values first appear.
        ArrayList<VtexOptionFilter> variations = new ArrayList<>();

        // The current selection narrows the variations, with the kind at indexToFilter left
        // unconstrained.
        ArrayList<VtexVariation> variationsFiltered = this.getVtexVariationsByFilters(this.getVtexVariations(), structFilterCurrent, 0, indexToFilter);

        for(VtexVariation variation: variationsFiltered) {
            int indexVarName = variation.getVariantsKinds().indexOf(varName);
            String itemValue = variation.getVariantsNames().get(indexVarName);

            // si está en la varible variations no se agrega
            boolean containVariation = false;
            for (VtexOptionFilter filter: variations) {
                if (filter.getVariationValue().equals(itemValue)) {
                    containVariation = true;
                    // A later variation with the same value and stock makes the value available.
                    if (variation.getAvaliableQuantity() > 0) {
                        filter.setVariationStock(true);
                    }
                    break;
                }
            }
            // A new value takes the first image of the variation that introduced it, or null when
            // it has none. It is in stock only if that variation's quantity is above zero, and its
            // stock can later only change from false to true.
            if (!containVariation) {
                // La variación no existe y se agrega
                variations.add(new VtexOptionFilter(varName, itemValue, (variation.getImages() != null && variation.getImages().size() > 0) ? variation.getImages().get(0) : null, (variation.getAvaliableQuantity() > 0)));
            }

        }

        return variations;
    }

    /**
     * Builds one struct per kind, each with useImage false. Every kind gets the same
     * structFilterCurrent and indexToFilter, so only the kind at indexToFilter is freed from its
     * own filter.
     */
    public ArrayList<VtexOptionFilterStruct> getFiltersStructWithFilter(ArrayList<VtexOptionFilter> structFilterCurrent, int indexToFilter) {
        ArrayList<VtexOptionFilterStruct> structs = new ArrayList<>();

        for (String option: this.getOptionVariation()) {
            VtexOptionFilterStruct struct = new VtexOptionFilterStruct(option, false);
            struct.setFilters(this.getVariationsByName(option, structFilterCurrent, indexToFilter));
            structs.add(struct);
        }

        return structs;
    }
    ///////////////END - FILTROS DE VARIACIONES


    public void setVtexVariations(ArrayList<VtexVariation> vtexVariations) {
        // Starts from a fresh list, so the base variations are replaced rather than appended to.
        this.setVariations(new ArrayList<Variation>());
        for(VtexVariation variation: vtexVariations) {
            this.addVariations(variation);
        }
    }


}
