/*
 * Shows article images full screen and lets the user drag and pinch-zoom the current one. onCreate
 * gathers image URLs, either a single URL from the intent or the image of each article (or of its
 * retweet) in the shared article list, and fills up to three flipper pages. onTouch lazily builds
 * a fit-to-view matrix from the cached file's bounds. While a finger is down it rebuilds
 * imageMatrix from the snapshot in savedMatrix, and on release it clamps the scale and snaps the
 * image back inside the view. Save and view both store the current image in the media store, and
 * exit reports the owning article's position back to the caller.
 */
package com.fenvidor.reader.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.util.FloatMath;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.fenvidor.reader.ApplicationContext;
import com.fenvidor.reader.GYImageView;
import com.fenvidor.reader.R;
import com.fenvidor.reader.cache.ArticleList;
import com.fenvidor.reader.entity.Article;
import com.fenvidor.reader.util.BitmapUtil;
import com.fenvidor.reader.util.ImageCache;

import dalvik.system.VMRuntime;

import java.util.ArrayList;
import java.util.List;

public class ArticleImageBrowserActivity extends GeeyooActivity implements View.OnTouchListener {

	private List<Article> articles;

	private int articleCount = 0;
	private ViewFlipper imageFlipper;
	/**
	 * Three flipper pages: slot 0 holds the current image, and in preview mode slot 1 gets the
	 * next image and slot 2 the previous one.
	 */
	private GYImageView[] imageViews = new GYImageView[3];
	/**
	 * Index into imageViews of the page that touch gestures transform.
	 */
	private int activeIndex = 0;

	private LayoutInflater inflater;

	/**
	 * imageMatrix is the live transform and savedMatrix is its snapshot at the start of a drag or
	 * pinch, so each move event rebuilds from the snapshot instead of piling up deltas.
	 */
	private Matrix imageMatrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	private PointF startPoint = new PointF();
	/**
	 * Static, like touchMode and minScale, so the value is shared by every instance of this
	 * activity.
	 */
	private static PointF scaleCenter = new PointF();
	private float startDistance;
	private ImageButton saveButton;

	private static int touchMode = 0; // 0 为 normal, 1为图片移动, 2为缩放
	private static float minScale = 0.5F; // 缩放的最小值
	/**
	 * Image size times the current matrix scale, refreshed when a gesture ends; onTouch compares
	 * it with the view size to lock vertical moves and to center each axis.
	 */
	private float scaledWidth; // 缩放后的宽高
	private float scaledHeight;
	/**
	 * Bounds of the bitmap as decoded after subsampling, read from the cached file.
	 */
	private float imageHeight; // 原始宽高
	private float imageWidth;
	private float viewHeight; // 显示区域宽高
	private float viewWidth;

	private static final int SAVE_IMAGE_FAILED = 11;
	private static final int SAVE_IMAGE_SUCCEED = 12;
	private static final int VIEW_IMAGE_FAILED = 13;

	private ArticleList articleList;
	private String imageUrl;

	/**
	 * currentPosition is the article position from the intent; currentIndex is the index into
	 * images that is shown first.
	 */
	private int currentPosition;
	private int currentIndex;

	private List<ImageInfo> images = new ArrayList<ImageInfo>();
	/**
	 * Set only in list mode; in single-image mode it stays 0, so no neighbouring images get
	 * loaded.
	 */
	private int imageCount;

