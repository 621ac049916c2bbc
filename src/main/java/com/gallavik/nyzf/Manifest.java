/*
 * Declares the app's custom JPush message permission name as a constant.
 */
package com.gallavik.nyzf;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.gallavik.nyzf.permission.JPUSH_MESSAGE";
	}

}
