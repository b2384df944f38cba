/*
 * Holds the app package's C2D_MESSAGE permission name as a string constant.
 */
package com.welvonex.hdfc_app;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.welvonex.hdfc_app.permission.C2D_MESSAGE";
	}
}
