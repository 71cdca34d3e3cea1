/*
 * Lists nearby convenience-service shops of one category, chosen by the "type" extra that
 * EasyPeopleHome's tiles pass. doGetBundleData stores that category, loadData posts it with the
 * current coordinates and page number to the list endpoint, and the listener from responseListener
 * fills shopDataList, which ShopListAdapter renders. The base list activity supplies the list
 * view, swipe layout, page counter and page size; a first-page response replaces the rows and
 * later ones append. Tapping a row opens the shop's detail page in AdWebDetail.
 */
package com.telbefen.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbefen.app.act.base.AListActivity;
import com.telbefen.app.act.web.AdWebDetail;
import com.telbefen.app.config.Constant;
import com.telbefen.app.http.AHttpParams;
import com.telbefen.app.http.NewGsonRequest;
import com.telbefen.app.http.UrlProduce;
import com.telbefen.app.model.EasyPeopleModel;
import com.telbefen.app.model.JsonHolder;
import com.telbefen.app.model.MobileUser;
import com.telbefen.app.util.ImageAnimateDisplayFactory;
import com.telbefen.app.util.ImageDisplayOptionFactory;
import com.telbefen.app.util.LocationUtil;
import com.telbefen.app.util.Log;
import com.telbefen.app.util.StringUtil;
import com.telbefen.app.view.LoadingFooter;
import com.google.gson.reflect.TypeToken;
import com.neighbor.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zm.telbefen.AHttp;
import com.zm.telbefen.http.Request;
import com.zm.telbefen.http.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 便民服务商家列表 --首页、便民专栏
 */
public class EasyPeopleList extends AListActivity {

	public final static String TAG = EasyPeopleList.class.getSimpleName();

	private List<EasyPeopleModel> shopDataList = new LinkedList<EasyPeopleModel>();

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private DisplayImageOptions options = ImageDisplayOptionFactory.getInstance(ImageDisplayOptionFactory.TYPE_BUSINESS);

