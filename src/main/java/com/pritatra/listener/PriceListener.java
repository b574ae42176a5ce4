package com.pritatra.listener;

/**
 * Told the total price and count of the chosen products whenever the choice changes. The order
 * screens name this one callback in three ways; each overrides one, and onPriceChanged hands on
 * down to it.
 */
public interface PriceListener {
	default void onPriceChanged(String price, int count) {
		onTotalChanged(price, count);
	}

	default void onTotalChanged(String price, int count) {
		onProductSelected(price, count);
	}

	default void onProductSelected(String price, int count) {
	}
}
