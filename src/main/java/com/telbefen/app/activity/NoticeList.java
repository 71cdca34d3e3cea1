/*
 * Shows a paged list of community announcements on top of AListActivity. loadData posts a page
 * request with numPerPage and the current mPage. responseListener handles the reply: it clears the
 * list when the request was for page 1, advances mPage, appends the items and sets the footer
 * state. NoticeLvAdapter renders rows from the shared noticeList. Tapping a row builds the detail
 * URL and a share model and opens the web detail screen.
 */
package com.telbefen.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbefen.app.act.base.AListActivity;
import com.telbefen.app.act.web.AdWebDetail;
import com.telbefen.app.http.AHttpParams;
import com.telbefen.app.http.NewGsonRequest;
import com.telbefen.app.http.UrlProduce;
import com.telbefen.app.model.JsonHolder;
import com.telbefen.app.model.MobileUser;
import com.telbefen.app.model.Notice;
import com.telbefen.app.model.ShareModel;
import com.telbefen.app.util.ImageAnimateDisplayFactory;
import com.telbefen.app.util.ImageDisplayOptionFactory;
import com.telbefen.app.util.Log;
import com.telbefen.app.util.ShareHelper;
import com.telbefen.app.util.StringUtil;
import com.telbefen.app.util.UserUtil;
import com.telbefen.app.view.LoadingFooter;
import com.google.gson.reflect.TypeToken;
import com.neighbor.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zm.telbefen.AHttp;
import com.zm.telbefen.http.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class NoticeList extends AListActivity {
	public static final String TAG = NoticeList.class.getSimpleName();

	/**
	 * The shared user singleton, read only when a row is clicked.
	 */
	private MobileUser mobileUser = MobileUser.getInstance();
	/**
	 * Shared by the adapter and the click listener. List row p maps to noticeList index p - 1,
	 * because row 0 is the header.
	 */
	private List<Notice> noticeList = new LinkedList<Notice>();

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = ImageDisplayOptionFactory.getInstance(ImageDisplayOptionFactory.TYPE_BUSINESS);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v3_list_usual_v);
	}

	@Override
	protected void setCurAdapter(){
		// Gives the base class its mAdapter, an adapter backed by noticeList.
		mAdapter = new NoticeLvAdapter();
	}

	@Override
	public void initData() {
		super.initData();
		navTitleTv.setText("小区公告");
		navRightBtn.setVisibility(View.GONE);
	}

	@Override
	public void initListener() {
		super.initListener();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position 0 is the list header
				if(position >= 1 && noticeList.size() >= position && noticeList.get(position - 1).id != 0){
					Notice cuNotice = noticeList.get(position - 1);
					Intent it = new Intent(NoticeList.this, AdWebDetail.class);

					HashMap<String, String> urlParam = AHttpParams.getInstance();
					urlParam.put("id", cuNotice.id + "");

					ShareModel shareInfo = new ShareModel();
					shareInfo.dialogTitle = getString(R.string.dialogTitle);
					// The detail URL is built from the base parameters plus the notice id; it is
					// both the page to load and the shared link.
					String tmpUrl = UrlProduce.getUrl("http://www.community.example/Api/Announce/Detail", urlParam);
					if(cuNotice != null){
						shareInfo.content = cuNotice.title;
						HashMap<String, String> shareUrlParam = AHttpParams.getInstance();
						shareUrlParam.put("id", cuNotice.id + "");
						UserUtil.initUser();
						if (UserUtil.isUserLogin()){
							shareUrlParam.put("uid", mobileUser.id + "");
						}else{
							shareUrlParam.put("uid", "0");
						}
						shareInfo.url = tmpUrl;
						// The share text is the notice title followed directly by the detail URL.
						shareInfo.shareStr = shareInfo.content + shareInfo.url;
						shareInfo.title = cuNotice.title;
						// The share image uses the original-size upload path, whereas list rows
						// use the thumb path for the same pic.
						shareInfo.imgUrl = "http://www.community.example/uploadfile/original/" + cuNotice.pic;
						shareInfo.type = ShareHelper.ShareType.SHARE_URL;
						it.putExtra("shareModel", shareInfo);
					}
					it.putExtra("title", cuNotice.title);
					Log.e(TAG, "url is :" + tmpUrl);
					it.putExtra("cur_url", tmpUrl);
					startActivity(it);
				}
			}
		});
	}

	@Override
	protected void loadData(int next) {
		// The refresh indicator is started only for page 1 and only when pull-to-refresh is not
		// already showing it.
		if (!mSwipeLayout.isRefreshing() && 1 == next) {
			mSwipeLayout.setRefreshing(true);
		}
		Log.e(TAG, "当前页码："+next);
		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("numPerPage", PAGE_SIZE+"");
		// The page sent is mPage, not next; next only decides whether the refresh indicator is
		// started.
		params.put("page", mPage+"");
		Log.d(TAG, " 获取公告列表参数:" + params.toString());
		getDataResponse = new NewGsonRequest<>(
				Request.Method.POST,
				"http://www.community.example/Api/Announce/Lists",
				new TypeToken<JsonHolder<ArrayList<Notice>>>() {
				},
				responseListener(), errorListener, params);
		getDataResponse.setShouldCache(false);
		getDataResponse.setTag(1001);
		AHttp.getRequestQueue().add(getDataResponse);
	}

	private com.zm.telbefen.http.Response.Listener<JsonHolder<ArrayList<Notice>>> responseListener() {
		// Captured when the listener is built, that is, when the request is sent. A reply to a
		// page-1 request therefore clears old notices before adding new ones, and later pages
		// append.
		final boolean isRefreshFromTop = (1 == mPage);
		return new com.zm.telbefen.http.Response.Listener<JsonHolder<ArrayList<Notice>>>() {
			@Override
			public void onResponse(JsonHolder<ArrayList<Notice>> response) {
				if (isRefreshFromTop) {
					noticeList.clear();
					mSwipeLayout.setRefreshing(false);
				}
				// mPage advances even when the reply is empty or null.
				mPage++;
				if (response == null || response.data == null || response.data.size() == 0) {
						mListView.setState(LoadingFooter.State.TheEnd);
				} else {
					noticeList.addAll(response.data);
					// A page shorter than PAGE_SIZE is treated as the last one. A full page leaves
					// the footer Idle.
					if(response.data.size() < PAGE_SIZE){
						mListView.setState(LoadingFooter.State.TheEnd);
					}else{
						mListView.setState(LoadingFooter.State.Idle);
					}
				}
				// Runs in every case, so a list cleared by a page-1 reply is redrawn even when no
				// data came back.
				mAdapter.notifyDataSetChanged();
			}
		};
	}


	public class NoticeLvAdapter extends BaseAdapter {

		private ImageLoadingListener animateFirstListener = ImageAnimateDisplayFactory.getInstance(ImageAnimateDisplayFactory.TYPE_FIRST_FADE_IN);

		@Override
		public int getCount() {
			return noticeList.size();
		}

		@Override
		public Object getItem(int position) {
			return noticeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder itemHolder;
			// A recycled row reuses the ViewHolder kept in its tag, so the view lookups run only
			// for new rows.
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.notice_list_item, null);
				itemHolder = new ViewHolder();
				view.setTag(itemHolder);
				itemHolder.itemRl = (RelativeLayout) view.findViewById(R.id.notice_list_item);
				itemHolder.title = (TextView) view.findViewById(R.id.nli_title_tv);
				itemHolder.time = (TextView) view.findViewById(R.id.nli_time_tv);
				itemHolder.coverIv = (ImageView) view.findViewById(R.id.nli_thum_iv);
			} else {
				itemHolder = (ViewHolder) view.getTag();
			}

			Notice data = noticeList.get(position);
			if (data != null) {
				itemHolder.title.setText(data.title + "");
				// The create_time value is shown exactly as received, with no formatting.
				itemHolder.time.setText(data.create_time + "");
				// A notice without pic starts no download; its row shows the empty-picture placeholder.
				if (!StringUtil.empty(data.pic)) {
					String tmpImgUrl = "http://www.community.example/uploadfile/thumb/" + data.pic;
					imageLoader.displayImage(tmpImgUrl, itemHolder.coverIv, options, animateFirstListener);
				} else {
					// Going through the loader, instead of setting a drawable, also replaces any
					// earlier image request for this recycled view.
					imageLoader.displayImage(null, itemHolder.coverIv, options);
				}
			}
			return view;
		}

		private class ViewHolder {
			TextView title, time;
			ImageView coverIv;
			RelativeLayout itemRl;
		}

	}
}
