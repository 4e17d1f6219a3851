/*
 * Turns a price typed as text into a double. Commas become dots, all but the last dot are removed,
 * and every other non-digit character is dropped before parsing; any failure gives 0.0.
 * countMatches and removeDots handle the dot step.
 */
package com.lanvabex.eventtracker.Util;

public class TextFormat {


    private static final int NUMBER_OF_DOTS = 1;

    public static double convertTextPriceOnValue(String aPrice) {

        try {
            // Example: "1.234,50" becomes "1.234.50"; two dots exceed the limit, so removeDots
            // leaves "1234.50", which parses to 1234.5.
            aPrice = aPrice.replace(",", ".");

            if (countMatches(aPrice, ".") > NUMBER_OF_DOTS) {
                aPrice = removeDots(aPrice);
            }

            StringBuilder stringBuilder = new StringBuilder(aPrice);
            for (int i = 0; i < stringBuilder.length(); i++) {
                String aCharString = String.valueOf(stringBuilder.charAt(i));
                // Minus signs and currency symbols are dropped too, so "-5 €" yields 5.0.
                if (!aCharString.matches("\\d") && !aCharString.equals(".")) {
                    stringBuilder.deleteCharAt(i);
                    // Step back so the character shifted into position i is checked as well.
                    i--;
                }
            }
            return Double.valueOf(stringBuilder.toString());
        } catch (Exception e) {
            return 0.0;
        }
    }


    private static int countMatches(String aText, String aItem) {
        int count = 0;
        for (int i = 0; i < aText.length(); i++) {
            String subs = aText.substring(i, i + 1);
            if (subs.equals(aItem)) {
                count++;
            }
        }
        return count;
    }

    // Keeps only the last dot, removing every dot before it
    private static String removeDots(String aText) {
        StringBuilder stringBuilder = new StringBuilder(aText);
        boolean isFound = false;
        for (int i = stringBuilder.length() - 1; i >= 0; i--) {
            String aCharString = String.valueOf(stringBuilder.charAt(i));
            if (aCharString.equals(".")) {
                if (isFound) {
                    stringBuilder.deleteCharAt(i);
                    continue;
                }
                if (isFound) {
                    isFound = false;
                } else {
                    isFound = true;
                }
            }
        }
        return stringBuilder.toString();
    }
}
