/*
 * Hosts a two-page pager (record and capture) with two tab buttons that switch pages, and passes
 * socket and service messages on to the pages. The constructor's index picks the starting page.
 * onCreate builds the adapter with it, and onCreateView hands it to initevent, which sets the
 * adapter, page, listener and button styles in that order. Swipes and tab clicks both reach
 * onPageSelected, which restyles the buttons and tells the new page it was chosen. Message
 * forwarding reads the pager's current index each time, so it follows whatever page is showing.
 */
package ph.teldelor.fragment.menu;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kr.tj.modcom.socket.AbsSocketClientManager;

import ph.teldelor.R;
import ph.teldelor.adapter.viewPagerAdapter;
import ph.teldelor.customview.CenteredIconButton;
import ph.teldelor.dialog.base.AbsMenuBaseDialogFragment;
import ph.teldelor.fragment.base.AbsMenuBaseFragment;
import ph.teldelor.fragment.base.AbsNestedBaseFragment;
import ph.teldelor.listener.OnSingleClickListener;

public class RecordCaptureFragment extends AbsMenuBaseFragment implements ITabManager{
	private static final String tag="RecordCaptureFragment";
	/**
	 * Page count, used both for the adapter and for the offscreen limit. With 2 pages the limit is
	 * 1, which keeps both pages built at once.
	 */
	private final int _pageno=2; 
	private ViewPager  _viewPager;
    private CenteredIconButton _btnrecordcapture_tab_record;
    private CenteredIconButton _btnrecordcapture_tab_capture;
    viewPagerAdapter _adapter;
    /**
     * Starting page: 0 is record and 1 is capture, matching setStyle and the tab click switch.
     */
    private int _tabIdx=0;
    @SuppressLint("ValidFragment")
	public RecordCaptureFragment(int idx)
    {
    	super();
    	_tabIdx=idx;
    }
    public RecordCaptureFragment(){
    	this(0);
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(tag,"onCreate");
		// Set before the adapter is built, because the adapter is given this menu value.
		_menu=AbsMenuBaseFragment.MenuList.RECORDCAPTURE;
        _adapter = new viewPagerAdapter(getChildFragmentManager(), _pageno,_menu,_tabIdx);
        super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View v=inflater.inflate(R.layout.frag_recordcapture, container, false);
        Log.d(tag,"onCreateView");
        _viewPager=(ViewPager)v.findViewById(R.id.viewpager);
        _btnrecordcapture_tab_record=(CenteredIconButton)v.findViewById(R.id.btnrecordcapture_tab_record);
        _btnrecordcapture_tab_capture=(CenteredIconButton)v.findViewById(R.id.btnrecordcapture_tab_capture);
        /* event register */
        _btnrecordcapture_tab_record.setOnClickListener(TJSubButtonClickListener);
        _btnrecordcapture_tab_capture.setOnClickListener(TJSubButtonClickListener);
        /* btnminiremocon */
        v.findViewById(R.id.btnminiremocon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				_mainActivity.selectPopMenu(AbsMenuBaseDialogFragment.dMenuList.REMOCON);
			}
		});
        // Runs only after both tab buttons are found, because setStyle inside initevent marks one
        // of them selected.
        initevent(_tabIdx);
		_mainActivity.setCurrentMenu(this,_mainActivity.getResources().getString(R.string.strtitle_recordcapture));
		return v;
	}
	@Override
	public void onResume(){
		super.onResume();
	}
	@Override
	public void onPause(){
		super.onPause();
	}
    @Override
    public void recieveFromSocket(int mMsgType,AbsSocketClientManager.CallBackData cbd){
    	int idx=_viewPager.getCurrentItem();
    	AbsNestedBaseFragment f=(AbsNestedBaseFragment)((viewPagerAdapter)_viewPager.getAdapter()).getFragment(idx);
    	// The page may not be built yet when a message arrives right after the screen opens.
    	if(f!=null)f.recieveFromSocket(mMsgType, cbd);
    }
    
    @Override
    public void recieveFromService(int pers,Object param){
    	int idx;
    	AbsNestedBaseFragment f;
    	
    	idx=_viewPager.getCurrentItem();
    	switch(pers){
    	case 0: //connection
    		int connPers=(Integer)param;
    		// Only statuses 7 and 1 are acted on, and only when they differ from the last status
    		// applied, so a repeated status does not refresh the pages again.
    		if((connPers == 7 )|| (connPers == 1 )){
        		if(connPers != _bfRefreshStatus){
        			// Every page gets the new status. Only the page on screen also receives the
        			// raw message and is told it is selected.
        			for(int i=0;i<_viewPager.getChildCount();i++){
        		    	f=(AbsNestedBaseFragment)((viewPagerAdapter)_viewPager.getAdapter()).getFragment(i);
                    	f.refreshConnectionStatus(connPers);
                    	if(idx == i){
    						f.recieveFromService(pers, 	param);
							f.selectedMe();
                    	}
        			}
        			_bfRefreshStatus = connPers;
        		}
    		}
    		break;
    	}
    }
    public int getCurrentItem(){return _viewPager.getCurrentItem();}
    public void setCurrentItem(int idx){_viewPager.setCurrentItem(idx);}
    public AbsNestedBaseFragment getCurrentFragment(){
    	int idx=_viewPager.getCurrentItem();
    	return (AbsNestedBaseFragment)((viewPagerAdapter)_viewPager.getAdapter()).getFragment(idx);
	}
    
    /**
     * Attached in initevent. It keeps the tab buttons in step with swipes and lets the newly shown
     * page react through selectedMe.
     */
    ViewPager.OnPageChangeListener mPageChangeListener= new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrollStateChanged(int state) {
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {	}
			@Override
			public void onPageSelected(int position) {
				setStyle(position);
				AbsNestedBaseFragment fm=(AbsNestedBaseFragment)((viewPagerAdapter)_viewPager.getAdapter()).getFragment(position);
				if(fm!=null)fm.selectedMe();
        }
	};
    /**
     * Tab clicks only move the pager. The button styling follows through onPageSelected when the
     * page actually changes.
     */
    OnSingleClickListener TJSubButtonClickListener=new OnSingleClickListener(){
		public void onSingleClick(View v) {
			switch(v.getId()){
			case R.id.btnrecordcapture_tab_capture:_viewPager.setCurrentItem(1);break;
			case R.id.btnrecordcapture_tab_record:_viewPager.setCurrentItem(0);break;
			}
		};
	};
	private void initevent(int x){
		_viewPager.setAdapter(_adapter); 
		// The listener is attached after the start page is set, so that first move does not pass
		// through onPageSelected. setStyle below styles the buttons directly instead.
		_viewPager.setCurrentItem(x);
		_viewPager.setOnPageChangeListener(mPageChangeListener);
        _viewPager.setOffscreenPageLimit(_pageno-1);
        setStyle(x);
    }
	/**
	 * Clears both buttons, then selects one. Any index other than 0 or 1 leaves both buttons
	 * cleared.
	 */
	public void setStyle(int _sn){
		/* 버튼스타일적용 */
		_btnrecordcapture_tab_record.setSelected(false);
    	_btnrecordcapture_tab_capture.setSelected(false);
		switch(_sn){
	    case 0: _btnrecordcapture_tab_record.setSelected(true);break;
    	case 1: _btnrecordcapture_tab_capture.setSelected(true); break;
    	}
    }
}
