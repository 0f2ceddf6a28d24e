/*
 * Lets a caller switch tabs by id and read the current tab id and nested fragment.
 */
package ph.teldelor.fragment.menu;

import ph.teldelor.fragment.base.AbsNestedBaseFragment;

public interface ITabManager {
    void setCurrentItem(int itemId);
    int getCurrentItem();
    AbsNestedBaseFragment getCurrentFragment();
}
