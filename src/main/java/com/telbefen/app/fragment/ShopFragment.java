/*
 * Shows one category of nearby shops as a paged list, the category being the position passed to
 * newInstance. loadData posts a request with the current coordinates, category and page.
 * responseListener appends the reply to shopDataList, clearing it first for page one, and sets the
 * footer state from the reply size. ShopListAdapter reads shopDataList directly to draw each row.
 */
package com.telbefen.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbefen.app.act.base.AListFragment;
import com.telbefen.app.http.AHttpParams;
import com.telbefen.app.http.NewGsonRequest;
import com.telbefen.app.model.JsonHolder;
import com.telbefen.app.model.Shop;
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
 * 周边商户：一个分类的商户列表，分类即NearShopHome中的tab位置
 */
public class ShopFragment extends AListFragment {
	public final static String TAG = ShopFragment.class.getSimpleName();

	/**
	 * This list is filled by the response listener and read by ShopListAdapter, which holds no
	 * copy of its own.
	 */
	private List<Shop> shopDataList = new LinkedList<Shop>();

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private DisplayImageOptions options = ImageDisplayOptionFactory.getInstance(ImageDisplayOptionFactory.TYPE_BUSINESS);

	/** 商户分类 */
	private int type;

	public static ShopFragment newInstance(int position) {
		ShopFragment fragment = new ShopFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		fragment.setArguments(args);
		// The arguments carry the position so that it can be read again if the system recreates
		// the fragment.
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The pager position doubles as the shop category that loadData sends.
		type = getArguments().getInt("position");
		View view = inflater.inflate(R.layout.shop_fragment_v, container, false);
		initUi(view);
		return view;
	}

	@Override
	protected void setCurAdapter() {
		mAdapter = new ShopListAdapter();
	}

	/**
	 * 商户列表：按当前经纬度和分类分页获取
	 */
	@Override
	protected void loadData(int page) {
		// The page argument only decides whether to show the refresh spinner; the request itself
		// sends mPage.
		if (!mSwipeLayout.isRefreshing() && 1 == page) {
			mSwipeLayout.setRefreshing(true);
		}

		HashMap<String, String> params = AHttpParams.getInstance();
		// Coordinates come from LocationUtil at request time, so each page uses the values it
		// returns at that moment.
		params.put("latitude", LocationUtil.getLatitude(getActivity()) + "");
		params.put("longitude", LocationUtil.getLongitude(getActivity()) + "");
		params.put("type", type + "");
		params.put("page", String.valueOf(mPage));
		// The 12 per page here must match the 12 the response listener compares with; changing
		// only one of them would end paging early or never end it.
		params.put("numPerPage", String.valueOf(12));

		Log.d(TAG, " 获取商户列表参数:" + params.toString());
		getDataResponse = new NewGsonRequest<JsonHolder<ArrayList<Shop>>>(Request.Method.POST,
				"http://www.neighbor-service.example/Api/Business/Lists", new TypeToken<JsonHolder<ArrayList<Shop>>>() {
				}, responseListener(), errorListener, params);
		getDataResponse.setShouldCache(false);
		AHttp.getRequestQueue().add(getDataResponse);
	}

	private Response.Listener<JsonHolder<ArrayList<Shop>>> responseListener() {
		// This is captured when the request is built, so the reply to a page-one request clears
		// the list even if mPage moved before the reply came back.
		final boolean isRefreshFromTop = 1 == mPage;
		return new Response.Listener<JsonHolder<ArrayList<Shop>>>() {
			@Override
			public void onResponse(JsonHolder<ArrayList<Shop>> response) {
				if (isRefreshFromTop) {
					shopDataList.clear();
					mSwipeLayout.setRefreshing(false);
				}
				// mPage advances on every reply, even a null or empty one, and such a reply also
				// ends paging through TheEnd.
				mPage++;
				if (response == null || response.data == null || response.data.size() == 0) {
					mListView.setState(LoadingFooter.State.TheEnd);
				} else {
					// The reply is appended before the size check. For example, 12 shops set Idle
					// so another page can load, while 5 shops set TheEnd.
					shopDataList.addAll(response.data);
					// 不足一页即为最后一页
					if (response.data.size() < 12) {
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
			// Views are inflated only when no row is being recycled, and the holder keeps the
			// found children for reuse.
			if (view == null) {
				view = LayoutInflater.from(getActivity()).inflate(R.layout.shop_list_item, null);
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

			// Every field is set on each bind, because a recycled row still shows the previous
			// shop's values.
			Shop shop = shopDataList.get(position);
			// Appending an empty string keeps null fields away from setText; such fields show as
			// the text "null".
			itemHolder.nameTv.setText(shop.name + "");
			itemHolder.addressTv.setText(shop.address + "");
			itemHolder.distanceTv.setText(shop.distance);
			if (shop.Business_action > 0) {
				itemHolder.markIv.setVisibility(View.VISIBLE);
			} else {
				itemHolder.markIv.setVisibility(View.GONE);
			}
			// Pictures load from the thumbnail path; when StringUtil.emptyAll accepts pic, the
			// grey default image is shown instead.
			if (!StringUtil.emptyAll(shop.pic)) {
				imageLoader.displayImage("http://www.neighbor-service.example/uploadfile/thumb/" + shop.pic, itemHolder.faceIv, options, animateFirstListener);
			} else {
				itemHolder.faceIv.setImageResource(R.drawable.default_gray_img_drawable);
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
