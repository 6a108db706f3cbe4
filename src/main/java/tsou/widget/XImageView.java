/*
 * Loads a picture or a background from a path relative to the upload server with Universal Image
 * Loader, initializing the loader with default settings on first use. prepare turns the path into
 * mUrl, which also marks the latest request; a null, empty or "0.gif" path clears the image and
 * cancels any pending display for this view.
 */
package tsou.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import tsou.lib.config.NetworkConstant;

public class XImageView extends ImageView {

	private static DisplayImageOptions sOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();

	protected String mUrl;// 最后请求的图片地址

	public XImageView(Context context) {
		super(context);
	}

	public XImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageURL(String logo) {
		if (prepare(logo)) {
			ImageLoader.getInstance().displayImage(mUrl, this, sOptions);
		} else {
			setImageDrawable(null);// 行复用时清掉上一项的图
		}
	}

	public void setImageURL(String logo, boolean b) {
		setImageURL(logo);
	}

	public void setBackgroundURL(String logo) {
		if (prepare(logo)) {
			// loadImage is not bound to this view, so the listener compares the finished URI with
			// mUrl itself; a reused row that asked for another image in the meantime keeps that
			// one.
			ImageLoader.getInstance().loadImage(mUrl, sOptions, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					if (imageUri.equals(mUrl) && loadedImage != null) {// 行复用时只显示最后请求的图
						setBackgroundDrawable(new BitmapDrawable(getResources(), loadedImage));
					}
				}
			});
		} else {
			setBackgroundDrawable(null);
		}
	}

	public void setBlogBackgroundURL(String logo) {
		setBackgroundURL(logo);
	}

	// "0.gif" 或空表示没有图片，此时取消上次的请求
	private boolean prepare(String logo) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(getContext()));
		}
		if (logo == null || logo.equals("") || logo.equals("0.gif")) {
			mUrl = null;
			imageLoader.cancelDisplayTask(this);
			return false;
		}
		mUrl = NetworkConstant.sUploadServe() + logo;
		return true;
	}

}
