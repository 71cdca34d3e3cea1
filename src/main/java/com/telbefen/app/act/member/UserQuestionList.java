/*
 * Shows a paginated list of questions posted by one user, whose id comes from the "userId" intent
 * extra. loadData posts the page number, page size, type, uid and a lastid cursor. The listener
 * built by responseListener clears or appends to the shared questions list, advances mPage, sets
 * the loading footer state and refreshes the adapter. QuestionListAdapter reads that same list to
 * render each row. Tapping a row opens the answer detail for that question, and tapping an avatar
 * opens that poster's user detail.
 */
package com.telbefen.app.act.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbefen.app.act.base.AListActivity;
import com.telbefen.app.act.faq.NewAnswerDetail;
import com.telbefen.app.adapter.UrlCoverImageAdapter;
import com.telbefen.app.emotion.EmoticonsTextView;
import com.telbefen.app.http.AHttpParams;
import com.telbefen.app.http.NewGsonRequest;
import com.telbefen.app.image.ImageHelper;
import com.telbefen.app.model.JsonHolder;
import com.telbefen.app.model.Question;
import com.telbefen.app.util.ImageAnimateDisplayFactory;
import com.telbefen.app.util.ImageDisplayOptionFactory;
import com.telbefen.app.util.Log;
import com.telbefen.app.util.ScreenUtil;
import com.telbefen.app.util.StringUtil;
import com.telbefen.app.util.ViewUtils;
import com.telbefen.app.view.LoadingFooter;
import com.telbefen.app.widget.NoScrollGridView;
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

public class UserQuestionList extends AListActivity {

    public final static String TAG = UserQuestionList.class.getSimpleName();
    /**
     * Filled from the "userId" extra and sent as the "uid" request parameter; it stays null if the
     * extra is absent.
     */
    private String userId;

    /**
     * Backing list shared by the adapter, the row click handler and the lastid cursor in loadData;
     * it is cleared only when a first-page response arrives.
     */
    public ArrayList<Question> questions = new ArrayList<Question>();

    /**
     * Inside QuestionListAdapter, the adapter's own fields with these names are used instead of
     * these two.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions carLogoOptions = ImageDisplayOptionFactory.getInstance(ImageDisplayOptionFactory.TYPE_LOGO);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3_list_usual_v);
    }

    @Override
    public void doGetBundleData() {
        // Read here so that userId is set before loadData builds its parameters.
        userId = getIntent().getStringExtra("userId");
    }

    @Override
    public void initUi() {
        super.initUi();
        // Hides the right navigation button and sets the screen title.
        navRightBtn.setVisibility(View.GONE);
        navTitleTv.setText("最新动态");
    }

    @Override
    protected void setCurAdapter() {
        // Assigned to the base-class mAdapter; the adapter renders the questions list directly.
        mAdapter = new QuestionListAdapter();
    }

    @Override
    protected void setPreLoadNum() {
        PRE_AUOT_LOAD_NUM = 3;
    }

    @Override
    public void initListener() {
        super.initListener();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // ListView positions count header views, so they are subtracted. With one header,
                // position 1 maps to index 0. Tapping the header gives -1 and the footer gives an
                // index at or past size, and both are ignored below.
                int theRealPosition = position - mListView.getHeaderViewsCount();
                if (theRealPosition >= questions.size() || theRealPosition < 0) {
                    return;
                }

                Question curQuestion = questions.get(theRealPosition);
                Intent intent = new Intent(UserQuestionList.this, NewAnswerDetail.class);
                // The whole Question is passed under the "question" key for the detail screen to
                // read.
                intent.putExtra("question", curQuestion);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void loadData(int page) {
        // Only a first-page load shows the pull-to-refresh spinner, and only if a user pull has
        // not already started it.
        if (!mSwipeLayout.isRefreshing() && 1 == page) {
            mSwipeLayout.setRefreshing(true);
        }

        Log.e(TAG, "当前页码：" + page);

        HashMap<String, String> params = AHttpParams.getInstance();
        // The page sent comes from the mPage field, which the response listener increments after
        // each non-null response.
        params.put("page", String.valueOf(mPage));// 请求第几页数据
        params.put("pagesize", String.valueOf(PAGE_SIZE));
        params.put("type", "2");
        params.put("uid", userId);

        // Pages after the first send the id of the last loaded question as a cursor. For example,
        // on page 2 with a last item of id 57, this sends lastid=57. A first page or an empty list
        // sends 0.
        if (1 != mPage && questions != null && questions.size() > 0) {
            int lastIndex = questions.size() - 1;
            int lastId = questions.get(lastIndex).id;
            params.put("lastid", lastId + "");
        } else {
            params.put("lastid", "0");
        }

        Log.d(TAG, " 内容列表请求参数:" + params.toString());
        // responseListener() is called here, so the listener is tied to the value of mPage when
        // this request is built; errorListener comes from the base class.
        getDataResponse = new NewGsonRequest<JsonHolder<ArrayList<Question>>>(Request.Method.POST, "http://www.app-server.example/Api/Question/Lists", new TypeToken<JsonHolder<ArrayList<Question>>>() {
        }, responseListener(), errorListener, params);
        // Caching is turned off so that each page reflects the server's current data.
        getDataResponse.setShouldCache(false);
        AHttp.getRequestQueue().add(getDataResponse);
    }

    private Response.Listener<JsonHolder<ArrayList<Question>>> responseListener() {
        // Captured when the request is built, so this response replaces the list only if the
        // request was for page 1, whatever mPage holds when the reply arrives.
        final boolean isRefreshFromTop = 1 == mPage;
        return new Response.Listener<JsonHolder<ArrayList<Question>>>() {

            @Override
            public void onResponse(JsonHolder<ArrayList<Question>> response) {
                // A null response is ignored entirely: the page, the list and the footer all stay
                // as they were.
                if (null != response) {
                    Log.i(TAG, "互动--onResponse--response:" + response);

                    if (isRefreshFromTop) {
                        // The list is cleared before appending, so a top refresh replaces the old
                        // items instead of duplicating them, and the spinner stops.
                        questions.clear();
                        mSwipeLayout.setRefreshing(false);
                    }
                    // Advanced for every non-null response, including an empty one.
                    mPage++;

                    if (null != response && null != response.data && response.data.size() != 0) {
                        questions.addAll(response.data);
                        Log.e(TAG, "size:" + response.data.size());
                        // A batch with fewer than 10 items is treated as the last page. For
                        // example, 7 items set the footer to TheEnd, while 10 items set it to Idle
                        // so that more pages can load.
                        if (response.data.size() < 10) {
                            Log.e(TAG, "互动返回数据---加载完毕");
                            mListView.setState(LoadingFooter.State.TheEnd);
                        } else {
                            Log.e(TAG, "互动返回数据--- 继续加载");
                            mListView.setState(LoadingFooter.State.Idle);
                        }
                    } else {
                        // A missing or empty data list also ends paging.
                        mListView.setState(LoadingFooter.State.TheEnd);
                    }

                    // Called after all list changes so the ListView redraws with the new contents.
                    mAdapter.notifyDataSetChanged();
                }
            }

        };
    }

    /**
     * Row adapter over the activity's questions list; each item id is simply its position.
     */
    class QuestionListAdapter extends BaseAdapter {

