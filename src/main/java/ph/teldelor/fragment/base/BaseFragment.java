/*
 * Stores the host activity, cast to MainActivity, during onCreate. The field is null before that,
 * and the cast fails for any other host.
 */
package ph.teldelor.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import ph.teldelor.MainActivity;

public class BaseFragment extends Fragment {
	protected MainActivity _mainActivity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		_mainActivity = (MainActivity) getActivity();
		
		super.onCreate(savedInstanceState);
	}
}
