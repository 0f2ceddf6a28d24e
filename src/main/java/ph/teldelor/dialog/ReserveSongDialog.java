/*
 * Shows the karaoke machine's reserved-song queue and the current song, and lets the user delete
 * or reorder queue entries. onCreateView wires the views and drag controller, then initevent asks
 * for the current song (4300) and the queue (4200) when the network status is 7. Replies reach
 * recieveFromSocket: queue lists go through setList to a listTask that looks up each song number
 * in SQLite, and play info goes to a playTask that fills the current-song text. Deleting and
 * dragging only send 4210 requests and never edit _listdata locally, so the shown list changes
 * only when a new list reply arrives.
 */
package ph.teldelor.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import kr.tj.modcom.socket.AbsSocketClientManager;
import kr.tj.modcom.socket.packet.structs.InfoReserveSongList;
import kr.tj.modcom.socket.packet.structs.ReqSetReserveSongList;
import kr.tj.modcom.socket.packet.structs.ResPlaySongInfo;
import kr.tj.modcom.socket.packet.structs.ResReservSongList;
import kr.tj.modcom.socket.packet.structs.innerobj.ReserveSongInfo;
import kr.tj.modcom.util.AutoResetEvent;
import kr.tj.modcom.util.TjLog;

import ph.teldelor.R;
import ph.teldelor.adapter.ReserveSongAdapter;
import ph.teldelor.data.ReserveSongData;
import ph.teldelor.db.SQLiteHandler;
import ph.teldelor.dialog.base.AbsMenuBaseDialogFragment;
import ph.teldelor.dslv.DragSortController;
import ph.teldelor.dslv.DragSortListView;
import ph.teldelor.listener.OnSingleClickListener;

@SuppressLint("ValidFragment")
public class ReserveSongDialog extends AbsMenuBaseDialogFragment {
	private static final String tag = ReserveSongDialog.class.getSimpleName();
	
	Button _btnreserve_close;
	
	TextView _emptyText;
	ReserveSongAdapter _adapter;
	
	/**
	 * Backing list shared with _adapter; listTask clears it when created and refills it in
	 * onPostExecute.
	 */
	ArrayList<ReserveSongData> _listdata;
	/**
	 * Most recent fill task, kept so setList can cancel it before starting another.
	 */
	listTask _liTask = null;
	
	DragSortListView _listView;
	TextView _tv_currentsong;

	
	public ReserveSongDialog() {
	}

	public ReserveSongDialog(Context context,int theme) {
		super(context,theme);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
		View v = inflater.inflate(R.layout.dialog_reservesong, container, false);
		_tv_currentsong = (TextView) v.findViewById(R.id.tv_currentsong);
		
		_emptyText = (TextView) v.findViewById(R.id.tvempty_text);
		_btnreserve_close = (Button) v.findViewById(R.id.btndialog_close);
		_btnreserve_close.setOnClickListener(this._onClickListener);
		
		_listView = (DragSortListView) v.findViewById(R.id.dragndroplist);
		_listView.setDropListener(this.onDrop);
		// With no remove listener, rows leave the queue only through their delete button.
		_listView.setRemoveListener(null);
		
		// The same controller serves as float view manager and touch listener, so touches on rows
		// can start a drag.
		DragSortController controller = buildController(_listView);
		_listView.setFloatViewManager(controller);
		_listView.setOnTouchListener(controller);
		_listView.setDragEnabled(true);

		initevent();
		
		return v;
	}
	
	@Override
	public void recieveFromSocket(int result, AbsSocketClientManager.CallBackData callbackdata) {
		int cmd = callbackdata.get_cmd();
		int body_type = callbackdata.get_bodytype();
		
		// reservation and play-info commands (4200..4310)
		if ((cmd>=4200 && cmd<=4310)&& result == 102) {
			if(body_type == 1) {
				_listView.dropFloatView();
				switch(cmd) {
				case 4200:
					setList(((ResReservSongList)callbackdata.get_data()).get_reserveSongList());
					break;
				case 4220:
					setList(((InfoReserveSongList)callbackdata.get_data()).get_resReservSongList().get_reserveSongList());
					break;
				case 4300:
				case 4310:
					ResPlaySongInfo plsongData = (ResPlaySongInfo)callbackdata.get_data();
					if(plsongData != null) {
						// Each play reply starts a fresh playTask that is never stored, so none is
						// ever cancelled.
						new playTask(plsongData.get_songNo()).execute();
					}
					break;
				}
			}
			else if(body_type == 9) {
				switch(cmd) {
				case 4210:
					int code = (Integer)callbackdata.get_data();
					// 100 means the reservation setting succeeded
					if(code != 100) {
						_listView.dropFloatView();
						if(code == 4211) {
							Toast.makeText(_mainActivity, _mainActivity.getResources().getString(R.string.strtoast_common_rsp_4210_dif_song_cnt), Toast.LENGTH_SHORT).show();
						}
						else if(code == 4212) {
							Toast.makeText(_mainActivity, _mainActivity.getResources().getString(R.string.strtoast_common_rsp_4210_dif_song_info), Toast.LENGTH_SHORT).show();
						}
					}
					break;
				}
			}
			else if(body_type == 3) {
				_listView.dropFloatView();
				switch(cmd) {
				case 4210:
					_listView.dropFloatView();
					int code = (Integer)callbackdata.get_data();
					if(code == 4211) {
						Toast.makeText(_mainActivity, _mainActivity.getResources().getString(R.string.strtoast_common_rsp_4210_dif_song_cnt), Toast.LENGTH_SHORT).show();
					}
					else if(code == 4212) {
						Toast.makeText(_mainActivity, _mainActivity.getResources().getString(R.string.strtoast_common_rsp_4210_dif_song_info), Toast.LENGTH_SHORT).show();
					}
					break;
				case 4300:
				case 4310:
					int retCode = (Integer)callbackdata.get_data();
					// 4301: nothing is currently playing
					if(retCode == 4301) {
						_tv_currentsong.setText("");
					}
					break;
				}
			}
		}
	}

