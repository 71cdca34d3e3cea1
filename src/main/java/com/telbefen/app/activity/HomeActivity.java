/*
 * Shows the home screen: an auto-scrolling advert pager fed by a POST request, and a grid of
 * discover entries mirrored from the DiscoverHelper singleton. initData starts the advert request
 * and hands mHandler to DiscoverHelper, and a CACHE_MERCHANT message on that handler reloads the
 * grid through initHeadData. onResume refreshes the avatar and title, restarts scrolling and
 * reloads the grid; onStop pauses scrolling, and onDestroy clears the handler from the singleton.
 * The grid adapter is bound to the actions list, so every change goes through actions followed by
 * notifyDataSetChanged. Casts of getParent() to MainActivity require this activity to be hosted
 * inside a MainActivity.
 */
package com.telbefen.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbefen.app.act.base.BaseApp;
import com.telbefen.app.act.base.MyActivity;
import com.telbefen.app.act.ui.MainActivity;
import com.telbefen.app.act.web.DiscoverWeb;
import com.telbefen.app.adapter.AdCoverAdapter;
import com.telbefen.app.http.AHttpParams;
import com.telbefen.app.http.NetCode;
import com.telbefen.app.http.NewGsonRequest;
import com.telbefen.app.image.ImageHelper;
import com.telbefen.app.model.DiscoverModel;
import com.telbefen.app.model.ImageInfoModel;
import com.telbefen.app.model.JsonHolder;
import com.telbefen.app.model.MobileUser;
import com.telbefen.app.util.DiscoverActionHelper;
import com.telbefen.app.util.DiscoverHelper;
import com.telbefen.app.util.ExitDoubleClick;
import com.telbefen.app.util.ImageAnimateDisplayFactory;
import com.telbefen.app.util.ImageDisplayOptionFactory;
import com.telbefen.app.util.Log;
import com.telbefen.app.util.OneKeyCallHelper;
import com.telbefen.app.util.StringUtil;
import com.telbefen.app.util.UserUtil;
import com.telbefen.app.view.AutoScrollViewPager;
import com.telbefen.app.view.vi.CirclePageIndicator;
import com.telbefen.app.widget.BadgeView;
import com.telbefen.app.widget.ToastFactory;
import com.google.gson.reflect.TypeToken;
import com.neighbor.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.zm.telbefen.AHttp;
import com.zm.telbefen.http.Request;
import com.zm.telbefen.http.Response;
import com.zm.telbefen.http.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 主页Activitiy
 */
public class HomeActivity extends MyActivity implements View.OnClickListener {

	/**
	 * Message what value that mHandler answers by reloading the grid; any other value is ignored.
	 */
	public static final int CACHE_MERCHANT = 101;

	public static final String TAG = HomeActivity.class.getSimpleName();

	private AutoScrollViewPager advVP;
	private CirclePageIndicator indicator;
	private ImageView leftAvatarIv;
	private TextView leftAvatarTagBv;
	private AdCoverAdapter advAdapter;

	private GridView gridView;

	private DiscoverItemAdapter mAdapterds;

	private List<DiscoverModel> discoverData;

	/**
	 * Backing list of the grid adapter; it is refilled in place rather than replaced, so the
	 * adapter built in initUi keeps seeing the current entries.
	 */
	private List<DiscoverModel> actions = new ArrayList<DiscoverModel>();

	/**
	 * Advert entries shown by the pager; it holds a single empty placeholder when the server
	 * returned none.
	 */
	private ArrayList<ImageInfoModel> adImages = new ArrayList<ImageInfoModel>();

	private MobileUser mobileUser = MobileUser.getInstance();

	private ImageLoadingListener animateFirstListener = ImageAnimateDisplayFactory
			.getInstance(ImageAnimateDisplayFactory.TYPE_FIRST_FADE_IN);

	private ImageLoader imageLoader = ImageLoader.getInstance();

