/*
 * A plain dialog showing the progress_dialog layout with its title bar removed.
 */
package com.evlavan.GGTranslate.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import androidx.annotation.NonNull;

import com.evlavan.GGTranslate.R;

public class ProgressDialog extends Dialog
{
	public ProgressDialog(@NonNull Context context)
	{
		super(context);
		// Must come before setContentView, since window features cannot be requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.progress_dialog);
	}
}
