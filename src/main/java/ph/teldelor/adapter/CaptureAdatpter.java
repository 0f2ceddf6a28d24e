/*
 * Turns a list of ListCaptureData into an expandable list: each capture is one group row showing
 * its file name and bitmap. Expanding a group reveals a single child row of share, view and delete
 * buttons. Both row kinds reuse recycled views through holders kept in the view tag, which look up
 * each child view on first use. All three child buttons report to the one click listener given at
 * construction, and each carries a CaptureAInfo tag for its group, so the listener must tell them
 * apart by view id.
 */
package ph.teldelor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ph.teldelor.R;
import ph.teldelor.customview.AnimatedExpandableListView;
import ph.teldelor.data.ListCaptureData;

public class CaptureAdatpter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
    String tag = "CaptureAdatpter";
    /**
     * Layout resources inflated for group rows and child rows, both chosen by the caller at
     * construction.
     */
    int _nLayout = 0;
    int _nchildLayout = 0;
    /**
     * Shared by the share, view and delete buttons of every child row.
     */
    private View.OnClickListener _clickListner = null;
    Context _context;
    LayoutInflater _inf;
    ArrayList<ListCaptureData> _list;
    /**
     * Resolved once in the constructor (transparent for collapsed groups, the highlight color for
     * expanded ones), so binding a group row does no resource lookup.
     */
    int _SELECTOR_NONOVER;
    int _SELECTOR_OVER;

    /**
     * Caches a group row's views: each getter calls findViewById only on first request, so later
     * binds of a recycled row reuse the stored reference.
     */
    private static class ViewWrapper {
        View _base;
        RelativeLayout _background = null;
        View _rowview = null;
        ImageView _viescapture_ic = null;
        TextView _tvfilename = null;

        ViewWrapper(View base) {
            _base = base;
        }

        RelativeLayout getRelative() {
            if (_background == null) {
                _background = (RelativeLayout) _base.findViewById(R.id.linbackground);
            }
            return _background;
        }

        ImageView getImage() {
            if (_viescapture_ic == null) {
                _viescapture_ic = (ImageView) _base.findViewById(R.id.viescapture_ic);
            }
            return _viescapture_ic;
        }

        TextView getFilename() {
            if (_tvfilename == null) {
                _tvfilename = (TextView) _base.findViewById(R.id.tv_filename);
            }
            return _tvfilename;
        }
    }

    /**
     * Same lazy lookup and caching as the group holder, for the three action buttons of a child
     * row.
     */
    public static class CaptureViewWrapper {
        View _base;
        LinearLayout _share = null;
        LinearLayout _viewcapture = null;
        LinearLayout _delete = null;

        public CaptureViewWrapper(View base) {
            _base = base;
        }

        LinearLayout getShare() {
            if (_share == null) {
                _share = (LinearLayout) _base.findViewById(R.id.btncapture_share);
            }
            return _share;
        }

        LinearLayout getViewcapture() {
            if (_viewcapture == null) {
                _viewcapture = (LinearLayout) _base.findViewById(R.id.btncapture_view);
            }
            return _viewcapture;
        }

        LinearLayout getDelete() {
            if (_delete == null) {
                _delete = (LinearLayout) _base.findViewById(R.id.btncapture_delete);
            }
            return _delete;
        }
    }

    /**
     * Tells the listener which capture a child-row button acts on: the group position, image path
     * and file name.
     */
    public class CaptureAInfo {
        public String mfilenm;
        public String mfilepath;
        public int mposition;

        public CaptureAInfo() {
        }
    }

    public CaptureAdatpter(Context context, int ngroupid, ArrayList<ListCaptureData> data, int nview, View.OnClickListener clickListner) {
        this._context = context;
        this._inf = (LayoutInflater) this._context.getSystemService("layout_inflater");
        this._list = data;
        this._nLayout = ngroupid;
        this._nchildLayout = nview;
        this._clickListner = clickListner;
        this._SELECTOR_NONOVER = context.getResources().getColor(R.color.Transparent);
        this._SELECTOR_OVER = context.getResources().getColor(R.color.color_lc10);
    }

    /**
     * Keeps the passed list itself as the new backing data, then asks the list view to redraw from
     * it.
     */
    public void notifyDataSetChanged(ArrayList<ListCaptureData> data) {
        this._list = data;
        super.notifyDataSetChanged();
    }

    public int getGroupCount() {
        return this._list.size();
    }

    public Object getGroup(int groupPosition) {
        return this._list.get(groupPosition);
    }

    /**
     * Child rows are not selectable as a whole; actions happen only through the buttons inside
     * them, which have their own click listener.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    public boolean hasStableIds() {
        return false;
    }

    /**
     * Inflates a row and attaches a new holder only when no recycled view is passed. Every call
     * then sets the background, name and bitmap from the entry at groupPosition.
     */
    public View getGroupView(int groupPosition, boolean isExpanded, View converView, ViewGroup arg3) {
        ViewWrapper _ViewWrapper = null;
        if (converView == null) {
            converView = this._inf.inflate(this._nLayout, arg3, false);
            _ViewWrapper = new ViewWrapper(converView);
            converView.setTag(_ViewWrapper);
        } else {
            _ViewWrapper = (ViewWrapper) converView.getTag();
        }
        // Both branches set a color, so a recycled row that was highlighted does not keep that
        // color when it is reused for a collapsed group.
        if (isExpanded) {
            _ViewWrapper.getRelative().setBackgroundColor(this._SELECTOR_OVER);
        } else {
            _ViewWrapper.getRelative().setBackgroundColor(this._SELECTOR_NONOVER);
        }
        _ViewWrapper.getFilename().setText(this._list.get(groupPosition).get_filename());
        Bitmap bm = this._list.get(groupPosition).getBitmap();
        _ViewWrapper.getImage().setImageBitmap(bm);
        return converView;
    }

    /**
     * Ignores childPosition because each group has exactly one child, and fills it entirely from
     * the group's entry.
     */
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View converView, ViewGroup parent) {
        CaptureViewWrapper _CaptureViewWrapper = null;
        if (converView == null) {
            converView = this._inf.inflate(this._nchildLayout, parent, false);
            _CaptureViewWrapper = new CaptureViewWrapper(converView);
            converView.setTag(_CaptureViewWrapper);
        } else {
            _CaptureViewWrapper = (CaptureViewWrapper) converView.getTag();
        }
        // A new info object on every bind keeps the button tags pointing at the current group even
        // when the row view is recycled. For example, a child view first shown under group 0 and
        // reused under group 3 gets mposition 3, with group 3's path and name.
        CaptureAInfo _CaptureAInfo = new CaptureAInfo();
        _CaptureAInfo.mposition = groupPosition;
        _CaptureAInfo.mfilepath = this._list.get(groupPosition).get_imagepath();
        _CaptureAInfo.mfilenm = this._list.get(groupPosition).get_filename();
        _CaptureViewWrapper.getShare().setOnClickListener(this._clickListner);
        _CaptureViewWrapper.getShare().setTag(_CaptureAInfo);
        _CaptureViewWrapper.getViewcapture().setOnClickListener(this._clickListner);
        _CaptureViewWrapper.getViewcapture().setTag(_CaptureAInfo);
        _CaptureViewWrapper.getDelete().setOnClickListener(this._clickListner);
        _CaptureViewWrapper.getDelete().setTag(_CaptureAInfo);
        return converView;
    }

    /**
     * Ids are plain positions and change when the list changes, which is why hasStableIds reports
     * false.
     */
    public long getGroupId(int groupPosition) {
        return (long) groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return (long) childPosition;
    }

    /**
     * Every group has exactly one child, the action-button row.
     */
    public int getRealChildrenCount(int groupPosition) {
        return 1;
    }

    /**
     * The child has no data object of its own; the action row reads everything from the group
     * entry instead.
     */
    public Object getChild(int groupPosition, int childPosition) {
        return 0;
    }
}
