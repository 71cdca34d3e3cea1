/*
 * Shows confirmation dialogs that delete a question or an answer, and sends fire-and-forget
 * requests that mark a question read or report content. It also posts a new question and offers
 * small checks on image lists and state values. Every request is a POST built from a map taken
 * from AHttpParams.getInstance(), filled with the current MobileUser id and item ids, marked not
 * to cache, and added to AHttp's request queue. Results come back on listener callbacks, which
 * dismiss any loading dialog and show a toast.
 */
package com.telbefen.app.act.faq;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.telbefen.app.act.base.BaseApp;
import com.telbefen.app.activity.FaqHome;
import com.telbefen.app.http.AHttpParams;
import com.telbefen.app.http.NetCode;
import com.telbefen.app.http.NewGsonRequest;
import com.telbefen.app.model.ImageInfoModel;
import com.telbefen.app.model.JsonHolder;
import com.telbefen.app.model.MobileUser;
import com.telbefen.app.model.Question;
import com.telbefen.app.util.Log;
import com.telbefen.app.util.StringUtil;
import com.telbefen.app.util.UserUtil;
import com.telbefen.app.widget.LoadingDialog;
import com.telbefen.app.widget.ToastFactory;
import com.google.gson.reflect.TypeToken;
import com.neighbor.app.R;
import com.zm.telbefen.AHttp;
import com.zm.telbefen.http.Request;
import com.zm.telbefen.http.Response;
import com.zm.telbefen.http.VolleyError;
import com.zm.telbefen.http.my.AStringRequest;

import java.util.ArrayList;
import java.util.HashMap;

public class FaqHelper {

	public final static String TAG = "FaqHelper";

	// 公开1
	public final static int PUB_QUSTION = 1;
	// 私密
	public final static int PRIVATE_QUSTION = 2;
	/**
	 * Called only after the server reports NetCode.SUCCESS for an answer delete. It gets back the
	 * index the caller passed in.
	 */
	public interface OnDelAnswerSuccessListener {
		public void delSuccess(int index);
	}

