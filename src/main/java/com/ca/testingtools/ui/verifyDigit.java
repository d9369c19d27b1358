package com.ca.testingtools.ui;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;

/**
 * Refuses typed or pasted text other than digits; when negative is true a leading minus sign
 * also passes.
 */
public class verifyDigit implements VerifyListener {

	private final boolean negative;

	public verifyDigit(boolean negative) {
		this.negative = negative;
	}

	public void verifyText(VerifyEvent e) {
		e.doit = e.text.matches(negative && e.start == 0 ? "-?[0-9]*" : "[0-9]*");
	}
}
