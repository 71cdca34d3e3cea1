/*
 * Abstract base for posting screens: initData extends the inherited setup by building a loading
 * dialog that a touch outside cannot dismiss, and subclasses supply filter and doPost.
 */
package com.telbefen.app.act.base;

import android.os.Bundle;

import com.telbefen.app.widget.LoadingDialog;
import com.neighbor.app.R;

/**
 * 所有发布信息类采用基类
 *
 */
public abstract class APubActivity extends MyActivity {

    public static final String TAG = "APubActivity";
    public LoadingDialog postDataPgb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        super.initData();
        // postDataPgb stays null until initData has run.
        postDataPgb = new LoadingDialog(this);
        postDataPgb.setCanceledOnTouchOutside(false);
        postDataPgb.setLoadText(R.string.aheady_pbg_post_save);
    }

    public abstract boolean filter();

    public abstract void doPost();

}
