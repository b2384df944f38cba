/*
 * Wraps one trivia text string. DBHelper keeps no table for this class.
 */
package com.welvonex.hdfc_app.data;

public class Trivia {
	private String hdfc_life_trivia;

	public String getHdfc_life_trivia() { return hdfc_life_trivia; }
	public void setHdfc_life_trivia(String hdfc_life_trivia) { this.hdfc_life_trivia = hdfc_life_trivia; }
}
