/*
 * A TextView that turns each emoticon code in its text into an image span sized to the line
 * height. setText wraps the incoming text and runs addEmoticonSpans, which EmoticonsEditText also
 * uses.
 */
package com.telbefen.app.emotion;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.telbefen.app.act.base.BaseApp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 显示表情的TextView：文字中的每个表情代码 "[f_NNN]" 显示为对应的表情图片，其余的样式保留。
 */
public class EmoticonsTextView extends TextView {

	private static final Pattern EMOTICON_PATTERN = Pattern.compile("\\[f_\\d{3}\\]");

	public EmoticonsTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// TextView accepts null as empty text.
		SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
		// The copy in builder keeps any spans the caller set and gives a mutable text to add the
		// image spans to.
		addEmoticonSpans(getContext(), builder, getLineHeight());
		super.setText(builder, BufferType.SPANNABLE);
	}

	/**
	 * 把text中的表情代码换成size大小的表情图片（ImageSpan），没有图片的代码保留文字
	 */
	static void addEmoticonSpans(Context context, Spannable text, int size) {
		Matcher matcher = EMOTICON_PATTERN.matcher(text);
		while (matcher.find()) {
			Integer id = BaseApp.mApp.mEmoticonsId.get(matcher.group());
			// Codes with no entry, or with a zero id, keep their plain text. For example, in "hi
			// [f_012]" a known code gets a size-by-size image spanning characters 3 to 10.
			if (id != null && id != 0) {
				Drawable drawable = context.getResources().getDrawable(id);
				drawable.setBounds(0, 0, size, size);
				text.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}
}
