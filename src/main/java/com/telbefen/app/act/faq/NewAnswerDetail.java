/*
 * Shows one question thread: a header with the asker's profile, text, pictures and praise count, a
 * paged list of answers below it, and an input bar for posting replies with emoticons. Loading is
 * a small state machine: loadData first fetches the question detail together with its first page
 * of answers, then moves loadingState on so that later pages come from the answer-list request.
 * Tapping an answer fills in an "@name：" prefix and stores it in curAnswer, so the next post is
 * sent as a reply to that answer. Posting, praising and deleting reload the thread or edit the
 * shared answers list, which the adapter reads directly. Touching the input box starts a single
 * reverse-geocode lookup; when location is enabled, its result becomes the street of the posted
 * answer.
 */
package com.telbefen.app.act.faq;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbefen.app.act.base.AListActivity;
import com.telbefen.app.act.base.BaseApp;
import com.telbefen.app.act.member.Login;
import com.telbefen.app.act.member.UserDetail;
import com.telbefen.app.adapter.UrlCoverImageAdapter;
import com.telbefen.app.emotion.EmoteInputView;
import com.telbefen.app.emotion.EmoticonsEditText;
import com.telbefen.app.emotion.EmoticonsTextView;
import com.telbefen.app.http.AHttpParams;
import com.telbefen.app.http.NetCode;
import com.telbefen.app.http.NewGsonRequest;
import com.telbefen.app.image.ImageHelper;
import com.telbefen.app.image.ScreenCapEditActivity;
import com.telbefen.app.model.Answer;
import com.telbefen.app.model.JsonHolder;
import com.telbefen.app.model.MobileUser;
import com.telbefen.app.model.Question;
import com.telbefen.app.util.FileUtil;
import com.telbefen.app.util.ImageAnimateDisplayFactory;
import com.telbefen.app.util.ImageDisplayOptionFactory;
import com.telbefen.app.util.LocationUtil;
import com.telbefen.app.util.Log;
import com.telbefen.app.util.MyClipboardManager;
import com.telbefen.app.util.ScreenCapUtil;
import com.telbefen.app.util.ScreenUtil;
import com.telbefen.app.util.StringUtil;
import com.telbefen.app.util.UserUtil;
import com.telbefen.app.util.ViewUtils;
import com.telbefen.app.view.LoadingFooter;
import com.telbefen.app.widget.LoadingDialog;
import com.telbefen.app.widget.MemberLevelView;
import com.telbefen.app.widget.NoScrollGridView;
import com.telbefen.app.widget.ToastFactory;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.RegeocodeRoad;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import com.neighbor.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zm.telbefen.AHttp;
import com.zm.telbefen.annotation.view.ViewInject;
import com.zm.telbefen.http.Request;
import com.zm.telbefen.http.Response;
import com.zm.telbefen.http.VolleyError;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Relies on inherited list plumbing (mListView, mSwipeLayout, mAdapter, mPage, loadFirst) and
 * supplies the header, the adapter and the two network callbacks that fill the answers list.
 */