	@Override
	public void recieveFromService(int fromwhere, Object tobeDataJson) {
		if(fromwhere == 0) {
			int objsyncmessage = (Integer)tobeDataJson;
			if(objsyncmessage == 7) {
				_emptyText.setText("");
				_mainActivity.requestToKaraoke(0, 4200);
			}
			else if(objsyncmessage == 1) {
				_listdata.clear();
				_adapter.notifyDataSetChanged(_listdata);
				_emptyText.setText(_mainActivity.getResources().getString(R.string.strtext_empty_connectban));
			}
		}
	}
	
	private void initevent() {
		
		_listdata = new ArrayList<ReserveSongData>();
		// The row listener is passed in so that delete buttons inside rows reach
		// _listViewRowClickListener.
		_adapter = new ReserveSongAdapter(_mainActivity, R.layout.row_reservesong, _listdata, this._listViewRowClickListener);
		// Status 7 is the same value recieveFromService treats as connected. In any other state
		// nothing is requested, and the empty view shows the connect-ban text.
		if(_mainActivity.getNetStatus() == 7) {
			_emptyText.setText("");
			_mainActivity.requestToKaraoke(0, 4300,(byte)2);
			_mainActivity.requestToKaraoke(0, 4200);
		}
		else {
			_emptyText.setText(_mainActivity.getResources().getString(R.string.strtext_empty_connectban));
		}
		_listView.setEmptyView(_emptyText);
		_listView.setAdapter(_adapter);
	}

	@SuppressLint("DefaultLocale")
	private void setList(ArrayList<ReserveSongInfo> reserveSongInfos) {
		// Any earlier fill is cancelled first, so it never reaches onPostExecute and never adds its
		// rows to the new list. syncCancel waits at most 3 seconds, and the code goes on even if the
		// old task has not stopped.
		if(_liTask!=null && !_liTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
			_liTask.syncCancel();
		}
		_liTask = new listTask(reserveSongInfos);
		_liTask.execute();
	}
	
	/**
	 * One fill pass over a queue reply. doInBackground returns true only after every song number
	 * has been looked up, and false if it stops on cancel.
	 */
	private class listTask extends AsyncTask<String, Void, Boolean> {
		ArrayList<ReserveSongInfo> _reserveSongInfos = null;
		/**
		 * Rows are gathered here in the background and only merged into _listdata in
		 * onPostExecute. For a reply with songs 12, 34 and 56 this holds three rows in that order,
		 * so row i matches queue position i, which delete and drop send back.
		 */
		ArrayList<ReserveSongData> _rows = new ArrayList<ReserveSongData>();
		/**
		 * The event is set on both exits of doInBackground, so a waiting syncCancel can return as
		 * soon as the loop stops.
		 */
		AutoResetEvent _autoResetEvent;
		
		public listTask(ArrayList<ReserveSongInfo> reserveSongInfos) {
			// Old rows are dropped now, but the adapter is not told until onPostExecute.
			_listdata.clear();
			this._reserveSongInfos=reserveSongInfos;
			_autoResetEvent = new AutoResetEvent(false);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			for(ReserveSongInfo item : _reserveSongInfos) {
				if(isCancelled()) {
					_autoResetEvent.set();
					return false;
				}
				
				String songno = Integer.toString(item.get_songNo());
				_rows.add(SQLiteHandler.getInstance(_mainActivity).selectReserveInfo(songno));
			}
			_autoResetEvent.set();
			return true;
		}

		@Override
		protected void onPreExecute() {}

		@Override
		protected void onPostExecute(Boolean result) {
			_listView.dropFloatView();
			
			if(result) {
				_listdata.addAll(_rows);
				showListAdapter();
			}
		}
		
