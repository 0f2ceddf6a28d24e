/*
 * Shows the quick-guide menu as four tappable rows. One click listener maps each row to its guide
 * topic and asks the main activity to open that menu. The detail screen then picks its layout and
 * image from the topic it is given. Service notices only update the stored refresh status.
 */
package ph.teldelor.fragment.menu;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import kr.tj.modcom.socket.AbsSocketClientManager;

import ph.teldelor.R;
import ph.teldelor.fragment.base.AbsMenuBaseFragment;
import ph.teldelor.listener.OnSingleClickListener;

public class QuickGuideFragment extends AbsMenuBaseFragment {
    private static final String tag = "SongTypeFragment";

    RelativeLayout _btn_info_connect;
    RelativeLayout _btn_info_songsearch;
    RelativeLayout _btn_info_auth;
    RelativeLayout _btn_info_supply;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(tag, "onCreate");
        // Marks this screen as the quick-guide menu before the base class's onCreate runs.
        _menu = MenuList.QUICK_GUIDE;
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View layout = inflater.inflate(R.layout.frag_guidemenu, container, false);
        Log.d(tag, "onCreateView");

        _btn_info_connect = (RelativeLayout) layout
                .findViewById(R.id.btn_info_connect);

        _btn_info_songsearch = (RelativeLayout) layout
                .findViewById(R.id.btn_info_songsearch);

        // 신곡 등록 및 인증
        _btn_info_auth = (RelativeLayout) layout.findViewById(R.id.btn_info_auth);

        // 신곡 업데이트 방법
        _btn_info_supply = (RelativeLayout) layout
                .findViewById(R.id.btn_info_supply);

        // All four rows share one listener, which branches on the clicked view's id.
        _btn_info_connect.setOnClickListener(_OnClickListener);
        _btn_info_songsearch.setOnClickListener(_OnClickListener);
        _btn_info_auth.setOnClickListener(_OnClickListener);
        _btn_info_supply.setOnClickListener(_OnClickListener);

        initevent();

        // Uses the same guide title as the detail pages, so the header does not change when a
        // topic opens.
        _mainActivity.setCurrentMenu(this, _mainActivity.getResources().getString(R.string.strtitle_guide));

        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }


    private void initevent() {


    }

    /**
     * Each row opens the detail menu for its own topic with the same remaining arguments.
     */
    OnSingleClickListener _OnClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.btn_info_connect:

                    _mainActivity.selectMenu(true, MenuList.QUICK_GUIDE_CONNECTINFO, 0,true);

                    break;
                case R.id.btn_info_songsearch:

                    _mainActivity.selectMenu(true, MenuList.QUICK_GUIDE_SONGINFO, 0,true);

                    break;
                case R.id.btn_info_auth:

                    _mainActivity.selectMenu(true, MenuList.QUICK_GUIDE_AUTHINFO, 0,true);

                    break;
                case R.id.btn_info_supply:

                    _mainActivity.selectMenu(true, MenuList.QUICK_GUIDE_SUPPLYINFO, 0,true);

                    break;

            }

        }
    };

    @Override
    public void recieveFromSocket(int reqCode, AbsSocketClientManager.CallBackData callBackData) {

    }

    @Override
    public void recieveFromService(int reqCode, Object obj) {

        if(reqCode == 0){

            int result = (Integer) obj;

            // Statuses 7 and 1 are only recorded, and a repeat of the last status returns early;
            // this screen holds no data to reload.
            if(result == 7 || result == 1){

                if(result == _bfRefreshStatus){
                    return;
                }

                _bfRefreshStatus = result;

            }
        }

    }

}
