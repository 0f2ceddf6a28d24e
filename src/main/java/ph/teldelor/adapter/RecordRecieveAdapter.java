/*
 * Backs a checkable list of RecordInfo rows, keeping one checked flag per position in a boolean
 * array parallel to the data list. getView binds each row and wires two click paths, the checkbox
 * itself and the whole row, and both update that position's flag and then call showBtn. showBtn
 * marks the supplied transfer button selected while at least one row is checked.
 * getSelectedRecordInfos and getSelectedRecordDelInfos read the same flags to collect the chosen
 * rows. Replacing the data through notifyDataSetChanged(List) resets every flag to unchecked.
 */
package ph.teldelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kr.tj.modcom.socket.packet.structs.innerobj.RecordFileInfo;
import kr.tj.modcom.socket.packet.structs.innerobj.RecordInfo;

import ph.teldelor.R;

public class RecordRecieveAdapter extends BaseAdapter {

	private Context			_context;
	private int				_resource;
	private List<RecordInfo>		_datas;
	/**
	 * Index i matches _datas.get(i), so this array has to be reallocated whenever the list size
	 * changes, or the index lookups in getView and the selection methods go out of step.
	 */
	private boolean[] 		_isCheckedConfrim;
	private Button			_btnTrans;

	
	public RecordRecieveAdapter(Context context, int listitemresid, List<RecordInfo> objects, Button btnTrans) {
		_context 		  = context;
		_resource  		  = listitemresid;
		_datas			  = objects;
		_isCheckedConfrim = new boolean[objects.size()];
		_btnTrans		  = btnTrans;
	}



	
	/**
	 * Clears and refills the very list given to the constructor, so the caller's list changes too;
	 * a fresh all-false flag array is allocated first so checks from the old rows never carry over
	 * to the new ones.
	 */
	public void notifyDataSetChanged(List<RecordInfo> list)
	{
		_datas.clear();
		_isCheckedConfrim = new boolean[list.size()];
		_datas.addAll(list);
		
		super.notifyDataSetChanged();
	}




	@Override
	public int getCount()
	{

		return _datas.size();
	}

	@Override
	public Object getItem(int position)
	{

		return _datas.get(position);
	}

	@Override
	public long getItemId(int position)
	{

		// The id is just the position, so ids change whenever rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		View v = convertView;
		

		RecordInfo todo = _datas.get(position);
		
		// Only a freshly inflated row gets a new ViewHolder; a recycled row reuses the holder
		// already stored in its tag.
		if (v == null)
		{
			LayoutInflater vi = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(_resource, null);
			
			ViewHolder holder = new ViewHolder();
			holder._checkbox = (CheckBox) v.findViewById(R.id.chk_record);
			holder._songno   = (TextView) v.findViewById(R.id.txtsongno);
			holder._title 	 = (TextView) v.findViewById(R.id.txttitle);
			holder._fileName = (TextView) v.findViewById(R.id.txtsinger);
			
			v.setTag(holder);
		}
		
		ViewHolder holder = (ViewHolder) v.getTag();
		
		holder._title.setText(todo.get_title());
		holder._songno.setText(String.valueOf(todo.get_songNo()));
		holder._fileName.setText(todo.get_fileName());
		
		// The position is written onto the checkbox on every bind because recycled rows move
		// between positions, and both click listeners read this tag to find which flag to update.
		holder._checkbox.setTag(position);
		holder._checkbox.setOnClickListener(listener);
		// Restores the checked state from the array, since a recycled checkbox would otherwise
		// still show its previous row's state.
		holder._checkbox.setChecked(_isCheckedConfrim[position]);
		
		v.setOnClickListener(controlViewlistener);
		
		return v;
	}
	
	
	public List<RecordInfo> getSelectedRecordInfos()
	{
		List<RecordInfo> list = new ArrayList<RecordInfo>();
		for (int i = 0; i<_isCheckedConfrim.length; i++)
		{
			if (_isCheckedConfrim[i])
			{
				list.add(_datas.get(i));
			}
		}
		
		return list;
	}
	
	
	/**
	 * Pairs each checked row's list index with its file name; for example, checks on rows 0 and 2
	 * yield RecordFileInfo(0, name of row 0) and RecordFileInfo(2, name of row 2).
	 */
	public List<RecordFileInfo>	getSelectedRecordDelInfos()
	{
		List<RecordFileInfo> list = new ArrayList<RecordFileInfo>();
		for (int i = 0; i < _isCheckedConfrim.length; i++)
		{
			if (_isCheckedConfrim[i])
			{
				list.add(new RecordFileInfo(i, _datas.get(i).get_fileName()));
			}
		}
		return list;
	}
	
	/**
	 * The selected state follows whether any row is checked: with none checked it is cleared, and
	 * with one or more it is set.
	 */
	public void showBtn()
	{
		if (getSelectedRecordInfos().size() > 0)
		{
			_btnTrans.setSelected(true);
		}
		else
		{
			_btnTrans.setSelected(false);
		}
	}
	
	
	
	
	
	
	class ViewHolder
	{
		CheckBox 		_checkbox;
		TextView 		_songno;
		TextView 		_title;
		TextView 		_fileName;
	}
	
	

	
	private final 	View.OnClickListener 	listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v instanceof CheckBox)
			{
				CheckBox checkBox = (CheckBox)v;
				
				// By the time onClick runs, the checkbox has already toggled itself, so its new
				// state is copied into the flag rather than flipped.
				int position = (Integer)checkBox.getTag();
				_isCheckedConfrim[position] = checkBox.isChecked();
				
				showBtn();
			}
			
		}
	};
	
	

    private final 	View.OnClickListener	controlViewlistener = new 	View.OnClickListener()
	{

		@Override
		public void onClick(View v) 
		{
			// The row's tag is the ViewHolder set in getView, and the position comes from the
			// checkbox tag inside it.
			ViewHolder holder = (ViewHolder) v.getTag();
			int position = (Integer) holder._checkbox.getTag();
			
			// A row click does not toggle the checkbox by itself, so both the checkbox and the
			// flag are flipped here to keep them equal.
			holder._checkbox.setChecked(!_isCheckedConfrim[position]);
			_isCheckedConfrim[position] = !_isCheckedConfrim[position];
			
			showBtn();
			
		}
	};
	
	
}