	private DisplayImageOptions carLogoOptions = ImageDisplayOptionFactory
			.getInstance(ImageDisplayOptionFactory.TYPE_LOGO);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_page_lv);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both the avatar and the title fall back to defaults when the user is logged out or the
		// field is empty, so a logout after the last resume resets them here.
		if (UserUtil.isUserLogin()
				&& !StringUtil.empty(mobileUser.avatar))
			imageLoader.displayImage(
					ImageHelper.getThumbImageUrl(mobileUser.avatar),
					leftAvatarIv, carLogoOptions);
		else
			leftAvatarIv.setImageResource(R.drawable.default_head);
		if (UserUtil.isUserLogin() && !StringUtil.empty(mobileUser.community))
			navTitleTv.setText(mobileUser.community + "");
		else
			navTitleTv.setText("首页");
		// Restarts the scrolling that onStop paused, but only once some advert entries are loaded.
		if (advVP != null && adImages != null && adImages.size() > 0) {
			advVP.startAutoScroll();
		}
		// Reloads the grid on every resume, so flags changed by DiscoverHelper while the screen
		// was hidden show up.
		initHeadData();

	}

	@Override
	public void initUi() {
		super.initUi();
		leftAvatarTagBv = (TextView) findViewById(R.id.left_avatar_tag_tv);
		leftAvatarIv = (ImageView) findViewById(R.id.nav_left_avatar_iv);
		leftAvatarIv.setOnClickListener(this);

		advVP = (AutoScrollViewPager) findViewById(R.id.adv_vp);
		indicator = (CirclePageIndicator) findViewById(R.id.pic_indicator_v);

		gridView = (GridView) findViewById(R.id.gridview);
		mAdapterds = new DiscoverItemAdapter(this, R.layout.discover_item_v,
				actions);
		gridView.setAdapter(mAdapterds);
	}

	@Override
	public void initData() {
		super.initData();
		navTitleTv.setText("首页");

		// 初始化发现数据
		DiscoverHelper.getInstace().initData();
		// 添加成功后的回调handler
		DiscoverHelper.getInstace().mHandler = mHandler;

		// 初始化广告数据
		getTopAdvData();

		// 获取一键呼叫服务接口列表
		OneKeyCallHelper.getOneKeyCallData();

		// The analytics debug flag and the update check run only in non-debug builds; the update
		// check is given the parent activity as its context.
		if (!BaseApp.DEBUG) {
			MobclickAgent.setDebugMode(false); // 设置debug模式
			UmengUpdateAgent.setUpdateOnlyWifi(false); // Wifi检测
			UmengUpdateAgent.update(getParent()); // Umeng版本更新
		}
	}

	@Override
	public void initListener() {
		super.initListener();
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping an entry with a non-empty newTag clears its flags, redraws the grid,
				// copies actions back into discoverData, updates the parent's red hint and saves
				// through DiscoverHelper; the action itself runs for every tap, flagged or not.
				if (!StringUtil.empty(actions.get(position).newTag)) {
					actions.get(position).isNew = false;
					actions.get(position).newTag = null;

					mAdapterds.notifyDataSetChanged();

					discoverData.clear();
					discoverData.addAll(actions);
					((MainActivity) getParent()).updateServiceRedHint();
					// 如果有红点数据去保存修改的数据
					DiscoverHelper.getInstace().saveData();
				}
				// 根据选中事件处理相应的事件
				DiscoverActionHelper.doDiscoverAction(HomeActivity.this,
						actions.get(position));
			}
		});
	}

	/**
	 * 设置顶部广告
	 * 
	 * @param data
	 *            为空时设置一个默认的AD到指定的容器中
	 */
	private void setTopView(ArrayList<ImageInfoModel> data) {
		// Scrolling stops before the data and adapter are swapped and restarts at the end. An
		// empty response becomes one blank ImageInfoModel, so the pager always has one page; the
		// indicator is hidden whenever there are fewer than two pages.
		advVP.stopAutoScroll();
		adImages.clear();
		adImages.addAll(data);
		if (adImages.size() == 0)
			adImages.add(new ImageInfoModel());
		advAdapter = new AdCoverAdapter(this, adImages);
		advAdapter.setItemClick(onViewpageItemClickListener);
		advVP.setAdapter(advAdapter);
		indicator.setViewPager(advVP, 0);
		if (adImages.size() < 2)
			indicator.setVisibility(View.GONE);
		advVP.startAutoScroll();
	}

	/**
	 * 顶部广告数据请求
	 */
	public void getTopAdvData() {
		// The request succeeds only when state equals NetCode.SUCCESS and data is non-null.
		// Otherwise the server's msg is toasted, falling back to "数据异常" when msg is empty; a
		// transport error always shows "数据异常". Caching is turned off, so each call reaches the
		// server.
		HashMap<String, String> params = AHttpParams.getInstance();
		Log.d(TAG, " params is :" + params.toString());

		NewGsonRequest<JsonHolder<ArrayList<ImageInfoModel>>> requestDatas = new NewGsonRequest<JsonHolder<ArrayList<ImageInfoModel>>>(
				Request.Method.POST,
				"http://service.example/Api/Index/Recommend",
				new TypeToken<JsonHolder<ArrayList<ImageInfoModel>>>() {
				}, new Response.Listener<JsonHolder<ArrayList<ImageInfoModel>>>() {
					@Override
					public void onResponse(
							JsonHolder<ArrayList<ImageInfoModel>> response) {
						Log.d(TAG, " http response :" + response);
						if (response.state == NetCode.SUCCESS && response.data != null) {
							setTopView(response.data);
						} else {
							String toastText = "数据异常";
							if (!StringUtil.emptyAll(response.msg))
								toastText = response.msg;
							ToastFactory.toast(HomeActivity.this, toastText,
									"error");
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastFactory.toast(HomeActivity.this, "数据异常", "error");
					}
				}, params);

		requestDatas.setShouldCache(false);
		AHttp.getRequestQueue().add(requestDatas);
	}

	/**
	 * 初使化
	 */
	private void initHeadData() {
		// Keeps the reference DiscoverHelper returns, because the click handler writes the cleared
		// flags back into that same list before saving. A null result leaves actions unchanged and
		// only redraws.
		discoverData = DiscoverHelper.getInstace().getDiscoverData();
		Log.e(TAG, "---initHeadData----discoverData:" + discoverData);
		if (discoverData != null) {
			actions.clear();
			actions.addAll(discoverData);
		}

		mAdapterds.notifyDataSetChanged();
	}

	/**
	 * Inflates one grid cell per DiscoverModel and keeps its views in a ViewHolders tag, so
	 * recycled cells skip the findViewById lookups.
	 */
	public class DiscoverItemAdapter extends ArrayAdapter<DiscoverModel> {
		private int resourceId;

		public class ViewHolders {
			BadgeView badgeView;
			ImageView imageCover;
			TextView txtName;
			TextView mliTagTv;
		}

		public DiscoverItemAdapter(Context context, int textViewResourceId,
				List<DiscoverModel> objects) {
			super(context, textViewResourceId, objects);
			resourceId = textViewResourceId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolders holder = null;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(resourceId, null);// 获取自定义布局
				holder = new ViewHolders();
				convertView.setTag(holder);
				holder.imageCover = (ImageView) convertView
						.findViewById(R.id.action_cover_iv);
				holder.txtName = (TextView) convertView
						.findViewById(R.id.action_name_tv);
				holder.mliTagTv = (TextView) convertView
						.findViewById(R.id.mli_tag_tv);
			} else {
				holder = (ViewHolders) convertView.getTag();
			}
			// An empty icon still calls displayImage with a null URL, which clears a picture left
			// over from the recycled cell.
			DiscoverModel action = getItem(position); // 获取当前项的实例
			if (action != null) {
				if (!StringUtil.empty(action.icon))
					imageLoader.displayImage(action.icon, holder.imageCover,
							carLogoOptions, animateFirstListener);
				else
					imageLoader.displayImage(null, holder.imageCover, carLogoOptions);
				holder.txtName.setText(action.name);
			}

			// Both branches set the drawable and the colour, so a recycled cell never keeps the
			// highlight of the entry it showed before; an entry is highlighted only when isNew is
			// set and newTag is non-empty.
			if (action.isNew && !StringUtil.empty(action.newTag)) {
				holder.txtName.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.discover_tag_drawable, 0, 0, 0);
				holder.txtName.setTextColor(getResources().getColor(
						R.color.v3_font_jacinth));
			} else {
				holder.txtName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
						0);
				holder.txtName.setTextColor(getResources().getColor(
						R.color.v3_font_w_content));
			}

			return convertView;
		}
	}

	@Override
	public void onClick(View v) {
		// The avatar is the only view registered with this listener; it opens the parent's drag
		// layout.
		if (v == leftAvatarIv) {
			((MainActivity) getParent()).openDragLayout();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		actions.clear();
		DiscoverHelper.getInstace().mHandler = null;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pauses auto scroll while the screen is hidden; onResume restarts it under the same
		// condition.
		if (advVP != null && adImages != null && adImages.size() > 0) {
			advVP.stopAutoScroll();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// The back press is consumed by returning true, so the default finish never runs;
		// ExitDoubleClick receives 2500 to handle a repeated press. Other keys go to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// 点击两次退出程序
			ExitDoubleClick.getInstance(this).doDoubleClick(2500, null);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * 顶部广告位二级菜单动作点击事件
	 */
	private AdCoverAdapter.OnViewpageItemClickListener onViewpageItemClickListener = new AdCoverAdapter.OnViewpageItemClickListener() {
		@Override
		public void onClick(View itemView, int position) {
			// Checks that the position lies inside adImages and that the url is non-empty, so the
			// empty placeholder page opens nothing. Appending "" turns a null title into the text
			// "null".
			if (position >= 0
					&& adImages != null
					&& adImages.size() > position
					&& !StringUtil.emptyAll(adImages.get(position).url)) {
				Intent intent = new Intent(HomeActivity.this, DiscoverWeb.class);
				intent.putExtra("cur_url", adImages.get(position).url + "");
				intent.putExtra("title", adImages.get(position).title + "");
				startActivity(intent);
			}
		}
	};

	/**
	 * 用于更改显示角标数值变化
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 角标变化
			case CACHE_MERCHANT:
				initHeadData();
				break;
			}
		}
	};
}
