/*
 * Drives the expandable search-result list: each SearchSongData is a group row, and each group
 * expands into one child row with three action buttons. notifyDataSetChanged(list) copies the
 * results and also derives _searchText from the EditText's current text through HighLightManager,
 * so highlighting reflects the text as it was when the results arrived. getGroupView uses each
 * result's search type code to decide whether the title or the singer is highlighted, and by which
 * HighLightManager method. The menu given at construction hides the favourite button for
 * USERSEARCH, and the network status from setNetstatus sets the child buttons' locked look. All
 * clickable views share one listener and carry their group position as tag.
 */
package ph.teldelor.adapter;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ph.teldelor.R;
import ph.teldelor.common.HighLightManager;
import ph.teldelor.customview.AnimatedExpandableListView;
import ph.teldelor.data.ListSongData;
import ph.teldelor.data.SearchSongData;
import ph.teldelor.fragment.base.AbsMenuBaseFragment;

public class SongSearchAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

	String TAG = "SongSearchAdapter";
	
	/**
	 * Shared by the favourite button and the three child buttons; the clicked view's tag holds the
	 * group position.
	 */
	View.OnClickListener _clickListener;

	ArrayList<SearchSongData> _songlist;
	
	private LayoutInflater _inflater;
	
	int _SELECTOR_NONOVER;
	int _SELECTOR_OVER;
	/**
	 * Song number text color passed in by the caller and applied on every group bind.
	 */
	int _COLOR_SONGNO;
	/**
	 * Starts at 0, so child buttons look locked until setNetstatus(1) is called.
	 */
	int _netStatus;

	/**
	 * Read only in notifyDataSetChanged; its text at that moment becomes the basis of _searchText.
	 */
	EditText _edittext;
	Context _context;
	/**
	 * Empty until the first notifyDataSetChanged, so rows bound before then are shown without
	 * highlighting.
	 */
	String _searchText = "";
	/**
	 * In the shown code only USERSEARCH changes behavior: it hides the favourite button.
	 */
	AbsMenuBaseFragment.MenuList _menu = AbsMenuBaseFragment.MenuList.SONGSEARCH;

	/**
	 * Defaults the menu to SONGSEARCH.
	 */
	public SongSearchAdapter(Context context, View.OnClickListener listener, EditText edittext, int songnoTextcolor) {
		this(context, listener, edittext, songnoTextcolor, AbsMenuBaseFragment.MenuList.SONGSEARCH);
	}
	
	public SongSearchAdapter(Context context, View.OnClickListener listener, EditText edittext, int songnoTextcolor,  AbsMenuBaseFragment.MenuList menu) {
		_clickListener = listener;
		_songlist = new ArrayList<SearchSongData>();
		_inflater = LayoutInflater.from(context);
		_edittext = edittext;
		_context = context;
		
		_SELECTOR_NONOVER = context.getResources().getColor(R.color.Transparent);
		_SELECTOR_OVER = context.getResources().getColor(R.color.color_lc10);
		_COLOR_SONGNO = songnoTextcolor;
		
		_menu = menu;
	}
	
	/**
	 * Clears the held list and refills it with the given results' references. The typed text and a
	 * character class of braces, brackets, slash, parentheses, dash, hash and equals go to
	 * getRexStr. The result is stored before the redraw so every row bound by it sees the same
	 * text. Typing without calling this again leaves the old highlight text in place.
	 */
	public void notifyDataSetChanged(ArrayList<SearchSongData> songlist) {
		_songlist.clear();
		_songlist.addAll(songlist);
		_searchText = HighLightManager.getInstance(_context).getRexStr(_edittext.getText().toString(), "[\\{\\}\\[\\]\\/\\)\\-\\#\\=\\(]");
		super.notifyDataSetChanged();
	}
	
	/**
	 * Only stores the value; it takes effect on child rows bound afterwards.
	 */
	public void setNetstatus(int netstatus) {
		_netStatus = netstatus;
	}
	
	/**
	 * Caches the group row's views in the row tag so recycled rows skip the lookups.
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

		public void set_rowlineView2(View rowlineView2) {
			_rowlineView2 = rowlineView2;
		}
	}

	/**
	 * Caches the child row's three button containers the same way.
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
	 * One child row per result.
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
	 * Returns the Integer 1 for any position; the child row binds no data from it.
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
	 * Ids are positions, which change when results are replaced, so they are not reported as
	 * stable.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewWrapper wrapper = null;
		View row = convertView;
		
		// Inflate a fresh row with its wrapper when nothing can be recycled; otherwise reuse the
		// wrapper from the tag.
		if (row == null) {
			row = _inflater.inflate(R.layout.row_songinfo, parent, false);
			
			wrapper = new ViewWrapper(row);
			row.setTag(wrapper);
			
		} else {
			wrapper = (ViewWrapper) row.getTag();
		}
		
		// Both branches set the color and the divider, since a recycled row may still hold the
		// other state.
		if(isExpanded) {
			wrapper.setBackColor(_SELECTOR_OVER);
			wrapper.get_rowlineView2().setVisibility(View.VISIBLE);
		} else {
			wrapper.setBackColor(_SELECTOR_NONOVER);
			wrapper.get_rowlineView2().setVisibility(View.GONE);
			
		}
		
		wrapper.get_tvsongno().setText(_songlist.get(groupPosition).getSongno());
		// The color is reset on each bind so that every row, recycled or new, uses the caller's
		// song number color.
		wrapper.get_tvsongno().setTextColor(_COLOR_SONGNO);
		
		// With an empty or null search text, title and singer are shown plain.
		if(_searchText != null && _searchText.length() > 0) {
			// The search type code is converted with toString, so the cases compare its string
			// form; for example, a value printing as "21" highlights the title.
			String type = _songlist.get(groupPosition).get_searchgubun().toString();
			Spannable spannable = null;
			
			// highlight the field the search matched, chosen by the search type code
			switch (type) {
			// These codes keep the singer plain and highlight the title via processHighLight,
			// which gets the type and the order text along with the search text.
			case "1":
			case "11":
			case "21":
			case "31":
				wrapper.get_tvsinger().setText(_songlist.get(groupPosition).getSinger());
				spannable = HighLightManager.getInstance(_context).processHighLight(_songlist.get(groupPosition).getSongtitle(), _songlist.get(groupPosition).get_searchgubun(), _songlist.get(groupPosition).get_ordertext(), _searchText);
				wrapper.get_tvtitle().setText(spannable);
				break;
			// The title is highlighted by getConvertHighLight_Initial, which receives only the
			// length of the search text, not its characters.
			case "35":
				wrapper.get_tvsinger().setText(_songlist.get(groupPosition).getSinger());
				spannable = HighLightManager.getInstance(_context).getConvertHighLight_Initial(_songlist.get(groupPosition).getSongtitle(), _searchText.length());
				wrapper.get_tvtitle().setText(spannable);
				break;
			// Mirror of the title cases, applied to the singer; this processHighLight overload
			// also receives the result's remove text.
			case "41":
			case "51":
			case "61":
			case "71":
				wrapper.get_tvtitle().setText(_songlist.get(groupPosition).getSongtitle());
				spannable = HighLightManager.getInstance(_context).processHighLight(_songlist.get(groupPosition).getSinger(), _songlist.get(groupPosition).get_searchgubun(), _songlist.get(groupPosition).get_ordertext(), _songlist.get(groupPosition).get_removeText(),_searchText);
				wrapper.get_tvsinger().setText(spannable);
				break;
			// The singer is highlighted by length, as code 35 does for the title.
			case "75":
				wrapper.get_tvtitle().setText(_songlist.get(groupPosition).getSongtitle());
				spannable = HighLightManager.getInstance(_context).getConvertHighLight_Initial(_songlist.get(groupPosition).getSinger(), _searchText.length());
				wrapper.get_tvsinger().setText(spannable);
				break;
			// Any other code shows both fields without highlighting.
			default:
				wrapper.get_tvtitle().setText(_songlist.get(groupPosition).getSongtitle());
				wrapper.get_tvsinger().setText(_songlist.get(groupPosition).getSinger());
				break;
			}
			
		} else {
			wrapper.get_tvtitle().setText(_songlist.get(groupPosition).getSongtitle());
			wrapper.get_tvsinger().setText(_songlist.get(groupPosition).getSinger());
		}
		
		// The tag is rewritten on every bind because recycled rows change position.
		wrapper.get_btnfavo().setOnClickListener(_clickListener);
		wrapper.get_btnfavo().setTag(groupPosition);
		// Non-focusable buttons let the row itself still take the tap that expands it.
		wrapper.get_btnfavo().setFocusable(false);
		wrapper.get_songType().setFocusable(false);
		
		// The favourite button shows as selected only when LoveFlag is USE.
		if(_songlist.get(groupPosition).getLoveFlag() == ListSongData.LoveFlag.USE)
			wrapper.get_btnfavo().setSelected(true);
		else
			wrapper.get_btnfavo().setSelected(false);
		
		// INVISIBLE rather than GONE, so the button keeps its space and the rest of the row keeps
		// its layout.
		if(_menu == AbsMenuBaseFragment.MenuList.USERSEARCH) {
			wrapper.get_btnfavo().setVisibility(View.INVISIBLE);
		}
		
		// Theme code "d", in any case, always shows an icon: the _duet drawable for rs, chorus,
		// multiplex or mtv, and a plain duet one otherwise. For example, "D" with "Chorus" gives
		// s02_sub_list_chorus_duet.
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
			// Other themes show an icon only for those four types and hide it for any other.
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
		
		if (row == null) {
			row = _inflater.inflate(R.layout.row_songinfo_child, parent, false);
			
			wrapper = new ViewChildWrapper(row);
			row.setTag(wrapper);
		} else {
			wrapper = (ViewChildWrapper) row.getTag();
		}
		
		// buttons are shown as locked unless the network status is 1
		boolean lockscreenFlag = (_netStatus != 1) ? true : false;
		
		// Selected means locked: all three buttons are selected unless _netStatus is exactly 1.
		wrapper.get_btnstart().setSelected(lockscreenFlag);
		wrapper.get_btnreserve().setSelected(lockscreenFlag);
		wrapper.get_btnfirst().setSelected(lockscreenFlag);
		
		wrapper.get_btnstart().setOnClickListener(_clickListener);
		wrapper.get_btnreserve().setOnClickListener(_clickListener);
		wrapper.get_btnfirst().setOnClickListener(_clickListener);
		
		// The group position on each button tells the listener which result the action is for.
		wrapper.get_btnstart().setTag(groupPosition);
		wrapper.get_btnreserve().setTag(groupPosition);
		wrapper.get_btnfirst().setTag(groupPosition);

		return row;
	}

	/**
	 * The child row takes no selection; its actions come only from its buttons.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}


}
