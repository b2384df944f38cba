/*
 * Holds one text string, with a getter and a setter.
 */
package com.welvonex.hdfc_app.data;

public class DoDont {
	private String do_dont;

	public String getDo_dont() { return do_dont; }
	public void setDo_dont(String do_dont) { this.do_dont = do_dont; }
}
