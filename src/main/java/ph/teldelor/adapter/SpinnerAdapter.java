/*
 * Adapts a list of strings for a spinner and shows each one as month and year. The rows come from
 * a private list that notifyDataSetChanged(ArrayList) replaces in full, and getCount, getItem,
 * getPosition and both view builders read that list. Each string needs at least 7 characters, with
 * the year at indexes 0–3 and the month at 5–6. For example, "2019-03" is shown as "03 / 2019".
 */
package ph.teldelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ph.teldelor.R;

/**
 * Keeps its own copy of the rows. The list given to the constructor goes only to ArrayAdapter, so
 * getCount, getItem and getPosition see nothing until notifyDataSetChanged(ArrayList) is called.
 */
public class SpinnerAdapter extends ArrayAdapter<String> {
    private Context _mContext;
    private LayoutInflater _mInflater;
    private int _mLayoutID;
    private ArrayList<String> _mData;

    public SpinnerAdapter(Context pContext, int pLayoutResourceId, ArrayList<String> objects) {
        super(pContext, pLayoutResourceId, objects);
        _mContext = pContext;
        _mInflater = LayoutInflater.from(pContext);
        _mLayoutID = pLayoutResourceId;

        // Starts empty whatever the constructor received, so the spinner has no rows until the
        // first notifyDataSetChanged(ArrayList).
        _mData = new ArrayList<String>();
    }

    public void notifyDataSetChanged(ArrayList<String> data) {
        // Clears and then copies, so the caller's list is not kept and later edits to it stay
        // hidden until the next call. An empty list leaves the spinner with no rows.
        _mData.clear();
        _mData.addAll(data);

        // The base call is what makes the spinner redraw from the new contents.
        super.notifyDataSetChanged();
    }

    @Override
    public String getItem(int position) {
        return _mData.get(position);
    }

    @Override
    public int getPosition(String item) {
        // Matches by String.equals and returns the first duplicate, or -1 when the item is absent.
        return _mData.indexOf(item);
    }

    @Override
    public int getCount() {
        return _mData.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates the constructor's layout only when there is no recycled row to reuse.
            convertView = _mInflater.inflate(_mLayoutID, parent, false);
        }

        TextView t1 = (TextView) convertView.findViewById(R.id.spinnerTarget);
        // A string shorter than 7 characters throws StringIndexOutOfBoundsException here or in the
        // month substring.
        String year = _mData.get(position).toString().substring(0, 4);
        // shown as "MM / YYYY"
        t1.setText(String.format("%s / %s", _mData.get(position).toString().substring(5, 7), year));

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater =
                    (LayoutInflater) _mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Dropdown rows use their own fixed layout, not the one passed to the constructor, and
            // are inflated without a parent.
            convertView = inflater.inflate(R.layout.row_orispinner_child, null);
        }

        TextView t1 = (TextView) convertView.findViewById(R.id.spinnerChildTarget);

        String year = _mData.get(position).toString().substring(0, 4);

        t1.setText(String.format("%s / %s", _mData.get(position).toString().substring(5, 7), year));
        return convertView;
    }
}
