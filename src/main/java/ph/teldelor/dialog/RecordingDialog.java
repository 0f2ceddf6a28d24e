/*
 * Shows a multi-choice list of recording entries passed in by the caller, with an empty-state text
 * when there are none. The record button passes the entries selected in the adapter to the
 * caller's callback, then closes the dialog. The delete button opens a confirmation dialog, and
 * only its right button sends a delete request built from the selected file entries.
 * setRepleshList swaps in a new list and tells the adapter. A dialog re-created with saved state
 * closes itself at once, because the list and callback are not restored.
 */
package ph.teldelor.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import kr.tj.modcom.socket.packet.structs.ReqDelRecordList;
import kr.tj.modcom.socket.packet.structs.innerobj.RecordFileInfo;
import kr.tj.modcom.socket.packet.structs.innerobj.RecordInfo;
import kr.tj.modcom.socket.struct.SocketUserListData;
import kr.tj.modcom.util.TjLog;

import ph.teldelor.MainActivity;
import ph.teldelor.R;
import ph.teldelor.adapter.RecordRecieveAdapter;
import ph.teldelor.listener.OnSingleClickListener;

/**
 * RecordingDialog
 * 
 * 파일명 : RecordingDialog.java
 * 설 명 : 전달받은 MR 녹음 정보 목록을 보여주고 선택/삭제하는 팝업
 */
@SuppressLint("ValidFragment")
public class RecordingDialog extends DialogFragment{
	
	//Data Area
	private static final String tag = "RecordingDialog"; //Tag
	Context _context;
	/**
	 * The callback is set only by the two-argument constructor. It stays null when the framework
	 * re-creates the dialog with the no-argument one.
	 */
	private RecordCallBackListener _clickListner = null;
	//Layout Area
	protected MainActivity _mainActivity;	
	TextView _emptyText;
	//Button Area
	Button 					 _btnRecord; //MR녹음 생성 버튼
	Button 					 _btnrecorddialog_close; //녹음 정보 클로즈 버튼
	Button 					 _btnRecordDel; //녹음 정보 삭제 버튼
	List<RecordInfo> _recordSongList;
	ListView _listview; //list View
	RecordRecieveAdapter _recordAdapter; //MR녹음화면 어댑터
	
	/**
	 * Used when the framework re-creates the fragment. The list and callback then stay null, and
	 * onCreateView closes the dialog before anything reads them.
	 */
	public RecordingDialog() {
	}

