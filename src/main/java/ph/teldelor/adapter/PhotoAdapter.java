/*
 * Backs a photo grid of PhotoData items, with a check box that is visible only on checked items.
 * An item whose ID is "add" draws the add-image drawable and uses its own view type. The adapter
 * holds its own copy of the items, which notifyDataSetChanged(data) replaces and which
 * getCheckedCount and chkExistItemChecked scan.
 */
package ph.teldelor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import java.util.ArrayList;

import ph.teldelor.R;
import ph.teldelor.data.PhotoData;

public class PhotoAdapter extends ArrayAdapter<PhotoData> { 

	private ArrayList<PhotoData> _data;
	private Context _context;
	private LayoutInflater _inflater;
	private int _layoutID;
	Button _btnTansfor;
	Drawable _SELECTOR_CHECK;
	Drawable _SELECTOR_NONCHECK;
	Drawable _DrawAddBackground;
	
	private View.OnClickListener _clickListner = null;

	

	public PhotoAdapter(Context context, int layoutid, ArrayList<PhotoData> arrayList) {
		super(context, layoutid, arrayList);
		this._context = context;
		this._inflater = LayoutInflater.from(context);
		this._layoutID = layoutid;
		this._data = new ArrayList<PhotoData>();
		this._data.clear();
		this._data.addAll(arrayList);
		
		// Loaded once and reused by every "add" cell.
		_DrawAddBackground= _context.getResources().getDrawable(R.drawable.s02_popup_new_image_icon);


	}

	public  void notifyDataSetChanged(ArrayList<PhotoData> data)
	{
		
		this._data.clear();
		this._data.addAll(data);
		
		super.notifyDataSetChanged();
	}
	
	

	@Override
	public int getPosition(PhotoData item) {
		return _data.indexOf(item);
	}

	@Override
	public PhotoData getItem(int position) {
		return _data.get(position);
	}

	@Override
	public int getCount() {
		return _data.size();
	}

	@Override
	public int getViewTypeCount() {
		// Two types keep "add" cells and photo cells in separate recycling pools. This matters
		// because the "add" branch replaces the check box's button drawable, and the photo branch
		// never restores it.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 1 marks the "add" cell; equals on the literal gives 0 for a null ID.
		return "add".equals(_data.get(position).getID()) ? 1 : 0;
	}

	public static class ImageViewHolder 
	{  
	   public ImageView _ivImage;   
	   public CheckBox _chkImage;
	} 
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = _inflater.inflate(_layoutID, parent, false);

		
			ImageViewHolder tempImageViewHolder = new ImageViewHolder();
			tempImageViewHolder._ivImage = (ImageView) convertView.findViewById(R.id.imgPhoto);
			tempImageViewHolder._chkImage = (CheckBox) convertView.findViewById(R.id.chkPhoto);
			convertView.setTag(tempImageViewHolder);

		}

	ImageViewHolder tempImageHolder = (ImageViewHolder) convertView.getTag();

	// INVISIBLE rather than GONE keeps the check box's space, so the layout doesn't shift when it
	// toggles.
	if (_data.get(position).getChecked() )
	{
		tempImageHolder._chkImage.setChecked(true);
		tempImageHolder._chkImage.setVisibility(View.VISIBLE);
		
		
	}	else  {
		
		tempImageHolder._chkImage.setChecked(false);
		tempImageHolder._chkImage.setVisibility(View.INVISIBLE);
	}
		
		// An exception while setting the image is printed, and the row is still returned.
		try {
			if (_data.get(position).getID().equals("add")) {
				
				tempImageHolder._ivImage.setImageDrawable(_DrawAddBackground);
				tempImageHolder._chkImage.setButtonDrawable( _DrawAddBackground);
				
			} else {
		
			Bitmap  imgPhoto = _data.get(position).getBitmap();
					
			tempImageHolder._ivImage.setImageBitmap(imgPhoto);
			
		}
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}

		return convertView;
	}
	
	/**
	 * Counts checked items over the whole copy; an empty list gives 0.
	 */
	public int getCheckedCount()
	{
		int TotalCount = 0;
		for (PhotoData imagedata : _data)
		{
			if (imagedata.getChecked())
			TotalCount ++;
		}
		
		return TotalCount;
	}
	/**
	 * Stops at the first checked item; returns false for an empty list.
	 */
	public boolean chkExistItemChecked()
	{
		for (PhotoData imagedata : _data)
		{
			if (imagedata.getChecked())
			return true;
		}
		
		return false;
	}
	
	public void setChecked(boolean value)
	{
		
		
	}
	
}
