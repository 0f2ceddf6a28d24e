/*
 * Lists capture entries in a multi-select list and lets the user either hand the selected entries
 * to a caller callback or, after a confirmation box, ask for the selected files to be deleted on
 * the karaoke side. onCreateView finds the views and calls initevent, which wires the three
 * buttons and builds the adapter through setList; one click listener dispatches by view id.
 * Deletion goes through an AlertObjectDialog whose object is the selected CaptureFileInfo list,
 * and a confirmed delete is sent with MainActivity.requestToKaraoke. The host activity must be a
 * MainActivity, since onCreate casts it.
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

import kr.tj.modcom.socket.packet.structs.ReqDelCaptureList;
import kr.tj.modcom.socket.packet.structs.innerobj.CaptureFileInfo;
import kr.tj.modcom.socket.packet.structs.innerobj.CaptureInfo;
import kr.tj.modcom.socket.struct.SocketUserListData;
import kr.tj.modcom.util.TjLog;

import ph.teldelor.MainActivity;
import ph.teldelor.R;
import ph.teldelor.adapter.CaptureRecieveAdapter;
import ph.teldelor.listener.OnSingleClickListener;

/*
 * 발신 파일을 표시하는 Dialog
 */

@SuppressLint("ValidFragment")
public class CaptureDialog extends DialogFragment {
	protected MainActivity _mainActivity;

	Context _context;

	Button _btnCapture;
	Button _btnrecorddialog_close;
	Button _btnCaptureDel;

	// 캡처 파일 목록 아답타
	CaptureRecieveAdapter _adapter;
	List<CaptureInfo> _listdata;
	ListView _listview;

	// 빈값 리스트 표시
	TextView _emptyText;

	private static final String tag = "CaptureDialog";

	private CaptureCallBackListener _clickListner = null;

	public interface CaptureCallBackListener {
		public void onClick(View v, List<CaptureInfo> list);
	}

	/**
	 * The caller's list object is stored as is and later handed to the adapter in setList.
	 */
	public CaptureDialog(List<CaptureInfo> list, CaptureCallBackListener callBackListener) {
		super();
		this._listdata = list;
		this._clickListner = callBackListener;
	}

