/*
 * Image-loading callback that fades a bitmap in over 1000 ms only on the first completed load of
 * each URI. It keeps its own static synchronized list of seen URIs, separate from
 * FadeInLoadListener's list, so the two never affect each other.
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

class FadeInLoadListenerTwo extends SimpleImageLoadingListener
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
