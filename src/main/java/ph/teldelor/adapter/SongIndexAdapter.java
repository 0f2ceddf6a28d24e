/*
 * Shows a fixed array of index strings, one tappable text view per row, and tracks which single
 * index is highlighted in a parallel boolean array. getView tags each text view with an IndexInfo
 * holding its position and value, and routes clicks to the listener passed in. setLayoutIndex
 * marks one position selected and clears the rest. It does not refresh the list, so the highlight
 * appears on the next getView.
 */
package ph.teldelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ph.teldelor.R;

public class SongIndexAdapter extends ArrayAdapter<String> {

	private Context        _context;
	private LayoutInflater _inflater;
	private String[]       _data;
	private int            _layoutID;
	/**
	 * Has the same length as _data; after setLayoutIndex, at most one entry is true.
	 */
	private 	boolean[] 	_isSelectedConfrim;
	
	
	View.OnClickListener  _OnIndexClickListener;
	
	
	//------------------------------------------------
	// Constructor 
	//------------------------------------------------
	public SongIndexAdapter(Context context, int layoutID, String[] objects, View.OnClickListener onIndexClickListener) {
		super(context, layoutID, objects);
		_context 		 = context;
		_inflater   	 = LayoutInflater.from(context);
		_layoutID   	 = layoutID;
		_data       	 = objects;
		_OnIndexClickListener = onIndexClickListener;
		_isSelectedConfrim = new boolean[_data.length];
	}
	
	//------------------------------------------------
    //	Public function
	//------------------------------------------------
	@Override
	public int getPosition( String item) {
		return super.getPosition(item);
	}
	
	
	@Override
	public View getView(int mposition, View convertView, ViewGroup parent) {
		View row =convertView;
		ViewWrapper wrapper = null;
		
		if(row == null)
		{
		    row = _inflater.inflate(_layoutID, parent, false);
			
			wrapper = new ViewWrapper(row);
			row.setTag(wrapper);
			
		}
		
		else {
			wrapper = (ViewWrapper)row.getTag();
		}
		
		// Values are bound through the wrapper so a recycled row never shows stale data.
		IndexInfo todo = new IndexInfo();
		// The IndexInfo tag gives the click listener both the row position and its text without a
		// lookup back into this adapter.
		todo.mposition = mposition;
		todo.mValue = _data[mposition].toString();
		
		wrapper.getIndex().setText(_data[mposition].toString());
		wrapper.getIndex().setOnClickListener(_OnIndexClickListener);
		wrapper.getIndex().setTag(todo);
		
		// Selection is set in both branches, so a recycled row drops any highlight left from its
		// previous position.
		if (_isSelectedConfrim[mposition])
		{
			wrapper.getIndex().setSelected(true);
		}
		else
		{
			wrapper.getIndex().setSelected(false);
		}
		
		
		return row;
		
	}
	
	/**
	 * For example, no = 2 with five entries gives [false, false, true, false, false], and a value
	 * outside 0 to length - 1 clears every highlight.
	 */
	public void setLayoutIndex(int no)
	{
		
		for (int i = 0; i < _isSelectedConfrim.length; i++)
		{
			if (no == i) 
			{
				_isSelectedConfrim[i] = true;
			}
			else
				_isSelectedConfrim[i] = false;
			
		}
		
	}
	
    /**
     * Caches the index text view after the first lookup, so findViewById runs at most once for a
     * given row view.
     */
    private static class ViewWrapper
    {
    	View _base = null;
    	TextView _tvIndex = null; 

    	public ViewWrapper(View base)
    	{
    		this._base = base;
    	}

    	TextView getIndex(){
    	    if (_tvIndex == null)
    	    {
    	        _tvIndex = (TextView) _base.findViewById(R.id.txtidx);
    		}

    	    return _tvIndex;
    	}
    	
    }

    
    /**
     * Tag payload on each index text view, holding that row's position and displayed string.
     */
    public class IndexInfo
    {
    	public int mposition;
    	public String mValue;
    }


}
