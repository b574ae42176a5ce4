/*
 * Holds shared integer constants as static finals, with no state or behavior.
 */
package com.pritatra.ui;

public class UIContant {

    public static final int ZX_DIVIDE = 7;
    public static final int INDEX_BIG_DIVIDE = 8;
    public static final int INDEX_SMALL_DIVIDE = 5;
    public static final int card_index_radius = 10;
}
