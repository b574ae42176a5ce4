package com.pritatra.ui;

import java.util.Map;

/** Told the entry (a map) chosen in a ChoiceDialog2. */
public interface choosedListener {
	void choosedListener(Map choosedMap);
}
