/*
 * Adapter that shows string items as a single-choice list. getView sets each row's text and gives
 * its check view the checked background only at the position passed to the constructor. Rows are
 * recycled through an ItemViewHolder kept as the view tag.
 */
package talravex.jan.counterwidgetforandroid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import talravex.jan.counterwidgetforandroid.R;
import talravex.jan.counterwidgetforandroid.model.ItemViewHolder;

public class RadioListAdapter extends ArrayAdapter
{
	private Context context;
	/**
	 * Fixed at construction and never changed here; a value outside the item range, such as -1,
	 * leaves every row unchecked.
	 */
	private int selectedPosition;
	private String[] items;
	
	public RadioListAdapter(Context context, int textViewResourceId, String[] objects, int pos)
	{
		super(context, textViewResourceId, objects);
		this.context = context;
		this.items = objects;
		this.selectedPosition = pos;
	}
	
	@Override
	public View getView(int pos, View convertView, ViewGroup parent)
	{    
		View row = convertView;
		ItemViewHolder holder = null;
		if(row == null)
		{
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.item_dialog_radiogroup_list, null);
			
			holder = new ItemViewHolder();
			holder.titleView = (TextView) row.findViewById(R.id.txtItem);
			holder.rootView = row.findViewById(R.id.check);
			row.setTag(holder);
		}
		else
			holder = (ItemViewHolder) row.getTag(); //Recycled view
		
		
		holder.titleView.setText(items[pos]);
		
		// Both backgrounds are assigned explicitly because a recycled row may still show the
		// checked state from an earlier position.
		if (pos == selectedPosition)
		{
			holder.rootView.setBackgroundResource(R.drawable.list_check_checked);
		}
		else
		{
			holder.rootView.setBackgroundResource(R.drawable.list_check_unchecked);
		}
		return row;
	}
}
