/*
 * Adapter over an array of drawable resource names that shows each name as an image row and marks
 * the row whose name equals the selected one. getView reuses recycled rows through a
 * WidgetViewHolder stored as the row tag. It resolves each name to a resource id and passes a
 * drawable URI to the image loader. FadeInLoadListener then fades the image in only on the first
 * load of that URI.
 */
package talravex.jan.counterwidgetforandroid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import talravex.jan.counterwidgetforandroid.R;
import talravex.jan.counterwidgetforandroid.model.WidgetViewHolder;

public class BackgroundAdapter extends ArrayAdapter
{
	public String[] items;
	Context context;
	/**
	 * Compared case-insensitively with each item, so "Blue" and "blue" both match.
	 */
	private String selectedItem;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	/**
	 * Each adapter gets its own listener, but the listener's record of loaded URIs is static, so
	 * fades are shared across all adapters using it.
	 */
	private ImageLoadingListener loadListener = new FadeInLoadListener();
	
	public BackgroundAdapter(Context context, int textViewResourceId, String[] objects, String defaultItem, ImageLoader imageloader, DisplayImageOptions displayOptions)
	{
		super(context, textViewResourceId, objects);
		this.context = context;
		items = objects;
		this.selectedItem = defaultItem;
		this.imageLoader = imageloader;
		this.displayOptions = displayOptions;
	}
	
	@Override
	public View getView(int pos, View convertView, ViewGroup parent)
	{    
		View row = convertView;
		WidgetViewHolder holder = null;
		// Inflate and look up child views only for a new row; a recycled row already carries its
		// holder, which saves the findViewById calls.
		if(row == null)
		{
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.item_bg, null);
			
			holder = new WidgetViewHolder();
			holder.container = (LinearLayout) row.findViewById(R.id.layoutRow);
			holder.iconFrame = (FrameLayout) row.findViewById(R.id.ltSelected);
			holder.iconImage = (ImageView) row.findViewById(R.id.imgIcon);
			holder.arrowImage = (ImageView) row.findViewById(R.id.imgSelected);
			row.setTag(holder);
		}
		else
		{
			holder = (WidgetViewHolder) row.getTag(); //Recycled view
		}
		imageLoader.displayImage("drawable://" + context.getResources().getIdentifier(items[pos], "drawable", context.getPackageName()), holder.iconImage, displayOptions, loadListener);
		
		// Both branches set visibility because a recycled row may still show the marker from its
		// previous position; INVISIBLE keeps the frame's space so marked and unmarked rows lay out
		// alike.
		if (items[pos].equalsIgnoreCase(selectedItem))
			holder.iconFrame.setVisibility(View.VISIBLE);
		else
			holder.iconFrame.setVisibility(View.INVISIBLE);
		
		return row;
	}
}
