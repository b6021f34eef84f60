/*
 * Base for GET requests that show a cancelable progress dialog while they run. onPreExecute shows
 * the loading text, and doInBackground fetches the URL with HttpRequest.get. onPostExecute passes
 * a non-empty body to the subclass's postExecute, or shows a timeout toast when the body is empty.
 * Cancelling the dialog only sets a flag: the request still finishes, but its result is dropped.
 */
package com.talnora.wx.execute;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.talnora.core.http.HttpRequest;
import com.talnora.wechat.util.EfunWechatUtil;

/**
 * http请求基类
 */

public abstract class BaseAsyncTask extends AsyncTask<Void, Integer, String> {
	private ProgressDialog pd;
	/**
	 * Set by the dialog's cancel listener and read in onPostExecute.
	 */
	private boolean isCanceled = false;
    public Activity ctx;
	private String url;

	/**
	 * Private, so every subclass must supply the Activity and the URL.
	 */
	private BaseAsyncTask() {
	}

	public BaseAsyncTask(Activity ctx,String url) {
		this.ctx = ctx;
		this.url = url;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		showDialog(EfunWechatUtil.findStringByName(ctx, "efun_wechatpay_load"),
				new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						isCanceled = true;
					}
				});
	}

	@Override
	protected String doInBackground(Void... params) {
		return HttpRequest.get(url, false);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// A cancelled run skips both the result and dismissDialog, since cancelling the dialog has
		// already closed it.
		if (!isCanceled) {
			if (!TextUtils.isEmpty(result)) {
				postExecute(result);
			} else {
				//网络异常
				String timeout = EfunWechatUtil.findStringByName(ctx,
						"efun_wechatpay_internet_timeout");
				if (!TextUtils.isEmpty(timeout)) {
					Toast.makeText(ctx, "" + timeout, Toast.LENGTH_SHORT).show();
				}
			}
			dismissDialog();
		}
	}

	public abstract void postExecute(String result);

	protected void showDialog(int res, DialogInterface.OnCancelListener cancelListener) {
		// Any earlier dialog of this task is closed first; exceptions while showing are only
		// printed, so the request continues without a dialog.
		dismissDialog();
		try {
			pd = new ProgressDialog(ctx);
			pd.setMessage(ctx.getString(res));
			pd.setCanceledOnTouchOutside(false);
			pd.setCancelable(true);
			pd.setOnCancelListener(cancelListener);
			pd.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void showDialog(String res, DialogInterface.OnCancelListener cancelListener) {
		dismissDialog();
		try {
			pd = new ProgressDialog(ctx);
			// The "" prefix turns a null message into the text "null" instead of passing null.
			pd.setMessage("" + res);
			pd.setCanceledOnTouchOutside(false);
			pd.setCancelable(true);
			pd.setOnCancelListener(cancelListener);
			pd.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected  void dismissDialog() {
		try {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
