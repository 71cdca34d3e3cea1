/*
 * Supplies the guide pager with one GuidePageFragment per entry of GUIDE_TEXTS. Each page reads
 * its index back from its arguments and shows the matching text. Only the last page shows the
 * start button, which opens MainActivity and has BaseApp close the guide activity.
 */
package com.telbefen.app.act.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telbefen.app.act.base.BaseApp;
import com.neighbor.app.R;

/**
 * 引导页的三页；最后一页的按钮进入主界面并关闭引导
 */
public class GuideFragmentAdapter extends FragmentPagerAdapter {

	/**
	 * The page count and the last-page check both come from this array's length, so adding a text
	 * adds a page and moves the start button onto it.
	 */
	private static final int[] GUIDE_TEXTS = { R.string.guide_one, R.string.guide_two, R.string.guide_three };

	public GuideFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return GuidePageFragment.newInstance(position);
	}

	@Override
	public int getCount() {
		return GUIDE_TEXTS.length;
	}

	/**
	 * 单个引导页
	 */
	public static class GuidePageFragment extends Fragment {

		public static GuidePageFragment newInstance(int position) {
			GuidePageFragment fragment = new GuidePageFragment();
			Bundle args = new Bundle();
			// The index goes into the arguments rather than a field, so the fragment can read it
			// again when the system recreates it.
			args.putInt("position", position);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			int position = getArguments().getInt("position");
			View view = inflater.inflate(R.layout.guide_item_v, container, false);
			((TextView) view.findViewById(R.id.gi_text_tv)).setText(GUIDE_TEXTS[position]);
			Button startBtn = (Button) view.findViewById(R.id.gi_start_btn);
			if (position == GUIDE_TEXTS.length - 1) {
				startBtn.setVisibility(View.VISIBLE);
				startBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(getActivity(), MainActivity.class));
						BaseApp.exitActivity(GuideActivity.TAG);
					}
				});
			} else {
				startBtn.setVisibility(View.GONE);
			}
			return view;
		}
	}
}
