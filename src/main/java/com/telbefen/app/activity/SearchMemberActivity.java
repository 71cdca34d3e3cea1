/*
 * Lets the user find community residents by typing part of a name. initData starts one request for
 * the neighbor list; its reply flattens every unit's residents into allMembers and then runs
 * filter. filter rebuilds members from allMembers on each text change. MemberListAdapter draws
 * members, and a row tap opens UserDetail with that member's id. Both lists are only changed in
 * place, so the adapter always reads the current matches.
 */
package com.telbefen.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telbefen.app.act.base.MyActivity;
import com.telbefen.app.act.member.UserDetail;
import com.telbefen.app.http.AHttpParams;
import com.telbefen.app.http.NetCode;
import com.telbefen.app.http.NewGsonRequest;
import com.telbefen.app.image.ImageHelper;
import com.telbefen.app.model.JsonHolder;
import com.telbefen.app.model.UserModel;
import com.telbefen.app.util.ImageAnimateDisplayFactory;
import com.telbefen.app.util.ImageDisplayOptionFactory;
import com.telbefen.app.util.Log;
import com.telbefen.app.util.StringUtil;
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
import java.util.List;

/**
 * 搜索邻居：按输入的名字筛选小区住户
 */
public class SearchMemberActivity extends MyActivity {
	public static final String TAG = SearchMemberActivity.class.getSimpleName();

	private EditText nameEt;
	private ListView memberLv;
	private MemberListAdapter adapter;

	/** 小区全部住户 */
	private List<UserModel> allMembers = new ArrayList<UserModel>();
	/** 名字符合输入的住户 */
	private List<UserModel> members = new ArrayList<UserModel>();

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = ImageDisplayOptionFactory.getInstance(ImageDisplayOptionFactory.TYPE_LOGO);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_member);
	}

	@Override
	public void initUi() {
		super.initUi();
		nameEt = (EditText) findViewById(R.id.sm_name_et);
		memberLv = (ListView) findViewById(R.id.sm_list_lv);
		adapter = new MemberListAdapter();
		memberLv.setAdapter(adapter);
	}

	@Override
	public void initListener() {
		super.initListener();
		nameEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				filter();
			}
		});
		memberLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SearchMemberActivity.this, UserDetail.class);
				// No header is added to this list, so the click position is used directly as an
				// index into members.
				intent.putExtra("uid", members.get(position).id);
				startActivity(intent);
			}
		});
	}

	@Override
	public void initData() {
		super.initData();
		navTitleTv.setText("搜索邻居");
		navRightBtn.setVisibility(View.GONE);
		getMemberData();
	}

	/**
	 * 按输入的名字筛选
	 */
	private void filter() {
		// The match is a case-sensitive substring test on the trimmed input. For example, with
		// names "ab", "cab" and "b", the input " ab " keeps "ab" and "cab". An empty input matches
		// every member whose name is not null, because contains("") is true for any string.
		String name = nameEt.getText().toString().trim();
		// members is rebuilt in place, because the adapter and the click handler both index into
		// this same list before notifyDataSetChanged redraws it.
		members.clear();
		for (UserModel user : allMembers) {
			if (user.userName != null && user.userName.contains(name)) {
				members.add(user);
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 获取小区住户（与邻居列表同一接口）
	 */
	private void getMemberData() {
		HashMap<String, String> params = AHttpParams.getInstance();
		Log.d(TAG, "获取邻居列表请求参数： " + params.toString());
		NewGsonRequest<JsonHolder<ArrayList<NeighborHome.UnitMemeber>>> request = new NewGsonRequest<JsonHolder<ArrayList<NeighborHome.UnitMemeber>>>(
				Request.Method.POST,
				"http://www.community.example/Api/Neighbor/Lists",
				new TypeToken<JsonHolder<ArrayList<NeighborHome.UnitMemeber>>>() {
				},
				new Response.Listener<JsonHolder<ArrayList<NeighborHome.UnitMemeber>>>() {
					@Override
					public void onResponse(JsonHolder<ArrayList<NeighborHome.UnitMemeber>> response) {
						// Only a successful state that carries data replaces allMembers; otherwise
						// the current list and matches stay as they are.
						if (response.state == NetCode.SUCCESS && response.data != null) {
							allMembers.clear();
							for (NeighborHome.UnitMemeber unitMemeber : response.data) {
								// Each unit's residents are appended in reply order, so allMembers
								// holds the residents of all units.
								allMembers.addAll(unitMemeber.lists);
							}
							// Filtering right away applies any text typed before the reply
							// arrived.
							filter();
						}
					}
				}, null, params);
		request.setShouldCache(false);
		AHttp.getRequestQueue().add(request);
	}

	/**
	 * This is an inner class so that it reads the activity's members list and image loader
	 * directly; it holds no data of its own.
	 */
	public class MemberListAdapter extends BaseAdapter {

		private ImageLoadingListener animateFirstListener = ImageAnimateDisplayFactory.getInstance(ImageAnimateDisplayFactory.TYPE_FIRST_FADE_IN);

		@Override
		public int getCount() {
			return members.size();
		}

		@Override
		public Object getItem(int position) {
			return members.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder itemHolder;
			// Views are inflated only when no row is being recycled. The holder keeps the
			// looked-up children so that a reused row skips findViewById.
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.compere_item_v, null);
				itemHolder = new ViewHolder();
				view.setTag(itemHolder);
				itemHolder.userNameTv = (TextView) view.findViewById(R.id.civ_name_tv);
				itemHolder.homeTv = (TextView) view.findViewById(R.id.civ_column_tv);
				itemHolder.faceIv = (ImageView) view.findViewById(R.id.civ_avatar_iv);
				itemHolder.vipTag = view.findViewById(R.id.user_tag_v);
			} else {
				itemHolder = (ViewHolder) view.getTag();
			}

			UserModel user = members.get(position);
			// Concatenating with an empty string keeps null away from setText; a null name shows
			// as the text "null".
			itemHolder.userNameTv.setText("" + user.userName);
			if (!StringUtil.empty(user.home)) {
				itemHolder.homeTv.setText(user.home);
			} else {
				// Every field is set on each bind, including the empty home text, the hidden tag
				// and the default avatar, because a recycled row still shows the previous member's
				// values.
				itemHolder.homeTv.setText("");
			}
			if (user.auth == 3) {
				itemHolder.vipTag.setVisibility(View.VISIBLE);
			} else {
				itemHolder.vipTag.setVisibility(View.GONE);
			}
			if (!StringUtil.empty(user.avatar)) {
				imageLoader.displayImage(ImageHelper.getCompereHeadThumb(user.avatar), itemHolder.faceIv, options, animateFirstListener);
			} else {
				itemHolder.faceIv.setImageResource(R.drawable.default_car);
			}
			return view;
		}

		private class ViewHolder {
			TextView userNameTv, homeTv;
			ImageView faceIv;
			View vipTag;
		}
	}
}
