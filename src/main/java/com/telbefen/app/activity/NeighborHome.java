/*
 * Shows the residents grouped by building in an expandable list. initData posts one request for
 * the neighbour list. Its success callback turns each building entry that has a member list into a
 * group title plus a matching child list, then builds the adapter and expands every group. The two
 * lists are read by index by the adapter and the child-click listener. Tapping a member opens the
 * user detail screen, the search bar opens member search, and the back key goes through the
 * double-press exit helper.
 */
package com.telbefen.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telbefen.app.act.base.MyActivity;
import com.telbefen.app.act.member.UserDetail;
import com.telbefen.app.http.AHttpParams;
import com.telbefen.app.http.NetCode;
import com.telbefen.app.http.NewGsonRequest;
import com.telbefen.app.image.ImageHelper;
import com.telbefen.app.model.JsonHolder;
import com.telbefen.app.model.UserModel;
import com.telbefen.app.util.ExitDoubleClick;
import com.telbefen.app.util.ImageAnimateDisplayFactory;
import com.telbefen.app.util.ImageDisplayOptionFactory;
import com.telbefen.app.util.Log;
import com.telbefen.app.util.StringUtil;
import com.telbefen.app.util.ViewUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import com.neighbor.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zm.telbefen.AHttp;
import com.zm.telbefen.annotation.view.ViewInject;
import com.zm.telbefen.http.Request;
import com.zm.telbefen.http.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 住户列表主界面
 */
public class NeighborHome extends MyActivity{
	public static final String TAG = NeighborHome.class.getSimpleName();
	@ViewInject(id = R.id.clv_list_lv)
	ExpandableListView compereEbLv;
	@ViewInject(id = R.id.clv_loading_pb)
	ProgressBar loadingProBar;
	@ViewInject(id = R.id.top_seach_cv_ll, click = "btnClick")
	LinearLayout searchCvLL;
	@ViewInject(id = R.id.top_seach_tag_tv)
	TextView searchTagTv;

	/**
	 * Created only in the success callback, after the lists are filled, so it is null until the
	 * first successful response.
	 */
	private CompereListAdapter adapter;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Logo-type display options, used when loading member avatars in child rows.
	 */
	private DisplayImageOptions options = ImageDisplayOptionFactory.getInstance(ImageDisplayOptionFactory.TYPE_LOGO);