	/**
	 * Category code sent as the type parameter of each list request; set from the launching
	 * intent.
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v3_list_usual_v);

	}

	@Override
	protected void setCurAdapter() {
		mAdapter = new ShopListAdapter();
	}

	@Override
	public void doGetBundleData() {
		super.doGetBundleData();
		// Without a "type" extra the screen falls back to BM_SHOP_TYPE_ALL, the same mixed list
		// the home screen shows.
		type = getIntent().getIntExtra("type", Constant.BM_SHOP_TYPE_ALL);
	}

	@Override
	public void initData() {

		super.initData();
		navTitleTv.setText("便民服务");
		navRightBtn.setVisibility(View.GONE);
	}

	@Override
	public void initListener() {
		super.initListener();

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

				/**
				 * position 包括头部，所以从1开始
				 */
				if (position >= 1 && shopDataList.size() >= (position) && shopDataList.get((position - 1)).sid != 0) {

					// The header occupies position 0, so the shop is at position - 1: position 5
					// needs at least 5 shops and a non-zero sid at index 4, otherwise the click is
					// ignored.
					EasyPeopleModel cuNotice = shopDataList.get(position - 1);
					Intent it = new Intent(EasyPeopleList.this, AdWebDetail.class);
					HashMap<String, String> params = AHttpParams.getInstance();
					// The shop's sid and the current user's id are joined with the detail endpoint
					// by UrlProduce.getUrl, and the result is what the web screen loads.
					params.put("sid", cuNotice.sid + "");
					params.put("uid", MobileUser.getInstance().id + "");
					String tmpUrl = UrlProduce.getUrl("http://www.neighbor-service.example/Api/Service/Detail", params);
					it.putExtra("title", "详情");
					Log.e(TAG, "url is :" + tmpUrl);
					it.putExtra("cur_url", tmpUrl);
					startActivity(it);
				}

			}
		});

	}

	/**
	 * 便民列表：按当前经纬度和所选类型分页获取商家
	 */
	@Override
	protected void loadData(int mPage) {
		// Only a first-page load shows the spinner, and only if a swipe has not already shown it.
		if (!mSwipeLayout.isRefreshing() && 1 == mPage) {
			mSwipeLayout.setRefreshing(true);
		}

		HashMap<String, String> params = AHttpParams.getInstance();

		params.put("latitude", LocationUtil.getLatitude(this) + "");
		params.put("longitude", LocationUtil.getLongitude(this) + "");
		params.put("type", type + "");
		// Reads the field this.mPage for the page number; the argument of the same name only
		// governs the spinner above.
		params.put("page", String.valueOf(this.mPage));
		params.put("numPerPage", String.valueOf(PAGE_SIZE));

		Log.d(TAG, " 获取便民列表参数:" + params.toString());
		getDataResponse = new NewGsonRequest<JsonHolder<ArrayList<EasyPeopleModel>>>(Request.Method.POST,
				"http://www.neighbor-service.example/Api/Service/Lists", new TypeToken<JsonHolder<ArrayList<EasyPeopleModel>>>() {
				}, responseListener(), errorListener, params);

		// No caching, so every load hits the server; tag 1001 marks the request in the queue.
		getDataResponse.setShouldCache(false);
		getDataResponse.setTag(1001);
		AHttp.getRequestQueue().add(getDataResponse);
	}

	private Response.Listener<JsonHolder<ArrayList<EasyPeopleModel>>> responseListener() {
		// Fixed before the request is sent, because the field changes once the response increments
		// it.
		final boolean isRefreshFromTop = 1 == mPage;
		return new Response.Listener<JsonHolder<ArrayList<EasyPeopleModel>>>() {
			@Override
			public void onResponse(JsonHolder<ArrayList<EasyPeopleModel>> response) {
				// On a first-page answer the old rows are dropped only now, keeping them visible
				// while the request was pending.
				if (isRefreshFromTop) {
					shopDataList.clear();
					mSwipeLayout.setRefreshing(false);
				}
				// Moves the counter on for every response, even an empty one.
				mPage++;
				if (response == null || response.data == null || response.data.size() == 0) {
					mListView.setState(LoadingFooter.State.TheEnd);
				} else {
					shopDataList.addAll(response.data);
					// Fewer than PAGE_SIZE rows marks the end; a full page leaves the footer Idle
					// so the next page can be requested.
					if (response.data.size() < PAGE_SIZE) {
						mListView.setState(LoadingFooter.State.TheEnd);
					} else {
						mListView.setState(LoadingFooter.State.Idle);
					}
				}
				mAdapter.notifyDataSetChanged();
			}
		};
	}

	public class ShopListAdapter extends BaseAdapter {

		private ImageLoadingListener animateFirstListener = ImageAnimateDisplayFactory.getInstance(ImageAnimateDisplayFactory.TYPE_FIRST_FADE_IN);

		@Override
		public int getCount() {
			return shopDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return shopDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder itemHolder;
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.shop_list_item, null);

				itemHolder = new ViewHolder();
				view.setTag(itemHolder);

				itemHolder.nameTv = (TextView) view.findViewById(R.id.sli_name_tv);
				itemHolder.addressTv = (TextView) view.findViewById(R.id.sli_address_tv);
				itemHolder.distanceTv = (TextView) view.findViewById(R.id.sli_distance_tv);
				itemHolder.faceIv = (ImageView) view.findViewById(R.id.sli_thum_iv);
				itemHolder.markIv = (ImageView) view.findViewById(R.id.sli_mark_iv);

			} else {
				itemHolder = (ViewHolder) view.getTag();
			}

			// Adapter position maps straight to the list index, since the header is not part of
			// this adapter.
			EasyPeopleModel curNotice = shopDataList.get(position);

			if (curNotice != null) {
				itemHolder.nameTv.setText(curNotice.name + "");
				itemHolder.addressTv.setText(curNotice.address + "");
				itemHolder.distanceTv.setText(curNotice.distance);

				// Visibility is set both ways because a recycled row may still show the previous
				// shop's mark.
				if (curNotice.Business_action > 0) {
					itemHolder.markIv.setVisibility(View.VISIBLE);
				} else {
					itemHolder.markIv.setVisibility(View.GONE);
				}

				// Unlike the home screen, which uses the thumb folder, this list loads from the
				// original folder; an empty pic gets the grey placeholder.
				if (!StringUtil.emptyAll(curNotice.pic)) {
					imageLoader.displayImage("http://www.neighbor-service.example/uploadfile/original/" + curNotice.pic, itemHolder.faceIv, options, animateFirstListener);
				} else {
					itemHolder.faceIv.setImageResource(R.drawable.default_gray_img_drawable);
				}

			}
			return view;
		}

		private class ViewHolder {
			TextView nameTv;
			TextView addressTv;
			TextView distanceTv;
			ImageView faceIv;
			ImageView markIv;
		}
	}
}
