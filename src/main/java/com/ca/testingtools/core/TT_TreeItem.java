package com.ca.testingtools.core;

/**
 * A node of the server tree, holding its value.
 */
public class TT_TreeItem {

	private final Object value;

	public TT_TreeItem(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}
}
