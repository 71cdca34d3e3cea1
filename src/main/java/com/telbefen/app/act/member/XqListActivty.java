/*
 * Shows a paged list of residential communities for one city code and lets the user pick one.
 * loadData sends a POST for the current page. The listener built by responseListener appends each
 * page to dataList, advances mPage and sets the footer state, and AddressInfoAdapter draws rows
 * from dataList. Picking a row posts an XqInfoChangeEvent carrying that model, then closes the
 * city list and this screen.
 */
package com.telbefen.app.act.member;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telbefen.app.act.base.AListActivity;
import com.telbefen.app.act.base.BaseApp;
import com.telbefen.app.event.XqInfoChangeEvent;
import com.telbefen.app.http.AHttpParams;
import com.telbefen.app.http.NewGsonRequest;
import com.telbefen.app.model.JsonHolder;
import com.telbefen.app.model.XqInfoModel;
import com.telbefen.app.util.Log;
import com.telbefen.app.util.StringUtil;
import com.telbefen.app.view.LoadingFooter;
import com.google.gson.reflect.TypeToken;
import com.neighbor.app.R;
import com.zm.telbefen.AHttp;
import com.zm.telbefen.http.Request;
import com.zm.telbefen.http.Response;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 索引 小区列表
 */

public class XqListActivty extends AListActivity {
	public static final String TAG = XqListActivty.class.getSimpleName();

	/**
	 * Rows from every loaded page, in arrival order; cleared only when a reply to a page-1 request
	 * arrives.
	 */
	private ArrayList<XqInfoModel> dataList = new ArrayList<XqInfoModel>();

	/**
	 * 当前城市id
	 */
	private String cityCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v3_list_usual_v);
	}

	@Override
	public void doGetBundleData() {
		super.doGetBundleData();
		// The city code comes from the "city_code" intent extra; an empty value makes the activity
		// ask BaseApp to close it.
		cityCode = getIntent().getStringExtra("city_code");
		if (StringUtil.empty(cityCode)) {
			BaseApp.exitActivity(XqListActivty.TAG);
		}
	}

	@Override
	protected void setCurAdapter() {
		mAdapter = new AddressInfoAdapter();
	}

	@Override
	public void initListener() {
		super.initListener();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked position runs one ahead of the dataList index, so position 3 selects
				// entry 2; the size check keeps position - 1 below the list size.
				if (dataList.size() >= position) {
					if (dataList.get(position - 1) != null) {
						EventBus.getDefault().post(new XqInfoChangeEvent(dataList.get(position - 1)));
						BaseApp.exitActivity(CityListActivty.TAG);
						BaseApp.exitActivity(TAG);
					}
				}
			}
		});
	}

	@Override
	protected void loadData(int next) {
		// The pull-to-refresh spinner is turned on only for a first-page load when it is not
		// already showing; later pages rely on the list footer.
		if (!mSwipeLayout.isRefreshing() && 1 == next) {
			mSwipeLayout.setRefreshing(true);
		}
		Log.e(TAG, "当前页码：" + next);
		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("numPerPage", String.valueOf(PAGE_SIZE));
		// The page sent is mPage, not the next argument; mPage is advanced only by the response
		// listener.
		params.put("page", mPage + "");
		params.put("code", cityCode + "");
		Log.d(TAG, " 获取小区列表参数:" + params.toString());
		getDataResponse = new NewGsonRequest<JsonHolder<ArrayList<XqInfoModel>>>(Request.Method.POST, "http://www.app-server.example/Api/User/Community", new TypeToken<JsonHolder<ArrayList<XqInfoModel>>>() {
		}, responseListener(), errorListener, params);
		// Caching is off so every call fetches fresh rows, and the request is labelled with tag
		// 1001 in the shared queue.
		getDataResponse.setShouldCache(false);
		getDataResponse.setTag(1001);
		AHttp.getRequestQueue().add(getDataResponse);
	}

	@Override
	public void initData() {
		super.initData();
		navTitleTv.setText("选择小区");
		navRightBtn.setVisibility(View.GONE);
	}

	/**
	 * 请求回调
	 */
	private Response.Listener<JsonHolder<ArrayList<XqInfoModel>>> responseListener() {
		// Fixed when the listener is built, that is when the request is made, so a page-1 request
		// still clears the list although mPage has moved on by the time the reply comes.
		final boolean isRefreshFromTop = (1 == mPage);
		return new Response.Listener<JsonHolder<ArrayList<XqInfoModel>>>() {
			@Override
			public void onResponse(JsonHolder<ArrayList<XqInfoModel>> response) {
				if (isRefreshFromTop) {
					dataList.clear();
					mSwipeLayout.setRefreshing(false);
				}
				// mPage advances after every reply, even an empty one, so once page 1 arrives the
				// next loadData asks for page 2.
				mPage++;
				if (response != null && response.data != null && response.data.size() != 0) {
					dataList.addAll(response.data);
					// 不满一页时加载完毕，满一页时可以继续加载
					mListView.setState(response.data.size() < PAGE_SIZE ? LoadingFooter.State.TheEnd : LoadingFooter.State.Idle);
				} else {
					mListView.setState(LoadingFooter.State.TheEnd);
				}
				mAdapter.notifyDataSetChanged();
			}
		};
	}

	/*
	 * 小区列表适配器
	 */
	class AddressInfoAdapter extends BaseAdapter {
		/**
		 * Holder for the row most recently bound; each inflated view keeps its holder as its tag,
		 * so the TextViews are looked up once per inflated view.
		 */
		private ViewHolder itemHolder;

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View curentView, ViewGroup parent) {
			View view = curentView;
			if (view == null) {
				view = LayoutInflater.from(XqListActivty.this).inflate(R.layout.usual_list_item, null);
				itemHolder = new ViewHolder();
				view.setTag(itemHolder);

				itemHolder.addressName = (TextView) view.findViewById(R.id.uli_title_tv);
				itemHolder.addressDistance = (TextView) view.findViewById(R.id.uli_distance_tv);
			} else {
				itemHolder = (ViewHolder) view.getTag();
			}
			XqInfoModel data = dataList.get(position);
			if (data != null) {
				itemHolder.addressName.setText(data.name + "");
			}
			return view;
		}
	}

	static class ViewHolder {
		TextView addressName;
		TextView addressDistance;
	}
}
