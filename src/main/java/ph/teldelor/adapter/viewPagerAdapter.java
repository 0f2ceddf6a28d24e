/*
 * Supplies ViewPager pages for one menu type, creating each page's fragment on demand. Each
 * fragment is remembered by index so callers can fetch it again with getFragment. The page count
 * is fixed at construction. The fragment at the chosen start index is flagged as initially
 * selected when it is created.
 */
package ph.teldelor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.HashMap;

import ph.teldelor.dialog.base.AbsMenuBaseDialogFragment;
import ph.teldelor.fragment.base.AbsMenuBaseFragment;
import ph.teldelor.fragment.base.AbsNestedBaseFragment;
import ph.teldelor.fragment.nested.RecordCaptureChildCaptureFragment;
import ph.teldelor.fragment.nested.RecordCaptureChildRecordFragment;

public class viewPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Maps each page index to the fragment getItem last created for it.
	 */
	private HashMap<Integer, Fragment> _pageReferenceFragments;
	private AbsMenuBaseDialogFragment.dMenuList _dmenulist;
	private AbsMenuBaseFragment.MenuList _menulist;
	private int _viewCNT;
	private LinearLayout _tabLinear;
	private int _selectedIdx = 0;

	/**
	 * This constructor sets no count or menu, so getCount returns 0.
	 */
	public viewPagerAdapter(FragmentManager fm) {
        super(fm);
	}

	public viewPagerAdapter(FragmentManager fm, int ViewCNT, AbsMenuBaseFragment.MenuList menulist )
	{
		// Defaults the initially selected page to index 0.
		this(fm, ViewCNT, menulist, 0);
	}

	public viewPagerAdapter(FragmentManager fm, int ViewCNT, AbsMenuBaseFragment.MenuList menulist, int selectedIndex )
	{
		super(fm);
		_viewCNT = ViewCNT;
		_menulist = menulist;
		_pageReferenceFragments = new HashMap<Integer, Fragment>(ViewCNT);

		_selectedIdx = selectedIndex;
	}

	@Override
    public Fragment getItem(int index) {

		AbsNestedBaseFragment fragment = null;

		// Only RECORDCAPTURE has pages: 0 is record and 1 is capture. Any other menu or index
		// leaves fragment null.
		switch(_menulist)
		{
			case RECORDCAPTURE:
				switch (index)
				{
					case 0:
						fragment = new RecordCaptureChildRecordFragment();
						break;
					case 1:
						fragment = new RecordCaptureChildCaptureFragment();
						break;
				}
				break;
			default:
				break;
		}

		_pageReferenceFragments.put(index, fragment);

		// Only the page at the start index is told it begins selected.
		if(index == _selectedIdx) {
			fragment.set_isIniSelectedMe(true);
		}

		return fragment;
	}

	/**
	 * Returns null for a page that getItem has not created yet.
	 */
	public Fragment getFragment(int key) {
		return _pageReferenceFragments.get(key);
	}

	@Override
	public int getCount() {
		return _viewCNT;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only delegates. The map entry for the page is kept.
		super.destroyItem(container, position, object);
	}

}
