/*
 * Base for paged list screens with pull-to-refresh. After the inherited initUi, it finds the swipe
 * layout and list, and initListView asks subclasses for the adapter and preload count. It then
 * attaches a header, hooks the list-end and swipe events to loadNext and loadFirst, and triggers
 * the first load. Both paths end in loadData, which subclasses override to issue the request for
 * the given page.
 */
package com.telbefen.app.act.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.BaseAdapter;

import com.telbefen.app.util.Log;
import com.telbefen.app.view.LoadingFooter;
import com.telbefen.app.view.PageListView;
import com.neighbor.app.R;
import com.zm.telbefen.http.Response;
import com.zm.telbefen.http.VolleyError;
import com.zm.telbefen.util.ListViewUtils;

public class AListActivity extends MyActivity implements SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG       = "AListActivity";

    /** 默认页面获取信息数 **/
    public static final int    PAGE_SIZE = 12;

    protected BaseAdapter mAdapter;

    protected PageListView            mListView;
    protected SwipeRefreshLayout      mSwipeLayout;

    /**
     * Page to request next: loadFirst resets it to 1 and loadNext sends it unchanged. A subclass
     * must therefore advance it after a page arrives or the same page is fetched again; for
     * example, after page 1 succeeds it sets this to 2.
     */
    protected int             mPage               = 1;

    /**
     * Passed to the list through setPreNum, and setPreLoadNum is the hook where subclasses change
     * it because it runs before that call.
     */
    protected int             PRE_AUOT_LOAD_NUM   = 0;

    /**
     * On a failed request this stops the refresh spinner, switches the list footer to its end
     * state and redraws the adapter.
     */
    public Response.ErrorListener      errorListener       = new Response.ErrorListener() {
                                                      @Override
                                                      public void onErrorResponse(VolleyError error) {
                                                          Log.i(TAG, "------errorListener-------");
                                                          mSwipeLayout.setRefreshing(false);
                                                          mListView.setState(LoadingFooter.State.TheEnd);
                                                          mAdapter.notifyDataSetChanged();
                                                      }
                                                  };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 重载initUi()
     */
    @Override
    public void initUi() {

        super.initUi();

        mSwipeLayout = (SwipeRefreshLayout) this.findViewById(R.id.telbefen_srl);
        mListView = (PageListView) this.findViewById(R.id.telbefen_lv);

        configListView();

        initListView();
    }

    public void configListView() {
    };

    /**
     *
     * 初始化ListView
     */
    public void initListView() {
        // setCurAdapter must assign mAdapter here, because mAdapter is handed to the list a few
        // lines below.
        setCurAdapter();
        setPreLoadNum();
        mListView.addHeaderView(initCurHeadView());
        mListView.setAdapter(mAdapter);

        mListView.setLoadNextListener(new PageListView.OnLoadNextListener() {
            @Override
            public void onLoadNext() {
                loadNext();
            }
        });

        mListView.setPreNum(PRE_AUOT_LOAD_NUM);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(R.color.telbefen_pcolor_one, R.color.telbefen_pcolor_two,
                R.color.telbefen_pcolor_three, R.color.telbefen_pcolor_foure);
        loadFirst();
    }

    protected void setCurAdapter() {
    };

    protected void setPreLoadNum() {
    };

    protected View initCurHeadView() {
        return new View(this);
    }

    @Override
    public void onRefresh() {
        loadFirst();
    }

    protected void loadNext() {
        loadData(mPage);
    }

    protected void loadFirst() {
        mPage = 1;
        loadData(mPage);
    }

    protected void loadData(int next) {
    }

    public void loadFirstAndScrollToTop() {
        ListViewUtils.smoothScrollListViewToTop(mListView);
        loadFirst();
    }
}
