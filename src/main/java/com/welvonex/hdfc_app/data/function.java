/*
 * Holds a function name, which DBHelper stores in its function table.
 */
package com.welvonex.hdfc_app.data;

public class function {
	private String function_name;

	public void setFunction_name(String function_name) { this.function_name = function_name; }
}
