package kr.tj.modcom.socket.struct;

import kr.tj.modcom.util.TjLog;

/**
 * 파일전송에 따른 속도 및 남은 시간을 표시하기 위 데이터
 */
public class ProcessingFileInfoWithTime extends ProcessingFileInfo {
	/**
	 * 이동과거 시간
	 */
	private long _passedTime = 0L;
	/**
	 * 1초에 한번 체크해서 속도상태를 표시해주기 위한 시작시간
	 */
	private long _stateDispStartTime = 0L;
	
	/**
	 * 다운 받은 시간.
	 */
	private long _nowPassedTime;
	
	/**
	 * 실제 다운로드 된 용량.
	 */
	private long _realDownLoadedFileSize = 0L;
	/**
	 * Bytes since the last initNowData; _realDownLoadedFileSize keeps the running total.
	 */
	private long _nowDownLoadedFileSize;
	
	public ProcessingFileInfoWithTime(int addTotalCnt) {
		this("", addTotalCnt, 0, 0, 0);
	}

	public ProcessingFileInfoWithTime(String displayText, int addTotalCnt,
			int total, int process, int order) {
		super(displayText, addTotalCnt, total, process, order);
		_stateDispStartTime = System.currentTimeMillis();
	}

	/**
	 * Feeds both the per-interval counter used by getNowSpeedState and the cumulative one used by
	 * getRestTime.
	 */
	public void addRealDownLoadedFileSize(long size) {
		_nowDownLoadedFileSize += size;
		_realDownLoadedFileSize += size;
	}

	public void addPassedTime(long passedTime) {
		_nowPassedTime += passedTime;
		_passedTime += passedTime;
	}
	
	/**
	 * Clears only the per-interval counters; cumulative size and time keep growing.
	 */
	public void initNowData() {
		_nowDownLoadedFileSize = 0;
		_nowPassedTime = 0L;
		_stateDispStartTime = System.currentTimeMillis();  
	}
	

	public enum SPEEDSTATE { 
		BAD,
		NORMAL,
		GOOD
	}
	
	/**
	 * 현재 속도에 따른 상태값을 가져온다.
	 */
	public SPEEDSTATE getNowSpeedState() {
		// Worked value: 327,680 bytes in 1000 ms is 2,621,440 bits/s, which is 2.5 after dividing
		// by 1024 twice, so GOOD. Speed is rounded to one decimal before comparison.
		SPEEDSTATE speedState = SPEEDSTATE.BAD;
		
		//bps 이므로 바이트를 비트로변경
		double byteSize = _nowDownLoadedFileSize * 8L;	
		//ms를 초단위로 변경
		double secTime = (double)_nowPassedTime / (double)1000;
		//Mbps로 변경
		double speed = Math.round((byteSize / secTime / 1024d / 1024d)*10) / (double)10;
		TjLog.d("_nowDownLoadedFileSize:"+_nowDownLoadedFileSize + "," + "_nowPassedTime:"+_nowPassedTime +", getNowSpeedState:" + speed);
		if (speed >= 2.5) {
			speedState = SPEEDSTATE.GOOD;
		} else if (speed < 2.5 && speed >=1.5){
			speedState = SPEEDSTATE.NORMAL;
		} else if (speed < 1.5) {
			speedState = SPEEDSTATE.BAD;
		}
		
		return speedState;
	}
	
	/**
	 * 예: 속도: 1900KByte/s, 처리남은용량: 100MByte → 남은 시간: 약 00:00:54
	 */
	public String getRestTime() {
		String retTime = "";


		long restTime = 0L;

		try {
			double remainSize = _myTotalSize - _myProcessSize;
			if (remainSize > 0 && _realDownLoadedFileSize > 0) {
				// Remaining bytes are scaled by the average time per byte so far: 100 remaining
				// with 50 read in 2000 ms gives 4000 ms.
				restTime = (long) (remainSize / (double)_realDownLoadedFileSize * _passedTime); 

				// 3,725,000 ms gives hour 1, min 2, sec 5, shown as "01:02:05". Returns an empty
				// string when nothing remains.
				long hour = (long) (restTime / (60L*60L*1000L));
				long min = (long) ((restTime - hour*60L*60L*1000L) / 60000L);
				long sec = (long) ((restTime - hour*60L*60L*1000L) / 1000L % 60L);
				retTime = String.format("%02d:%02d:%02d", hour,min,sec);
			}
		} catch (Exception ex) {

		}

		return retTime;
	}
	
	/**
	 * 네트워크 속도에 따른 상태 메시지를 표시해주기 위한 시간 반환.
	 * 1초 이전일때에는 0을 반환한다.
	 */
	public long getElapsedTimeAfterStateDispTime() {
		long spendTime = System.currentTimeMillis() - _stateDispStartTime;
		if (spendTime < 1000L) {
			return 0L;
		}
		
		// Whole seconds, truncated: 2999 ms gives 2.
		return (spendTime / 1000L);
	}
}
