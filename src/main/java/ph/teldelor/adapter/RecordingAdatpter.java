/*
 * Feeds an animated expandable list in which each recording is one group, and every group has
 * exactly one child row. Group rows show the song number, title and file name, and they switch
 * background colour and an extra divider when expanded. The child row holds share, hear and delete
 * controls, all wired to the single click listener given at construction. Each control is tagged
 * with a RecordAInfo carrying that group's song number and file name, so the listener knows which
 * recording was hit. Both row types cache their subviews in wrapper objects stored in the row tag.
 */
package ph.teldelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ph.teldelor.R;
import ph.teldelor.customview.AnimatedExpandableListView;
import ph.teldelor.data.ListRecordingData;

public class RecordingAdatpter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    String 						tag = "RecordingAdatpter";
    int 						_nLayout = 0;
    int 						_nchildLayout = 0;
    private View.OnClickListener 		_clickListner = null;
    ArrayList<ListRecordingData> 		_songlist;
    Context 					_context;
    LayoutInflater 				_inf;
    /**
     * Colour values are resolved once in the constructor: transparent for collapsed groups and the
     * highlight colour for expanded ones.
     */
    int							_SELECTOR_NONOVER;
    int							_SELECTOR_OVER;

    public RecordingAdatpter(Context cont, int layout, ArrayList<ListRecordingData> songlist,  int childLayout, View.OnClickListener listener) {
        _context = cont;
        _inf = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        _songlist = songlist;
        _nLayout = layout;
        _nchildLayout = childLayout;
        _clickListner = listener;
        
        _SELECTOR_NONOVER = _context.getResources().getColor(R.color.Transparent);
        _SELECTOR_OVER = _context.getResources().getColor(R.color.color_lc10);
    }
    
    /**
     * Keeps the given list reference rather than copying it, so later changes the caller makes to
     * that list appear on the next refresh.
     */
    public void notifyDataSetChanged(ArrayList<ListRecordingData> songlist) {
    	_songlist = songlist;
    	
    	super.notifyDataSetChanged();
    }
    

    @Override
    public int getGroupCount() {
        return _songlist.size();
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    /**
     * No child data is held here; the child row builds its content from the group in
     * getRealChildView, so a placeholder is returned.
     */
    public Object getChild(int i, int i2) {
        return 0;
    }

    public long getChildId(int i, int i2) {
        return i2;
    }

    @Override
    public Object getGroup(int i) {
        return _songlist.get(i);
    }
    
    

    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        ViewWrapper wrapper = null;

        View row = view;

        if (row == null) {
            row = _inf.inflate(_nLayout, parent, false);

            wrapper = new ViewWrapper(row);
            row.setTag(wrapper);
        }
        else
            wrapper = (ViewWrapper) row.getTag();

        
        // Background and divider are set in both branches, so a row recycled from an expanded
        // group does not keep its highlight when reused for a collapsed one.
        if (isExpanded) {
        	wrapper.getRelative().setBackgroundColor(_SELECTOR_OVER);
        	wrapper.get_rowlineView2().setVisibility(View.VISIBLE);
		}
		else {
			wrapper.getRelative().setBackgroundColor(_SELECTOR_NONOVER);
			wrapper.get_rowlineView2().setVisibility(View.GONE);
		}
        
        
        wrapper.getSongno().setText(_songlist.get(groupPosition).getSongno());
        wrapper.getTitle().setText(_songlist.get(groupPosition).getSongtitle());
        wrapper.getFilename().setText(_songlist.get(groupPosition).getFileName());

        return row;
    }

    /**
     * childPosition and isLastChild are not used, since each group has only one child and its
     * content depends only on the group.
     */
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        RecordingViewWrapper rwrapper = null;

        View row = view;

        if (row == null) {
            row = _inf.inflate(_nchildLayout, parent, false);

            rwrapper = new RecordingViewWrapper(row);
            row.setTag(rwrapper);
        }
        else
            rwrapper = (RecordingViewWrapper) row.getTag();

		// A new tag object is built on every bind, so the listener reads the current group's
		// values even when this row was recycled from another group.
		RecordAInfo todo = new RecordAInfo();
		todo.msongno = _songlist.get(groupPosition).getSongno();
		todo.mfilenm = _songlist.get(groupPosition).getFileName();
		
		// All three controls share one listener and get the same tag object, so the listener has
		// to tell them apart by the view it receives.
		rwrapper.getShare().setOnClickListener(_clickListner);
		rwrapper.getShare().setTag(todo);
		
		rwrapper.getHearsong().setOnClickListener(_clickListner);
		rwrapper.getHearsong().setTag(todo);
		
		rwrapper.getDelete().setOnClickListener(_clickListner);
		rwrapper.getDelete().setTag(todo);

        return row;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which do not stay with an item when the list changes, so stable
        // ids are not claimed.
        return false;
    }

    @Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// The child row itself is not selectable; interaction happens through its three controls.
		return false;
	}
    

    @Override
	public int getRealChildrenCount(int groupPosition) {
		// Every group reports exactly one child, the action row.
		return 1;
    }
    
    
    /**
     * Tag payload attached to the child-row controls, carrying the song number and file name of
     * the group they belong to.
     */
    public class RecordAInfo
    {
        public String msongno;
        public String mfilenm;
    }


    /**
     * Each getter looks up its subview on first use and caches it, so findViewById runs at most
     * once per subview for a given row view.
     */
    private static class ViewWrapper {

        View _base = null;
        LinearLayout _linBack = null; 
        View         _rowview = null;
        TextView _txtsongno = null;
        TextView _tvfilename = null;
        TextView _tvtitle = null;
        View     _rowlineView2 = null;

        ViewWrapper(View base) {
            _base = base;
        }

        LinearLayout getRelative(){
            if (_linBack == null)
            	_linBack = (LinearLayout) _base.findViewById(R.id.linbackground);

            return (_linBack);
        }
        
        View get_rowlineView2() {
        	if (_rowlineView2 == null)
        		_rowlineView2 = _base.findViewById(R.id.rowlineView2);
        	
        	return (_rowlineView2);
        }
        
        TextView getSongno(){
            if (_txtsongno == null)
            	_txtsongno = (TextView) _base.findViewById(R.id.txtsongno);

            return (_txtsongno);
        }

        TextView getFilename(){
            if (_tvfilename == null)
                _tvfilename = (TextView) _base.findViewById(R.id.txtfilename);

            return (_tvfilename);
        }

        TextView getTitle(){
            if (_tvtitle == null)
                _tvtitle = (TextView) _base.findViewById(R.id.txttitle);

            return (_tvtitle);
        }
        
    }
    
    
    /**
     * Same lazy lookup-and-cache pattern as ViewWrapper, applied to the three action controls of
     * the child row.
     */
    public static class RecordingViewWrapper {

        View _base = null;
        LinearLayout _share = null;
        LinearLayout _hearsong = null;
        LinearLayout _delete = null;

        public RecordingViewWrapper(View base) {
            _base = base;
        }

        LinearLayout getShare(){
            if (_share == null)
                _share = (LinearLayout) _base.findViewById(R.id.btnrecord_share);

            return (_share);
        }

        LinearLayout getHearsong(){
            if (_hearsong == null)
                _hearsong = (LinearLayout) _base.findViewById(R.id.btnrecord_hear);

            return (_hearsong);
        }

        LinearLayout getDelete(){
            if (_delete == null)
                _delete = (LinearLayout) _base.findViewById(R.id.btnrecord_delete);

            return (_delete);
        }
    }
}
