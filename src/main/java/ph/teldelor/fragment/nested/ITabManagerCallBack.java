package ph.teldelor.fragment.nested;

/**
 * Fragment의 Tab Refresh function을 위한 CallBack interface
 *
 */
public interface ITabManagerCallBack {
    /**
     * Called with the index of the tab whose refresh has finished.
     */
    public void completeTabRefresh(int tabIndex);
}
