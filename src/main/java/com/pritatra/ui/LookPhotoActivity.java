/*
 * Full-screen viewer for a single photo. When the "url" extra is null or empty it decodes the
 * local file named by "pic" through BitmapUtils; otherwise it loads the remote url with Universal
 * Image Loader. Taps on the image go to PhotoClickListener.
 */
package com.pritatra.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pritatra.R;
import com.pritatra.utils.BitmapUtils;

public class LookPhotoActivity extends Activity
{
	private String picPath;
	private String imageUrl;
	Bitmap bitmap;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.photo);
		// getExtras returns null when the Intent has no extras, so callers must put at least "pic"
		// or "url". ImageLoader is initialised with the default configuration on every onCreate.
		Bundle bundle = getIntent().getExtras();
		picPath = bundle.getString("pic");
		imageUrl = bundle.getString("url");
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		ImageView image = (ImageView) this.findViewById(R.id.large_images);
		if (imageUrl == null || imageUrl.equals(""))
		{
			bitmap = BitmapUtils.loadBitmap(picPath);
			image.setImageBitmap(bitmap);
		} else
		{
			imageLoader.displayImage(imageUrl, image);
		}

		image.setOnClickListener(new PhotoClickListener(this));
	}

}