	/**
	 * The cancel label sits on the positive button and the confirm label on the negative one, so
	 * only the negative button sends the delete.
	 */
	public static void delQuestionDialog(final Activity activity, final Question q, final String tag) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(R.string.com_confirm_del).setTitle(R.string.dialog_tag).setPositiveButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// User cancelled the dialog
				dialog.dismiss();
			}
		}).setNegativeButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The loading dialog is created per click and is final so that both the success
				// and the error callbacks can dismiss it.
				final LoadingDialog probar = new LoadingDialog(activity);
				probar.setLoadText(R.string.com_pud_uploading);
				probar.show();
				MobileUser m = MobileUser.getInstance();
				HashMap<String, String> params = AHttpParams.getInstance();
				params.put("uid", m.id + "");
				params.put("qid", q.id + "");
				Log.d(tag, " params is :" + params.toString());
				String url = "http://www.app.example/Api/Question/Delete";
				NewGsonRequest<JsonHolder<String>> ugr = new NewGsonRequest<JsonHolder<String>>(Request.Method.POST, url, new TypeToken<JsonHolder<String>>() {
				}, new Response.Listener<JsonHolder<String>>() {

					@Override
					public void onResponse(JsonHolder<String> response) {
						probar.dismiss();
						Log.d(tag, " http response :" + response);
						// On success the shared FaqHome.questions list is replaced with a new
						// empty list, and the tag is passed to BaseApp.exitActivity.
						if (response.state == NetCode.SUCCESS) {
							ToastFactory.toast(activity, R.string.com_del_success, "success");
							FaqHome.questions = new ArrayList<Question>();
							BaseApp.exitActivity(tag);
						} else {
							// Falls back to the local failure text when the server sends no
							// message, so the toast is never blank.
							String msg = StringUtil.empty(response.msg) ? activity.getString(R.string.com_del_failed) : response.msg;
							ToastFactory.toast(activity, msg, "error");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						probar.dismiss();
						ToastFactory.toast(activity, R.string.com_del_failed, "error");
					}
				}, params);
				ugr.setShouldCache(false);
				AHttp.getRequestQueue().add(ugr);
			}
		});
		Dialog dialog = builder.create();
		// Not cancelable, so the back key cannot close it; the dialog can only be closed with one
		// of its two buttons.
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * @param qtype
	 *            进人问题的分类
	 */
	public static void delAnswerDialog(final Activity activity, final int aid, final int qtype, final int index, final String tag, final OnDelAnswerSuccessListener onDelAnswerSuccess) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(R.string.com_confirm_del_answer).setTitle(R.string.dialog_tag).setPositiveButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// User cancelled the dialog
				dialog.dismiss();
			}
		}).setNegativeButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				final LoadingDialog probar = new LoadingDialog(activity);
				probar.setLoadText(R.string.com_pud_uploading);
				probar.show();
				MobileUser m = MobileUser.getInstance();
				HashMap<String, String> params = AHttpParams.getInstance();
				params.put("uid", m.id + "");
				params.put("id", aid + "");
				// A qtype of 0 means unknown and is sent as PUB_QUSTION. For example, 0 becomes 1
				// and 2 stays 2.
				int type = qtype != 0 ? qtype : PUB_QUSTION;
				params.put("is_public", type + "");
				Log.d(tag, " params is :" + params.toString());
				String url = "http://www.app.example/Api/Answer/Delete";
				NewGsonRequest<JsonHolder<String>> ugr = new NewGsonRequest<JsonHolder<String>>(Request.Method.POST, url, new TypeToken<JsonHolder<String>>() {
				}, new Response.Listener<JsonHolder<String>>() {

					@Override
					public void onResponse(JsonHolder<String> response) {
						probar.dismiss();
						Log.d(tag, " http response :" + response);
						if (response.state == NetCode.SUCCESS) {
							ToastFactory.toast(activity, R.string.com_del_success, "success");
							// The index is handed back unchanged; this helper never reads it
							// itself.
							onDelAnswerSuccess.delSuccess(index);
						} else {
							String msg = StringUtil.empty(response.msg) ? activity.getString(R.string.com_del_failed) : response.msg;
							ToastFactory.toast(activity, msg, "error");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						probar.dismiss();
						ToastFactory.toast(activity, R.string.com_del_failed, "error");
					}
				}, params);
				ugr.setShouldCache(false);
				AHttp.getRequestQueue().add(ugr);
			}
		});
		Dialog dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
	}

	/** 标记为 已读 */
	public static void doMarkedQuestion(final Question q) {
		// Calls UserUtil.initUser() before reading MobileUser, which the dialog methods do not do.
		UserUtil.initUser();
		MobileUser m = MobileUser.getInstance();
		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("uid", m.id + "");
		params.put("qid", q.id + "");
		Log.d(TAG, " 标记问题已读参数:" + params.toString());
		String url = "http://www.app.example/Api//Message/Read";
		AStringRequest asr = new AStringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d(TAG, " 标记问题返回数据:" + response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}, params);
		asr.setShouldCache(false);
		AHttp.getRequestQueue().add(asr);
	}

	/**
	 * The caller's listener handles the success path, so it must dismiss pgb itself. Only network
	 * errors are handled here, by dismissing pgb and showing a failure toast.
	 */
	public static void postQuestion(final Context context, HashMap<String, String> params, Response.Listener<JsonHolder<String>> ls, final LoadingDialog pgb) {
		// This tag is only written to the log and plays no part in the request.
		final String tag = "PubQuestion";
		NewGsonRequest<JsonHolder<String>> getDataResponse = new NewGsonRequest<JsonHolder<String>>(Request.Method.POST, "http://www.app.example/Api/Question/Ask", new TypeToken<JsonHolder<String>>() {
		}, ls, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				pgb.dismiss();
				ToastFactory.toast(context, "发布失败", "error");
			}
		}, params);
		Log.i(TAG, "---------tag:" + tag);
		getDataResponse.setShouldCache(false);
		AHttp.getRequestQueue().add(getDataResponse);
	}

	/** 举报问题或回答 */
	public static void reportRubbishMsg(HashMap<String, String> params) {
		Log.d(TAG, " 举报参数:" + params.toString());
		String url = "http://www.app.example/Api/Question/Report";
		NewGsonRequest<JsonHolder<String>> ugr = new NewGsonRequest<JsonHolder<String>>(Request.Method.POST, url, new TypeToken<JsonHolder<String>>() {
		}, new Response.Listener<JsonHolder<String>>() {
			@Override
			public void onResponse(JsonHolder<String> response) {
				Log.d(TAG, " 举报返回数据:" + response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}, params);
		ugr.setShouldCache(false);
		AHttp.getRequestQueue().add(ugr);
	}

	/**
	 * Looks only at the first element. A null or empty list, or an empty first url, gives false
	 * even if later images have urls.
	 */
	public static boolean isSingleImageExist(ArrayList<ImageInfoModel> pics) {
		return (pics != null && pics.size() > 0 && !StringUtil.empty(pics.get(0).url));
	}

	/**
	 * Returns an empty string, never null, when there is no usable first image.
	 */
	public static String getSingleImageUrl(ArrayList<ImageInfoModel> pics) {
		return isSingleImageExist(pics) ? pics.get(0).url : "";
	}

	/**
	 * True for any value other than exactly "1", including null and "0".
	 */
	public static boolean isForbited(final String curState) {
		return !"1".equals(curState);
	}

	/**
	 * 问题的状态
	 */
	public static int getQuestionState(final Question q) {
		return (q != null && q.is_public != 0) ? q.is_public : PUB_QUSTION;
	}
}
