/*
 * Shows the community's question list with paged loading and opens an answer screen for a tapped
 * row. loadData posts one page request, and responseListener merges the reply into the static
 * questions list that the adapter reads. That list is cleared when page one comes back, and the
 * footer state is set from the reply size. onResume rebuilds the adapter and reloads when
 * questions is no longer the list the adapter was made on. The back key goes to ExitDoubleClick
 * instead of closing the tab.
 */
package com.telbefen.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.telbefen.app.act.base.AListActivity;
import com.telbefen.app.act.faq.NewAnswerDetail;
import com.telbefen.app.adapter.QuestionListAdapter;
import com.telbefen.app.http.AHttpParams;
import com.telbefen.app.http.NewGsonRequest;
import com.telbefen.app.model.JsonHolder;
import com.telbefen.app.model.Question;
import com.telbefen.app.util.ExitDoubleClick;
import com.telbefen.app.util.Log;
import com.telbefen.app.view.LoadingFooter;
import com.google.gson.reflect.TypeToken;
import com.neighbor.app.R;
import com.zm.telbefen.AHttp;
import com.zm.telbefen.http.Request;
import com.zm.telbefen.http.Response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 问答主页：小区的问题列表
 */
public class FaqHome extends AListActivity {

	public final static String TAG = FaqHome.class.getSimpleName();

	/**
	 * 问题列表；FaqHelper删除问题后会替换为新的空列表，onResume时重新加载
	 */
	public static ArrayList<Question> questions = new ArrayList<Question>();

	/**
	 * The list the adapter was built on; differs from questions once FaqHelper has replaced it.
	 */
	private ArrayList<Question> shownQuestions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faq_home);
	}

	@Override
	public void initUi() {
		super.initUi();
		navLeftBtn.setVisibility(View.GONE);
		navRightBtn.setVisibility(View.GONE);
		navTitleTv.setText("问答");
	}

	@Override
	protected void setCurAdapter() {
		// Recording the list the adapter is built on is what lets onResume notice that the list
		// has been replaced.
		shownQuestions = questions;
		mAdapter = new QuestionListAdapter(this, questions);
	}

	@Override
	protected void setPreLoadNum() {
		PRE_AUOT_LOAD_NUM = 3;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 列表被替换（删除了问题）后重新加载
		if (shownQuestions != questions) {
			// This is reached only when the list reference differs, and a null shownQuestions
			// counts as different. Clearing or filling the same list never triggers this reload.
			setCurAdapter();
			mListView.setAdapter(mAdapter);
			loadFirst();
		}
	}

	@Override
	public void initListener() {
		super.initListener();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// List positions include header rows, so they are shifted by the header count.
				// Positions outside the data, such as a header or footer row, are ignored.
				int theRealPosition = position - mListView.getHeaderViewsCount();
				if (theRealPosition >= questions.size() || theRealPosition < 0) {
					return;
				}

				Question curQuestion = questions.get(theRealPosition);
				Intent intent = new Intent(FaqHome.this, NewAnswerDetail.class);
				intent.putExtra("question", curQuestion);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void loadData(int page) {
		// The page argument only decides whether to show the refresh spinner; the request itself
		// sends mPage.
		if (!mSwipeLayout.isRefreshing() && 1 == page) {
			mSwipeLayout.setRefreshing(true);
		}

		Log.e(TAG, "当前页码：" + page);

		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("page", String.valueOf(mPage));// 请求第几页数据
		params.put("pagesize", String.valueOf(PAGE_SIZE));
		// 1: 小区的问题
		params.put("type", "1");

		// 第一页从头取，之后从最后一条之前取
		if (1 != mPage && questions.size() > 0) {
			// Later pages send the id of the last loaded question. For example, with loaded ids
			// 90, 85 and 80 and mPage 2, lastid is 80.
			int lastId = questions.get(questions.size() - 1).id;
			params.put("lastid", lastId + "");
		} else {
			params.put("lastid", "0");
		}

		Log.d(TAG, " 内容列表请求参数:" + params.toString());
		getDataResponse = new NewGsonRequest<JsonHolder<ArrayList<Question>>>(Request.Method.POST, "http://www.app-server.example/Api/Question/Lists", new TypeToken<JsonHolder<ArrayList<Question>>>() {
		}, responseListener(), errorListener, params);
		getDataResponse.setShouldCache(false);
		AHttp.getRequestQueue().add(getDataResponse);
	}

	private Response.Listener<JsonHolder<ArrayList<Question>>> responseListener() {
		// This is captured when the request is built, so the reply to a page-one request clears
		// the list even if mPage changed before it arrived.
		final boolean isRefreshFromTop = 1 == mPage;
		return new Response.Listener<JsonHolder<ArrayList<Question>>>() {

			@Override
			public void onResponse(JsonHolder<ArrayList<Question>> response) {
				// A null reply changes nothing: the list, mPage and the refresh spinner all stay
				// as they were.
				if (null != response) {
					Log.i(TAG, "问答--onResponse--response:" + response);

					if (isRefreshFromTop) {
						questions.clear();
						mSwipeLayout.setRefreshing(false);
					}
					mPage++;

					if (null != response.data && response.data.size() != 0) {
						questions.addAll(response.data);
						// A short page ends paging. For example, if PAGE_SIZE were 10, a reply of
						// 7 questions sets TheEnd and a reply of 10 sets Idle for the next load.
						if (response.data.size() < PAGE_SIZE) {
							mListView.setState(LoadingFooter.State.TheEnd);
						} else {
							mListView.setState(LoadingFooter.State.Idle);
						}
					} else {
						mListView.setState(LoadingFooter.State.TheEnd);
					}

					mAdapter.notifyDataSetChanged();
				}
			}

		};
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 点击两次退出程序
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			ExitDoubleClick.getInstance(this).doDoubleClick(2500, null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
