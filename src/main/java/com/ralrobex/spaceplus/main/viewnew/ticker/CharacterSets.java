package com.ralrobex.spaceplus.main.viewnew.ticker;

/**
 * The characters a TickerView rolls through.
 */
public class CharacterSets {
    private static final String NUMBERS = "0123456789";

    /**
     * The digits in order; a column rolls from its old digit to its new one through those between.
     */
    public static char[] getCharacterList() {
        // A new array on each call, so a caller may change it without touching other tickers.
        return NUMBERS.toCharArray();
    }
}
