/*
 * Shows another user's profile and links to that user's question list and to a chat with them.
 * doGetBundleData takes the uid from the intent. initData then posts it to the user info endpoint
 * through the AHttp request queue. The response listener stores the returned MyCarFriend in
 * carFriend and fills the views in addFriendInfo. Both the success and the error listener hide the
 * progress bar and show the scroll view. carFriend stays null until a response with data arrives,
 * and the click handler checks it before use.
 */
package com.telbefen.app.act.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telbefen.app.act.base.MyActivity;
import com.telbefen.app.emotion.EmoticonsTextView;
import com.telbefen.app.http.AHttpParams;
import com.telbefen.app.http.NewGsonRequest;
import com.telbefen.app.image.ImageHelper;
import com.telbefen.app.model.JsonHolder;
import com.telbefen.app.model.MobileUser;
import com.telbefen.app.model.MyCarFriend;
import com.telbefen.app.util.ImageAnimateDisplayFactory;
import com.telbefen.app.util.ImageDisplayOptionFactory;
import com.telbefen.app.util.Log;
import com.telbefen.app.util.NetUtil;
import com.telbefen.app.util.StrUtil;
import com.telbefen.app.util.StringUtil;
import com.telbefen.app.util.UserUtil;
import com.telbefen.app.widget.MemberLevelView;
import com.telbefen.app.widget.ToastFactory;
import com.easemob.applib.model.HxUserInfo;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.google.gson.reflect.TypeToken;
import com.neighbor.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zm.telbefen.AHttp;
import com.zm.telbefen.http.Request;
import com.zm.telbefen.http.Response;
import com.zm.telbefen.http.VolleyError;

import java.util.HashMap;

public class UserDetail extends MyActivity implements View.OnClickListener {

    public static final String TAG = "CarFriendDetail";

    private ScrollView mainFl;
    private ProgressBar pb;
    private ImageView headImage;
    private View vipTagV;
    private TextView uName;
    private MemberLevelView level;
    private TextView signature;
    private TextView userXqTv;
    private TextView authStateTv;
    private TextView userAddressTv;
    private EmoticonsTextView lastQuestionETV;
    private Button sendMsgBtn;

    /**
     * Profile from the last successful response. It is null before that, and also when a response
     * carried no data.
     */
    private MyCarFriend carFriend;
    /**
     * Target user's id from the "uid" extra, or 0 when the extra is missing. It is sent as the
     * request parameter and decides whether the chat button shows.
     */
    private int userId;

