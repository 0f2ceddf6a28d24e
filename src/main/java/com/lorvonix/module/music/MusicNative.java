/*
 * Drives a TelopManager from a software clock rather than native playback, and turns song ticks
 * into times. loadDataToOnReady(path) reads a whole file and passes it to SetDataCallback as type
 * 13. That case parses a trailing table of tick/perTime records into tickArr and perTime, sets the
 * manager's time base and then signals ready. play, pause, stop and getPlayTime share the static
 * start, elapsed, pause and tempo fields. getTickToTime walks the parsed table. All state is
 * static, so setTelopManager must run before any callback or play call.
 */
package com.lorvonix.module.music;

import android.graphics.Canvas;

import com.lorvonix.telopmanager.TelopManager;
import com.lorvonix.telopmanager.data.NativeSongInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;

import kr.tj.modcom.util.TjLog;

public class MusicNative implements TelopManager.ITelopDataLoader {
	private static final String TAG = "Music";

	private static TelopManager mManager;

	private static long mStartTime = 0L;
	private static long mElapsedTime;
	/**
	 * -1 means the clock is running; any other value is the frozen time that getPlayTime returns.
	 */
	private static long mPauseTime = -1;
	/**
	 * True only after the NativeSongInfo load; then stop does nothing and getTickToTime returns 0.
	 */
	private static boolean mMediPlay;
	/**
	 * Extra fraction of wall time added to the clock, e.g. 0.21 turns 1000 ms of wall time into
	 * 1210 ms.
	 */
	private static double mTempo = 0.0;

	private static HashMap<Integer, String> musicPlayCmd = new HashMap<Integer, String>();
	private static HashMap<Integer, String> lyricSync = new HashMap<Integer, String>();

	@SuppressWarnings("unused")
	private static void callback(int type, int p1, int p2) {
		TjLog.d(TAG, "type:" + type + " | cmd:" + musicPlayCmd.get(type) + " | param1:" + p1 + " | param2:" + p2);
	}

	@SuppressWarnings("unused")
	private static void EffectCallback(int p1, String Params, int p2) {
		TjLog.d(TAG, "type:" + p1);
	}

	private static ArrayList<Integer> tickArr = new ArrayList<Integer>(); // PerfectPitch sync tick
	private static ArrayList<Double> perTime = new ArrayList<Double>(); //PerfectPitch sync perTime

	@SuppressWarnings("unused")
	private static int SetDataCallback(int type, byte[] data, int size) {
		TjLog.d(TAG, "type:" + type + " | cmd:" + lyricSync.get(type) + " | param2:" + size);

		// Every path returns 1000, whatever the type.
		switch (type) {
		case 1:
			mManager.onReady(data, size);
			break;
		case 12: // LYRIC_JNI_SYNC_GETTIMEBASE
			TjLog.d(TAG, "LYRIC_JNI_SYNC_GETTIMEBASE:" + size);
			mManager.setTimeBase(size);
			break;
		case 13: // PerfectPitch
			tickArr.clear();
			perTime.clear();
			
			// 곡에 기록 된 Tick값 과 시간값을 저장 함
			// Layout from the end: [records (4-byte tick + 8-byte perTime) ...][4-byte base time, reversed][4-byte record count, little endian]
			if (data == null || data.length < 8) {
				TjLog.d(TAG, "PerfectPitch data too short");
				break;
			}
			byte[] byteArray = new byte[8];
			int recordSize = 0; //Tick, PerTime의 세트 갯수
			int index = data.length - 4;			
			ByteBuffer paramsLenBuf = ByteBuffer.allocate(4);
			paramsLenBuf.order(ByteOrder.LITTLE_ENDIAN); 
			paramsLenBuf.put(data, index, 4);
			((Buffer) paramsLenBuf).rewind();
			recordSize = paramsLenBuf.getInt();
			TjLog.d(String.format("params len:%d", recordSize));			
			// Each record takes 12 bytes and the last 8 bytes hold base time and count, so 32
			// bytes of data allow at most 2 records.
			if (recordSize < 0 || recordSize > (data.length - 8) / 12) {
				TjLog.d(TAG, "PerfectPitch invalid params len:" + recordSize);
				break;
			}
				
			int basetimeIndex = 4;
			// The 4 bytes before the record count hold the base time in reverse byte order
			while(basetimeIndex > 0) {
				// Trace: at 4, byteArray[0] takes data[index-1]; at 1, byteArray[3] takes
				// data[index-4]. The byte next to the count becomes the most significant one.
				byteArray[4 - basetimeIndex] = data[index - 5 + basetimeIndex];
				basetimeIndex--;					
			}
			//Index 초기화
			index = index - 4;
			
			// wrap reads big-endian from the first 4 bytes of the 8-byte scratch array.
			int basetime = ByteBuffer.wrap(byteArray).getInt();
			mManager.setTimeBase(basetime);
			
			//Tick을 위한 4byte Startindex
			index = index - recordSize * 12;
			
			// Records start at data.length - 8 - recordSize*12; any bytes before them are skipped.
			for(int i = 0; i < recordSize; i++) {
				for(int j = 0; j < 4; j++) {						
					//Tick Update
					byteArray[ 3 - j] = data[index ++]; 
				}
				//Tick Insert
				int tick = ByteBuffer.wrap(byteArray).getInt();
				
				// Each field is reversed into big-endian order before decoding, so both tick and
				// perTime are stored little-endian.
				for(int j = 0; j < 8; j++) {						
					//perTime Update
					byteArray[ 7 - j] = data[index ++]; 
				}
				//perTime Insert
				double perTime_ = ByteBuffer.wrap(byteArray).getDouble();
				
				tickArr.add(tick);				
				perTime.add(perTime_);
			}
			
			// The manager gets the full buffer, trailer included, not just the records.
			mManager.onReady(data, data.length);
			
			break;
		case 14:
			TjLog.d(TAG, "PerfectPitch onLoadCallback");
			break;
		}

		return 1000;
	}