        public QuestionListAdapter() {
            initArg();
        }

        private void initArg() {
            // Resolved once for the @mention highlight span used in getView.
            sayToTagColor = getResources().getColor(R.color.v3_font_l_blue);
        }

        @Override
        public int getCount() {
            return questions.size();
        }

        @Override
        public Object getItem(int pos) {
            return questions.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        /**
         * Holds the ViewHolder of the row currently being bound; it is reassigned on every getView
         * call.
         */
        private ViewHolder itemHolder;
        private ImageLoadingListener animateFirstListener = ImageAnimateDisplayFactory
                .getInstance(ImageAnimateDisplayFactory.TYPE_FIRST_FADE_IN);
        private DisplayImageOptions carLogoOptions = ImageDisplayOptionFactory
                .getInstance(ImageDisplayOptionFactory.TYPE_LOGO);
        protected ImageLoader imageLoader = ImageLoader.getInstance();

        private int sayToTagColor;

        @Override
        public View getView(int pos, View view, ViewGroup parent) {
            // Recycling: a new row is inflated and gets a ViewHolder stored as its tag, while a
            // recycled row reuses the holder from its tag.
            if (view == null) {
                view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.question_list_item, null);
                itemHolder = new ViewHolder();
                view.setTag(itemHolder);
                itemHolder.avatarIv = (ImageView) view.findViewById(R.id.qli_avatar_tv);
                itemHolder.vipTagV = view.findViewById(R.id.user_tag_v);
                itemHolder.uName = (TextView) view.findViewById(R.id.qli_uname_tv);
                itemHolder.sex = (TextView) view.findViewById(R.id.qli_sex_tv);
                itemHolder.addressTv = (TextView) view.findViewById(R.id.qli_address_tv);
                itemHolder.content = (EmoticonsTextView) view.findViewById(R.id.qli_content_tv);
                itemHolder.createTime = (TextView) view.findViewById(R.id.qli_time_tv);
                itemHolder.cityName = (TextView) view.findViewById(R.id.qli_city_tv);
                itemHolder.replyCount = (TextView) view.findViewById(R.id.qli_reply_tv);
                itemHolder.mGridView = (NoScrollGridView) view.findViewById(R.id.qli_imgs_gv);
            } else {
                itemHolder = (ViewHolder) view.getTag();
            }

            final Question curQuestrion = questions.get(pos);
            Log.i(TAG, "----curQuestrion---:" + curQuestrion);
            // A null entry returns the row without rebinding, so a recycled view keeps its
            // previous contents.
            if (null != curQuestrion) {
                if (!StringUtil.empty(curQuestrion.avatar)) {
                    imageLoader.displayImage(ImageHelper.getThumbImageUrl(curQuestrion.avatar), itemHolder.avatarIv, carLogoOptions, animateFirstListener);
                } else {
                    // Cancels any pending load into this recycled ImageView so an earlier row's
                    // avatar cannot arrive later, then shows the default image.
                    imageLoader.cancelDisplayTask(itemHolder.avatarIv);
                    itemHolder.avatarIv.setImageResource(R.drawable.default_car);
                }
                // An auth value of 3 shows the tag view and a blue name. Any other value hides the
                // tag with INVISIBLE, which keeps its layout space.
                if (3 == (curQuestrion.auth)) {
                    itemHolder.vipTagV.setVisibility(View.VISIBLE);
                    itemHolder.uName.setTextColor(getResources().getColor(R.color.v3_font_l_blue));
                } else {
                    itemHolder.vipTagV.setVisibility(View.INVISIBLE);
                    itemHolder.uName.setTextColor(getResources().getColor(R.color.v3_font_w_content));
                }
                // A new listener is set on each bind and captures this row's question, so a click
                // on a recycled avatar opens the current poster by "uid".
                itemHolder.avatarIv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(UserQuestionList.this, UserDetail.class);
                        intent.putExtra("uid", curQuestrion.uid);
                        startActivity(intent);

                    }
                });

