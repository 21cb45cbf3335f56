/*
 * Image-loading callback that fades an image in over 1000 ms the first time a given URI finishes
 * loading. Later loads of the same URI appear without animation. Seen URIs are kept in a static
 * synchronized list shared by every instance.
 */
package talravex.jan.counterwidgetforandroid.adapters;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

class FadeInLoadListener extends SimpleImageLoadingListener
{
	static final List loadedUris = Collections.synchronizedList(new LinkedList());

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
	{
		if(loadedImage != null)
		{
			ImageView imageView = (ImageView) view;
			Boolean firstDisplay = !loadedUris.contains(imageUri);
			if (firstDisplay)
			{
				FadeInBitmapDisplayer.animate(imageView, 1000);
				loadedUris.add(imageUri);
			}
		}
	}
}