	/**
	 * groupTitles index i names the building whose members sit at compereList index i. Both are
	 * appended together in onResponse, and the adapter and click listener rely on that pairing.
	 */
	private List<String> groupTitles = new ArrayList<String>();
	private List<List<UserModel>> compereList = new ArrayList<List<UserModel>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.compere_list_v);
	}

	@Override
	public void initData(){
		super.initData();
		navTitleTv.setText("邻居");
		navRightBtn.setVisibility(View.GONE);
		navLeftBtn.setVisibility(View.GONE);
		// The load starts once the navigation views are configured, because the request callbacks
		// toggle the list and spinner views.
		getCompereData();
	}

	@Override
	public void initListener() {
		super.initListener();
		compereEbLv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// The group index is checked against compereList. The child index is not checked,
				// because it comes from the adapter, which reports the sizes of those same lists.
				// Returning false leaves the list's default click handling in place.
				if(groupPosition < compereList.size()){
					UserModel userModel = compereList.get(groupPosition).get(childPosition);
					Intent intent = new Intent(NeighborHome.this, UserDetail.class);
					intent.putExtra("uid", userModel.id);
					startActivity(intent);
				}
				return false;
			}
		});
	}

	@Override
	public void btnClick(View v) {
		// Only the search container is wired to btnClick, through the click attribute of its
		// ViewInject annotation.
		if(v == searchCvLL){
			Intent intent = new Intent(NeighborHome.this, SearchMemberActivity.class);
			startActivity(intent);
		}
	}

	private void getCompereData() {
		// Swaps the spinner and the list while the request runs; both callbacks swap them back.
		ViewUtils.setGone(false, loadingProBar);
		ViewUtils.setGone(true, compereEbLv);
		// Only the shared base parameters are sent; nothing neighbour-specific is added.
		HashMap<String, String> params = AHttpParams.getInstance();
		Log.d(TAG, "获取邻居列表请求参数： " + params.toString());
		NewGsonRequest<JsonHolder<ArrayList<UnitMemeber>>> getDataResponse = new NewGsonRequest<>(
				Request.Method.POST,
				"http://www.community.example/Api/Neighbor/Lists",
				new TypeToken<JsonHolder<ArrayList<UnitMemeber>>>() {
				},
				new com.zm.telbefen.http.Response.Listener<JsonHolder<ArrayList<UnitMemeber>>>() {
					@Override
					public void onResponse(JsonHolder<ArrayList<UnitMemeber>> response) {
						Log.d(TAG, "邻居信息： " + response.toString());
						ViewUtils.setGone(false, compereEbLv);
						ViewUtils.setGone(true, loadingProBar);
						// If the state is not SUCCESS or data is null, the list is shown but no
						// adapter is set, so it stays empty.
						if(response.state == NetCode.SUCCESS && response.data != null){
							for(UnitMemeber unitMemeber : response.data){
								// 没有住户列表的楼不显示
								if (unitMemeber.lists == null) {
									continue;
								}
								// For example, building "3" becomes the title "3号楼".
								groupTitles.add(unitMemeber.building + "号楼");
								compereList.add(unitMemeber.lists);
							}
							Log.e(TAG, compereList.toString() + "--------");
							adapter = new CompereListAdapter();
							compereEbLv.setAdapter(adapter);
							// With count 3 the loop expands groups 2, 1 and 0, last group first,
							// each with animation.
							if(groupTitles != null && groupTitles.size() > 0){
								int count = groupTitles.size();
								for (int i = 0; i < count; i++) {
									compereEbLv.expandGroup(count - i - 1, true);
								}
							}
						}
					}
				},
				new com.zm.telbefen.http.Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ViewUtils.setGone(false, compereEbLv);
						ViewUtils.setGone(true, loadingProBar);
					}
				}, params);
		// The response is not cached, so every call fetches fresh data, and the request carries
		// tag 1001 in the shared queue.
		getDataResponse.setShouldCache(false);
		getDataResponse.setTag(1001);
		AHttp.getRequestQueue().add(getDataResponse);
	}

	/**
	 * Reads the activity's groupTitles and compereList directly and keeps no copy, so counts and
	 * rows follow whatever those lists hold.
	 */
	public class CompereListAdapter extends BaseExpandableListAdapter {

		private ImageLoadingListener animateFirstListener = ImageAnimateDisplayFactory.getInstance(ImageAnimateDisplayFactory.TYPE_FIRST_FADE_IN);
		/**
		 * This field is reassigned on every getChildView call and only ever refers to the holder
		 * of the row currently being bound.
		 */
		private ViewHolder itemHolder;

		@Override
		public int getGroupCount() {
			return groupTitles.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return compereList.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupTitles.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return compereList.get(groupPosition).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			// Group rows ignore convertView and are inflated fresh on every call.
			View view = getLayoutInflater().inflate(R.layout.compere_group_item, null);
			TextView title = (TextView) view.findViewById(R.id.cgi_title_tv);
			title.setText(groupTitles.get(groupPosition) + "");
			return view;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			View view = convertView;
			// A recycled row already carries its ViewHolder as its tag, so the findViewById
			// lookups run only for new rows.
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.compere_item_v, null);
				itemHolder = new ViewHolder();
				view.setTag(itemHolder);
				itemHolder.userNameTv = (TextView) view.findViewById(R.id.civ_name_tv);
				itemHolder.programTv = (TextView) view.findViewById(R.id.civ_column_tv);
				itemHolder.faceIv = (ImageView) view.findViewById(R.id.civ_avatar_iv);
				itemHolder.vipTag = view.findViewById(R.id.user_tag_v);
			} else {
				itemHolder = (ViewHolder) view.getTag();
			}

			UserModel compere = compereList.get(groupPosition).get(childPosition);
			if (compere != null) {
				Log.e(TAG, "----------data:" + compere.toString());
				itemHolder.userNameTv.setText("" + compere.userName);
				// An empty home clears the text so that a recycled row does not keep the previous
				// member's value.
				if (!StringUtil.empty(compere.home)) {
					itemHolder.programTv.setText(compere.home + "");
				} else {
					itemHolder.programTv.setText("");
				}
				// Only auth value 3 shows the tag. Any other value hides it explicitly, because
				// rows are recycled.
				if(compere.auth == 3){
					itemHolder.vipTag.setVisibility(View.VISIBLE);
				}else{
					itemHolder.vipTag.setVisibility(View.GONE);
				}
				// Avatars are loaded through the thumbnail URL from ImageHelper with a fade-in on
				// first display. Without an avatar, the default drawable is set directly.
				if (!StringUtil.empty(compere.avatar)) {
					imageLoader.displayImage(ImageHelper.getCompereHeadThumb(compere.avatar), itemHolder.faceIv, options, animateFirstListener);
				} else {
					itemHolder.faceIv.setImageResource(R.drawable.default_car);
				}
			}
			return view;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		private class ViewHolder {
			TextView userNameTv, programTv;
			ImageView faceIv;
			View vipTag;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// A back press is consumed and passed to ExitDoubleClick with 2500 and no callback, so the
		// activity is not finished here directly.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			ExitDoubleClick.getInstance(this).doDoubleClick(2500, null);
			ret =  true;
		}else{
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	class UnitMemeber{
		@Expose
		public String building;
		@Expose
		public ArrayList<UserModel> lists;
	}
}