                // A sex value of 1 selects the male badge; every other value, including 0, selects
                // the female badge.
                if (1 == curQuestrion.sex) {
                    itemHolder.sex.setBackgroundResource(R.drawable.comment_male);
                } else {
                    itemHolder.sex.setBackgroundResource(R.drawable.comment_femal);
                }
                itemHolder.uName.setText(curQuestrion.userName);
                // An empty home value is replaced with placeholder text.
                if (StringUtil.empty(curQuestrion.home)) {
                    itemHolder.addressTv.setText("详细地址未知");
                } else {
                    itemHolder.addressTv.setText(curQuestrion.home);
                }
                itemHolder.createTime.setText(curQuestrion.createtime);
                itemHolder.cityName.setText("" + curQuestrion.street);
                String content = curQuestrion.content;
                itemHolder.content.setTextColor(ViewUtils.getColor(R.color.v3_font_w_content));
                // Prefixes "@name " and colors only the "@name" part. For toUserName "Tom",
                // atNameLen is 4, the text becomes "@Tom hello", and the span covers indices 0–3,
                // leaving the space uncolored.
                if (!StringUtil.emptyAll(curQuestrion.toUserName)) {
                    int atNameLen = curQuestrion.toUserName.length() + 1;
                    content = "@" + curQuestrion.toUserName + " " + content;

                    SpannableStringBuilder style = new SpannableStringBuilder(content);
                    style.setSpan(new ForegroundColorSpan(sayToTagColor), 0, atNameLen, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    itemHolder.content.setText(style);
                } else {
                    itemHolder.content.setText(content);
                }


                if (null != curQuestrion.pic && curQuestrion.pic.size() > 0) {

                    // A single picture with an empty url hides the grid; the grid adapter is still
                    // set below.
                    if (curQuestrion.pic.size() == 1 && StringUtil.empty(curQuestrion.pic.get(0).url)) {
                        itemHolder.mGridView.setVisibility(View.GONE);
                    } else {
                        itemHolder.mGridView.setVisibility(View.VISIBLE);
                    }

                    int layoutId = -1;
                    // Column layout depends on the picture count. One picture gives one column 480
                    // px wide. Two or four pictures give two columns of 86dp. Three, or five or
                    // more, give three columns of 60dp.
                    switch (curQuestrion.pic.size()) {
                        case 1:
                            itemHolder.mGridView.setNumColumns(1);
                            layoutId = R.layout.faq_gv_item_one;
                            itemHolder.mGridView.setColumnWidth(480);
                            break;
                        case 2:
                        case 4:
                            itemHolder.mGridView.setNumColumns(2);
                            layoutId = R.layout.faq_gv_item_two;
                            itemHolder.mGridView.setColumnWidth(ScreenUtil.dip2px(UserQuestionList.this, 86));
                            break;
                        default:
                            itemHolder.mGridView.setNumColumns(3);
                            layoutId = R.layout.faq_gv_item_three;
                            itemHolder.mGridView.setColumnWidth(ScreenUtil.dip2px(UserQuestionList.this, 60));
                            break;
                    }

                    // A new image adapter is built on every bind; this local mAdapter shadows the
                    // activity's field of the same name.
                    UrlCoverImageAdapter mAdapter = new UrlCoverImageAdapter(UserQuestionList.this,
                            layoutId, curQuestrion.pic);
                    itemHolder.mGridView.setAdapter(mAdapter);
                } else {
                    itemHolder.mGridView.setVisibility(View.GONE);

                }
                itemHolder.replyCount.setText("" + curQuestrion.count);

            }

            return view;
        }

    }

    /**
     * Caches a row's child views so that recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView avatarIv;
        TextView uName;
        TextView sex;
        TextView addressTv;
        EmoticonsTextView content;
        TextView createTime;
        TextView cityName;
        TextView replyCount;
        NoScrollGridView mGridView;

        View vipTagV;
    }
}
