package com.telbefen.app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telbefen.app.model.ImageInfo;
import com.telbefen.app.util.Log;
import com.telbefen.app.widget.ViewPager;
import com.neighbor.app.R;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 已选择的图片的显示界面
 * 
 */
public class SelPhotoFragment extends Fragment {

	public static final String TAG = "SelPhotoFragment";
	private ImageView image;
	public static MyPicRemoveActivity mContent;
	private ImageInfo imageInfo;
	private BitmapFactory.Options options;
	int mNum;

	/**
	 * Create a new instance of SelPhotoFragment, providing the image info as an
	 * argument.
	 */
	static SelPhotoFragment newInstance(ImageInfo imageInfo) {
		SelPhotoFragment f = new SelPhotoFragment();

		Bundle args = new Bundle();
		args.putSerializable("imageInfo", imageInfo);
		f.setArguments(args);

		return f;
	}

	public SelPhotoFragment() {
		options = new BitmapFactory.Options();
		options.inDither = false; // Disable Dithering mode
		options.inPurgeable = true; // Tell to gc that whether it needs free
									// memory,
									// the Bitmap can be cleared
		options.inInputShareable = true; // Which kind of reference will be used
											// to recover the Bitmap data after
											// being clear, when it will be used
											// in the future
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
	}

	/**
	 * When creating, retrieve this instance's image info from its arguments.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "----onCreate-----");
		// When there are no arguments an empty ImageInfo is used, so this fragment still gets an
		// ImageInfo object to hand to loadBitmap.
		imageInfo = getArguments() != null ? (ImageInfo) getArguments()
				.getSerializable("imageInfo") : new ImageInfo();
	}

	/**
	 * The Fragment's UI is a single zoomable image view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.photo_item_v, null);

		image = (ImageView) view.findViewById(R.id.photo_iv);

		// mAttacher is one static field shared by every page, so each new view replaces the
		// attacher of the view created before it.
		MyPicRemoveActivity.mAttacher = new PhotoViewAttacher(image);

		MyPicRemoveActivity.mAttacher
				.setOnMatrixChangeListener(new MatrixChangeListener());

		return view;
	}

	class MatrixChangeListener implements PhotoViewAttacher.OnMatrixChangedListener {

		@Override
		public void onMatrixChanged(RectF rect) {
			// The direction depends on which image edges lie inside the screen. For example, a
			// rect from 0 to 720 with DISPLAY_WIDTH 720 gives 2 (both edges inside), left 0 and
			// right 900 gives 1, and left -180 and right 720 gives -1.
			if ((rect.left >= 0.0f)
					&& (rect.right <= MyPicRemoveActivity.DISPLAY_WIDTH)) {
				ViewPager.scrollDirection = 2;
			} else if (rect.left >= 0.0f) {
				ViewPager.scrollDirection = 1;
			} else if (rect.right <= MyPicRemoveActivity.DISPLAY_WIDTH) {
				ViewPager.scrollDirection = -1;
			} else {
				ViewPager.scrollDirection = 0;
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.e(TAG, "ImageInfo:" + imageInfo);
		// mContent is static, so only the first fragment casts getActivity(); later fragments
		// reuse that activity even after it has been replaced.
		if (mContent == null) {
			mContent = (MyPicRemoveActivity) getActivity();
		}
		mContent.loadBitmap(imageInfo, image);

		// This tap listener goes on whichever attacher onCreateView stored last, which may belong
		// to another page.
		MyPicRemoveActivity.mAttacher
				.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
					@Override
					public void onViewTap(View arg0, float arg1, float arg2) {
						mContent.setMenu();
					}
				});
		super.onActivityCreated(savedInstanceState);
	}

}
