/*
 * Shows the emoticons kept in BaseApp as a seven-column grid and inserts the code of the tapped
 * one into the linked EmoticonsEditText. The grid position is the index into mEmoticons, and each
 * cell's image is looked up in mEmoticonsId by that code, so both collections must agree.
 * setEditText has to be called before the first tap.
 */
package com.telbefen.app.emotion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.telbefen.app.act.base.BaseApp;

/**
 * 表情面板：BaseApp中的104个表情排成网格，点击一个表情就把它的代码插入到输入框的光标处。
 */
public class EmoteInputView extends GridView implements AdapterView.OnItemClickListener {

	private static final int NUM_COLUMNS = 7;

	private EmoticonsEditText mEditText;

	public EmoteInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNumColumns(NUM_COLUMNS);
		setAdapter(new EmoteAdapter());
		setOnItemClickListener(this);
	}

	public void setEditText(EmoticonsEditText editText) {
		mEditText = editText;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String code = BaseApp.mApp.mEmoticons.get(position);
		// The selection ends may come in either order, so min and max are taken. For example,
		// start 5 and end 2 replace characters 2 to 5, while a bare cursor, where start equals
		// end, just inserts.
		int start = mEditText.getSelectionStart();
		int end = mEditText.getSelectionEnd();
		// 有选中文字时替换选中部分
		mEditText.getText().replace(Math.min(start, end), Math.max(start, end), code);
	}

	private class EmoteAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return BaseApp.mApp.mEmoticons.size();
		}

		@Override
		public Object getItem(int position) {
			return BaseApp.mApp.mEmoticons.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = (ImageView) convertView;
			if (imageView == null) {
				// Cells are 40 dp tall, converted to pixels; at density 2 that gives 80 px with 16
				// px of padding.
				int size = (int) (40 * getResources().getDisplayMetrics().density);
				int padding = size / 5;
				imageView = new ImageView(getContext());
				imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
				imageView.setPadding(padding, padding, padding, padding);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			}
			imageView.setImageResource(BaseApp.mApp.mEmoticonsId.get(BaseApp.mApp.mEmoticons.get(position)));
			return imageView;
		}
	}
}