	/**
	 * This is the constructor used when the system re-creates the fragment; it starts with an
	 * empty list and no callback.
	 */
	public CaptureDialog() {
		super();
		this._listdata = new ArrayList<CaptureInfo>();
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {

		// getActivity is already set when onCreate runs, so this cast throws at once if the host
		// is not a MainActivity.
		_mainActivity = (MainActivity) getActivity();

		super.onCreate(savedInstanceState);

		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
		// 레이아웃 지정
		View view = inflater.inflate(R.layout.dialog_capture, root, false);
		TjLog.d(tag, "Start");

		_context = getActivity();

		_btnCapture = (Button) view.findViewById(R.id.btncapturedown);
		_btnrecorddialog_close = (Button) view.findViewById(R.id.btndialog_close);
		_btnCaptureDel = (Button) view.findViewById(R.id.btncapturedel);
		// 접수된 정보(리스트)
		_listview = (ListView) view.findViewById(R.id.infolist);
		// 여러개 선택 설정
		_listview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// 빈아답타로 표시
		_emptyText = (TextView) view.findViewById(R.id.tvempty_text);

		initevent();

		return view;
	}

	/**
	 * 버튼 이벤트 설정
	 * 
	 * @return void
	 * @exception none
	 */
	private void initevent() {
		_btnrecorddialog_close.setOnClickListener(TJSubButtonClickListener);
		_btnCapture.setOnClickListener(TJSubButtonClickListener);
		_btnCapture.setSelected(false);
		_btnCaptureDel.setOnClickListener(TJSubButtonClickListener);
		setList();
	}

	/**
	 * List 정보를 List 아답타에 담아 표시한다.
	 * 
	 * @return void
	 * @exception none
	 */
	private void setList() {

		// Each call builds a new adapter over the current _listdata and installs it, so setList
		// also serves as the refresh after a delete request.
		_adapter = new CaptureRecieveAdapter(_context, R.layout.row_capturecheck, _listdata, _btnCapture);

		_emptyText.setText(_context.getResources().getString(R.string.strtext_empty_notexist_sendcapturefile));

		// With the empty view set, the ListView shows the not-exist message in place of rows
		// whenever the adapter has none.
		_listview.setEmptyView(_emptyText);
		_listview.setAdapter(_adapter);

	}

	// 종료, 다운로드, 삭제 이벤트 추가
	OnSingleClickListener TJSubButtonClickListener = new OnSingleClickListener() {
		public void onSingleClick(View v) {

			switch (v.getId()) {
				case R.id.btncapturedel:
					DeleteCapture();
					break;
				case R.id.btncapturedown:
					sendCapture();
					break;
				case R.id.btndialog_close:
					dismiss();
					break;
			}
		}
	};

	private void sendCapture() {

		List<CaptureInfo> list = _adapter.getSelectedCaptureInfos();

		// With nothing selected the dialog stays open and only a toast appears; otherwise the
		// callback gets the selection and the dialog closes.
		if (list.size() > 0) {
			_clickListner.onClick(_btnCapture, list);
			dismiss();
		} else {
			Toast.makeText(_context, getResources().getString(R.string.strtoast_common_notselfile), Toast.LENGTH_SHORT).show();
		}
	}

	private void DeleteCapture() {

		// The selection is read before the confirmation appears and travels as the
		// AlertObjectDialog's object, so the callback acts on exactly what was selected when
		// delete was pressed, even if that is empty.
		List<CaptureFileInfo> list = _adapter.getSelectedCpatureDelInfos();

		AlertObjectDialog dlg = new AlertObjectDialog(new AlertObjectDialog.ObjectCallBackListener() {

			@Override
			public void onClick(View v, Object obj) {
				// File names are collected on every button press, cancel included, before the id
				// check decides whether they are used.
				List<String> deletePath = new ArrayList<String>();
				List<CaptureFileInfo> list = (List<CaptureFileInfo>) obj;
				for (int i = 0; i < list.size(); i++) {
					deletePath.add(list.get(i).get_fileName());
				}
				switch (v.getId()) {
					case R.id.commonpopup_rightbtn:
						// An empty selection still gets a confirmation box; the not-selected toast
						// appears only after the user confirms.
						if (list.size() > 0) {
							// 캡처 파일 리스트를 서버로 보내서 서버의 로컬 파일 삭제.
							_mainActivity.requestToKaraoke(0, 6500, new ReqDelCaptureList(list),
									new SocketUserListData(6500, deletePath));
						} else {
							Toast.makeText(_context, getResources().getString(R.string.strtoast_common_notselfile), Toast.LENGTH_SHORT).show();
						}

						// The list is rebuilt right after this branch, whether or not a request
						// was sent, from _listdata as it stands at that moment.
						setList();
						break;
					case R.id.commonpopup_leftbtn:
						break;
				}
			}
		}, list);
		dlg.setLeftBtn(View.VISIBLE, getResources().getString(R.string.strcommon_cancel));
		dlg.setMidBtn(View.GONE, "");
		dlg.setRightBtn(View.VISIBLE, getResources().getString(R.string.strcommon_yes));
		dlg.setMsgText(getResources().getString(R.string.strmsg_capturebandelete));
		dlg.setCancelable(false);

		dlg.show(getFragmentManager(), "CaptureDialog");
	}

	// 리스트 갱신
	public void setRepleshList(List<CaptureInfo> list) {
		// clear empties the old list object in place before the field points to the new one, so
		// any other holder of the old list sees it empty.
		_listdata.clear();
		_listdata = list;
		_adapter.notifyDataSetChanged(_listdata);
	}

}