	//Dialog 생성자 data-->Recoding Information
	public RecordingDialog(List<RecordInfo> recordSongList,RecordCallBackListener clickListner) {
		// The caller's list is kept by reference, not copied, and is not restored from saved
		// state: a dialog re-created from it (rotation) closes.
		_recordSongList = recordSongList;
		_clickListner = clickListner;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The activity is stored before the framework's setup, because it is later used to send
		// the delete request.
		_mainActivity = (MainActivity)getActivity();
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) 
	{
		Dialog dialog = super.onCreateDialog(savedInstanceState);		
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);		
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));		
		return dialog;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// RecordCaptureFragment restores its child fragments only as their views are made, so the
		// check is here rather than in onCreate.
		if (savedInstanceState != null) {
			dismiss();
			return null;
		}

		final View view = inflater.inflate(R.layout.dialog_recording, container, false);
		TjLog.d(tag,"Start");
		// _context is set here rather than in onCreate, and setList and the toasts read it
		// afterwards.
		_context = getActivity();
		_btnRecord	= (Button) view.findViewById(R.id.btnrecordpopup); 
		_btnrecorddialog_close   = (Button) view.findViewById(R.id.btndialog_close);
		_btnRecordDel = (Button) view.findViewById(R.id.btnrecorddel);
		_listview = (ListView) view.findViewById(R.id.infolist);
		// Multiple choice lets several rows stay selected. The adapter reports the selection
		// through getSelectedRecordInfos and getSelectedRecordDelInfos.
		_listview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		_emptyText = (TextView) view.findViewById(R.id.tvempty_text);
		initevent();
		return view;
	}
	
	/**
	 * 초기이벤트
	 */
	private void initevent() {
		_btnrecorddialog_close.setOnClickListener(TJSubButtonClickListener);
		_btnRecord.setOnClickListener(TJSubButtonClickListener);
		// The record button starts unselected. The adapter also receives this button in setList.
		_btnRecord.setSelected(false);
		_btnRecordDel.setOnClickListener(TJSubButtonClickListener);
		setList();
	}
	/**
	 * 녹음정보 List
	 */
	private void setList(){
		// The adapter works on the list passed to the constructor, and the empty view shows only
		// when that list has no rows.
		_recordAdapter = new RecordRecieveAdapter(_context, R.layout.row_recordingcheck, _recordSongList,_btnRecord);
		_emptyText.setText(_context.getResources().getString(R.string.strtext_empty_notexist_recordfile));
		_listview.setEmptyView(_emptyText);
		_listview.setAdapter(_recordAdapter);
	}
	
	public void setRepleshList(List<RecordInfo> recordSongList){
		// Clearing empties the list object previously held, which can be the caller's own list
		// since it was kept by reference. The field then points at the new list, which is handed
		// to the adapter.
		_recordSongList.clear();
		_recordSongList = recordSongList;
		_recordAdapter.notifyDataSetChanged(_recordSongList);
	}

	/**
	 * Record Dialog Button Listener
	 */
	OnSingleClickListener TJSubButtonClickListener = new OnSingleClickListener() {
		@Override
		public void onSingleClick(View v) {
			switch(v.getId())
			{
			case R.id.btndialog_close: //Dialog 닫기
				dismiss();
				break;
			case R.id.btnrecorddel:
				List<RecordFileInfo> deleteInfos = _recordAdapter.getSelectedRecordDelInfos();
				// With nothing selected, a toast is shown and no confirmation dialog opens.
				if(deleteInfos.size() > 0){
					AlertObjectDialog delectlistpopup = new AlertObjectDialog(new AlertObjectDialog.ObjectCallBackListener() {
						@SuppressWarnings("unchecked")
						@Override
						public void onClick(View v, Object item) {
							//data
							List<String> deletList = new ArrayList<String>();
							// item is the deleteInfos list given to the confirmation dialog. Its
							// file names build the string list sent with the request.
							List<RecordFileInfo> tempList = (List<RecordFileInfo>)item;
							for(int i=0; i<tempList.size(); i++){
								deletList.add(tempList.get(i).get_fileName());
							}
							// Only the right (confirm) button issues a request. The left cancel
							// button falls through with no action here.
							switch(v.getId()){
							case R.id.commonpopup_rightbtn: //확인버튼
								//request
								if(tempList.size() > 0){
									_mainActivity.requestToKaraoke(0, 6200,
											new ReqDelRecordList(tempList),
											new SocketUserListData(6200, deletList));
								}else{
									Toast.makeText(_context, getResources().getString(R.string.strtoast_common_notselfile), Toast.LENGTH_SHORT).show();
								}
								break;
							}
						}
					},deleteInfos);
					delectlistpopup.setLeftBtn(View.VISIBLE, getResources().getString(R.string.strcommon_cancel));
					delectlistpopup.setMidBtn(View.GONE, "");
					delectlistpopup.setRightBtn(View.VISIBLE, getResources().getString(R.string.strcommon_yes));
					delectlistpopup.setMsgText(getResources().getString(R.string.strmsg_recorddelete));
					delectlistpopup.setCancelable(false);
					delectlistpopup.show(getFragmentManager(), tag);
				}
				else
				{
					Toast.makeText(_context, getResources().getString(R.string.strtoast_common_notselfile), Toast.LENGTH_SHORT).show();
				}
				break;	
			case R.id.btnrecordpopup: //리스트 선택 및 전송	
				// The selection is read once for the check and again for the callback. The dialog
				// closes only after the callback has received it.
				if(_recordAdapter.getSelectedRecordInfos().size() > 0){
					_clickListner.onClick(v, _recordAdapter.getSelectedRecordInfos());
					dismiss();
				}
				else{	
					Toast.makeText(_context, getResources().getString(R.string.strtoast_common_notselfile), Toast.LENGTH_SHORT).show();
				}				
				break;
			}
		}
	};
	
	public interface RecordCallBackListener{
        void onClick(View clickView,List<RecordInfo> recordList);
    }

}
