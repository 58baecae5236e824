/*
 * Click handler that ends the game through its BridaLix activity, whatever button index it
 * receives.
 */
package com.BridaLix.org;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {

	private final BridaLix mMain;

	ExitDialogListener(BridaLix main)
	{
		mMain = main;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		mMain.exitGame();
	}
}
