/*
 * Shows the convenience-service home screen: a header of eight category tiles above a paged list
 * of nearby shops of every type. The base list activity supplies the list view, swipe layout, page
 * counter and page size, and setCurAdapter and initCurHeadView hand it this class's adapter and
 * header. loadData posts the current coordinates and page to the list endpoint, and the listener
 * built for that request fills shopDataList, which both the adapter and the row click handler
 * read. A tile click opens EasyPeopleList with that tile's category, while a row click opens the
 * shop's detail page in AdWebDetail.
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
 * 便民服务专栏(首页-便民专栏主页面)
 */
public class EasyPeopleHome extends AListActivity implements View.OnClickListener {

	public final static String TAG = EasyPeopleHome.class.getSimpleName();

	private View headView;
	private View moreOneBtn;
	private View moreTwoBtn;
	private View moreThreeBtn;
	private View moreFourBtn;
	private View moreFiveBtn;
	private View moreSixBtn;
	private View moreSevenBtn;
	private View moreEightBtn;

	/**
	 * Rows rendered by ShopListAdapter in server order; a first-page response replaces the
	 * contents and later pages append, so list index i sits at list-view position i + 1 behind the
	 * header.
	 */
	private List<EasyPeopleModel> shopDataList = new LinkedList<EasyPeopleModel>();

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private DisplayImageOptions options = ImageDisplayOptionFactory.getInstance(ImageDisplayOptionFactory.TYPE_BUSINESS);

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
	protected View initCurHeadView() {

		headView = getLayoutInflater().inflate(R.layout.bm_head_v, null);
		moreOneBtn = headView.findViewById(R.id.head_one_v);
		moreTwoBtn = headView.findViewById(R.id.head_two_v);
		moreThreeBtn = headView.findViewById(R.id.head_three_v);
		moreFourBtn = headView.findViewById(R.id.head_four_v);
		moreFiveBtn = headView.findViewById(R.id.head_five_v);
		moreSixBtn = headView.findViewById(R.id.head_six_v);
		moreSevenBtn = headView.findViewById(R.id.head_seven_v);
		moreEightBtn = headView.findViewById(R.id.head_eight_v);

		// All eight tiles share this activity as listener; onClick tells them apart by view id.
		moreOneBtn.setOnClickListener(this);
		moreTwoBtn.setOnClickListener(this);
		moreThreeBtn.setOnClickListener(this);
		moreFourBtn.setOnClickListener(this);
		moreFiveBtn.setOnClickListener(this);
		moreSixBtn.setOnClickListener(this);
		moreSevenBtn.setOnClickListener(this);
		moreEightBtn.setOnClickListener(this);

		return headView;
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
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				/**
				 * position 包括头部，所以从1开始
				 */
				if (position >= 1 && shopDataList.size() >= (position) && shopDataList.get((position - 1)).sid != 0) {

					// Position 0 is the header, so row i of shopDataList is position i + 1: for
					// position 3 the guard needs at least 3 shops and a non-zero sid at index 2,
					// so clicks on the header, on the footer (position size + 1) or on a shop
					// without sid do nothing.
					EasyPeopleModel cuNotice = shopDataList.get(position - 1);
					Intent it = new Intent(EasyPeopleHome.this, AdWebDetail.class);
					HashMap<String, String> params = AHttpParams.getInstance();
					// The detail page is addressed by the shop's sid plus the signed-in user's id,
					// which UrlProduce.getUrl combines with the detail endpoint into the URL
					// handed to the web screen as cur_url.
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
	 * 便民列表：按当前经纬度分页获取全部类型的商家
	 */
	@Override
	protected void loadData(int mPage) {
		// Turns the spinner on only for a first-page load that a swipe gesture has not already
		// started, so loading further pages never shows the top refresh indicator.
		if (!mSwipeLayout.isRefreshing() && 1 == mPage) {
			mSwipeLayout.setRefreshing(true);
		}
		Log.e(TAG, "当前页码：" + mPage);

		HashMap<String, String> params = AHttpParams.getInstance();

		// Shops are requested around the location LocationUtil reports, with type BM_SHOP_TYPE_ALL
		// so every category is mixed in this list.
		params.put("latitude", LocationUtil.getLatitude(this) + "");
		params.put("longitude", LocationUtil.getLongitude(this) + "");
		params.put("type", Constant.BM_SHOP_TYPE_ALL + "");
		// The page sent is the field this.mPage, not the mPage argument, which only decides the
		// spinner above; the field is moved on in the response listener.
		params.put("page", String.valueOf(this.mPage));
		params.put("numPerPage", String.valueOf(PAGE_SIZE));

		Log.d(TAG, " 获取便民列表参数:" + params.toString());
		getDataResponse = new NewGsonRequest<JsonHolder<ArrayList<EasyPeopleModel>>>(Request.Method.POST,
				"http://www.neighbor-service.example/Api/Service/Lists", new TypeToken<JsonHolder<ArrayList<EasyPeopleModel>>>() {
				}, responseListener(), errorListener, params);

		// With caching off each refresh or page load reaches the server; tag 1001 lets this
		// request be found in the queue by tag.
		getDataResponse.setShouldCache(false);
		getDataResponse.setTag(1001);
		AHttp.getRequestQueue().add(getDataResponse);
	}

	private Response.Listener<JsonHolder<ArrayList<EasyPeopleModel>>> responseListener() {
		// Evaluated when the request is built, before the response increments mPage, so the
		// listener still knows whether it answers a first-page load.
		final boolean isRefreshFromTop = 1 == mPage;
		return new Response.Listener<JsonHolder<ArrayList<EasyPeopleModel>>>() {
			@Override
			public void onResponse(JsonHolder<ArrayList<EasyPeopleModel>> response) {
				if (isRefreshFromTop) {
					// Clearing on arrival rather than before sending keeps the old rows on screen
					// until the new first page is in.
					shopDataList.clear();
					mSwipeLayout.setRefreshing(false);
				}
				// Advances after every response, empty ones included, so the next loadData asks
				// for the following page.
				mPage++;
				if (response == null || response.data == null || response.data.size() == 0) {
					mListView.setState(LoadingFooter.State.TheEnd);
				} else {
					shopDataList.addAll(response.data);
					// A short page means nothing more to fetch: if PAGE_SIZE were 20, a page of 20
					// leaves the footer Idle for another load, while 7 rows or none set TheEnd.
					if (response.data.size() < PAGE_SIZE) {
						mListView.setState(LoadingFooter.State.TheEnd);
					} else {
						mListView.setState(LoadingFooter.State.Idle);
					}
				}
				// Called after both clearing and appending so the adapter's count matches
				// shopDataList before the list redraws.
				mAdapter.notifyDataSetChanged();
			}
		};
	}

	@Override
	public void onClick(View v) {
		// Each tile opens EasyPeopleList with its own category constant under the "type" extra,
		// which that screen reads in doGetBundleData; any other id is ignored.
		switch (v.getId()) {
		case R.id.head_one_v:
			Intent it = new Intent(EasyPeopleHome.this, EasyPeopleList.class);
			it.putExtra("type", Constant.BM_SHOP_TYPE_SH);
			startActivity(it);
			break;
		case R.id.head_two_v:
			Intent it2 = new Intent(EasyPeopleHome.this, EasyPeopleList.class);
			it2.putExtra("type", Constant.BM_SHOP_TYPE_JZFW);
			startActivity(it2);
			break;
		case R.id.head_three_v:
			Intent it3 = new Intent(EasyPeopleHome.this, EasyPeopleList.class);
			it3.putExtra("type", Constant.BM_SHOP_TYPE_KD);
			startActivity(it3);
			break;
		case R.id.head_four_v:
			Intent it4 = new Intent(EasyPeopleHome.this, EasyPeopleList.class);
			it4.putExtra("type", Constant.BM_SHOP_TYPE_KS);
			startActivity(it4);
			break;
		case R.id.head_five_v:
			Intent it5 = new Intent(EasyPeopleHome.this, EasyPeopleList.class);
			it5.putExtra("type", Constant.BM_SHOP_TYPE_YLFW);
			startActivity(it5);
			break;
		case R.id.head_six_v:
			Intent it6 = new Intent(EasyPeopleHome.this, EasyPeopleList.class);
			it6.putExtra("type", Constant.BM_SHOP_TYPE_QCFW);
			startActivity(it6);
			break;
		case R.id.head_seven_v:
			Intent it7 = new Intent(EasyPeopleHome.this, EasyPeopleList.class);
			it7.putExtra("type", Constant.BM_SHOP_TYPE_JYPX);
			startActivity(it7);
			break;
		case R.id.head_eight_v:
			Intent it8 = new Intent(EasyPeopleHome.this, EasyPeopleList.class);
			it8.putExtra("type", Constant.BM_SHOP_TYPE_ZXJC);
			startActivity(it8);
			break;
		default:
			break;
		}
	}

	/**
	 * Counts and rows come straight from the enclosing activity's shopDataList, and item ids are
	 * simply positions.
	 */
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
			// A new row is inflated once and its child views are stored in a ViewHolder set as the
			// view's tag; a recycled row gets the holder back from the tag instead of searching
			// its views again.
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

			EasyPeopleModel curNotice = shopDataList.get(position);

			if (curNotice != null) {
				// Appending "" makes a null name or address show as the text "null" rather than
				// passing null; distance is set exactly as received.
				itemHolder.nameTv.setText(curNotice.name + "");
				itemHolder.addressTv.setText(curNotice.address + "");
				itemHolder.distanceTv.setText(curNotice.distance);

				// The mark shows only for a positive Business_action; the explicit GONE branch
				// matters because a recycled row may still carry the mark from an earlier shop.
				if (curNotice.Business_action > 0) {
					itemHolder.markIv.setVisibility(View.VISIBLE);
				} else {
					itemHolder.markIv.setVisibility(View.GONE);
				}

				// Images are loaded from the server's thumb folder by the pic file name; an empty
				// pic gets the grey placeholder, which also replaces any image left on a recycled
				// row.
				if (!StringUtil.emptyAll(curNotice.pic)) {
					imageLoader.displayImage("http://www.neighbor-service.example/uploadfile/thumb/" + curNotice.pic, itemHolder.faceIv, options, animateFirstListener);
				} else {
					itemHolder.faceIv.setImageResource(R.drawable.default_gray_img_drawable);
				}

			}
			return view;
		}

		/**
		 * Child views of one row, looked up once when that row is inflated.
		 */
		private class ViewHolder {
			TextView nameTv;
			TextView addressTv;
			TextView distanceTv;
			ImageView faceIv;
			ImageView markIv;
		}
	}
}
