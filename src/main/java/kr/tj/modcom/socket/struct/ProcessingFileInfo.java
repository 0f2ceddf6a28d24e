/*
 * Holds the progress figures for one item being worked on: a display text, a total count, the
 * item's own total and processed sizes, and its order. Constructors set all five fields, and
 * setters let callers update them as work advances. Fields are protected so subclasses can compute
 * from them directly.
 */
package kr.tj.modcom.socket.struct;

/**
 * 실제 작업중인 파일 데이터 정보를 담는다.
 */
public class ProcessingFileInfo implements Cloneable {
	protected String _displayText;
	protected int _totalCnt;
	protected int _myTotalSize;
	protected int _myProcessSize;
	protected int _myOrder;
	
	
	public int get_totalCnt() {
		return _totalCnt;
	}

	public void set_totalCnt(int _totalCnt) {
		this._totalCnt = _totalCnt;
	}

	public int get_myTotalSize() {
		return _myTotalSize;
	}

	public void set_myTotalSize(int _myTotalSize) {
		this._myTotalSize = _myTotalSize;
	}

	public int get_myProcessSize() {
		return _myProcessSize;
	}

	public void set_myProcessSize(int _myProcessSize) {
		this._myProcessSize = _myProcessSize;
	}

	public int get_myOrder() {
		return _myOrder;
	}

	public void set_myOrder(int _myOrder) {
		this._myOrder = _myOrder;
	}

	public String get_displayText() {
		return _displayText;
	}


	public void set_displayText(String _displayText) {
		this._displayText = _displayText;
	}

	/**
	 * Starts with empty text and zero sizes and order, so only the total count is given.
	 */
	public ProcessingFileInfo(int addTotalCnt) {
		this("", addTotalCnt, 0, 0, 0);
	}

	public ProcessingFileInfo(String displayText, int addTotalCnt,
			int total, int process, int order) {
		this._displayText = displayText;
		this._totalCnt = addTotalCnt;
		this._myTotalSize = total;
		this._myProcessSize = process;
		this._myOrder = order;
	}

	/**
	 * Returns a shallow field copy via Object.clone, wrapping any exception in InternalError.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		try {
			return super.clone();
		} catch (Exception e) {
			throw new InternalError(e.toString());
		}
	}


}