		public boolean syncCancel() {
			boolean retval = false;
			try {
				// cancel(false) does not interrupt, but the loop checks isCancelled before each
				// lookup, so at most one lookup runs on after the call. Any exception from the
				// wait is swallowed and the cancel result is still returned.
				retval= super.cancel(false);
				_autoResetEvent.waitOne(3000);
			}catch(Exception e) {}
			return retval;
		}
		
		private void showListAdapter() {
			_adapter.notifyDataSetChanged(_listdata);
			// An empty list shows "no reserved songs" when connected (status 7), and otherwise the
			// connect-ban text.
			if(_adapter.getCount() == 0 || _adapter.isEmpty()) {
				if(_mainActivity.getNetStatus() == 7) {
					_emptyText.setText(_mainActivity.getResources().getString(R.string.strtext_empty_notexist_reservesong));
				}
				else {
					_emptyText.setText(_mainActivity.getResources().getString(R.string.strtext_empty_connectban));
				}
			}
		}
	}
	
	/**
	 * Looks up the playing song's title and singer. Song number 0 means nothing is playing, so no
	 * lookup is made and the text is cleared.
	 */
	private class playTask extends AsyncTask<String, Void, Boolean> {
		int _songno;
		ReserveSongData _playdata;
		
		public playTask(int songno) {
			_songno = songno;
		}
		
		@Override
		protected Boolean doInBackground(String... params) {
			String dbno = Integer.toString(_songno);
			if(_songno != 0) {
				_playdata=SQLiteHandler.getInstance(_mainActivity).selectReserveInfo(dbno);
			}
			return true;
		}

		@Override
		protected void onPreExecute() {}

		@Override
		protected void onPostExecute(Boolean result) {
			_listView.dropFloatView();
			if(result) {
				showListAdapter();
			}
		}
		
		public boolean syncCancel() {
			boolean retval = false;

			try {	retval= super.cancel(false); }
			catch(Exception e) {}
			
			return retval;
		}
		
		private void showListAdapter() {
			if(_songno == 0) {
				_tv_currentsong.setText("");
			}
			else {
				// Shown as "title - singer" from the database row found in doInBackground.
				String songinfo = _playdata.get_songtitle()+" - "+_playdata.get_songsinger();
				_tv_currentsong.setText(songinfo);
			}
		}
	}
	
	View.OnClickListener _onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int viewid = v.getId();

			switch(viewid) {
			case R.id.btndialog_close:
				dismiss();
				break;
			}
		}
	};
	
	OnSingleClickListener _listViewRowClickListener = new OnSingleClickListener() {
		@Override
		public void onSingleClick(View v) {
			final int  viewid = v.getId();
			if(viewid == R.id.btnreserve_delete) {
				try {
					// The button's tag is read as its row index. Deleting row 2 of 5 sends count
					// 5, the song number, command 2, index 2 and 0. A missing tag or a non-numeric
					// song number only logs the exception, and nothing is sent.
					int delindex = (Integer) v.getTag();
					ReserveSongData param = _adapter.getItem(delindex);
					TjLog.d( "del posi:" + delindex);
					// reservation setting command 2: delete
					ReqSetReserveSongList reqSetReserveSongList = new ReqSetReserveSongList((byte)_adapter.getCount(),Integer.parseInt(param.get_no()),(byte)2,(byte)delindex,(byte)0);
					_mainActivity.requestToKaraoke(0, 4210, reqSetReserveSongList);
				}catch(Exception e) {TjLog.d(e.getMessage());}
			}
		}
	};

	//-----------------------------------------------------------------------------------
	// DSDragNListView Code
	//-----------------------------------------------------------------------------------
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			// Moving row 1 to 3 in a five-song queue sends count 5, the song number, command 3,
			// from 1 and to 3. The float view stays until recieveFromSocket gets the reply.
			// Dropping a row in its own place sends nothing and ends the float at once.
			if(from != to){
				ReserveSongData param = (ReserveSongData)_listView.getAdapter().getItem(from);
				// reservation setting command 3: move
				ReqSetReserveSongList reqSetReserveSongList = new ReqSetReserveSongList((byte)_adapter.getCount(),Integer.parseInt(param.get_no()),(byte)3,(byte)from,(byte)to);
				_mainActivity.requestToKaraoke(0, 4210, reqSetReserveSongList);
			}
			else {
				_listView.dropFloatView();
			}
		}
	};

	public DragSortController buildController(DragSortListView dslv) {

		DragSortController controller = new DragSortController(dslv);
		// Removal is off to match the null remove listener; only sorting by drag is enabled.
		controller.setRemoveEnabled(false);
		controller.setSortEnabled(true);
		controller.setDragInitMode(2);
		controller.setRemoveMode(0);
		return controller;
	}
}
