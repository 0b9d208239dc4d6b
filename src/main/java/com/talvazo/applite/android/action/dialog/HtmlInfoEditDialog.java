package com.talvazo.applite.android.action.dialog;

/**
 * 
 * <p>This class is not implemented; saving does nothing.
 *
 */

public class HtmlInfoEditDialog extends ActionEditDialog{

	/**
	 * The empty body means Save sends no request and leaves the dialog open; only Cancel closes
	 * it.
	 */
	@Override
	public void save() {
	}

}
