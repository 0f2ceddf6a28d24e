/*
 * Shows Mp3PlayData rows, each with a title and a delete button whose enabled and selected states
 * follow the item's play status. Callers replace the whole list with notifyDataSetChanged(data) or
 * with the overload that also records a play position, which get_playPosi returns and which is -1
 * when none was given. Every delete click goes to the single listener passed in, which tells rows
 * apart by the position stored in the button's tag.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import kr.tj.modcom.util.TjLog;

import ph.teldelor.R;
import ph.teldelor.data.Mp3PlayData;

/**
 * The adapter keeps its own copy of the items. getCount, getView, getItem and getPosition read
 * that copy, not the list given to the superclass.
 */
public class Mp3PlayInfoAdapter extends ArrayAdapter<Mp3PlayData> {

	private ArrayList<Mp3PlayData> _data;
	private Context _context;
	private LayoutInflater _inflater;
	private int _layoutID;
	Button _btnTansfor;
	Drawable _SELECTOR_CHECK;
	Drawable _SELECTOR_NONCHECK;
	Drawable _DrawAddBackground;
	private int _playPosi;

	private View.OnClickListener _clickListner = null;

	public Mp3PlayInfoAdapter(Context context, int layoutid,
			ArrayList<Mp3PlayData> arrayList,
			View.OnClickListener _clickListener) {
		super(context, layoutid, arrayList);
		this._context = context;
		this._inflater = LayoutInflater.from(context);
		this._layoutID = layoutid;
		this._data = new ArrayList<Mp3PlayData>();
		this._data.addAll(arrayList);
		_clickListner = _clickListener;
		// Stays -1 until notifyDataSetChanged is called with a position.
		_playPosi = -1;
	}

	public void notifyDataSetChanged(ArrayList<Mp3PlayData> data) {
		notifyDataSetChanged(-1, data);
	}

	/**
	 * Replaces the copy first, then notifies the superclass so the list calls getCount and getView
	 * again against the new contents.
	 */
	public void notifyDataSetChanged(int posi, ArrayList<Mp3PlayData> data) {
		this._data.clear();
		this._data.addAll(data);
		_playPosi = posi;
		super.notifyDataSetChanged();
	}

	@Override
	public int getPosition(Mp3PlayData item) {
		// Matches with equals and returns -1 when the item is absent.
		return _data.indexOf(item);
	}

	@Override
	public Mp3PlayData getItem(int position) {
		return _data.get(position);
	}

	/**
	 * Finds each row view on first use and keeps it for recycled rows.
	 */
	private static class ViewWrapper {
		View _base;

		RelativeLayout _background = null;
		TextView _label = null;
		ImageButton _btndelete = null;

		public ViewWrapper(View base) {
			this._base = base;
		}

		RelativeLayout getBackColor() {
			if (_background == null) {
				_background = (RelativeLayout) _base.findViewById(R.id.linliststart);
			}
			return _background;
		}

		TextView getLabel() {
			if (_label == null) {
				_label = (TextView) _base.findViewById(R.id.txttitle);
			}
			return _label;
		}

		ImageButton getBtnDelete() {
			if (_btndelete == null) {
				_btndelete = (ImageButton) _base.findViewById(R.id.btnmp3_delete);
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

		// The listener and the position tag are rebound on every call because a recycled button
		// still carries the position of its previous row.
		wrapper.getBtnDelete().setOnClickListener(_clickListner);
		wrapper.getBtnDelete().setTag(position);
		// A focusable button inside a list row keeps the row from taking item clicks, so focus is
		// turned off.
		wrapper.getBtnDelete().setFocusable(false);
		wrapper.getLabel().setText(_data.get(position).get_mp3name());
		TjLog.d("_data.get(position).get_playstat() : " + _data.get(position).get_playstat());
		// Status 7101 or 7105 disables delete, and only 7101 marks it selected. Any other status
		// enables it and clears the selected state.
		if (_data.get(position).get_playstat() == 7101
				|| _data.get(position).get_playstat() == 7105) {
			wrapper.getBtnDelete().setEnabled(false);
			if (_data.get(position).get_playstat() == 7101) {
				wrapper.getBtnDelete().setSelected(true);
			} else {
				wrapper.getBtnDelete().setSelected(false);
			}
		} else {
			wrapper.getBtnDelete().setEnabled(true);
			wrapper.getBtnDelete().setSelected(false);
		}

		return convertView;
	}

	/**
	 * Holds the position from the last notifyDataSetChanged call, or -1.
	 */
	public int get_playPosi() {
		return _playPosi;
	}

}