	private int viewMode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_image_browser);
		VMRuntime.getRuntime().setMinimumHeapSize(16 * 1024 * 1024);
		VMRuntime.getRuntime().setTargetHeapUtilization(0.75f);

		imageFlipper = (ViewFlipper) findViewById(R.id.imagesToShow);

		ImageButton button = (ImageButton) findViewById(R.id.btnBack);
		button.setOnClickListener(new ImageBrowserBackClickListener(this));

		saveButton = (ImageButton) findViewById(R.id.btnSave);
		saveButton.setOnClickListener(new ImageBrowserSaveClickListener(this));

		ImageButton viewButton = (ImageButton) findViewById(R.id.btnView);
		viewButton.setOnClickListener(new ImageBrowserViewClickListener(this));

		this.imageFlipper.setOnTouchListener(this);

		// get image from intent
		final Intent invoker = this.getIntent();
		int imageIndex = invoker.getIntExtra("Position", 0);

		viewMode = invoker.getIntExtra("ViewMode", 0);
		imageUrl = invoker.getStringExtra("ImgUrl");
		currentPosition = imageIndex;

		articleList = ApplicationContext.instance.getArticleList();
		articles = articleList.getArticles();
		articleCount = articles.size();
		// A valid ImgUrl extra means single-image mode: one entry tagged with the intent's
		// position, while currentIndex keeps its default 0.
		if (imageUrl != null && BitmapUtil.isValidLength(imageUrl)) {
			// this is for single image.
			images.add(new ImageInfo(this, imageIndex, imageUrl));
		} else {
			int imgIndex = 0;
			int pos = 0;
			for (Article article : articles) {

				// currentIndex is taken before this article's image is added, so it points to the
				// article's own image, or to a later article's image when it has none. Example:
				// positions 0..2 with images at 0 and 2 and Position 1 give currentIndex 1, which
				// is the image of position 2.
				if (pos == currentPosition)
					currentIndex = imgIndex;
				final String url = article.getImageUrl();
				if (BitmapUtil.isValidLength(url)) {
					images.add(new ImageInfo(this, pos, url));
					imgIndex++;
				} else if (article.isRetweet()) {
					Article retweet = article.getRetweet();
					final String repost_url = retweet.getImageUrl();
					if (BitmapUtil.isValidLength(repost_url)) {
						images.add(new ImageInfo(this, pos, repost_url));
						imgIndex++;
					}
				}
				
				pos++;
			}
			imageCount = images.size();
		}

		inflater = LayoutInflater.from(this);

		// Always three pages, whatever the image count; touches on each page and on the flipper
		// all reach onTouch.
		for (int i = 0; i < 3; i++) {
			View v = inflater.inflate(R.layout.article_image, null);
			this.imageFlipper.addView(v);
			imageViews[i] = (GYImageView) v.findViewById(R.id.ArticleImage);
			imageViews[i].setOnTouchListener(this);
		}

		// set image url for first image
		String url = images.get(currentIndex).url;
		imageViews[0].setImageUrl(url);
		// Saving is offered only while the image is not yet in the media store.
		saveButton.setEnabled(!BitmapUtil.isInMediaStore(url));

		// for preview mode, set next/prev image.
		if (viewMode == 1) {
			if (currentIndex < imageCount - 1)
				imageViews[1].setImageUrl(images.get(currentIndex + 1).url);
			if (currentIndex > 0) {
				imageViews[2].setImageUrl(images.get(currentIndex - 1).url);
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialog ids used with showDialog by saveImage and viewImage; any other id goes to the
		// superclass.
		switch (id) {
		case SAVE_IMAGE_FAILED:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.image_save_dialog_title);
			builder.setMessage(R.string.image_save_failed);
			builder.setNegativeButton(R.string.common_dialog_ok_button, null);
			return builder.create();
		case SAVE_IMAGE_SUCCEED:
			builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.image_save_dialog_title);
			builder.setMessage(R.string.image_save_ok);
			builder.setNegativeButton(R.string.common_dialog_ok_button, null);
			return builder.create();
		case VIEW_IMAGE_FAILED:
			builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.image_view);
			builder.setMessage(R.string.image_view_in_external_app_failed);
			builder.setNegativeButton(R.string.common_dialog_ok_button, null);
			return builder.create();
		default:
			break;
		}
		return super.onCreateDialog(id);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Touches act on the active page, whatever view reported them.
		ImageView view = imageViews[activeIndex];
		// FIT_CENTER means this view's matrix is not set up yet. The first touch that can read the
		// cached file's bounds switches to MATRIX, so later touches skip this block.
		if (view.getScaleType() == ImageView.ScaleType.FIT_CENTER) {
			// compute the initial scale and location.
			String fileName = ImageCache.getCachedPath(images.get(currentIndex).url);

			try {
				// The converted 600 is the target size passed to computeSampleSize; dividing the
				// bounds by the returned factor gives the size of the bitmap as decoded.
				final int target_px = ApplicationContext.toPx(600);
				BitmapFactory.Options jpgOpts = BitmapUtil.readBounds(fileName);
				// Not readable yet: FIT_CENTER stays, so the next touch tries again.
				if (jpgOpts == null || jpgOpts.outWidth <= 0 || jpgOpts.outHeight <= 0)
					return true;
				imageWidth = jpgOpts.outWidth;
				imageHeight = jpgOpts.outHeight;
				final int sampleSize = BitmapUtil.computeSampleSize(target_px, imageHeight,
						imageWidth);
				imageWidth /= sampleSize;
				imageHeight /= sampleSize;

				scaledWidth = imageWidth;
				scaledHeight = imageHeight;
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			viewHeight = view.getHeight(); // 显示区域宽高
			viewWidth = view.getWidth();

			// Until a pinch sets it, scale clamping centers on the middle of the view.
			scaleCenter.set(viewWidth / 2f, viewHeight / 2f);

			view.setScaleType(ImageView.ScaleType.MATRIX);

			// Resets to identity, centers the unscaled bitmap, then scales it by fitscale about
			// the view center.
			imageMatrix.set(null);
			imageMatrix.postTranslate((viewWidth - imageWidth) / 2f, (viewHeight - imageHeight) / 2f);
			minScale = 1.0f;
			// Example: a 480x800 view and a 600x400 image give aspect 1.5 > 0.6, so fitscale =
			// 480/600 = 0.8; the image is wider than the view, so minScale becomes 0.8. An image
			// that fits inside the view keeps minScale 1 while fitscale enlarges it.
			float fitscale;
			if (viewWidth > viewHeight) {
				if (imageWidth / imageHeight > viewWidth / viewHeight)
					fitscale = (viewWidth * 1.0f) / (imageWidth * 1.0f);
				else
					fitscale = (viewHeight * 1.0f) / (imageHeight * 1.0f);
			} else {
				if (imageWidth / imageHeight > viewWidth / viewHeight)
					fitscale = (viewWidth * 1.0f) / (imageWidth * 1.0f);
				else
					fitscale = (viewHeight * 1.0f) / (imageHeight * 1.0f);
			}
			if (imageWidth > viewWidth || imageHeight > viewHeight) {
				minScale = fitscale;
			}
			System.err.println("Scale: " + fitscale);
			imageMatrix.postScale(fitscale, fitscale, viewWidth / 2f, viewHeight / 2f);
			view.setImageMatrix(imageMatrix);
		}

		// ACTION_MASK strips the pointer index, so a second finger going down or up matches
		// POINTER_DOWN or POINTER_UP.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// A drag starts here: the matrix and the finger position are snapshotted, and moves
			// are measured from them.
			savedMatrix.set(imageMatrix);
			startPoint.set(event.getX(), event.getY());
			touchMode = 1;
			break;
		case MotionEvent.ACTION_UP:
		// Lifting any finger ends the gesture, so the alignment below runs on this same event.
		case MotionEvent.ACTION_POINTER_UP:
			touchMode = 0;
			break;
		case MotionEvent.ACTION_POINTER_DOWN: // 第二个手指放下
			// 计算两个手指之间的距离
			startDistance = pointerDistance(event);
			// Fingers closer than 10 px are ignored, which also keeps the ratio in ACTION_MOVE
			// from dividing by a tiny distance.
			if (startDistance > 10f) {
				savedMatrix.set(imageMatrix);
				// 后去图片中心点
				float xCenter = event.getX(0) + event.getX(1);
				float yCenter = event.getY(0) + event.getY(1);

				// if the scaled image is less height than view, use center y,
				// otherwise use event y
				if (scaledHeight < viewHeight)
					yCenter = viewHeight;
				scaleCenter.set(xCenter / 2, yCenter / 2);
				touchMode = 2;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// 平移图片
			if (touchMode == 1) {
				imageMatrix.set(savedMatrix);
				// dx and dy are totals since ACTION_DOWN, applied to the snapshot rather than
				// added step by step.
				float dx = event.getX() - startPoint.x; // x轴移动距离
				float dy = event.getY() - startPoint.y;

				if (scaledHeight < viewHeight) // disable vertical moving while scaledHeight < viewHeight.
					dy = 0;
				imageMatrix.postTranslate(dx, dy);
			}
			// 缩放图片
			else if (touchMode == 2) {
				float newdistance = pointerDistance(event);
				if (newdistance > 10f) {
					imageMatrix.set(savedMatrix);
					// Ratio of the current finger spread to the starting one, applied to the
					// snapshot about the pinch midpoint; a spread going from 100 to 150 scales by
					// 1.5.
					float scale = newdistance / startDistance; // 得到缩放倍数
					System.err.println("Scale: " + scale);

					imageMatrix.postScale(scale, scale, scaleCenter.x, scaleCenter.y);
				}
			}
			break;
		}

		imageViews[activeIndex].setImageMatrix(imageMatrix);

		// align only when no touch is in progress
		if (touchMode == 0) {

			// values receives the 3x3 matrix; only MSCALE_X is read as the scale, since every
			// scale applied here is uniform.
			float[] values = new float[9];

			imageMatrix.getValues(values); // 从变换中取出各项值
			float offsetX;
			float offsetY;
			float srcScale = values[Matrix.MSCALE_X];

			// 限制缩放的范围
			imageMatrix.getValues(values);
			float currentScale = srcScale;
			// Clamps the scale to the range minScale..10 with a corrective factor about
			// scaleCenter. Example: a scale of 0.4 with minScale 0.8 gives a factor of 2, ending
			// at 0.8.
			if (values[Matrix.MSCALE_X] < minScale) {
				currentScale = minScale / values[Matrix.MSCALE_X];
			} else if (values[Matrix.MSCALE_X] > 10) {
				currentScale = 10 / values[Matrix.MSCALE_X];
			}
			if (currentScale != srcScale) {
				imageMatrix.postScale(currentScale, currentScale, scaleCenter.x, scaleCenter.y);
				imageViews[activeIndex].setImageMatrix(imageMatrix);
			}

			imageMatrix.getValues(values); // 从变换中再取出各项值

			float translateX = values[Matrix.MTRANS_X];
			float translateY = values[Matrix.MTRANS_Y];
			// Sizes come from the clamped scale; the offsets below are deltas added to the current
			// translation.
			scaledWidth = imageWidth * values[Matrix.MSCALE_X];
			scaledHeight = imageHeight * values[Matrix.MSCALE_X];

			offsetX = 0;
			offsetY = 0;

			// 对y轴做调整
			if (scaledHeight <= viewHeight) { // 处理y轴坐标,如果图片高小于可视区域高，则调整到中间
				// Example: view height 800, scaled height 400 and translateY 100 give offsetY 100,
				// which moves the top to 200 and leaves 200 px above and below.
				offsetY = (viewHeight - scaledHeight) / 2 + -1 * translateY;
			}

			if (scaledWidth <= viewWidth) { // 处理x轴坐标,如果图片宽小于可视区域宽，则调整到中间
				offsetX = (viewWidth - scaledWidth) / 2 + -1 * translateX;
			}

			// Taller than the view: a top edge pushed below 0 snaps back to 0, and a bottom edge
			// lifted above the view bottom snaps down to it. Example: scaled height 1200, view 800
			// and translateY -500 leave the bottom at 700, so offsetY = 500 - 400 = 100 and the
			// bottom lands at 800.
			if (scaledHeight > viewHeight) {
				if (translateY < 0) {
					if (scaledHeight + translateY < viewHeight)
						offsetY = Math.abs(translateY) - (scaledHeight - viewHeight);
					else
						offsetY = 0;
				} else {
					offsetY = -1 * translateY;
				}
			}

			// The same edge rules for the width: a left edge past 0 snaps back, and a right edge
			// short of the view edge is pulled out to it.
			if (scaledWidth > viewWidth) {
				if (translateX > 0) {
					offsetX = -1 * translateX;
				} else if (scaledWidth + translateX < viewWidth) {
					offsetX = Math.abs(translateX) - (scaledWidth - viewWidth);
				}
			}

			imageMatrix.postTranslate(offsetX, offsetY);
			imageViews[activeIndex].setImageMatrix(imageMatrix);
			imageMatrix.getValues(values);
		}

		return true;
	}

	// 计算两个手指之间的距离
	private static float pointerDistance(MotionEvent event) {
		// Straight-line distance between pointers 0 and 1, so offsets of 3 and 4 give 5; both
		// pointers must be present in the event.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	public final void viewImage() {
		try {
			// The image is stored first without a notice; its media store URI is what the external
			// viewer opens, with read permission granted.
			Uri uri = saveImage(false);
			if (uri != null) {
				saveButton.setEnabled(false);
				Intent viewIntent = new Intent(Intent.ACTION_VIEW);
				viewIntent.setDataAndType(uri, "image/jpeg");
				viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				startActivity(Intent.createChooser(viewIntent, getResources().getString(
						R.string.image_view)));
			} else
				showDialog(SAVE_IMAGE_FAILED);
		} catch (Exception e) {
			// Any exception while saving or launching shows the view-failed dialog.
			e.printStackTrace();
			showDialog(VIEW_IMAGE_FAILED);
		}
	}

	public final Uri saveImage(boolean showNotice) {
		// Stores the current image; the save button is disabled on success and re-enabled on
		// failure, with a dialog only when showNotice is set.
		Uri uri = BitmapUtil.saveToMediaStore(this, images.get(currentIndex).url);

		if (uri != null) {
			if (showNotice)
				showDialog(SAVE_IMAGE_SUCCEED);
			saveButton.setEnabled(false);
		} else {
			if (showNotice)
				showDialog(SAVE_IMAGE_FAILED);
			saveButton.setEnabled(true);
		}

		return uri;
	}

	@Override
	protected final void exit() {
		Intent intent = getIntent();
		// Reports the position of the article that owns the current image, not the image's index
		// in images.
		intent.putExtra("Position", images.get(currentIndex).position);
		this.setResult(RESULT_OK, intent);
		finish();
	}
}
