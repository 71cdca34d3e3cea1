/*
 * Shows a paged list of cities from the server and opens XqListActivty for the tapped city,
 * passing its code as city_code. AListActivity drives paging by calling loadData. Each page's
 * reply is appended to dataList by responseListener, which also advances mPage and sets the footer
 * state that tells whether more pages remain. Each row shows only the city name.
 */
package com.telbefen.app.act.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telbefen.app.act.base.AListActivity;
import com.telbefen.app.http.AHttpParams;
import com.telbefen.app.http.NewGsonRequest;
import com.telbefen.app.model.CityInfoModel;
import com.telbefen.app.model.JsonHolder;
import com.telbefen.app.util.Log;
import com.telbefen.app.view.LoadingFooter;
import com.google.gson.reflect.TypeToken;
import com.neighbor.app.R;
import com.zm.telbefen.AHttp;
import com.zm.telbefen.http.Request;
import com.zm.telbefen.http.Response;

import java.util.ArrayList;
import java.util.HashMap;

public class CityListActivty extends AListActivity {

	public static final String TAG = CityListActivty.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.v3_list_usual_v);
	}

	@Override
	protected void setCurAdapter() {
		mAdapter = new AddressInfoAdapter();
	}

	/**
	 * Reads dataList directly, so each change to that list needs the notifyDataSetChanged call
	 * made in responseListener.
	 */
	class AddressInfoAdapter extends BaseAdapter {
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

		/**
		 * Inflates a row only when no recycled view is given, and otherwise takes its ViewHolder
		 * from the view's tag; concatenating with an empty string turns a null name into the text
		 * null.
		 */
		@Override
		public View getView(int position, View curentView, ViewGroup parent) {
			View view = curentView;
			if (view == null) {
				view = LayoutInflater.from(CityListActivty.this).inflate(R.layout.usual_list_item, null);
				itemHolder = new ViewHolder();
				view.setTag(itemHolder);
				itemHolder.addressName = (TextView) view.findViewById(R.id.uli_title_tv);
				itemHolder.addressDistance = (TextView) view.findViewById(R.id.uli_distance_tv);
			} else {
				itemHolder = (ViewHolder) view.getTag();
			}
			CityInfoModel data = dataList.get(position);
			if (data != null) {
				itemHolder.addressName.setText(data.name + "");
			}
			return view;
		}
	}

	static class ViewHolder {
		TextView addressName;
		TextView addressDistance;// 距离
	}

	@Override
	public void initListener() {
		super.initListener();

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position is shifted down by one before indexing dataList, so list
				// position 1 opens the first city.
				if (dataList.size() >= position && dataList.get(position - 1) != null) {

					Intent it = new Intent(CityListActivty.this, XqListActivty.class);
					it.putExtra("city_code", dataList.get(position - 1).code + "");
					startActivity(it);
				}
			}
		});
	}

	@Override
	protected void loadData(final int next) {
		// Shows the refresh spinner only for the first page, and only when it is not already
		// spinning.
		if (!mSwipeLayout.isRefreshing() && 1 == next) {
			mSwipeLayout.setRefreshing(true);
		}
		Log.e(TAG, "当前页码：" + next);
		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("numPerPage", String.valueOf(PAGE_SIZE));
		// The page sent comes from mPage, which responseListener advances after each reply.
		params.put("page", mPage + "");
		Log.d(TAG, " 获取公告列表参数:" + params.toString());
		getDataResponse = new NewGsonRequest<JsonHolder<ArrayList<CityInfoModel>>>(Request.Method.POST, "http://www.service.example/Api/User/City", new TypeToken<JsonHolder<ArrayList<CityInfoModel>>>() {
		}, responseListener(), errorListener, params);
		getDataResponse.setShouldCache(false);
		getDataResponse.setTag(1001);
		AHttp.getRequestQueue().add(getDataResponse);
	}

	@Override
	public void initData() {
		super.initData();
		navTitleTv.setText("选择城市");
		navRightBtn.setVisibility(View.GONE);
	}

	private ArrayList<CityInfoModel> dataList = new ArrayList<CityInfoModel>();

	private Response.Listener<JsonHolder<ArrayList<CityInfoModel>>> responseListener() {
		// Captured when the request is built, so a reply to a first-page request clears the old
		// list and stops the spinner even if mPage has changed since.
		final boolean isRefreshFromTop = 1 == mPage;
		return new Response.Listener<JsonHolder<ArrayList<CityInfoModel>>>() {
			@Override
			public void onResponse(JsonHolder<ArrayList<CityInfoModel>> response) {
				if (isRefreshFromTop) {
					dataList.clear();
					mSwipeLayout.setRefreshing(false);
				}
				// mPage advances even when the reply is empty or null.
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
}
