/*
 * Shows reserved songs in a list, each row displaying a number, title and singer plus a delete
 * image button. The adapter keeps its own copy of the rows in _data, and getItem, getPosition,
 * getCount and getView all read that copy rather than the list handed to the superclass. addItemAt
 * and removeItemAt edit the copy without refreshing, so the caller has to trigger a refresh
 * afterwards. notifyDataSetChanged(ArrayList) replaces the copy's contents and then refreshes.
 */
package ph.teldelor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

import kr.tj.modcom.util.TjLog;

import ph.teldelor.R;
import ph.teldelor.data.ReserveSongData;

public class ReserveSongAdapter extends ArrayAdapter<ReserveSongData> {

	
	private Context        _context;
	private LayoutInflater _inflater;
	private 		ArrayList<ReserveSongData> _data = null;
	private int    _layoutID;
	
	private final String INISIAL = "1";
	private final String WORD = "2";
	private EditText      _textView;
	
	Drawable _SELECTOR_CHECK;
	Drawable _SELECTOR_NONCHECK;
	Drawable _DrawAddBackground;
	Button _btnTansfor;
	
	
	private View.OnClickListener  _clickListner = null;
	
	//------------------------------------------------
	//	Constructor
	//------------------------------------------------
	public ReserveSongAdapter(Context context, int layoutId, ArrayList<ReserveSongData> objects, View.OnClickListener clickListner) {
		super(context, layoutId, objects);
		
		_context = context;
		_inflater = LayoutInflater.from(context);
		_layoutID = layoutId;
		// Copying means later changes to the caller's list do not reach this adapter, and changes
		// made here do not reach the caller's list.
		_data = new ArrayList<ReserveSongData>();
		_data.addAll(objects);
		
		_clickListner = clickListner;
		
	}
	
	
	//------------------------------------------------
    //	Public function
    //------------------------------------------------
	@Override
	public ReserveSongData getItem(int position) {
		return _data.get(position);
	}
	
	@Override
	public int getPosition(ReserveSongData item) {
		return _data.indexOf(item);
	}
	
	@Override
	public int getCount() {
		return _data.size();
	}
	
	
	@Override
	public View getView(int mposition, View convertView, ViewGroup parent)  {
		
		View row = convertView;
		ViewWrapper wrapper = null;
		
		if( row == null )
		{
			
			row = _inflater.inflate(_layoutID, parent, false);
			wrapper = new ViewWrapper(row);
			row.setTag(wrapper);
		}
		else 
		{
			wrapper = (ViewWrapper)row.getTag();
		}
		
		
		// Visibility, listener and tag are reset on every bind because the row may be recycled
		// from another position.
		wrapper.getimgButton().setVisibility(View.VISIBLE);
		wrapper.getimgButton().setOnClickListener(_clickListner);
		// The row position is stored on the delete button so the shared click listener can tell
		// which entry was pressed.
		wrapper.getimgButton().setTag(mposition);
		
		
		
		wrapper.getNo().setText(_data.get(mposition).get_no());
		wrapper.getTitle().setText(_data.get(mposition).get_songtitle());
		wrapper.getSinger().setText(_data.get(mposition).get_songsinger());
		
		
		return row;
	}

	
	/**
	 * Inserts without refreshing; for example, addItemAt(0, x) on [a, b] gives [x, a, b], and
	 * every later row shifts down one position.
	 */
	public void addItemAt(int position, ReserveSongData item)
	{
		_data.add(position, item);
	}
	
	/**
	 * Removes and returns the entry, shifting later rows up one position; nothing is redrawn until
	 * a refresh.
	 */
	public ReserveSongData removeItemAt(int position)
	{
		ReserveSongData mdata = _data.remove(position);
		return mdata;
	}
	
	
	/**
	 * Returns the live internal list, not a copy, so edits made through it bypass the adapter
	 * until the next refresh.
	 */
	public ArrayList<ReserveSongData> get_List()
	{
		return _data;
	}
	
	
	/**
	 * The list is cleared before the new entries are added, so songlist must not be the list
	 * returned by get_List, or it would be emptied before being copied.
	 */
	public void notifyDataSetChanged(ArrayList<ReserveSongData> songlist) 
	{
        _data.clear();
        _data.addAll(songlist);
        TjLog.d("ReserveSongAdapter","notifyDataSetChanged");
        
        super.notifyDataSetChanged();
    }
	
	
	/**
	 * Each getter finds its subview on first use and caches it, so findViewById runs at most once
	 * per subview for a given row view.
	 */
	private static class ViewWrapper
	{
		TextView _tvno;
		TextView _tvtitle;
		TextView _tvsinger;
		ImageButton _imgButton;
		View _base;
		
		ViewWrapper(View base)
		{
			this._base = base;
		}
		
		TextView getNo(){
			
			if (_tvno == null)
			{
				_tvno = (TextView)_base.findViewById(R.id.txtsongno);
			}
			
			return _tvno;
		}
		
		TextView getTitle(){
			
			if (_tvtitle == null)
			{
				_tvtitle = (TextView)_base.findViewById(R.id.txttitle);
			}
			
			return _tvtitle;
		}
		
		TextView getSinger(){
			if (_tvsinger == null) 
			{
				_tvsinger = (TextView)_base.findViewById(R.id.txtsinger);
			}
			
			return _tvsinger;
			
			
		}
		ImageButton getimgButton(){
			if (_imgButton == null) {
				_imgButton =(ImageButton)_base.findViewById(R.id.btnreserve_delete);
			}
			
			return _imgButton;
		}
		
	}







}
