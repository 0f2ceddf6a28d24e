/*
 * Feeds an animated expandable list in which each song in a held list is one group row, and each
 * group expands into a single child row of three action buttons. Callers push data through
 * notifyDataSetChanged(list), which copies the songs and asks the list to redraw. getGroupView
 * then binds the number, singer, title, favourite state and a type icon, while getRealChildView
 * binds the buttons. Every clickable view gets the same listener and its group position as tag, so
 * one listener serves all rows. The network status stored by setNetstatus decides whether the
 * child buttons look locked, and it is read only when a child row is bound.
 */
package ph.teldelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ph.teldelor.R;
import ph.teldelor.customview.AnimatedExpandableListView;
import ph.teldelor.data.ListSongData;
import ph.teldelor.listener.OnSingleClickListener;

public class SongInfoAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

	String TAG = "SongInfoAdapter";
	/**
	 * Resource ids of the group and child row layouts inflated in getGroupView and
	 * getRealChildView; the two-argument constructor supplies row_songinfo and row_songinfo_child.
	 */
	int _nLayout = 0;
	int _nchildLayout = 0;

	/**
	 * One listener is shared by the favourite button and the three child buttons; it receives the
	 * clicked view, whose tag holds the group position.
	 */
	OnSingleClickListener _clickListener;
	
	/**
	 * The adapter's own copy of the rows, which group positions index into; in the shown code it
	 * is refilled only by notifyDataSetChanged.
	 */
	ArrayList<ListSongData> _songlist;
	
	private LayoutInflater _inflater;
	/**
	 * Starts at 0, so child buttons show as locked until setNetstatus(1) is called.
	 */
	int _netStatus;
	
	/**
	 * Row background colors are resolved once in the constructor: transparent for a collapsed
	 * group, color_lc10 for an expanded one.
	 */
	int _SELECTOR_NONOVER;
	int _SELECTOR_OVER;


	public SongInfoAdapter(Context context, int layout, int childLayout, OnSingleClickListener listener) {
		_nLayout = layout;
		_nchildLayout = childLayout;
		_clickListener = listener;
		_songlist = new ArrayList<>();
		_inflater = LayoutInflater.from(context);
		
		_SELECTOR_NONOVER = context.getResources().getColor(R.color.Transparent);
		_SELECTOR_OVER = context.getResources().getColor(R.color.color_lc10);
	}
	public SongInfoAdapter(Context context, OnSingleClickListener listener) {
		this(context, R.layout.row_songinfo, R.layout.row_songinfo_child, listener);
	}
	
	/**
	 * Clears the held list and refills it with the given songs' references, then triggers a
	 * redraw. Later edits to the caller's list are not seen until the next call, and the argument
	 * must not be null.
	 */
	public void notifyDataSetChanged(ArrayList<ListSongData> songlist) {
		_songlist.clear();
		_songlist.addAll(songlist);
		super.notifyDataSetChanged();
	}
	
	/**
	 * Only stores the value; it takes effect on child rows bound after this call, not on rows
	 * already on screen.
	 */
	public void setNetstatus(int netstatus) {
		_netStatus = netstatus;
	}

	/**
	 * Holds the group row's child views, looked up once at inflation and stored as the row's tag,
	 * so recycled rows skip findViewById.
	 */
	private static class ViewWrapper {
		RelativeLayout _background = null;
		TextView _tvsongno = null;
		TextView _tvsinger = null;
		TextView _tvtitle = null;
		ImageButton _btnfavo = null;
		ImageButton _songType = null;
		
		View _rowlineView2 = null;

		public ViewWrapper(View base) {
			_background = (RelativeLayout) base.findViewById(R.id.linbackground);
			_tvsongno = (TextView) base.findViewById(R.id.txtsongno);
			_tvsinger = (TextView) base.findViewById(R.id.txtsinger);
			_tvtitle = (TextView) base.findViewById(R.id.txttitle);
			_btnfavo = (ImageButton) base.findViewById(R.id.btnfavo);
			_songType = (ImageButton) base.findViewById(R.id.songtype);

			_rowlineView2 = base.findViewById(R.id.rowlineView2);
		}
		
		public void setBackColor(int color) {
			_background.setBackgroundColor(color);
		}
		
		public TextView get_tvsongno() {
			return _tvsongno;
		}

		public void set_tvsongno(TextView songno) {
			_tvsongno = songno;
		}

		public TextView get_tvsinger() {
			return _tvsinger;
		}

		public void set_tvsinger(TextView singer) {
			_tvsinger = singer;
		}

		public TextView get_tvtitle() {
			return _tvtitle;
		}

		public void set_tvtitle(TextView title) {
			_tvtitle = title;
		}

		public ImageButton get_btnfavo() {
			return _btnfavo;
		}

		public void set_btnfavo(ImageButton favo) {
			_btnfavo = favo;
		}

		public ImageButton get_songType() {
			return _songType;
		}

		public void set_songType(ImageButton songtype) {
			_songType = songtype;
		}

		public View get_rowlineView2() {
			return _rowlineView2;
		}

		public void set_rowlineView2(View view) {
			_rowlineView2 = view;
		}
	}

	/**
	 * Same caching for the child row's three button containers, found by the ids btnstart,
	 * btnreserve and btnfirstre.
	 */
	private static class ViewChildWrapper {
		LinearLayout _btnstart = null;
		LinearLayout _btnreserve = null;
		LinearLayout _btnfirst = null;


		public ViewChildWrapper(View base) {
			
			_btnstart = (LinearLayout) base.findViewById(R.id.btnstart);
			_btnreserve = (LinearLayout) base.findViewById(R.id.btnreserve);
			_btnfirst = (LinearLayout) base.findViewById(R.id.btnfirstre);
		}
		public LinearLayout get_btnstart() {
			return _btnstart;
		}

		public void set_btnstart(LinearLayout _btnstart) {
			this._btnstart = _btnstart;
		}

		public LinearLayout get_btnreserve() {
			return _btnreserve;
		}

		public void set_btnreserve(LinearLayout _btnreserve) {
			this._btnreserve = _btnreserve;
		}

		public LinearLayout get_btnfirst() {
			return _btnfirst;
		}

		public void set_btnfirst(LinearLayout _btnfirst) {
			this._btnfirst = _btnfirst;
		}

	}

	@Override
	public int getGroupCount() {
		return _songlist.size();
	}

	/**
	 * Each song expands to exactly one child row.
	 */
	@Override
	public int getRealChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return _songlist.get(groupPosition);
	}

	/**
	 * Child rows take no data from here; the Integer 1 is returned for every position.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return 1;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Ids are plain positions, which shift whenever the list is replaced, so they are not reported
	 * as stable.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewWrapper wrapper = null;
		View row = convertView;
		
		// A null convertView means there is no row to recycle, so one is inflated and its wrapper
		// attached; otherwise the wrapper stored in the tag is reused.
		if (row == null) {
			row = _inflater.inflate(_nLayout, parent, false);
			wrapper = new ViewWrapper(row);
			row.setTag(wrapper);
		} else {
			wrapper = (ViewWrapper) row.getTag();
		}
		
		// Both states are set explicitly because a recycled row may still carry the other state's
		// color and divider visibility.
		if(isExpanded) {
			wrapper.setBackColor(_SELECTOR_OVER);
			wrapper.get_rowlineView2().setVisibility(View.VISIBLE);
		} else {
			wrapper.setBackColor(_SELECTOR_NONOVER);
			wrapper.get_rowlineView2().setVisibility(View.GONE);
			
		}
		
		wrapper.get_tvsongno().setText(_songlist.get(groupPosition).getSongno());
		wrapper.get_tvsinger().setText(_songlist.get(groupPosition).getSinger());
		wrapper.get_tvtitle().setText(_songlist.get(groupPosition).getSongtitle());
		wrapper.get_tvsongno().setText(_songlist.get(groupPosition).getSongno());
		// The tag is rewritten on every bind because recycled rows move between positions; the
		// listener reads it to find which song was tapped.
		wrapper.get_btnfavo().setOnClickListener(_clickListener);
		wrapper.get_btnfavo().setTag(groupPosition);
		// Focusable buttons inside an expandable list row would take the touch and stop the group
		// row itself from expanding on tap.
		wrapper.get_btnfavo().setFocusable(false);
		wrapper.get_songType().setFocusable(false);
		
		// The favourite button shows as selected only when the song's LoveFlag is USE.
		if(_songlist.get(groupPosition).getLoveFlag() == ListSongData.LoveFlag.USE)
			wrapper.get_btnfavo().setSelected(true);
		else
			wrapper.get_btnfavo().setSelected(false);
		
		// Theme code "d", in any case, always shows an icon: the _duet drawable for the song type,
		// or a plain duet one otherwise. For example, theme "D" with type "MTV" gives
		// s02_sub_list_mtv_duet.
		if(_songlist.get(groupPosition).get_themeCode().equalsIgnoreCase("d")) {
			if(_songlist.get(groupPosition).getsongtype().equalsIgnoreCase("rs")) {
				wrapper.get_songType().setImageResource(R.drawable.s02_sub_list_rs_duet);
			} else if(_songlist.get(groupPosition).getsongtype().equalsIgnoreCase("chorus")) {
				wrapper.get_songType().setImageResource(R.drawable.s02_sub_list_chorus_duet);
			} else if(_songlist.get(groupPosition).getsongtype().equalsIgnoreCase("multiplex")) {
				wrapper.get_songType().setImageResource(R.drawable.s02_sub_list_mp_duet);
			} else if(_songlist.get(groupPosition).getsongtype().equalsIgnoreCase("mtv")) {
				wrapper.get_songType().setImageResource(R.drawable.s02_sub_list_mtv_duet);
			} else {
				wrapper.get_songType().setImageResource(R.drawable.s02_sub_list_duet);
			}
			
			wrapper.get_songType().setVisibility(View.VISIBLE);
		} else {
			// Other themes show an icon only for rs, chorus, multiplex or mtv, and hide it with
			// GONE for any other type.
			if(_songlist.get(groupPosition).getsongtype().equalsIgnoreCase("rs")) {
				wrapper.get_songType().setImageResource(R.drawable.s02_sub_list_rs);
				wrapper.get_songType().setVisibility(View.VISIBLE);
			} else if(_songlist.get(groupPosition).getsongtype().equalsIgnoreCase("chorus")) {
				wrapper.get_songType().setImageResource(R.drawable.s02_sub_list_chorus);
				wrapper.get_songType().setVisibility(View.VISIBLE);
			} else if(_songlist.get(groupPosition).getsongtype().equalsIgnoreCase("multiplex")) {
				wrapper.get_songType().setImageResource(R.drawable.s02_sub_list_mp);
				wrapper.get_songType().setVisibility(View.VISIBLE);
			} else if(_songlist.get(groupPosition).getsongtype().equalsIgnoreCase("mtv")) {
				wrapper.get_songType().setImageResource(R.drawable.s02_sub_list_mtv);
				wrapper.get_songType().setVisibility(View.VISIBLE);
			} else {
				wrapper.get_songType().setVisibility(View.GONE);
			}
		}

		return row;
	}

	@Override
	public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ViewChildWrapper wrapper = null;
		View row = convertView;
		
		// Inflate and tag a new child row only when nothing can be recycled.
		if (row == null) {
			row = _inflater.inflate(_nchildLayout, parent, false);
			
			wrapper = new ViewChildWrapper(row);
			row.setTag(wrapper);
		} else {
			wrapper = (ViewChildWrapper) row.getTag();
		}
		
		// buttons are shown as locked unless the network status is 1
		boolean lockscreenFlag = (_netStatus != 1) ? true : false;
		
		// Selected state is what marks the buttons as locked: with _netStatus 0 all three are
		// selected, and with 1 none are.
		wrapper.get_btnstart().setSelected(lockscreenFlag);
		wrapper.get_btnreserve().setSelected(lockscreenFlag);
		wrapper.get_btnfirst().setSelected(lockscreenFlag);
		
		wrapper.get_btnstart().setOnClickListener(_clickListener);
		wrapper.get_btnreserve().setOnClickListener(_clickListener);
		wrapper.get_btnfirst().setOnClickListener(_clickListener);
		
		// Every button carries the group position so the shared listener knows which song the
		// action is for; the child position is not needed because each group has only one child.
		wrapper.get_btnstart().setTag(groupPosition);
		wrapper.get_btnreserve().setTag(groupPosition);
		wrapper.get_btnfirst().setTag(groupPosition);

		return row;
	}

	/**
	 * The child row itself takes no selection; its actions come only from the button clicks.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}


}
