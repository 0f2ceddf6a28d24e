/*
 * Empty abstract base class for support-library fragments; it adds no behaviour.
 */
package ph.teldelor.fragment.nested.base;

import android.support.v4.app.Fragment;

public abstract class WifiVideoChildFragment extends Fragment {
}
