package com.pritatra.widget;

/**
 * Told the index of the entry the user chose. The screens name this one callback in two ways;
 * each overrides one, and onChoice hands on to onChoiceSelected.
 */
public interface ChoiceListener {
	default void onChoice(int index) {
		onChoiceSelected(index);
	}

	default void onChoiceSelected(int index) {
	}
}
