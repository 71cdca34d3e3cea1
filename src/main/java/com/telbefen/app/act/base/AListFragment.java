/*
 * Fragment version of the paged pull-to-refresh list base: a subclass calls initUi with its
 * inflated root view, which finds the swipe layout and list and then runs initListView. That
 * method fetches the adapter and preload count from subclass hooks, wires list-end and swipe
 * refresh to loadNext and loadFirst, starts the first load and only then calls initListener. All
 * loads go through loadData, with the page number held in mPage.
 */
package com.telbefen.app.act.base;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.BaseAdapter;

import com.telbefen.app.http.NewGsonRequest;
import com.telbefen.app.view.LoadingFooter;
import com.telbefen.app.view.PageListView;
import com.neighbor.app.R;
import com.zm.telbefen.http.Response;
import com.zm.telbefen.http.VolleyError;
import com.zm.telbefen.util.ListViewUtils;

public class AListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    public NewGsonRequest<?>    getDataResponse;

    protected BaseAdapter       mAdapter;

    protected PageListView      mListView;
    protected SwipeRefreshLayout mSwipeLayout;

    /**
     * loadNext reuses this value as it is, so the subclass must move it forward once a page has
     * loaded, and loadFirst sets it back to 1.
     */
    protected int               mPage             = 1;

    protected int               PRE_AUOT_LOAD_NUM = 0;

    /**
     * Resets the list after a failed request: it ends the refresh spinner, puts the footer in its
     * end state and redraws.
     */
    public Response.ErrorListener        errorListener     = new Response.ErrorListener() {
                                                      @Override
                                                      public void onErrorResponse(VolleyError error) {
                                                          mSwipeLayout.setRefreshing(false);
                                                          mListView.setState(LoadingFooter.State.TheEnd);
                                                          mAdapter.notifyDataSetChanged();
                                                      }
                                                  };

    public void initUi(View view) {
        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.telbefen_srl);
        mListView = (PageListView) view.findViewById(R.id.telbefen_lv);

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
        mSwipeLayout.setColorScheme(R.color.telbefen_pcolor_one, R.color.telbefen_pcolor_two,
                R.color.telbefen_pcolor_three, R.color.telbefen_pcolor_foure);
        // The first load starts before initListener runs, so listeners added there are not yet
        // attached when loadData is first called.
        loadFirst();
        initListener();

    }

    public void initListener() {

    };

    protected void setCurAdapter() {
    };

    protected void setPreLoadNum() {
    };

    protected View initCurHeadView() {
        return new View(getActivity());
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
