/*
 * An EditText that marks emoticon codes as images again on every text change. It drops all
 * ImageSpans and lets EmoticonsTextView.addEmoticonSpans add them back at line height.
 */
package com.telbefen.app.emotion;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 显示表情的输入框：输入、粘贴或由EmoteInputView插入的表情代码 "[f_NNN]" 都显示为表情图片。
 */
public class EmoticonsEditText extends EditText {

	public EmoticonsEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// 文字变动后重新标出全部表情，被改坏的代码不再显示图片
		Spannable spannable = (Spannable) text;
		// Without this removal, each change would stack another span on codes that are already
		// marked.
		for (ImageSpan span : spannable.getSpans(0, spannable.length(), ImageSpan.class)) {
			spannable.removeSpan(span);
		}
		EmoticonsTextView.addEmoticonSpans(getContext(), spannable, getLineHeight());
	}
}
