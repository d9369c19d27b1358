package com.ca.testingtools.ui;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Text;

/**
 * Sizing helpers for text fields.
 */
public class TextUtil {

	/**
	 * Sets the field's GridData width hint to that many average characters of its font.
	 */
	public static void setWidth(Text text, int chars) {
		GC gc = new GC(text);
		try {
			((GridData) text.getLayoutData()).widthHint = Dialog.convertWidthInCharsToPixels(gc.getFontMetrics(), chars);
		} finally {
			gc.dispose();
		}
	}
}
