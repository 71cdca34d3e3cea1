/*
 * Renders a list of questions, each row showing the author's avatar, a sex badge, name, time,
 * street, reply count and the question body. Rows reuse inflated views through a ViewHolder stored
 * in the view's tag. A question whose status is "1" shows its text in the normal colour, prefixed
 * with a coloured @name when it has a toUserName. It also shows an image grid whose column count
 * and width follow the number of pictures. Any other status shows the text in a lighter colour
 * with the grid hidden, and each bound grid gets a fresh UrlCoverImageAdapter.
 */
package com.telbefen.app.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbefen.app.emotion.EmoticonsTextView;
import com.telbefen.app.image.ImageHelper;
import com.telbefen.app.model.Question;
import com.telbefen.app.util.ImageAnimateDisplayFactory;
import com.telbefen.app.util.ImageDisplayOptionFactory;
import com.telbefen.app.util.ScreenUtil;
import com.telbefen.app.util.StringUtil;
import com.telbefen.app.util.ViewUtils;
import com.telbefen.app.widget.NoScrollGridView;
import com.neighbor.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class QuestionListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Holder of the row being bound; it is reassigned on every getView call, so it carries nothing
	 * between rows.
	 */
	private ViewHolder itemHolder;
	private int sayToTagColor;
	private ImageLoadingListener animateFirstListener = ImageAnimateDisplayFactory
			.getInstance(ImageAnimateDisplayFactory.TYPE_FIRST_FADE_IN);
	private DisplayImageOptions carLogoOptions = ImageDisplayOptionFactory
			.getInstance(ImageDisplayOptionFactory.TYPE_LOGO);

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	static class ViewHolder {
		ImageView avatarIv;
		View vipTagV;
		TextView uName;
		TextView sex;
		EmoticonsTextView content;
		TextView cityName;
		TextView createTime;
		TextView replyCount;
		NoScrollGridView mGridView;
	}

	/**
	 * 问题list
	 */
	private ArrayList<Question> questions;

	public QuestionListAdapter(Context context,
			ArrayList<Question> questions) {
		this.questions = questions;
		this.context = context;
		initArg();
	}

	private void initArg() {
		sayToTagColor = context.getResources().getColor(
				R.color.v3_font_l_blue);
	}

	@Override
	public int getCount() {
		return questions.size();
	}

	@Override
	public Object getItem(int position) {
		return questions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View curentView, ViewGroup parent) {

		View view = curentView;
		// A null convertView means a new row, so it is inflated, given a holder and tagged so
		// later recycles can read the holder back.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.question_list_item, null);
			itemHolder = new ViewHolder();
			view.setTag(itemHolder);
			itemHolder.avatarIv = (ImageView) view
					.findViewById(R.id.qli_avatar_tv);
			itemHolder.vipTagV = view.findViewById(R.id.user_tag_v);
			itemHolder.uName = (TextView) view.findViewById(R.id.qli_uname_tv);
			itemHolder.sex = (TextView) view.findViewById(R.id.qli_sex_tv);
			itemHolder.content = (EmoticonsTextView) view
					.findViewById(R.id.qli_content_tv);
			itemHolder.createTime = (TextView) view
					.findViewById(R.id.qli_time_tv);
			itemHolder.cityName = (TextView) view.findViewById(R.id.qli_city_tv);
			itemHolder.replyCount = (TextView) view
					.findViewById(R.id.qli_reply_tv);
			itemHolder.mGridView = (NoScrollGridView) view
					.findViewById(R.id.qli_imgs_gv);
		} else {
			itemHolder = (ViewHolder) view.getTag();
		}

		Question curQuestrion = questions.get(position);
		if (curQuestrion != null) {
			// With no avatar, any pending load on this recycled ImageView is cancelled first, so
			// an earlier row's image cannot land over the default drawable.
			if (!StringUtil.empty(curQuestrion.avatar)) {
				imageLoader.displayImage(
						ImageHelper.getThumbImageUrl(curQuestrion.avatar),
						itemHolder.avatarIv, carLogoOptions,
						animateFirstListener);
			} else {
				imageLoader.cancelDisplayTask(itemHolder.avatarIv);
				itemHolder.avatarIv.setImageResource(R.drawable.default_car);
			}
			//男
			if (1 == curQuestrion.sex) {
				itemHolder.sex.setBackgroundResource(R.drawable.comment_male);
			} else {
				itemHolder.sex.setBackgroundResource(R.drawable.comment_femal);
			}
			itemHolder.uName.setText(curQuestrion.userName);
			itemHolder.createTime.setText(curQuestrion.createtime);
			itemHolder.cityName.setText(curQuestrion.street);

			String content = curQuestrion.content;
			//1:可用状态
			if ("1".equals(curQuestrion.status)) {
				itemHolder.content.setTextColor(ViewUtils
					.getColor(R.color.v3_font_w_content));
				if (!StringUtil.emptyAll(curQuestrion.toUserName)) {
					// 带有@标记
					int stringLen = curQuestrion.toUserName.length() + 1;
					content = "@" + curQuestrion.toUserName + " " + content;
	
					SpannableStringBuilder style = new SpannableStringBuilder(
							content);
					// SPAN_EXCLUSIVE_INCLUSIVE makes text inserted right at the span's end take
					// the colour too.
					style.setSpan(new ForegroundColorSpan(sayToTagColor), 0,
							stringLen, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					itemHolder.content.setText(style);
				} else {
					itemHolder.content.setText(content);
				}
				
				if (null != curQuestrion.pic && curQuestrion.pic.size() > 0) {
					// A lone picture with an empty url is treated as no image, so the grid is
					// hidden, though the column setup below still runs.
					if(curQuestrion.pic.size()==1&&StringUtil.empty(curQuestrion.pic.get(0).url))
						itemHolder.mGridView.setVisibility(View.GONE);
					else
						itemHolder.mGridView.setVisibility(View.VISIBLE);
					int resId;
					// One picture gives one column; 2 or 4 give two columns of 86dp, so four form
					// a 2 by 2 block. Three and five or more give three columns of 60dp.
					switch (curQuestrion.pic.size()) {
					case 1:	
						itemHolder.mGridView.setNumColumns(1);
						resId = R.layout.faq_gv_item_one;
						// 480 is raw pixels, unlike the dip2px widths of the other cases.
						itemHolder.mGridView.setColumnWidth(480);
						break;
					case 2:
					case 4:
						itemHolder.mGridView.setNumColumns(2);
						resId = R.layout.faq_gv_item_two;
						itemHolder.mGridView.setColumnWidth(ScreenUtil
								.dip2px(context,86.0F));
						break;
					default:
						itemHolder.mGridView.setNumColumns(3);
						resId = R.layout.faq_gv_item_three;
						itemHolder.mGridView.setColumnWidth(ScreenUtil
								.dip2px(context,60.0F));
						break;
					}
					
					// A new adapter is built on every bind, so a recycled row never keeps another
					// question's pictures.
					UrlCoverImageAdapter mAdapter = new UrlCoverImageAdapter(context, resId, curQuestrion.pic);
					itemHolder.mGridView.setAdapter(mAdapter);
				} else {
					itemHolder.mGridView.setVisibility(View.GONE);
				}
			}else{
				// Statuses other than "1" show the raw content without the @ prefix.
				itemHolder.content.setTextColor(ViewUtils
						.getColor(R.color.v3_font_l_content));
				itemHolder.content.setText(content);
				itemHolder.mGridView.setVisibility(View.GONE);
			}

			// Appending "" turns the count into a String, so setText uses its CharSequence
			// overload and shows the value as text.
			itemHolder.replyCount.setText(curQuestrion.count + "");

		}

		return view;
	}
}
