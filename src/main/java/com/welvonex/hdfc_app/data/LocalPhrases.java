/*
 * Wraps one string of local phrases. DBHelper keeps no table for this class.
 */
package com.welvonex.hdfc_app.data;

public class LocalPhrases {
	private String local_phrases;

	public String getLocal_phrases() { return local_phrases; }
	public void setLocal_phrases(String local_phrases) { this.local_phrases = local_phrases; }
}