public class NewAnswerDetail extends AListActivity implements View.OnTouchListener,
		GeocodeSearch.OnGeocodeSearchListener {

	public static final String TAG = "NewAnswerDetail";
	/**
	 * Request code for opening the asker's profile; onActivityResult copies the returned
	 * "is_friend" extra into question when this code comes back with RESULT_OK.
	 */
	public static final int FRIEND_DETAIL = 101;
	public static final int SHOP_ROLE = 100;
	public static final int ZAN_SUCCESS = 101;
	/**
	 * Singleton captured when the activity is built; its id and userName identify the current user
	 * in every request and in isMyPrivateMsg.
	 */
	private MobileUser mobileUser = MobileUser.getInstance();
	private MyHeadView myHead;
	private Question question;
	/**
	 * Backing list for AnswerAdapter. The list view has one header row, so list position p maps to
	 * answers index p - 1 in item clicks and in the context menu.
	 */
	private LinkedList<Answer> answers = new LinkedList<Answer>();
	@ViewInject(id = R.id.chat_eiv_inputview)
	private EmoteInputView mInputView;

	@ViewInject(click = "btnClick", id = R.id.chat_textditor_ib_emote)
	private ImageButton mIbTextDitorEmote;

	@ViewInject(click = "btnClick", id = R.id.chat_textditor_ib_keyboard)
	private ImageButton mIbTextDitorKeyBoard;

	@ViewInject(click = "btnClick", id = R.id.qst_content_et)
	private EmoticonsEditText pubContentEt;

	@ViewInject(click = "btnClick", id = R.id.qst_editor_container_ll)
	private LinearLayout pubContainerLl;

	@ViewInject(click = "btnClick", id = R.id.qst_pub_btn)
	private ImageView pubBtn;
	private LoadingDialog mProgressDialog;

	private RelativeLayout topV;
	private LinearLayout sendV;
	private FrameLayout emoteV;
	/**
	 * Taken from the "act_from_nml" intent extra; when true, the first successful detail load
	 * marks the question through FaqHelper.doMarkedQuestion.
	 */
	private boolean isActFromNewMsgList = false;
	private GeocodeSearch geocoderSearch;
	/**
	 * Set in onTouch before a lookup is issued and cleared in onRegeocodeSearched, so repeated
	 * touches never start a second lookup while one is still running.
	 */
	private boolean isGeocoding = false;
	/**
	 * Stays null until a reverse-geocode lookup succeeds. Once it is set, onTouch stops requesting
	 * addresses and getPubAnswerParams can send it as the street.
	 */
	private String curAddress;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = ImageDisplayOptionFactory
			.getInstance(ImageDisplayOptionFactory.TYPE_LOGO);
	private ImageLoadingListener animateFirstListener = ImageAnimateDisplayFactory
			.getInstance(ImageAnimateDisplayFactory.TYPE_FIRST_FADE_IN);
	/**
	 * loadingState moves READY_LOAD_FIRST to LOADING_FIRST (detail request sent) to LOAD_ANSWER
	 * (page answers). It returns to READY_LOAD_FIRST on a detail error or after a successful post,
	 * so the next load fetches the detail again.
	 */
	private static final int READY_LOAD_FIRST = 1;

	/**
	 * Sent as "pagesize" to the detail request and as "numPerPage" to the answer list; a detail
	 * response with fewer answers than this ends paging.
	 */
	private static final int PAGE_SIZE = 12;

	private static final int LOADING_FIRST = 2;
	private int loadingState = READY_LOAD_FIRST;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_detail_v);
	}

	@Override
	protected void setCurAdapter() {
		mAdapter = new AnswerAdapter();
	}

	@Override
	protected void setPreLoadNum() {
		PRE_AUOT_LOAD_NUM = 4;
	}

	@Override
	protected View initCurHeadView() {
		// 加入头部
		myHead = new MyHeadView();
		View header_view = LayoutInflater.from(this).inflate(
				R.layout.question_detail_head, null);

		myHead.headView = (RelativeLayout) header_view
				.findViewById(R.id.head_rv);
		myHead.headRl = (RelativeLayout) header_view
				.findViewById(R.id.qdh_head_p_rl);
		myHead.hName = (TextView) header_view.findViewById(R.id.qdh_uname_tv);
		myHead.hAvatar = (ImageView) header_view
				.findViewById(R.id.qdh_avatar_iv); // 头像
		myHead.vipTagV = header_view.findViewById(R.id.user_tag_v); // 大v
		myHead.addressTv = (TextView) header_view
				.findViewById(R.id.qdh_address_tv); // 地址
		myHead.hContent = (EmoticonsTextView) header_view
				.findViewById(R.id.qdh_content_tv);
		myHead.hCreateTime = (TextView) header_view
				.findViewById(R.id.qdh_time_tv);
		myHead.hCityName = (TextView) header_view
				.findViewById(R.id.qdh_city_tv);
		myHead.mGridView = (NoScrollGridView) header_view
				.findViewById(R.id.qdh_imgs_gv);
		myHead.hDelBtn = (TextView) header_view.findViewById(R.id.qdh_del_tv);
		myHead.hChanBtn = (TextView) header_view.findViewById(R.id.qdh_chan_tv);
		myHead.hReplyCount = (TextView) header_view
				.findViewById(R.id.qdh_answer_tv);
		myHead.hLevelV = (MemberLevelView) header_view
				.findViewById(R.id.qdh_user_level_v);

		myHead.headView.setVisibility(View.GONE);
		myHead.headRl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewAnswerDetail.this,
						UserDetail.class);
				// Opened for a result so the friend flag returned by the profile screen can update
				// question.
				intent.putExtra("uid", question.uid);
				startActivityForResult(intent, FRIEND_DETAIL);
			}
		});

		myHead.hChanBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点赞，只允许一次
				if (UserUtil.isUserLogin(NewAnswerDetail.this)) {
					// Counts taps on the praise button. Only the first tap sends a request: first
					// tap gives chanFlag 1 and sends, a second tap gives 2 and does nothing. The
					// field is static, so initUi resets it for each screen. A tap on a private
					// message addressed to the current user still increments the count but sends
					// nothing.
					chanFlag += 1;
					if (!isMyPrivateMsg(question.toUserName) && chanFlag <= 1) {
						chanFaqMsg();
					}

				}
			}
		});

		myHead.hDelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 弹出删除对话框
				FaqHelper.delQuestionDialog(NewAnswerDetail.this, question, TAG);

			}
		});
		return header_view;
	}

	/**
	 * 点赞
	 */

	public void chanFaqMsg() {
		// Sends one praise for the question. On success it reloads the thread, clears the reply
		// target and input, and shows praise + 1 locally without changing question.praise. A
		// server failure toasts the server message, or a fallback string when the message is
		// empty. A network error only dismisses the progress dialog.
		final LoadingDialog probar = new LoadingDialog(this);
		probar.setLoadText(R.string.com_pud_uploading);
		probar.show();
		MobileUser mobileUser = MobileUser.getInstance();
		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("uid", "" + mobileUser.id);
		params.put("content", "[f_070]");
		params.put("qid", "" + question.id);
		// A praise carries an empty street, unlike a normal answer, which may carry the resolved
		// address.
		params.put("street", "");
		Log.e(TAG, " params is :" + params.toString());
		NewGsonRequest<JsonHolder<String>> ugr = new NewGsonRequest<JsonHolder<String>>(
				Request.Method.POST, "http://api.app.example/Api/Question/Praise",
				new TypeToken<JsonHolder<String>>() {
				}, new Response.Listener<JsonHolder<String>>() {

					@Override
					public void onResponse(JsonHolder<String> response) {
						probar.dismiss();
						if (response.state == NetCode.SUCCESS) {

							loadFirst();
							curAnswer = null;
							pubContentEt.setText("");
							myHead.hChanBtn.setText(String
									.valueOf(question.praise + 1));
						} else {
							String errorMsg = StringUtil
									.emptyAll(response.msg) ? getString(R.string.qdh_pub_failed)
									: response.msg;
							ToastFactory.toast(NewAnswerDetail.this, errorMsg,
									"failed", false);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						probar.dismiss();
					}
				}, params);

		ugr.setShouldCache(false);
		AHttp.getRequestQueue().add(ugr);
	}

	private static int chanFlag = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the profile screen opened with FRIEND_DETAIL updates the
		// flag.
		if (RESULT_OK == resultCode
				&& FRIEND_DETAIL == requestCode) {
			question.isFriend = data.getStringExtra("is_friend");
		}
	}

	@Override
	public void doGetBundleData() {
		// The "question" extra is read unguarded by initNewHeadViewData during initData, so
		// callers must always supply it.
		question = (Question) getIntent().getSerializableExtra("question");
		isActFromNewMsgList = getIntent().getBooleanExtra("act_from_nml", false);
		data = getIntent().getStringExtra("answer");
	}

	private String data;

	@Override
	public void initUi() {
		super.initUi();
		// Resets the static praise counter so each newly opened detail screen allows one praise
		// again.
		chanFlag = 0;
		topV = (RelativeLayout) findViewById(R.id.telbefen_head_container);
		sendV = (LinearLayout) findViewById(R.id.send_v);
		emoteV = (FrameLayout) findViewById(R.id.chat_layout_emote);
	}

	@Override
	public void initData() {
		super.initData();
		navTitleTv.setText(R.string.detail);
		// The right nav button triggers captureScreen through rightBtnClick; it is hidden for
		// logged-out users.
		navRightBtn.setText(R.string.ic_cut);

		if (!UserUtil.isUserLogin()) {
			navRightBtn.setVisibility(View.GONE);
		}

		mProgressDialog = new LoadingDialog(this);
		mInputView.setEditText(pubContentEt);
		// This activity receives the results of the lookup started in getAddress through
		// onRegeocodeSearched.
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);

		// Fills the header at once from the intent's question, before the network detail arrives
		// and refreshes it.
		initNewHeadViewData();
	}

	@Override
	public void initListener() {
		super.initListener();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the header row, so only positions 1..answers.size() select an
				// answer. For example, tapping the first answer row gives position 1 and
				// answers.get(0).
				if (null == answers){
					return;
				}
				if (position > 0 && (position - 1) < answers.size()) {
					Answer mAnswer = answers.get(position - 1);
					// Answers with uid 0, or those written by the current user, cannot be replied
					// to and only raise a toast.
					if (mAnswer.uid == 0 || mAnswer.uid == mobileUser.id) {
						ToastFactory.toast(NewAnswerDetail.this, "你不能对自己回复",
								"info");
					} else {
						// The full-width colon in the prefix matters: getPubAnswerParams strips
						// exactly this string before sending, and isSayToOther checks that the
						// text still starts with "@name".
						String indexString = "@" + mAnswer.userName + "：";
						pubContentEt.setText(indexString);
						pubContentEt.setSelection(indexString.length());
						showKeyBoard();
						curAnswer = mAnswer;
					}
				}

			}
		});
		registerForContextMenu(mListView);
		pubContentEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Switches the publish button between its pressed and normal images, depending on
				// whether the text is empty by StringUtil.emptyAll.
				String str = s.toString();
				Log.e(TAG, "-----textwatch---" + str.length());
				if (!StringUtil.emptyAll(str)) {
					pubBtn.setImageResource(R.drawable.answer_pub_btn_p);
				} else {
					pubBtn.setImageResource(R.drawable.answer_pub_btn_n);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		pubContentEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The emote button shows a focused or unfocused icon that follows the input box's
				// focus.
				if (hasFocus) {
					mIbTextDitorEmote
							.setImageResource(R.drawable.ic_chat_emote_normal);
				} else {
					mIbTextDitorEmote
							.setImageResource(R.drawable.ic_chat_emote_unfocus);
				}
			}
		});
		// onTouch is registered here so that touching the box switches to keyboard mode and may
		// start the address lookup.
		pubContentEt.setOnTouchListener(this);

	}

	/**
	 * On a detail failure, state goes back to READY_LOAD_FIRST, so the next loadData retries the
	 * detail instead of paging answers.
	 */
	public Response.ErrorListener getQestionErrorListener = new Response.ErrorListener() {
		public void onErrorResponse(VolleyError error) {
			Log.e(TAG, "-----------failed------------");

			loadingState = READY_LOAD_FIRST;

			mSwipeLayout.setRefreshing(false);
			mListView.setState(LoadingFooter.State.Idle);
			mAdapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void loadData(int next) {
		// next == 1 means a load from the top, so the pull-to-refresh spinner is shown if it is
		// not already running.
		if (!mSwipeLayout.isRefreshing() && 1 == next) {
			mSwipeLayout.setRefreshing(true);
		}
		Log.e(TAG, "---load data---");
		// These are two separate checks. doGetFirstData sets LOADING_FIRST, so the second branch
		// cannot run in the same call. While the detail is pending, neither branch runs, so extra
		// scroll-triggered loads are ignored.
		if (loadingState == READY_LOAD_FIRST) {
			doGetFirstData(next);
		}
		if (loadingState == LOAD_ANSWER && question != null) {
			doGetAnswerData(next);
		}

	}

	private static final int LOAD_ANSWER = 3;

	/**
	 * Saves a screenshot, then waits 400 ms before checking for the file and opening the editor.
	 * If the file is not there by then, the editor does not open.
	 */
	private void captureScreen() {
		ScreenCapUtil.GetandSaveCurrentImage(this);
		final Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				File f = new File(FileUtil.FILE_MY_SNAPSHOT + "/telbefen__screen.png");
				if (f.exists()) {
					Intent it = new Intent(NewAnswerDetail.this,
							ScreenCapEditActivity.class);
					startActivity(it);
				}
			}
		}, 400);
	}

	@Override
	protected void rightBtnClick(View v) {
		super.rightBtnClick(v);
		captureScreen();
	}

	private void doGetAnswerData(int next) {
		Log.e(TAG, "当前页码：" + next);
		Map<String, String> params = AHttpParams.getInstance();
		// Uses the inherited page counter, which the detail callback has already advanced past 1
		// when this runs.
		params.put("page", String.valueOf(mPage));
		params.put("numPerPage", String.valueOf(PAGE_SIZE));
		params.put("qid", String.valueOf(question.id));
		// Logged-out users send uid 0.
		int uid = UserUtil.isUserLogin() ? MobileUser.getInstance().id : 0;
		params.put("uid", String.valueOf(uid));
		params.put("lastid", "0");
		// From page 2 on, lastid is the id of the last answer loaded. For example, mPage 3 with a
		// last answer id of 57 sends lastid 57; page 1 or an empty list sends "0".
		if (answers != null && answers.size() > 0 && mPage > 1) {
			int lastId = answers.get(answers.size() - 1).id;
			params.put("lastid", "" + lastId);
		}
		params.put("userId", StringUtil.isUserEmpty(mobileUser.id) ? "0" : ""
				+ mobileUser.id);
		params.put("is_public",
				"" + FaqHelper.getQuestionState(question));
		Log.d(TAG, "发布回复参数:" + params.toString());

		// Stored in the inherited getDataResponse and reported through the inherited
		// errorListener, unlike the detail request, which has its own error listener.
		getDataResponse = new NewGsonRequest<JsonHolder<LinkedList<Answer>>>(
				Request.Method.POST, "http://api.app.example/Api/Answer/Lists",
				new TypeToken<JsonHolder<LinkedList<Answer>>>() {
				}, getAnswerListSuccessListener(), errorListener, params);
		getDataResponse.setShouldCache(false);
		AHttp.getRequestQueue().add(getDataResponse);
	}

	protected void initNewHeadViewData() {
		// Called once from initData with the intent's question, and again after each successful
		// detail response with the server's copy.
		myHead.headView.setVisibility(View.VISIBLE);

		// Sets the static Answer.isCaiNa shared by all Answer objects: accept 1 sets true, accept
		// 0 sets false, and any other value leaves it unchanged.
		if (question.accept == 1) {
			Answer.isCaiNa = true;
		} else if (question.accept == 0) {
			Answer.isCaiNa = false;
		}
		if (!StringUtil.empty(question.level) && question.level.length() == 4) {
			Log.i(TAG, "--question.level--:" + question.level);
			myHead.hLevelV.setLevel(question.level);
		}
		if (question.pic != null && question.pic.size() > 0) {
			// A single picture with an empty url hides the grid, but the adapter below is still
			// attached.
			if (question.pic.size() == 1
					&& StringUtil.empty(question.pic.get(0).url)) {
				myHead.mGridView.setVisibility(View.GONE);
			} else {
				myHead.mGridView.setVisibility(View.VISIBLE);
			}

			int adapterResId = R.layout.faq_gv_item_one;
			// The grid shape follows the picture count: 1 gives one column of 480dp, 2 or 4 give
			// two columns of 90dp, and any other count gives three columns of 60dp. For example, 5
			// pictures give three columns.
			switch (question.pic.size()) {
			case 1:
				myHead.mGridView.setNumColumns(1);
				adapterResId = R.layout.faq_gv_item_one;
				myHead.mGridView.setColumnWidth(ScreenUtil.dip2px(this,
						480.0F));
				break;
			case 2:
			case 4:
				myHead.mGridView.setNumColumns(2);
				adapterResId = R.layout.faq_gv_item_two;
				myHead.mGridView.setColumnWidth(ScreenUtil.dip2px(this,
						90.0F));
				break;
			default:
				myHead.mGridView.setNumColumns(3);
				adapterResId = R.layout.faq_gv_item_three;
				myHead.mGridView.setColumnWidth(ScreenUtil.dip2px(this,
						60.0F));
				break;
			}
			// The grid gets its own image adapter; this local name covers the list adapter field
			// only inside this block.
			UrlCoverImageAdapter mAdapter = new UrlCoverImageAdapter(
					NewAnswerDetail.this, adapterResId, question.pic);
			myHead.mGridView.setAdapter(mAdapter);
		} else {
			myHead.mGridView.setVisibility(View.GONE);
		}

		// Without an avatar URL, a bundled default image is shown.
		if (!StringUtil.empty(question.avatar)) {

			imageLoader.displayImage(ImageHelper.getThumbImageUrl(
					question.avatar),
					myHead.hAvatar, options, animateFirstListener);
		} else {
			myHead.hAvatar.setImageResource(R.drawable.default_car);
		}

		// 判断大v
		if (3 == question.auth) {
			myHead.vipTagV.setVisibility(View.VISIBLE);
			myHead.hName.setTextColor(getResources().getColor(
					R.color.v3_font_l_blue));
		} else {
			myHead.vipTagV.setVisibility(View.INVISIBLE);
			myHead.hName.setTextColor(getResources().getColor(
					R.color.v3_font_w_content));
		}

		// 判断性别
		if (1 == question.sex) {
			myHead.hName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.comment_male, 0);
		} else {
			myHead.hName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.comment_femal, 0);
		}

		myHead.hName.setText(question.userName);
		if (StringUtil.empty(question.home)) {
			myHead.addressTv.setText("详细地址未知");
		} else {
			myHead.addressTv.setText(question.home);
		}
		Log.i(TAG, "----------aaa");

		// The delete button appears only for a logged-in author of the question.
		if (UserUtil.isUserLogin() && UserUtil.isMyself(question.uid)) {
			myHead.hDelBtn.setVisibility(View.VISIBLE);
		} else {
			myHead.hDelBtn.setVisibility(View.GONE);
		}

		// 回复对象高亮显示
		String newContent = question.content;
		if (!StringUtil.emptyAll(question.toUserName)) {
			// The highlight covers "@" plus the name, name length + 1 characters. For example,
			// name "Li" gives "@Li body" with color on [0, 3), that is "@Li".
			int length = question.toUserName.length() + 1;
			newContent = "@" + question.toUserName + " " + newContent;
			SpannableStringBuilder style = new SpannableStringBuilder(
					newContent);
			style.setSpan(
					new ForegroundColorSpan(0xFF468EBC), 0,
					length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			myHead.hContent.setText(style);
		} else {
			myHead.hContent.setText(newContent);
		}

		// 显示会员级别
		myHead.hLevelV.setLevel("0001");

		if (!StringUtil.empty(question.level)
				&& question.level.length() == 4) {
			Log.i(TAG, "--question.level--:" + question.level);
			myHead.hLevelV.setLevel(question.level);
		}

		myHead.hCreateTime.setText(question.createtime);
		myHead.hCityName.setText(question.street);
		myHead.hReplyCount.setText(String.valueOf(question.count));
		myHead.hChanBtn.setText(String.valueOf(question.praise));
	}

	/**
	 * 是否是发布给自己的悄悄话
	 * 
	 * @param toUserName
	 * @return
	 */
	private boolean isMyPrivateMsg(String toUserName) {
		// True only when toUserName is non-empty and equals the current user's userName; the
		// praise click uses it to skip such messages.
		return !StringUtil.empty(toUserName)
				&& toUserName.equals(mobileUser.userName);
	}

	private void doGetFirstData(int next) {
		// Switching to LOADING_FIRST before sending is what makes loadData ignore further calls
		// until this request resolves.
		loadingState = LOADING_FIRST;
		Log.e(TAG, "当前页码：" + next);

		Map<String, String> params = AHttpParams.getInstance();
		// qid is left out when there is no question or its id is 0.
		if (question != null && question.id != 0) {
			params.put("qid", "" + question.id);
		}
		params.put("pagesize", String.valueOf(PAGE_SIZE));
		params.put("is_public",
				""
						+ FaqHelper
								.getQuestionState(question));
		params.put("userId", StringUtil.isUserEmpty(mobileUser.id) ? "0" : ""
				+ mobileUser.id);
		Log.d(TAG, "  获取问题详情参数: " + params.toString());

		NewGsonRequest<JsonHolder<PushQuestionData>> getFirstDataResponse = new NewGsonRequest<JsonHolder<PushQuestionData>>(
				Request.Method.POST, "http://api.app.example/Api//Question/Info",
				new TypeToken<JsonHolder<PushQuestionData>>() {
				}, getQuestionDetailSuccessListener(),
				getQestionErrorListener, params);
		getFirstDataResponse.setShouldCache(false);
		AHttp.getRequestQueue().add(getFirstDataResponse);
	}

	private Response.Listener<JsonHolder<PushQuestionData>> getQuestionDetailSuccessListener() {
		// Captured when the request is built, not when the response arrives: a request made while
		// mPage is 1 clears the list on return.
		final boolean isRefreshFromTop = 1 == mPage;
		return new Response.Listener<JsonHolder<PushQuestionData>>() {
			public void onResponse(JsonHolder<PushQuestionData> response) {
				if (isRefreshFromTop) {
					answers.clear();
					mSwipeLayout.setRefreshing(false);
				}
				// The page advances and the state moves to LOAD_ANSWER even when the response is a
				// failure, so later scroll loads go to the answer list.
				mPage++;
				loadingState = LOAD_ANSWER;

				Log.e(TAG, "----第一次请求返回值----" + response.toString());
				// A response with no question, or a question id of 0 or less, counts as a failure:
				// it shows the server message or a fallback string and ends paging.
				if (null == response || null == response.data
						|| null == response.data.question
						|| response.data.question.id <= 0) {
					if (null != response) {
						String errorMsg = StringUtil.emptyAll(response.msg) ? getString(R.string.nad_get_failed)
								: response.msg;
						ToastFactory.toast(NewAnswerDetail.this, errorMsg,
								"failed", false);
					}
					mListView.setState(LoadingFooter.State.TheEnd);
				} else {
					if (isActFromNewMsgList) {
						FaqHelper.doMarkedQuestion(question);
					}

					// The intent's is_public value is carried over onto the server's question
					// object, replacing whatever the response held.
					int isPublic = question.is_public;
					question = response.data.question;
					question.is_public = isPublic;
					Log.e(TAG, "---head count" + mListView.getHeaderViewsCount());
					// The header refresh is posted to the main looper, so it runs after this
					// callback has finished.
					new Handler().post(new Runnable() {

						@Override
						public void run() {
							initNewHeadViewData();
						}
					});
					Log.e(TAG, "---head count" + mListView.getHeaderViewsCount());
					// Setting the adapter again makes the list rebind to the refreshed answers.
					mListView.setAdapter(mAdapter);
					answers.addAll(response.data.answer);
					// Fewer than PAGE_SIZE (12) answers in the first page ends paging; exactly 12
					// leaves the footer idle for the next page.
					if (response.data.answer.size() < PAGE_SIZE) {
						mListView.setState(LoadingFooter.State.TheEnd);
					} else {
						mListView.setState(LoadingFooter.State.Idle);
					}
				}
				mAdapter.notifyDataSetChanged();
			}
		};
	}

	private Response.Listener<JsonHolder<LinkedList<Answer>>> getAnswerListSuccessListener() {
		// Same top-refresh rule as the detail listener: a request made at mPage 1 clears the list,
		// and mPage advances on every response.
		final boolean isRefreshFromTop = 1 == mPage;
		return new Response.Listener<JsonHolder<LinkedList<Answer>>>() {
			public void onResponse(JsonHolder<LinkedList<Answer>> response) {
				if (isRefreshFromTop) {
					answers.clear();
					mSwipeLayout.setRefreshing(false);
				}
				mPage++;
				if ((null == response) || (null == response.data)
						|| (response.data.size() == 0)) {
					mListView.setState(LoadingFooter.State.TheEnd);
				} else {

					answers.addAll(response.data);
					// Here the end is reached when a page holds fewer than 10 answers. For
					// example, 11 answers leave the footer idle and 9 mark it TheEnd; a null or
					// empty page also ends it.
					if (response.data.size() < 10) {
						mListView.setState(LoadingFooter.State.TheEnd);
					} else {
						mListView.setState(LoadingFooter.State.Idle);
					}
				}
				mAdapter.notifyDataSetChanged();
			}
		};
	}

	/**
	 * Holds the header's views; it is filled in initCurHeadView and populated by
	 * initNewHeadViewData.
	 */
	public class MyHeadView {
		View vipTagV;
		ImageView hAvatar;
		EmoticonsTextView hContent;
		TextView addressTv;
		TextView hName;
		TextView hCreateTime;
		NoScrollGridView mGridView;
		TextView hCityName;
		TextView hDelBtn, hChanBtn;
		TextView hReplyCount;
		MemberLevelView hLevelV;
		RelativeLayout headView, headRl;

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the input box is handled. Returning false lets the EditText still process the touch
		// for focus and cursor placement.
		switch (v.getId()) {
		case R.id.qst_content_et:
			Log.e(TAG, "---------touch editext -----------");
			mIbTextDitorKeyBoard.setVisibility(View.GONE);
			mIbTextDitorEmote.setVisibility(View.VISIBLE);
			showKeyBoard();
			// A lookup starts only while no address is known and none is already running.
			if (StringUtil.empty(curAddress) && !isGeocoding) {
				isGeocoding = true;
				getAddress();
			}
			break;

		default:
			break;
		}
		return false;
	}

	private Response.Listener<JsonHolder<String>> pubSuccessListener() {
		return new Response.Listener<JsonHolder<String>>() {
			public void onResponse(JsonHolder<String> response) {
				// Whatever the outcome, the dialog closes and the publish button is clickable
				// again, since doMyAnswer disabled it.
				mProgressDialog.dismiss();
				pubBtn.setClickable(true);
				if (response.state == NetCode.SUCCESS) {
					// After a successful post, state goes back to READY_LOAD_FIRST so loadFirst
					// fetches the detail and first page again, which updates counts and includes
					// the new answer.
					loadingState = READY_LOAD_FIRST;
					loadFirst();
					curAnswer = null;
					pubContentEt.setText("");
					mInputView.setVisibility(View.GONE);
					ViewUtils.setKeyboardVisible(pubContentEt, false);
					ToastFactory.toast(NewAnswerDetail.this,
							R.string.qdh_pub_success, "success", false);
				} else {
					String errorMsg = StringUtil.emptyAll(response.msg) ? getString(R.string.qdh_pub_failed)
							: response.msg;

					ToastFactory.toast(NewAnswerDetail.this, errorMsg,
							"failed", false);
				}
			}
		};
	}

	@Override
	public void btnClick(View v) {
		// Wired through the ViewInject click attribute on the publish button, the input box, its
		// container and the two mode buttons.
		if (v == pubBtn) {

			doMyAnswer();

		} else if (v == mIbTextDitorEmote) {
			mIbTextDitorKeyBoard.setVisibility(View.VISIBLE);
			mIbTextDitorEmote.setVisibility(View.GONE);
			pubContentEt.requestFocus();
			// If the emote panel is already showing, only the keyboard is hidden; otherwise the
			// keyboard is hidden and the panel is shown.
			if (mInputView.isShown()) {
				hideKeyBoard();
			} else {
				hideKeyBoard();
				mInputView.setVisibility(View.VISIBLE);
			}
		} else if (v == mIbTextDitorKeyBoard) {
			mIbTextDitorKeyBoard.setVisibility(View.GONE);
			mIbTextDitorEmote.setVisibility(View.VISIBLE);
			showKeyBoard();
		}
	}

	protected void showKeyBoard() {

		// Hides the emote panel first, so the panel and the soft keyboard are never shown
		// together.
		if (mInputView.isShown())
			mInputView.setVisibility(View.GONE);
		pubContentEt.requestFocus();
		ViewUtils.setKeyboardVisible(pubContentEt, true);
	}

	protected void hideKeyBoard() {

		ViewUtils.setKeyboardVisible(pubContentEt, false);
	}

	/**
	 * The answer being replied to; null means the next post answers the question itself. It is
	 * cleared after a successful post, or by isSayToOther when the prefix has been removed.
	 */
	private Answer curAnswer;
	/**
	 * Holds the text being posted; getPubAnswerParams replaces it with the text stripped of the
	 * reply prefix.
	 */
	private String mPubContent;
	private NewGsonRequest<JsonHolder<String>> doPubAnswersRequest;

	/**
	 * 发布评论
	 */
	private void doMyAnswer() {
		// A logged-out user gets a toast and the login screen. Otherwise the content is checked,
		// and the button stays disabled until one of the callbacks re-enables it, so a second tap
		// cannot send a duplicate post.
		if (!UserUtil.isUserLogin()) {
			ToastFactory.toast(this, R.string.no_login, "info", false);

			Intent it = new Intent(this, Login.class);
			startActivity(it);
		} else {
			String curContent = pubContentEt.getText().toString();
			if (!contentFilter(curContent)) {
				return;
			}
			mPubContent = curContent;
			mProgressDialog.setLoadText("正在发布");
			mProgressDialog.show();
			pubBtn.setClickable(false);
			Map<String, String> params = getPubAnswerParams();

			doPubAnswersRequest = new NewGsonRequest<JsonHolder<String>>(
					Request.Method.POST, "http://api.app.example/Api/Answer/Answer",
					new TypeToken<JsonHolder<String>>() {
					}, pubSuccessListener(), new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							mProgressDialog.dismiss();
							pubBtn.setClickable(true);
							ToastFactory.toast(NewAnswerDetail.this,
									R.string.net_busy, "error");
						}
					}, params);
			doPubAnswersRequest.setShouldCache(false);
			AHttp.getRequestQueue().add(doPubAnswersRequest);
		}
	}

	private Map<String, String> getPubAnswerParams() {
		Map<String, String> params = AHttpParams.getInstance();
		params.put("uid", "" + mobileUser.id);
		params.put("qid", "" + question.id);
		params.put("content", mPubContent);
		// The street is sent only when the "location_is_open" preference is on (default true) and
		// a lookup has produced an address.
		if (BaseApp.mApp.kv.getBoolean(
				"location_is_open", true)) {  // 判断是否打开定位信息
			if (!StringUtil.empty(curAddress)) {
				params.put("street", curAddress);
			}
		}

		// A reply adds the target's uid, role and answer id, and sends the content without its
		// "@name：" prefix. For example, "@Li：thanks" is sent as "thanks".
		if (isSayToOther()) {
			Log.e(TAG, "---curAnswer---:" + curAnswer.toString());
			params.put("to_id", "" + curAnswer.uid);
			String indexLable = "@" + curAnswer.userName + "：";
			String newContent = mPubContent.replace(indexLable, "");
			params.put("content", newContent);
			params.put("answer_type", "" + curAnswer.role);
			params.put("answerId", "" + curAnswer.id);
			mPubContent = newContent;
		}
		Log.d(TAG, " 发布回复参数:" + params.toString());
		return params;
	}

	private boolean isSayToOther() {
		// Has a side effect: if the text no longer starts with "@" + curAnswer.userName, curAnswer
		// is cleared and the post goes to the question.
		boolean isSay = false;
		if (curAnswer != null) {
			String curEditText = pubContentEt.getText().toString();
			String indexLable = "@" + curAnswer.userName;
			Log.e(TAG, "----||----" + indexLable);
			if (curAnswer != null 
					&&curAnswer.userName != null
					&&curEditText.startsWith(indexLable)) {
				Log.e(TAG, "----||----" + indexLable);
				isSay = true;
			} else {
				curAnswer = null;
			}
		}
		return isSay;
	}

	/**
	 * 回复内容验证
	 * 
	 * @param content
	 * @return
	 */
	private boolean contentFilter(String content) {
		// Empty text is rejected with a toast.
		if (content == null || content.length() == 0) {
			ToastFactory.toast(this, R.string.qdh_content_null, "info", false);
			return false;
		}

		// With a reply target set, text exactly as long as "@name:" counts as prefix only and is
		// rejected. For example, name "Li" gives "@Li:" of length 4, so a 4-character text is
		// refused.
		if (curAnswer != null) {
			String title = "@" + curAnswer.userName + ":";
			int title_legth = title.length();
			if (content.length() == title_legth) {
				ToastFactory.toast(this, "您还没有填写评论内容", "info", false);
				return false;
			}
		}

		return true;
	}

	private void itemSelect(final boolean isMySelf, final Answer curAnswer) {
		// Builds a one-entry dialog; the clicked index selects the action in the switch below.
		final String[] strMenus = {"复制"};

		Dialog dialog = new AlertDialog.Builder(this)
				.setCancelable(true)
				.setItems(strMenus, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Log.e("DIYDialogActivity",
								"showDialog---------------------you select "
										+ which);
						String copyContent = curAnswer.content;
						switch (which) {
						case 0:
							// Entry 0 copies the answer text only when isMySelf is true and the
							// text is non-empty.
							if (isMySelf
									&& !StringUtil.empty(copyContent)) {
								MyClipboardManager.copy(copyContent,
										NewAnswerDetail.this);
							}
							break;
						case 1:
							if (!StringUtil.empty(copyContent)) {
								MyClipboardManager.copy(copyContent,
										NewAnswerDetail.this);
							}

							break;
						case 2:
							int answerId = curAnswer.id;
							HashMap<String, String> params = AHttpParams
									.getInstance();
							params.put("userId", "" + mobileUser.id);
							params.put("answerId", "" + answerId);
							FaqHelper.reportRubbishMsg(params);
							break;
						default:
							break;
						}
						dialog.cancel();
					}
				}).create();
		dialog.show();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// Item id 1 copies and item id 2 reports; onContextItemSelected tells them apart by these
		// ids.
		menu.add(0, 1, 0, R.string.copy);
		menu.add(0, 2, 0, R.string.inform);
		menu.setHeaderTitle(R.string.dialog_tag);
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info;
		try {
			// Menus that do not carry adapter position info are not handled here and return false.
			info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			Log.e(TAG, "position is :" + info.position);
		} catch (ClassCastException e) {
			return false;
		}
		int curPosition = info.position;
		switch (item.getItemId()) {
		case 1: {
			String copyContent = null;
			
			// Position 0 is the header and copies the question text; positions 1..answers.size()
			// copy answers[position - 1]. For example, position 3 copies answers.get(2).
			if (null != question && 0 == curPosition) {
				copyContent = question.content;
			}
			if (null != answers && curPosition > 0
					&& curPosition <= answers.size()) {
				copyContent = answers.get(curPosition - 1).content;
			}
			if (!StringUtil.empty(copyContent)) {
				MyClipboardManager.copy(copyContent, this);
			}
			break;
		}
		case 2: {
			// For a question that is not public (is_public other than 1), the report is consumed
			// and nothing is sent.
			if (question != null && question.is_public != 1) {
				return true;
			}
			if (null != question && 0 == curPosition) {
				int qid = question.id;
				HashMap<String, String> params = AHttpParams.getInstance();
				params.put("userId", "" + mobileUser.id);
				params.put("questionId", "" + qid);
				FaqHelper.reportRubbishMsg(params);
			}
			if (null != answers && curPosition > 0
					&& curPosition <= answers.size()) {
				int answerId = answers.get(curPosition - 1).id;
				HashMap<String, String> params = AHttpParams.getInstance();
				params.put("userId", "" + mobileUser.id);
				params.put("answerId", "" + answerId);
				FaqHelper.reportRubbishMsg(params);
			}
		}
			break;
		}
		return super.onContextItemSelected(item);
	}

	private boolean reportContent(int curPosition) {
		// Same rule as the report menu item: returns true without reporting when the question is
		// not public. Otherwise it reports the question only when the position is 0, and returns
		// false.
		if (question != null && question.is_public != 1) {
			return true;
		}
		if (null != question && 0 == curPosition) {
			int qid = question.id;
			HashMap<String, String> params = AHttpParams.getInstance();
			params.put("userId", "" + mobileUser.id);
			params.put("questionId", "" + qid);
			FaqHelper.reportRubbishMsg(params);
		}
		return false;
	}

	@Override
	public void onGeocodeSearched(GeocodeResult arg0, int arg1) {

	}

    /**
     * 发起逆地理编码
     */
    public void getAddress(){

        // Uses the last position known to LocationUtil, a 200 m search radius and the library's
        // own coordinate system. The answer arrives asynchronously in onRegeocodeSearched.
        LatLonPoint latLonPoint = new LatLonPoint(LocationUtil.getLatitude(this), LocationUtil.getLongitude(this));
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// 失败时也结束本次编码，下次点输入框时重新获取地址
		isGeocoding = false;
		// Only result code 0 with a formatted address is treated as success; anything else leaves
		// curAddress null so the next touch tries again.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				try {
					RegeocodeAddress regeocodeAddress = result
							.getRegeocodeAddress();
					StringBuilder sb = new StringBuilder();
					// The address is the district, then the first road name if any, then the
					// "nearby" string. For example, district D and road R give "DR" followed by
					// that string.
					sb.append(regeocodeAddress.getDistrict());
					if (regeocodeAddress.getRoads().size() > 0) {
						for (RegeocodeRoad road : result
								.getRegeocodeAddress().getRoads()) {
							sb.append(road.getName());
							break;
						}
					}

					sb.append(getString(R.string.nearby));
					curAddress = sb.toString();

					Log.e(TAG, "---my postion is--" + curAddress);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back first closes the emote panel and consumes the key; only with the panel hidden
			// does it call BaseApp.exitActivity and fall through to default handling.
			if (mInputView.isShown()) {
				mInputView.setVisibility(View.GONE);
				return true;
			}
			BaseApp.exitActivity(TAG);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Reads the activity's answers list directly, so every change to that list must be followed by
	 * notifyDataSetChanged. itemHolder is overwritten on every getView call.
	 */
	public class AnswerAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private ViewHolder itemHolder;
		private int sayToTagColor;

		public AnswerAdapter() {
			sayToTagColor = NewAnswerDetail.this.getResources().getColor(
					R.color.v3_font_l_blue);
			mInflater = (LayoutInflater) NewAnswerDetail.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// The header row is not counted here; the list view adds it before these positions.
			return answers.size();
		}

		@Override
		public Object getItem(int position) {
			return answers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view;
			// Rows are inflated only when no recycled view is available; otherwise the holder
			// stored in the tag is reused.
			if (null == convertView) {
				itemHolder = new ViewHolder();
				view = mInflater.inflate(R.layout.answer_list_item, null);
				itemHolder.groupV = view.findViewById(R.id.group_v);
				itemHolder.userHeadRl = (RelativeLayout) view
						.findViewById(R.id.ali_user_head_rl);
				itemHolder.avatarIv = (ImageView) view
						.findViewById(R.id.ali_avatar_tv);
				itemHolder.vipTagV = view.findViewById(R.id.user_tag_v); // 大v
				itemHolder.uName = (TextView) view
						.findViewById(R.id.ali_uname_tv);
				itemHolder.contentTv = (EmoticonsTextView) view
						.findViewById(R.id.ali_content_tv);
				itemHolder.createTime = (TextView) view
						.findViewById(R.id.ali_time_tv);
				itemHolder.addressTv = (TextView) view
						.findViewById(R.id.ali_address_tv);
				itemHolder.delAnswerBtn = (TextView) view
						.findViewById(R.id.ali_del_tv);

				view.setTag(itemHolder);
			} else {
				view = convertView;
				itemHolder = (ViewHolder) view.getTag();
			}

			final Answer curAnswer = answers.get(position);
			if (curAnswer != null) {

				if (!StringUtil.emptyAll(curAnswer.avatar)) {
					imageLoader
							.displayImage(ImageHelper.getThumbImageUrl(
									curAnswer.avatar),
									itemHolder.avatarIv, options,
									animateFirstListener);
				} else {
					itemHolder.avatarIv
							.setImageResource(R.drawable.default_car);
				}
				itemHolder.avatarIv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(NewAnswerDetail.this,
								UserDetail.class);
						// Tapping an avatar opens that answerer's profile without asking for a
						// result, unlike the header's avatar area.
						intent.putExtra("uid", curAnswer.uid);
						startActivity(intent);
					}
				});

				if (3 == curAnswer.auth) {
					itemHolder.vipTagV.setVisibility(View.VISIBLE);
					itemHolder.uName.setTextColor(getResources().getColor(
							R.color.v3_font_l_blue));
				} else {
					itemHolder.vipTagV.setVisibility(View.INVISIBLE);
					itemHolder.uName.setTextColor(getResources().getColor(
							R.color.v3_font_l_content));
				}

				itemHolder.uName.setText(curAnswer.userName);
				itemHolder.uName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						0, 0);
				if (1 == curAnswer.sex) {
					itemHolder.uName.setCompoundDrawablesWithIntrinsicBounds(0,
							0, R.drawable.comment_male, 0);
				} else {
					itemHolder.uName.setCompoundDrawablesWithIntrinsicBounds(0,
							0, R.drawable.comment_femal, 0);
				}
				String content = curAnswer.content;
				// 设置回复对象
				if (!StringUtil.emptyAll(curAnswer.toUserName)) {
					int length = curAnswer.toUserName.length() + 1;
					content = "@" + curAnswer.toUserName + " " + content;
					SpannableStringBuilder style = new SpannableStringBuilder(
							content);
					style.setSpan(new ForegroundColorSpan(sayToTagColor), 0,
							length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					itemHolder.contentTv.setText(style);
				} else {
					itemHolder.contentTv.setText(content);
				}
				itemHolder.createTime.setText(curAnswer.createtime);
				itemHolder.addressTv.setText(curAnswer.home);
				// On the current user's own answers the address is hidden and the delete button
				// shown; other answers show the address instead.
				if (UserUtil.isUserLogin() && UserUtil.isMyself(curAnswer.uid)) {
					itemHolder.addressTv.setVisibility(View.GONE);
					itemHolder.delAnswerBtn.setVisibility(View.VISIBLE);
				} else {
					itemHolder.addressTv.setVisibility(View.VISIBLE);
					itemHolder.delAnswerBtn.setVisibility(View.GONE);
				}
				itemHolder.delAnswerBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Passes the adapter position so that the success callback removes exactly
						// that index from answers.
						FaqHelper.delAnswerDialog(NewAnswerDetail.this,
								curAnswer.id, question.is_public,
								position, TAG,
								onDelAnswerSuccessListeren);
					}
				});
			}
			return view;
		}
	}
	private FaqHelper.OnDelAnswerSuccessListener onDelAnswerSuccessListeren = 
			new FaqHelper.OnDelAnswerSuccessListener() {
		
		@Override
		public void delSuccess(int index) {
			// Removes the answer only when the index is still inside the list; an index out of
			// range is ignored.
			if (null != answers && answers.size() > index) {
				answers.remove(index);
				mAdapter.notifyDataSetChanged();
			}
			
		}
	};

	class PushQuestionData {

		@Expose
		public LinkedList<Answer> answer;
		@Expose
		public Question question;
		@Expose
		public int total;
		@Expose
		public int praise;

		@Override
		public String toString() {
			return "PushQuestionData [answer=" + answer + ", question="
					+ question + ", total=" + total + ", praise=" + praise
					+ "]";
		}

	}

	/**
	 * Cached row views for AnswerAdapter, stored in each row's tag.
	 */
	static class ViewHolder {
		View vipTagV;
		ImageView avatarIv;
		TextView createTime;
		EmoticonsTextView contentTv;
		TextView uName;
		TextView addressTv;
		RelativeLayout userHeadRl;
		TextView delAnswerBtn;
		View groupV;
	}
}
