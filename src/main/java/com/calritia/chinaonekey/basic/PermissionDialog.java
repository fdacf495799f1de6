/*
 * Shows the permission layout in a privacy-themed dialog that cannot be dismissed with back or
 * outside taps.
 */
package com.calritia.chinaonekey.basic;

import android.app.Dialog;
import android.content.Context;

import com.calritia.chinaonekey.R;

public class PermissionDialog extends Dialog {
	
	public PermissionDialog(Context context) {
		super(context, R.style.PrivacyThemeDialog);
		this.setContentView(R.layout.dialog_permission);

		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);
	}
}
