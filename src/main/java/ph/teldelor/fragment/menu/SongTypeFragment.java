/*
 * Shows the song-type menu: eight layout buttons share one single-click listener that maps the
 * clicked view id to a song-type menu value and hands it to the main activity's selectMenu. The
 * fragment marks itself as the SONGTYPE menu before the base onCreate runs and sets its title when
 * the view is built. Network state callbacks are only recorded here; unlike the search screen,
 * nothing is reloaded.
 */
package ph.teldelor.fragment.menu;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import kr.tj.modcom.socket.AbsSocketClientManager;

import ph.teldelor.R;
import ph.teldelor.fragment.base.AbsMenuBaseFragment;
import ph.teldelor.listener.OnSingleClickListener;

/**
 * Menu for picking the song list of a song type.
 */
public class SongTypeFragment extends AbsMenuBaseFragment {
    private static final String tag = "SongTypeFragment";
    LinearLayout _btn_songtype_rs, _btn_songtype_chorus,
            _btn_songtype_multiplex, _btn_songtype_mtv, _btn_songtype_event,
            _btn_songtype_medley, _btn_songtype_local, _btn_songtype_duet;
    Context _context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(tag, "onCreate");
        // Assigned before super.onCreate so the menu value is already set while the base class's
        // onCreate runs.
        _menu = MenuList.SONGTYPE;
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_songtype, container, false);
        _context = _mainActivity;
        Log.d(tag, "onCreateView");
        _btn_songtype_rs = (LinearLayout) v.findViewById(R.id.btn_songtype_rs);
        _btn_songtype_chorus = (LinearLayout) v
                .findViewById(R.id.btn_songtype_chorus);
        _btn_songtype_multiplex = (LinearLayout) v
                .findViewById(R.id.btn_songtype_multiplex);
        _btn_songtype_mtv = (LinearLayout) v
                .findViewById(R.id.btn_songtype_mtv);
        _btn_songtype_medley = (LinearLayout) v
                .findViewById(R.id.btn_songtype_medley);

        _btn_songtype_event = (LinearLayout) v
                .findViewById(R.id.btn_songtype_event);
        _btn_songtype_local = (LinearLayout) v
                .findViewById(R.id.btn_songtype_local);
        _btn_songtype_duet = (LinearLayout) v
                .findViewById(R.id.btn_songtype_duet);

        // All buttons share one listener, so a new song type needs its view bound here and a
        // matching case in the switch below.
        _btn_songtype_rs.setOnClickListener(_OnClickListener);
        _btn_songtype_chorus.setOnClickListener(_OnClickListener);
        _btn_songtype_multiplex.setOnClickListener(_OnClickListener);
        _btn_songtype_mtv.setOnClickListener(_OnClickListener);
        _btn_songtype_medley.setOnClickListener(_OnClickListener);
        _btn_songtype_event.setOnClickListener(_OnClickListener);
        _btn_songtype_local.setOnClickListener(_OnClickListener);
        _btn_songtype_duet.setOnClickListener(_OnClickListener);

        initevent();

        _mainActivity.setCurrentMenu(this, _mainActivity.getResources()
                .getString(R.string.strtitle_songtype));
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Stores a new state 7 or 1 in _bfRefreshStatus and does nothing else; other types and states
     * are ignored.
     */
    @Override
    public void recieveFromService(int _type, Object _data) {
        if (_type == 0) {
            int state = (Integer) _data;

            if (state == 7 || state == 1) {
                if (state != _bfRefreshStatus) {
                    _bfRefreshStatus = state;

                }
            }
        }
    }

    @Override
    public void recieveFromSocket(int trans_type, AbsSocketClientManager.CallBackData data) {
    }

    private void initevent() {

    }

    /**
     * Every case passes true, the type's menu value, 0 and true to selectMenu, so the buttons
     * differ only in the menu value; an unknown id does nothing.
     */
    OnSingleClickListener _OnClickListener = new OnSingleClickListener() {

        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.btn_songtype_rs: // rs

                    _mainActivity.selectMenu(true, MenuList.SONGTYPE_RS,
                            0, true);
                    break;
                case R.id.btn_songtype_chorus: // chorus

                    _mainActivity.selectMenu(true, MenuList.SONGTYPE_CHORUS,
                            0, true);
                    break;
                case R.id.btn_songtype_multiplex: // multiplex

                    _mainActivity.selectMenu(true,
                            MenuList.SONGTYPE_MULTIPLEX,
                            0, true);
                    break;
                case R.id.btn_songtype_mtv: // mtv

                    _mainActivity.selectMenu(true, MenuList.SONGTYPE_MTV,
                            0, true);
                    break;
                case R.id.btn_songtype_medley: // medley

                    _mainActivity.selectMenu(true, MenuList.SONGTYPE_MEDLEY,
                            0, true);
                    break;
                case R.id.btn_songtype_event: // event

                    _mainActivity.selectMenu(true, MenuList.SONGTYPE_EVENT,
                            0, true);
                    break;
                case R.id.btn_songtype_local: // local

                    _mainActivity.selectMenu(true, MenuList.SONGTYPE_LOCAL, 0, true);
                    break;
                case R.id.btn_songtype_duet: // duet

                    _mainActivity.selectMenu(true, MenuList.SONGTYPE_DUET, 0, true);
                    break;
                default:
                    break;
            }
        }
    };
}
