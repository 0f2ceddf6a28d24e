/*
 * Sets up a screen whose layout holds a DrawerLayout with one sliding side panel, and opens,
 * closes and reports that panel through the drawer. The socket, service and connection callbacks
 * it has to override are left empty, so this screen reacts to none of them.
 */
package ph.teldelor.base;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import kr.tj.modcom.socket.AbsSocketClientManager;

import ph.teldelor.R;

public class SlidingMenuActivity extends AbsWifiP2pActivity {

	private View _leftMenu;
    protected DrawerLayout _drawerLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_folding_menu);

		// Both views are looked up only after setContentView; until onCreate has run, the drawer
		// methods below would use a null _drawerLayout.
		_drawerLayout   = (DrawerLayout)findViewById(R.id.drawer_layout);
		_leftMenu = findViewById(R.id.sliding_frame);
	}

	public void onShowSlidingMenu(View view) {
		openDrawer();
	}

	public void closeDrawer() {
		_drawerLayout.closeDrawer(_leftMenu);
	}
	public void openDrawer() {
		_drawerLayout.openDrawer(_leftMenu);
	}
	public boolean isDrawerOpen() {
		return _drawerLayout.isDrawerOpen(_leftMenu);
	}




	@Override
	protected void receiverFromSocket(int connectState, AbsSocketClientManager.CallBackData rcvData) {

	}

	@Override
	protected void receiverFromService(int type, Object obj) {
	}
	@Override
	public void refreshAfterComCheck(int type){
	}

	@Override
	protected void callBackServiceConStatus(boolean isOn) {

	}

}
