package ph.teldelor.dialog.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Names of the Wi-Fi Direct peers found; a tap hands the name back as the key, and the cancel
 * button under the list hands back no choice.
 */
@SuppressLint("ValidFragment")
public class WifiListFragment extends Fragment {
    private ArrayList<CharSequence> _items;
    private ICallbackFragmentToActivity _callback;

    public WifiListFragment() {
    }

    public WifiListFragment(ArrayList<CharSequence> items, ICallbackFragmentToActivity callback) {
        _items = items;
        _callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // One re-created from saved state (rotation) shows nothing: ActivityDialog adds a fresh list.
        if (_items == null) return null;
        ListView list = new ListView(getActivity());
        Button cancel = new Button(getActivity());
        cancel.setText("Cancel");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _callback.clickListener(v);
            }
        });
        list.addFooterView(cancel);
        list.setAdapter(new ArrayAdapter<CharSequence>(getActivity(), android.R.layout.simple_list_item_1, _items));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                _callback.callBack(position, _items.get(position).toString());
            }
        });
        return list;
    }
}
