/*
 * Builds the app's two non-cancelable dialogs. The update dialog's button opens the URL in a
 * viewer activity and finishes the current one. The optional variant's second button calls
 * noUpdate on the activity itself, so that activity must implement UpdateHelper.UpdateListener or
 * the click throws ClassCastException. The network-error dialog either finishes the activity or
 * dismisses itself and clears WebViewLayout.isDialogShow.
 */
package com.mk.outlets.views;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.mk.outlets.R;
import com.mk.outlets.helper.UpdateHelper;

public class AlertDialog
{
	// 更新提示框：强制更新只能点击“更新”
	public static void showUpdateView(final Activity activity, final String url, String message, boolean force)
	{
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.update, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				activity.finish();
			}
		});
		if (!force)
		{
			builder.setNegativeButton(R.string.later, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					((UpdateHelper.UpdateListener) activity).noUpdate();
				}
			});
		}
		builder.show();
	}

	// 网络错误提示框：启动页点击确定退出，网页中点击确定关闭提示框
	public static void showNetWorkError(final Activity activity, final boolean finish)
	{
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
		builder.setMessage(R.string.network_error);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				if (finish)
				{
					activity.finish();
				}
				else
				{
					dialog.dismiss();
					// Cleared here so the next load error can raise a dialog again.
					WebViewLayout.isDialogShow = false;
				}
			}
		});
		builder.show();
	}
}
