/*
 * Lists PhotoPlayData rows. Only items flagged as the user's own photo get a clickable thumbnail
 * and a visible delete button, and both are tagged with the row position and send clicks to the
 * listener given at construction. Other rows show the default thumbnail with no listener and a
 * hidden delete button. get_List exposes the adapter's own list, and addItemAt and removeItemAt
 * edit it without notifying the list.
 */
package ph.teldelor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

import ph.teldelor.R;
import ph.teldelor.data.PhotoPlayData;

public class PhotoPlayInfoAdapter extends ArrayAdapter<PhotoPlayData> { 

	private ArrayList<PhotoPlayData> _data;
	
	private Context _context;
	private LayoutInflater _inflater;
	private int _layoutID;
	Button _btnTansfor;
	Drawable _SELECTOR_CHECK;
	Drawable _SELECTOR_NONCHECK;
	Drawable _DrawAddBackground;
	
	private View.OnClickListener _clickListner = null;

	

	/**
	 * Copies the items into _data, which getCount, getItem and getView read; the list given to the
	 * superclass isn't read by them.
	 */
	public PhotoPlayInfoAdapter(Context context, int layoutid, ArrayList<PhotoPlayData> arrayList,View.OnClickListener _clickListener) {
		super(context, layoutid, arrayList);
		this._context = context;
		this._inflater = LayoutInflater.from(context);
		this._layoutID = layoutid;
		this._data = new ArrayList<PhotoPlayData>();
		this._data.addAll(arrayList);
	
		_clickListner = _clickListener;

	}

	public  void notifyDataSetChanged(ArrayList<PhotoPlayData> data)
	{
		
		this._data.clear();
		this._data.addAll(data);
		
		super.notifyDataSetChanged();
	}
	
	

	@Override
	public PhotoPlayData getItem(int position) {
		return _data.get(position);
	}

	@Override
	public int getPosition(PhotoPlayData item) {
		return  _data.indexOf(item);
	}

	/**
	 * Finds each row view on first use and keeps it for recycled rows.
	 */
	private static class ViewWrapper {
		View _base;

		
		ImageButton _ivmyimage = null;
		TextView _label = null;
		ImageButton _btndelete = null;

		public ViewWrapper(View base) {
			this._base = base;
		}

		ImageButton getMyImage() {
			if (_ivmyimage == null) {
				_ivmyimage = (ImageButton) _base.findViewById(R.id.ivmyimage);
			}
			return _ivmyimage;
		}

		

		TextView getLabel() {
			if (_label == null) {
				_label = (TextView) _base.findViewById(R.id.txttitle);
			}
			return _label;
		}

		ImageButton getBtndelete()
		{
			if (_btndelete == null) {
				_btndelete = (ImageButton) _base.findViewById(R.id.btnimage_delete);
			}
			return _btndelete;
		}
	}

	@Override
	public int getCount() {
		return _data.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewWrapper wrapper = null;
		
		if (convertView == null) {
			convertView = _inflater.inflate(_layoutID, parent, false);

		
			wrapper = new ViewWrapper(convertView);
			convertView.setTag(wrapper);


		} else {
			wrapper = (ViewWrapper) convertView.getTag();
		}
		// Made visible on every bind because the other branch hides it and rows are recycled.
		wrapper.getBtndelete().setVisibility(View.VISIBLE);
	if (_data.get(position).is_myphotoflag())
	{
		
		// A missing bitmap falls back to the default thumbnail.
		if (_data.get(position).get_bitmap() != null)
		{
			wrapper.getMyImage().setImageBitmap(_data.get(position).get_bitmap());
		} else {
			wrapper.getMyImage().setImageDrawable(_context.getResources().getDrawable(R.drawable.s02_sub_thumbnail));
		}
		
		wrapper.getMyImage().setOnClickListener(_clickListner);
		wrapper.getMyImage().setTag(position);
		wrapper.getBtndelete().setOnClickListener(_clickListner);
		wrapper.getBtndelete().setTag(position);
		wrapper.getBtndelete().setSelected(true);
		
	}else {
			wrapper.getMyImage().setImageDrawable(_context.getResources().getDrawable(R.drawable.s02_sub_thumbnail));
			// Clearing the listener and the tag stops a recycled row that last showed the user's
			// photo from still sending clicks.
			wrapper.getMyImage().setOnClickListener(null);
			wrapper.getMyImage().setTag(null);
			wrapper.getBtndelete().setVisibility(View.INVISIBLE);
	}
	wrapper.getLabel().setText(_data.get(position).get_photoname());

		return convertView;
	}
	
	/**
	 * Returns the live list, not a copy, so changes made through it change what the rows show.
	 */
	public  ArrayList<PhotoPlayData>  get_List()
	{
		
		return _data;
	}
	
	/**
	 * Later items shift up by one. The list isn't notified, and the button tags keep the positions
	 * from the last bind until the rows are redrawn.
	 */
	public void addItemAt(int position, PhotoPlayData data)
	{
		_data.add(position, data);
	}
	
	/**
	 * The int parameter selects removal by index. It returns the removed item, shifts later items
	 * down, and throws when posi is out of range.
	 */
	public PhotoPlayData removeItemAt(int posi)
	{
		
		return _data.remove(posi);
		
	}
	
}