    MobileUser mobileUser = MobileUser.getInstance();

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Logo-type display options and a fade-in-on-first-load listener, both passed to the avatar
     * load.
     */
    private DisplayImageOptions options = ImageDisplayOptionFactory.getInstance(ImageDisplayOptionFactory.TYPE_LOGO);
    private ImageLoadingListener animateFirstListener = ImageAnimateDisplayFactory.getInstance(ImageAnimateDisplayFactory.TYPE_FIRST_FADE_IN);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_car_friend_detail);
    }

    @Override
    public void initUi() {
        super.initUi();
        mainFl = (ScrollView) findViewById(R.id.main_v);
        pb = (ProgressBar) findViewById(R.id.loading_progress);
        headImage = (ImageView) findViewById(R.id.user_avatar_iv);
        vipTagV = findViewById(R.id.user_tag_v);
        uName = (TextView) findViewById(R.id.uname_tv);
        level = (MemberLevelView) findViewById(R.id.user_level_v);
        signature = (TextView) findViewById(R.id.signature_content_tv);
        userXqTv = (TextView) findViewById(R.id.xq_content_tv);
        authStateTv = (TextView) findViewById(R.id.user_auth_state_tv);
        userAddressTv = (TextView) findViewById(R.id.user_address_tv);
        lastQuestionETV = (EmoticonsTextView) findViewById(R.id.user_dt_etv);
        sendMsgBtn = (Button) findViewById(R.id.user_chat_btn);

        lastQuestionETV.setOnClickListener(this);
        sendMsgBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The question list needs a loaded profile; before the response arrives, taps here are
        // ignored.
        if (v == lastQuestionETV) {
            if (carFriend == null || StringUtil.emptyAll(userId + "")) {
                return;
            }
            Intent intent = new Intent(this, UserQuestionList.class);
            intent.putExtra("userId", userId + "");
            startActivity(intent);
        } else if (v == sendMsgBtn) {
            //进入聊天页面
            Intent intent = new Intent(this, ChatActivity.class);
            //传递对方的用户信息
            HxUserInfo hui = new HxUserInfo();
            // Without a loaded profile the chat screen is still started, but with no userId or
            // to_user_info extras.
            if (carFriend != null) {
                intent.putExtra("userId", carFriend.easemob_id);
                hui.avatar = carFriend.avatar;
                hui.uName = carFriend.userName;

                intent.putExtra("to_user_info", hui);
            }
            startActivity(intent);
        }

    }

    @Override
    public void doGetBundleData() {
        // A missing extra yields 0, which is still sent as uid.
        userId = getIntent().getIntExtra("uid", 0);
        super.doGetBundleData();
    }

    @Override
    public void initData() {
        super.initData();
        navTitleTv.setText("个人资料");
        navRightBtn.setVisibility(View.GONE);
        doAction();
    }

    private void doAction() {
        // When offline, nothing is sent and no toast is shown, so the views stay as the layout
        // left them.
        if (NetUtil.isConnected(this, null)) {
            HashMap<String, String> params = AHttpParams.getInstance();
            params.put("uid", userId + "");

            Log.i(TAG, "获取车友信息参数:" + params);
            getDataResponse = new NewGsonRequest<JsonHolder<MyCarFriend>>(Request.Method.POST,
                    "http://www.app-server.example/Api//User/Info",
                    new TypeToken<JsonHolder<MyCarFriend>>() {
                    },
                    new Response.Listener<JsonHolder<MyCarFriend>>() {
                        @Override
                        public void onResponse(
                                JsonHolder<MyCarFriend> response) {
                            pb.setVisibility(View.GONE);
                            mainFl.setVisibility(View.VISIBLE);
                            // The views are revealed before this check, so an empty response
                            // leaves the layout's default contents visible.
                            if (response == null
                                    || response.data == null) {
                                return;
                            }

                            carFriend = response.data;
                            // The id is overwritten with the requested userId rather than taken
                            // from the response.
                            carFriend.id = userId;
                            Log.i(TAG, "------------" + carFriend.toString());
                            addFriendInfo();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError arg0) {
                    pb.setVisibility(View.GONE);
                    mainFl.setVisibility(View.VISIBLE);
                    ToastFactory.toast(UserDetail.this,
                            R.string.net_data_error, "error");
                }
            }, params);

            getDataResponse.setTag(1001);
            // With caching off, each opening of the screen fetches the profile again instead of
            // reusing a stored response.
            getDataResponse.setShouldCache(false);
            AHttp.getRequestQueue().add(getDataResponse);
        }
    }

    private void addFriendInfo() {
        // The avatar is loaded only when a path is present, after ImageHelper turns it into a
        // thumbnail URL; otherwise the layout's default image stays.
        if (!StringUtil.empty(carFriend.avatar)) {
            imageLoader.displayImage(
                    ImageHelper.getCompereHeadThumb(carFriend.avatar),
                    headImage, options, animateFirstListener);
        }

        // Auth state 3 shows the tag view and every other value hides it. The same auth value
        // becomes the status text further down.
        if (3 == carFriend.auth) {
            vipTagV.setVisibility(View.VISIBLE);
        } else {
            vipTagV.setVisibility(View.GONE);
        }

        uName.setText(carFriend.userName);
        // Only "1" gets the male icon; "2", null or any other value gets the female one.
        if ("1".equals(carFriend.sex)) {
            uName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comment_male, 0);
        } else {
            uName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comment_femal, 0);
        }

        // The level defaults to "0001" and is replaced only by a non-empty string of exactly four
        // characters. For example, "12" or "00012" keep the default.
        level.setLevel("0001");
        if (!StringUtil.empty(carFriend.level) && carFriend.level.length() == 4) {
            level.setLevel(carFriend.level);
        }

        // An empty signature clears the text, whereas community, home and question text fall back
        // to a placeholder.
        if (!StringUtil.emptyAll(carFriend.signature)) {
            signature.setText(carFriend.signature);
        } else {
            signature.setText("");
        }

        if (!StringUtil.emptyAll(carFriend.community)) {
            userXqTv.setText(carFriend.community + "");
        } else {
            userXqTv.setText("未知");
        }

        authStateTv.setText(StrUtil.getAuthStateStr(carFriend.auth));

        if (!StringUtil.emptyAll(carFriend.home)) {
            userAddressTv.setText(carFriend.home + "");
        } else {
            userAddressTv.setText("未知");
        }

        if (!StringUtil.emptyAll(carFriend.questions)) {
            lastQuestionETV.setText(carFriend.questions + "");
        } else {
            lastQuestionETV.setText("未知");
        }

        // The chat button is hidden when the profile belongs to the current user.
        if (UserUtil.isMyself(userId)) {
            sendMsgBtn.setVisibility(View.GONE);
        } else {
            sendMsgBtn.setVisibility(View.VISIBLE);
        }
    }

}