	@SuppressWarnings("unused")
	public static void sendPerfectPitchPcm(byte[] rPcm) {
		
		if(rPcm == null)
			return;
		
		if(mManager.isPlaying())
		{
			mManager.getPlayTime();
		}
	}

	@Override
	public void setTelopManager(TelopManager telopManager) {
		mManager = telopManager;
	}

	@Override
	public int loadDataToOnReady(String path) {
		int file_size = 0;
		mMediPlay = false;
		try {
			
			byte buffer[] = new byte[1024];
			int read_len = 0;
			
			File fd = new File(path);
			file_size = (int)fd.length();
			
			
			ByteBuffer myByteBuffer = ByteBuffer.allocate(file_size);
			FileInputStream fis = new FileInputStream(fd);

			while ((read_len = fis.read(buffer, 0, buffer.length)) != -1) {
				myByteBuffer.put(buffer, 0, read_len);
			}
			fis.close();

			// The size argument only appears in the log for case 13, so 0 is harmless.
			SetDataCallback(13, myByteBuffer.array(), 0);

			return 0;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return -1;
	}

	@Override
	public int loadDataToOnReady(NativeSongInfo pInfo) {

		mMediPlay = true;

		return 0;
	}

	@Override
	public int loadDataToOnReady(String path, int size) {

		mMediPlay = false;

		return 0;
	}

	@Override
	public int play() {		
		// A plain play starts from 0 at wall-clock rate, clearing any earlier tempo.
		mPauseTime = -1;
		mTempo = 0.0;
		mElapsedTime = 0;
		mStartTime = System.currentTimeMillis();
		mManager.onStart();
		return 0;
	}

	@Override
	public int play(int start_time, byte tempo) {
		
		mPauseTime = -1;
		mElapsedTime = start_time;
		mStartTime = System.currentTimeMillis();
		// e.g. tempo 5 gives 0.21, so the clock runs 21% faster than wall time.
		mTempo = tempo * 0.042;
		
		mManager.onStart();		
		return 0;
	}

	@Override
	public int pause() {
		
		// Same formula as getPlayTime, e.g. 1000 ms wall, tempo 0.21, start 2000 gives
		// 1000+210+2000 = 3210.
		double portion = (float)(System.currentTimeMillis() - mStartTime);
		portion +=  mTempo * (float)portion + mElapsedTime;
		mPauseTime = (long) portion;
		
		return (int)mPauseTime;
	}

	@Override
	public int stop() {
		
		if (mMediPlay == false) {
			
			TjLog.d(TAG, "musicplay state:" + mManager.getMusicPlayState());

			if (mManager.getMusicPlayState() == 4
					|| mManager.getMusicPlayState() == 3
					|| mManager.getMusicPlayState() == 8
					|| mManager.getMusicPlayState() == 6) {
				
				// The time is reported before mStartTime is zeroed. After the zeroing, getPlayTime
				// returns 0 unless paused.
				mManager.onStop(getPlayTime());
				mStartTime = 0L;
			}
			
		}
		return 0;
	}

	@Override
	public int getPlayTime() {
		
		if (mPauseTime == -1) {
			// A zero start means play has not run, or stop has cleared it.
			if (mStartTime == 0)
				return 0;
			
			double portion = (float)(System.currentTimeMillis() - mStartTime);
			portion +=  mTempo * (float)portion + mElapsedTime;
			
			return (int)portion;
			
		} else {
			return (int)mPauseTime;
		}
	}
	
	@Override
	public int getTimeChordPeriod() {
		return 0;
	}
	
	@Override
	public int getTickToTime(int tick) {
		
		if(mMediPlay == true)
			return 0;
		
		double time = 0.0;
		int from = 0;		
		int i;
		
		// Sums each segment's tick span times the perTime of its start record, then divides by
		// 1000. For ticks [0,100], perTime [10,20] and tick 150, this gives 100*10 + 50*20 = 2000,
		// which returns 2. Empty lists give 0.
		for(i = 0; i < tickArr.size(); i++) {
			
			if(tickArr.get(i) < tick) {
				time += (tickArr.get(i) - tickArr.get(from)) * perTime.get(from);				
				from = i;
			}else {
				time += (tick - tickArr.get(from)) * perTime.get(from);
				break;
			}
			
		}
			
		// Past the last recorded tick: extend with the last perTime
		if(i == tickArr.size() && i > 0) {
			time += (tick - tickArr.get(i - 1)) * perTime.get(i - 1);
		}
		
		//Millisecond
		time = time / 1000;
		
		return (int)time;
	}

	@Override
	public int getPlayTic() {
		return 0;
	}

	@Override
	public int jumpToTimes(int time) {		
		return 0;
	}

	@Override
	public boolean isPerfectPitch() {
		return false;
	}
	
	@Override
	public void PerfectCanvasDisplay(Canvas canvas) {
	}

	
}
