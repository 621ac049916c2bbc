/*
 * Contract for an update checker that reports whether a newer version exists and builds the dialog
 * offering it.
 */
package com.gallavik.nyzf.utils;

import android.app.Activity;
import android.app.AlertDialog;

import java.io.IOException;

public interface IUpdateUtils {
	public abstract AlertDialog getUpdateDialog(Activity activity);
	public abstract boolean isUpdate() throws IOException;
}
