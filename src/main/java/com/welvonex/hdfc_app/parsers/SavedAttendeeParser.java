/*
 * Declares an empty parser class that has no fields and no methods.
 */
package com.welvonex.hdfc_app.parsers;

public class SavedAttendeeParser {

}
