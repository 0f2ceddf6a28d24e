/*
 * Shows a checkable list of CaptureInfo file names and records which rows are checked in a boolean
 * array indexed by data position. Tapping either the checkbox or the whole row flips that
 * position's flag. After each change, showBtn marks the given button selected when at least one
 * row is checked. The selection can be read out either as the chosen CaptureInfo items or as
 * CaptureFileInfo entries pairing each index with its file name. Reloading data through
 * notifyDataSetChanged(list) clears every check.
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

import kr.tj.modcom.socket.packet.structs.innerobj.CaptureFileInfo;
import kr.tj.modcom.socket.packet.structs.innerobj.CaptureInfo;

import ph.teldelor.R;

public class CaptureRecieveAdapter extends BaseAdapter {
    private Context _context;
    private List<CaptureInfo> _datas;
    private int _resource;
    /**
     * Handles checkbox taps. The box has already toggled itself by the time onClick runs, so its
     * new state is copied into the flag at the position stored in its tag.
     */
    private final View.OnClickListener listener = new View.OnClickListener() {

        public void onClick(View view) {
            if (view instanceof CheckBox) {
                CheckBox checkBox = (CheckBox) view;
                int pos = ((Integer) checkBox.getTag()).intValue();
                CaptureRecieveAdapter.this._isCheckedConfrim[pos] = checkBox.isChecked();
                CaptureRecieveAdapter.this.showBtn();
            }
        }
    };
    /**
     * Handles taps on the rest of the row: it reads the holder from the row's tag and the position
     * from the checkbox's tag. It then flips the checkbox and the flag together so the two stay
     * equal.
     */
    private final View.OnClickListener controlViewlistener = new View.OnClickListener() {

        public void onClick(View v) {
            ViewHolder holder = (ViewHolder) v.getTag();
            int pos = ((Integer) holder._checkbox.getTag()).intValue();
            holder._checkbox.setChecked(!CaptureRecieveAdapter.this._isCheckedConfrim[pos]);
            CaptureRecieveAdapter.this._isCheckedConfrim[pos] = !CaptureRecieveAdapter.this._isCheckedConfrim[pos];
            CaptureRecieveAdapter.this.showBtn();
        }
    };
    /**
     * One flag per data position. The selection getters loop over this array and index _datas with
     * it, so its length has to match the data size.
     */
    private boolean[] _isCheckedConfrim;
    private Button _btnTrans;

    public CaptureRecieveAdapter(Context context, int resource, List<CaptureInfo> items, Button btnTrans) {
        this._context = context;
        this._resource = resource;
        this._datas = items;
        this._isCheckedConfrim = new boolean[items.size()];
        this._btnTrans = btnTrans;
    }

    /**
     * Empties and refills the existing list in place, so _datas must support clear and addAll. A
     * fresh all-false flag array sized to the new data drops the old selection.
     */
    public void notifyDataSetChanged(List<CaptureInfo> list) {
        this._datas.clear();
        this._isCheckedConfrim = new boolean[list.size()];
        this._datas.addAll(list);
        super.notifyDataSetChanged();
    }

    public int getCount() {
        return this._datas.size();
    }

    public Object getItem(int position) {
        return this._datas.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * Rebinds the position tag, listener and checked state on every call, because a recycled view
     * may have last shown a different row.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder _holder;
        CaptureInfo item = this._datas.get(position);
        if (convertView == null) {
            // "layout_inflater" is the LAYOUT_INFLATER_SERVICE name; inflating with a null parent
            // gives the row no parent layout params.
            convertView = ((LayoutInflater) this._context.getSystemService("layout_inflater")).inflate(this._resource, (ViewGroup) null);
            _holder = new ViewHolder();
            _holder._checkbox = (CheckBox) convertView.findViewById(R.id.chk_capture);
            _holder._fileName = (TextView) convertView.findViewById(R.id.tv_filename);
            convertView.setTag(_holder);
        } else {
            _holder = (ViewHolder) convertView.getTag();
        }
        _holder._fileName.setText(item.get_fileName());
        // Both click listeners read the row's position back from this tag.
        _holder._checkbox.setTag(Integer.valueOf(position));
        _holder._checkbox.setOnClickListener(this.listener);
        // Restores the stored flag; without it, a recycled row would show the check state of the
        // row it last displayed.
        _holder._checkbox.setChecked(this._isCheckedConfrim[position]);
        convertView.setOnClickListener(this.controlViewlistener);
        return convertView;
    }

    class ViewHolder {
        CheckBox _checkbox;
        TextView _fileName;
        TextView _filesize;

        ViewHolder() {
        }
    }

    /**
     * Walks the flag array in order, so the result follows list order. It returns an empty list
     * when nothing is checked.
     */
    public List<CaptureInfo> getSelectedCaptureInfos() {
        List<CaptureInfo> selected = new ArrayList<>();
        int position = 0;
        while (true) {
            boolean[] zArr = this._isCheckedConfrim;
            if (position >= zArr.length) {
                return selected;
            }
            if (zArr[position]) {
                selected.add(this._datas.get(position));
            }
            position++;
        }
    }

    /**
     * Walks the flags the same way but pairs each checked position with its file name. For
     * example, with rows 0 and 2 checked it yields (0, name of row 0) and (2, name of row 2).
     */
    public List<CaptureFileInfo> getSelectedCpatureDelInfos() {
        List<CaptureFileInfo> selected = new ArrayList<>();
        int position = 0;
        while (true) {
            boolean[] zArr = this._isCheckedConfrim;
            if (position >= zArr.length) {
                return selected;
            }
            if (zArr[position]) {
                selected.add(new CaptureFileInfo(position, this._datas.get(position).get_fileName()));
            }
            position++;
        }
    }

    /**
     * Rebuilds the whole selection list just to test whether it is non-empty, then toggles the
     * button's selected state to match.
     */
    public void showBtn() {
        if (getSelectedCaptureInfos().size() > 0) {
            this._btnTrans.setSelected(true);
        } else {
            this._btnTrans.setSelected(false);
        }
    }
}
