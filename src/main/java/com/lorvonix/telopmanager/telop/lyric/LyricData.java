/*
 * Parses one lyric file into title, singer, tick-event and telop line lists whose start and end
 * times drive the on-screen lyric display. LyricParsing reads the header, then hands the shared
 * buffer cursor to four stages in a fixed order. TickParsing fills arEvent. LyricTextParsing fills
 * the title, singer and telop lists. AssistTextParsing attaches assist lines to telops and sets
 * the telop area height. LyricSyncParsing replays arEvent to give each telop its syllable timings,
 * adds Cmd 8 title telops and settles line end times. TextEventParsing splits a line into
 * syllables. It is used here for counting and is public for layout. LyricPreview reads the same
 * text section into plain strings without changing this object's lists.
 */
package com.lorvonix.telopmanager.telop.lyric;

import android.content.Context;
import android.graphics.Rect;
import android.view.WindowManager;

import com.lorvonix.telopmanager.TelopManager;
import com.lorvonix.telopmanager.telop.translate.Translate;
import com.lorvonix.telopmanager.telop.translate.TranslateViet;
import com.lorvonix.telopmanager.util.TJLog;

import java.util.ArrayList;
import java.util.Arrays;

public class LyricData {

    private final static String TAG = "Music";

    /**
     * Set to true at the start of every LyricParsing call, so the branch that drops assist text
     * never runs within that call.
     */
    public boolean mConfigHangulGuide = false;
    
    /**
     * Number of Cmd 8 telops found in the final timing pass, not counting the last entry of
     * arTelop.
     */
    public int maxPeriod = 0;
    /**
     * Set only when the final pass reaches its last-line branch; otherwise both keep the values
     * from an earlier parse.
     */
    public int telopTotalTimes = 0;  // ms 단위
    public int telopTotalTicks = 0;

    /**
     * Up to ten period starts, one per distinct line start time, with the tick of the sync event
     * that opened that line.
     */
    public int[] periodStartTime = new int[10];
    public int[] periodStartTick = new int[10];
    /**
     * Index of the last filled period slot; it never passes 9.
     */
    public int periodCount = 0;

    public ArrayList<LyricInfo.TitleInfo> arTitle = new ArrayList<LyricInfo.TitleInfo>();
    public ArrayList<LyricInfo.SingerInfo> arSinger = new ArrayList<LyricInfo.SingerInfo>();
    /**
     * Tick events in file order; LyricSyncParsing walks this list by index, so TickParsing has to
     * run first.
     */
    public ArrayList<LyricInfo.TickEvent> arEvent = new ArrayList<LyricInfo.TickEvent>();
    /**
     * Telop lines in display order; LyricSyncParsing later inserts Cmd 8 title telops and removes
     * lines no event reached.
     */
    public ArrayList<TelopInfo> arTelop = new ArrayList<TelopInfo>();

    /**
     * One cursor over the whole file; every stage sets its own position and limit before reading,
     * so the stages do not depend on where the previous one stopped.
     */
    private DataMemCtrl mBuff;
    private TelopManager mManager;

    /**
      * @function      LyricData
      * @description   Constructor
      * @param         manager(TelopManager) - TelopManager 객체
      * @return        None.
      * @throws        None.
      */

    public LyricData(TelopManager manager) {
        this.mManager = manager;
    }

    /**
      * @function      LyricParsing
      * @description   가사 데이터 파싱
      * @param         Lyric(byte[]) - 가사 데이터
      * @param         dataLength(int) - 가사 데이터 크기
      * @param         language(int) - 언어 정보
      * @param         connection(boolean) - DataMemCtrl 생성 옵션
      * @return        None.
      * @throws        None.
      */

    public void LyricParsing(byte[] Lyric, int dataLength, int language, boolean connection) {

        int nLyricOffset = 0;
        int nTickOffset = 0;

        byte[] bXCGHeader = new byte[8];

        // Together with the resets below, this makes a second call start from empty lists and
        // periods.
        mConfigHangulGuide = true;
        clrConfigStatus(-9);

        periodCount = 0;
        for (int i = 0; i < 10; i++) {
            periodStartTime[i] = 0;
            periodStartTick[i] = 0;
        }

        arTitle.clear();
        arSinger.clear();
        arTelop.clear();
        arEvent.clear();

        int nXCG_Ver = 0;
        int nLyricLength = 0;
        int nAssistLength = 0;
        int nTickLength = 0;

        // Replaced on every call, so earlier positions and limits do not carry over.
        mBuff = new DataMemCtrl(Lyric, connection);

        // Check XCG Version
        for(int i=0; i<bXCGHeader.length; i++)
            bXCGHeader[i] = mBuff.getByte();

        // Bytes 4 and 6 are ASCII digits turned into major and minor numbers: '1' and '4' give
        // (1<<8)|4 = 260, the first value that takes the longer header below.
        nXCG_Ver = (((bXCGHeader[4] & 0xff)-0x30) << 8) | ((bXCGHeader[6] & 0xff)-0x30);

        TJLog.d(String.format("[%02X %02X %02X %02X %02X %02X %02X %02X] -> XCG %c.%c", bXCGHeader[0], bXCGHeader[1], bXCGHeader[2], bXCGHeader[3], bXCGHeader[4], bXCGHeader[5], bXCGHeader[6], bXCGHeader[7], bXCGHeader[4], bXCGHeader[6]));

        // XCG Header
        if (nXCG_Ver < 260) {
            // Two unsigned 16-bit lengths: lyric text section, then tick section.
            nLyricLength = mBuff.getShort() & 0xffff;
            nTickLength = mBuff.getShort() & 0xffff;
        }
        else {
            // From version 260 on, two extra header bytes come before the same two lengths.
            mBuff.getByte();
            mBuff.getByte();
            nLyricLength = mBuff.getShort() & 0xffff;
            nTickLength = mBuff.getShort() & 0xffff;
        }
        // Events are counted as 5 bytes each, and the length is trimmed down to whole events: 23
        // bytes gives 4 events and 20 bytes.
        int nEventTotal = nTickLength / 5;
        nTickLength = nEventTotal * 5; // nTickLength is a multiple of 5

        // The text section starts right after the header reads, and the tick section follows
        // directly after the text section.
        nLyricOffset = mBuff.getPosition();
        nTickOffset = nLyricOffset + nLyricLength;

        TJLog.d(String.format("XCG Lyric Offset:%d, Length:%d",nLyricOffset, nLyricLength));
        TJLog.d(String.format("XCG Ticks Offset:%d, Length:%d",nTickOffset, nTickLength));


        int nCur;
        int nKOR = 0;
        int nJPN = 0;
        int nKORLen = 0;
        int nJPNLen = 0;
        int nAssistOffset = 0;

        // AMC Japanese, XCG Lyric Parsing
        if (nLyricLength > 0 && language == 3) {

            // strCmp gives a position in the buffer, and any value not above zero means the marker
            // was not found. The uppercase form is tried first, then the lowercase one.
            nJPN = mBuff.strCmp(nLyricOffset, nLyricLength, "HANGUL");

            if ( nJPN <= 0 ) nJPN = mBuff.strCmp(nLyricOffset, nLyricLength, "hangul");

            if ( nJPN > 0 ) {

                nKOR = nJPN;

                // The marker splits the text section. With offset 14, length 500 and the marker at
                // 314, the main text is 300 bytes and the assist text is 200 bytes starting at
                // 314.
                nCur = nJPN - nLyricOffset;
                nJPNLen = nCur;
                nKORLen = nLyricLength - nJPNLen;

                TJLog.d(String.format("JPN Lyric  Offset:%d, Length:%d",nLyricOffset, nJPNLen));
                TJLog.d(String.format("KOR Assist Offset:%d, Length:%d",nKOR, nKORLen));
            }
            else {
                TJLog.d(String.format("Not found assist lyric."));
                // Without a marker the whole section is main text, and nJPN and nKORLen stay 0.
                nJPNLen = nLyricLength;
            }
        }
        else {
            nJPNLen = nLyricLength;
        }

        // In the usual path the assist section is the marker position and remaining length. When
        // no marker was found this is offset 0 and length 0, which AssistTextParsing treats as no
        // assist text.
        if ( nKORLen > 0 && mConfigHangulGuide == false ) {  // 한글음 붙이기 옵션, 원곡 켜고 끌 수 있는 부분
            nKORLen = 0;
        }
        else {
            nAssistOffset = nJPN;
            nAssistLength = nKORLen;
        }

        // Tick parsing
        TickParsing( nTickOffset, nTickLength, nEventTotal);

        // Lyric title parsing
        LyricTextParsing( nLyricOffset, nJPNLen, language);

        // Lyric assist parsing
        AssistTextParsing( nAssistOffset, nAssistLength, language);

        // Lyric sync parsing
        LyricSyncParsing( nTickOffset, nTickLength, nEventTotal, language);

    }

    /*
      * Private functions
      */

    private void clrConfigStatus(int tmp){
        mManager.clrConfigStatus(tmp);
    }

    private void setConfigStatus(int tmp){
        mManager.setConfigStatus(tmp);
    }

    /**
     * Reads nTotal events, each a command and a tick count, and converts the ticks to milliseconds
     * through the manager.
     */
    private void TickParsing( int nOffset, int nLength, int nTotal ) {

        LyricInfo.TickEvent tEvent;

        // The limit stops reads at the end of the tick section.
        mBuff.setPosition(nOffset);
        mBuff.setLimit(nOffset + nLength);

        for ( int i=0; i < nTotal; i++) {

            tEvent = new LyricInfo.TickEvent();
            tEvent.Cmd = mBuff.getTickCmd();
            tEvent.Ticks = mBuff.getTickCount();

            tEvent.Times = mManager.getTickToTime(tEvent.Ticks);

            arEvent.add(tEvent);
        }

        TJLog.d(String.format("Lyric Tick Parsing ..... XCG Offset:%d, Length:%d, Events:%d",nOffset, nLength, arEvent.size()));
    }

    /**
     * Reads the main text section as separate strings: two header strings, three title slots, up
     * to ten singer slots, then telop lines until getString returns null.
     */
    private void LyricTextParsing( int nOffset, int nLength, int nLang) {

        byte[] line;

        LyricInfo.TitleInfo tTitle;

        LyricInfo.SingerInfo tSinger;
        LyricInfo.SingerType[] singerTypes = {LyricInfo.SingerType.WRITER, LyricInfo.SingerType.COMPOSER,
                LyricInfo.SingerType.SINGER};
        boolean isMedleyFormat = false;

        TelopInfo tTelop;
        mBuff.setPosition(nOffset);
        mBuff.setLimit(nOffset + nLength);

        // nProgram, nVersion
        mBuff.getString();
        // The two leading strings are read and thrown away so the title slots line up.
        mBuff.getString();

        TJLog.d(String.format("Lyric Title Parsing ....."));

        arTitle.clear();

        // Exactly three strings are read for titles, and empty ones are skipped without shifting
        // the singer section.
        for (int i = 0; i < 3; i++) {

            line = mBuff.getString();
            if (line != null && line.length > 0) {

                tTitle = new LyricInfo.TitleInfo(line, LyricInfo.TitleType.mainTITLE, nLang);
                arTitle.add(tTitle);
            }

        }

        TJLog.d(String.format("Lyric Singer Parsing ....."));

        arSinger.clear();

        // Singer slots end early at the first empty string from index 3 on; an empty string at
        // indexes 0 to 2 is skipped and reading goes on.
        for (int i = 0; i < 10; i++) {

            line = mBuff.getString();
            if (line != null && line.length > 0) {
                // Only the first singer line decides medley form, and then every later singer line
                // is read as a medley entry with its brackets removed.
                if ((i==0) && (line[0] == '[')) { // 메들리 형식 체크
                    isMedleyFormat = true;
                }

                if (isMedleyFormat) { // 메들리 형식일때
                    line = LyricUtil.StripSpecialCode('[', line, nLang);
                    line = LyricUtil.StripSpecialCode(']', line, nLang);

                    if (line != null && line.length > 0) {
                        tSinger = new LyricInfo.SingerInfo(line, LyricInfo.SingerType.MEDLEY, nLang);
                        arSinger.add(tSinger);
                    }

                } else {

                    // Slot i uses singerTypes[i] up to COMPOSER's ordinal; any later slot reuses
                    // the entry at that ordinal.
                    int singerIndex = i > LyricInfo.SingerType.COMPOSER.ordinal() ? LyricInfo.SingerType.COMPOSER.ordinal() : i;
                    tSinger = new LyricInfo.SingerInfo(line, singerTypes[singerIndex], nLang);

                    if (tSinger != null) arSinger.add(tSinger);
                }

            } else {

                if (i >= 3) {
                    break;
                }
            }

        }

        if ( isMedleyFormat ) {
            // In medley form the manager receives the number of medley entries kept.
            mManager.setMaxMedley(arSinger.size());
            TJLog.d(String.format("maxMedley ......... [%d]", arSinger.size()));
        }

        TJLog.d(String.format("Lyric Telop Parsing ....."));

        // Empty lines and lines holding only '@' are skipped, and a line becomes a telop only if
        // Create accepts it.
        while ( (line = mBuff.getString()) != null ) {
            if  ((line.length > 0) && !( (line.length ==1) && (line[0] == '@') ) ){

                tTelop = new TelopInfo(nLang, mManager);

                if (tTelop.Create(line)) {
                    arTelop.add(tTelop);
                }
            }
        }
    }

    /**
     * Reads the assist section, if any, and gives assist lines to telops in order. It then sets
     * the telop area height from config status 1.
     */
    private void AssistTextParsing( int nOffset, int nLength, int nLang) {

        TelopInfo tTelop;

        byte[] line;

        mBuff.setPosition(nOffset);
        mBuff.setLimit(nOffset + nLength);

        new Translate();

        // Status 1 is cleared first, so it ends up set only when assist lines are actually
        // attached below.
        clrConfigStatus(1);

        if ( nLang == 3 && nLength > 0 ) {

            TJLog.d(String.format("[CC_JAPAN] Assist Text ..... Length:%d", nLength));

            // Ten leading strings of the assist section are read and discarded before the per-line
            // assist text.
            mBuff.getString(); // nProgram
            mBuff.getString(); // nVersion

            mBuff.getString();
            mBuff.getString();
            mBuff.getString();
            mBuff.getString();
            mBuff.getString();
            mBuff.getString();
            mBuff.getString();
            mBuff.getString();

            int nTelop = 0;
            if (arTelop.size() > 0)
                setConfigStatus(1);
            // Each non-empty assist line goes to the next telop, and Cmd 8 telops are skipped
            // over. Empty lines are read without using up a telop, and the loop stops when the
            // section or the telop list runs out.
            while (nTelop < arTelop.size()) {

                if ((line = mBuff.getString()) != null) {

                    if (line.length > 0) {

                        tTelop = arTelop.get(nTelop++);

                        // 타이틀 텔롭은 건너뛰고 다음 가사 라인에 붙임
                        while (tTelop.Cmd == 8) tTelop = arTelop.get(nTelop++);
                        tTelop.AssistJapan(line);
                    }
                }
                else {
                    break;
                }
            }

            // 입력된 보조 자막이 없으면
            if (nTelop <= 0) {
                // No telop received an assist line, so status 1 goes back to cleared.
                clrConfigStatus(1);
            }
        }
        else {
            TJLog.d(String.format("No Assist Lyric"));
        }

        // 텔롭 영역 높이 설정
        int height;

        // The height depends on status 1 as it stands after the assist step above.
        if (mManager.chkConfigStatus(1))
            height = 169;
        else
            height = 109;

        // The compound assignment truncates: a 1080-pixel display gives ratio 1.5, so 169 becomes
        // 253 and 109 becomes 163.
        if (mManager.isWifiVideo()) {
            float ratio = getTelopRatio();
            height *= ratio;
        }

        mManager.setTelopSurfaceHeight(height);

        TJLog.d(String.format("Lyric Text Parsing Complete..... Total Lines:%02d", arTelop.size()));
    }


    /**
     * Replays the tick events in order, using nL as the index of the telop line being synced.
     * Start events add syllables and stop events close them. Line-change events insert Cmd 8
     * telops, and a line-end event drops unreached lines. A second pass then fixes the line start
     * and end times.
     */
    private void LyricSyncParsing( int nOffset, int nLength, int nEventTotal, int nLang) {

        int nEventType;     // 이벤트(명령)값
        int nEventTick;     // 명령어 타임
        int nEventTime;     // ms 시간
        int nEventSync = 0; // 이벤트 sync 카운트
        int nEventCount = 0;    // ticks sync 카운트

        int nL = 0;     // arTelopSize index
        int nTotalTime;     // 다음 라인의 시작 시간

        TelopInfo tTelop;   // 텔롭 데이터
        LyricInfo.TickEvent tEvent;    // 이벤트 데이터
        LyricInfo.SingerInfo tSinger = null;    // SINGER 텔롭 데이터

        mBuff.setPosition(nOffset);
        mBuff.setLimit(nOffset + nLength);

        // Time of the last line-change event; a line's STime is taken from it when its first sync
        // starts.
        nTotalTime = 0;
        TJLog.d(String.format("Lyric Sync Parsing ..... Offset:%d, Length:%d", nOffset, nLength));

        for (int i = 0; i < nEventTotal; i++) // 이벤트 카운트 루프
        {

            tEvent = arEvent.get(i);    // 이벤트 정보

            nEventType = tEvent.Cmd;     // 명령어
            nEventTick = tEvent.Ticks;
            nEventTime = tEvent.Times;   // 시작시간

            switch (nEventType) {
                case 1: // Sync Start ------------------------------------------------------ (1)

                    // Counted even when no line is left, so the logs can show how far the counts
                    // differ.
                    nEventSync++;   // 텔롭 카운터 증가

                    if (nL >= arTelop.size()) {
                        TJLog.e(String.format("[sStart]싱크 갯수가 일치하지 않습니다 ............ nEventSyncTotal:%d, nDisplayLine:%d, arTelop.size():%d", nEventSync, nL, arTelop.size()));
                        break;
                    }

                    tTelop = arTelop.get(nL);
                    // A maxSync of 0 marks a line whose first start has not arrived yet, because
                    // LyricSyncLineParsing zeroes the next line's maxSync when it closes a line.
                    if (tTelop.maxSync == 0) {
                        tTelop.Cmd = 0;                             // Cmd:[0: 내포텔롭]
                        tTelop.STime = nTotalTime;
                        // Counting mode: with no blocks and no storing, this only returns how many
                        // syllables the line has.
                        tTelop.maxSync = TextEventParsing( tTelop, null, false, nLang);

                        /* Period Count Setting */
                        if ( periodStartTime[periodCount] == 0 ) {
                            // A stored time of 0 counts as an empty slot. So a line starting at 0
                            // ms is overwritten by the next line, and later lines open a new slot
                            // only when their start time differs.
                            periodStartTime[periodCount] = tTelop.STime;
                            periodStartTick[periodCount] = nEventTick;
                        }
                        else if ( periodStartTime[periodCount] != tTelop.STime && periodCount + 1 < periodStartTime.length ) {
                            periodStartTime[++periodCount] = tTelop.STime;
                            periodStartTick[periodCount] = nEventTick;
                        }
                        // The stop counter restarts for the new line.
                        nEventCount = 0;
                    }

                    // One SyncInfo is added per start event, so arSync can grow past maxSync when
                    // starts outnumber syllables.
                    LyricInfo.SyncInfo tSync = new LyricInfo.SyncInfo();         // 첫글자의 텔롭타임은 각 텔롭 START
                    tSync.STick = nEventTick;
                    tSync.STime = nEventTime;
                    tTelop.arSync.add(tSync);
                    break;

                case 2: // Sync Stop ------------------------------------------------------- (2)

                    if (nL >= arTelop.size()) {
                        TJLog.e(String.format("[sStop]싱크 갯수가 일치하지 않습니다 ............ nEventSyncTotal:%d, nDisplayLine:%d, arTelop.size():%d", nEventSync, nL, arTelop.size()));
                        break;
                    }

                    tTelop = arTelop.get(nL);
                    // Stops fill arSync in arrival order; stops beyond maxSync are only logged.
                    if (nEventCount < tTelop.maxSync) {
                        tTelop.arSync.get(nEventCount).ETick = nEventTick;
                        tTelop.arSync.get(nEventCount).ETime = nEventTime;
                        nEventCount++;
                    } else {
                        TJLog.d(String.format("Lyric Sync Tick Over Count=%d\n", tTelop.maxSync));
                    }

                    // Once every syllable has a stop, the line is closed and nL moves to the next
                    // line.
                    if (nEventCount >= tTelop.maxSync) {  // 현재라인 싱크 카운트가 텔롭 싱크 카운트와 같은 경우
                        nL = LyricSyncLineParsing(nL); // 각 SYNC 정보 파싱
                    }

                    break;

                case 8: // 타이틀/가수 텔롭 시작 ------------------------------------------- (8)

                    // Titles and singers are reset to show from time 0 with Cmd 0.
                    for (int k = 0; k < arTitle.size(); k++) {
                        arTitle.get(k).STime = 0;
                        arTitle.get(k).Cmd = 0;
                    }

                    for (int k = 0; k < arSinger.size(); k++) {
                        tSinger = arSinger.get(k);
                        tSinger.STime = 0;
                        tSinger.Cmd = 0;
                    }
                    break;

                case 9: // 타이틀/가수 텔롭 종료 ------------------------------------------- (9)

                    // The end event gives every title and singer the same end time.
                    for (int k = 0; k < arTitle.size(); k++) {
                        arTitle.get(k).ETime = nEventTime;
                    }

                    for (int k = 0; k < arSinger.size(); k++) {
                        tSinger = arSinger.get(k);
                        tSinger.ETime = nEventTime;
                    }
                    break;

                case 10:  // nLine change --------------------------------------------------- (10)


                    if (nL >= arTelop.size()) {
                        TJLog.e(String.format("[gStart]싱크 갯수가 일치하지 않습니다 ............ nDisplayLine:%d, arTelop.size():%d", nL, arTelop.size()));
                        break;
                    }

                    // Before the first lyric line, the title end comes from the singer end set by
                    // a Cmd 9 event. Without one, it is one second before this event.
                    if (nL == 0) {
                        int nTime;
                        if (tSinger != null && tSinger.ETime > 0) {
                            nTime = tSinger.ETime;
                        } else {
                            // Clamped to 0 to 10000 ms: an event at 15000 gives 10000, and one at
                            // 600 gives 0.
                            nTime = nEventTime - 1000;

                            if (nTime < 0)
                                nTime = 0;
                            else if (nTime > 10000) {
                                nTime = 10000;
                            }
                        }

                        for (int k = 0; k < arTitle.size(); k++) {
                            arTitle.get(k).ETime = nTime;
                        }

                        for (int k = 0; k < arSinger.size(); k++) {
                            tSinger = arSinger.get(k);

                            tSinger.ETime = nTime;
                        }

                        // A Cmd 8 telop is put in front of the first lyric line, starting when the
                        // first title ends.
                        arTelop.add(nL, new TelopInfo(nLang, mManager));   // TELOP 텔롭 설정
                        tTelop = arTelop.get(nL);       // TELOP 텔롭 설정
                        tTelop.Cmd = 8;                 // Cmd:[8:POP-UP]
                        tTelop.STime = arTitle.get(0).ETime;
                    } else {
                        tTelop = arTelop.get(nL);
                        // This line got fewer stops than syllables. Each missing syllable gets
                        // 1000 ms, counted on from the last received stop, or from the line start
                        // if none came: a stop at 8000 with two
                        // missing gives 8000–9000 and 9000–10000. The line is then closed, so nL
                        // points past it.
                        if (nEventCount < tTelop.maxSync) {
                            TJLog.e(String.format("[1] Lyric Sync Tick Not Match .... nEventCount:%d, maxSync:%d[%d]", nEventCount, tTelop.maxSync, tTelop.arSync.size()));
                            int nTime = (nEventCount > 0) ? tTelop.arSync.get(nEventCount - 1).ETime : tTelop.STime;
                            for (int k = nEventCount; k < tTelop.maxSync; k++) {
                                LyricInfo.SyncInfo tTemp = new LyricInfo.SyncInfo();
                                tTemp.STime = nTime;
                                nTime += 1000;
                                tTemp.ETime = nTime;
                                tTelop.arSync.add(tTemp);
                            }
                            nL = LyricSyncLineParsing(nL); // 각 SYNC 정보 파싱
                        }

                        // A Cmd 8 telop is put at the current index, before the next lyric line,
                        // and starts when the line before it ends.
                        arTelop.add(nL, new TelopInfo(mManager));   // 타이틀 텔롭 설정
                        tTelop = arTelop.get(nL);       // 타이틀 텔롭설정
                        tTelop.Cmd = 8;                 // Cmd:[8:타이틀]

                        tTelop.STime = arTelop.get(nL - 1).ETime;
                    }

                    // nL moves past the inserted telop, so it points at the next lyric line.
                    nL++;

                    // Walks back over the consecutive Cmd 8 telops just before nL and ends each at
                    // this event.
                    for (int k = nL - 1; k >= 0; k--) {
                        tTelop = arTelop.get(k);
                        if (tTelop.Cmd == 8) { // 현재 라인이 타이틀 라인일때
                            tTelop.ETime = nEventTime;  // 타이틀 라인 종료시간은 대체로 다음 라인의 시작시간.
                        } else
                            break;
                    }

                    // The next line's start time comes from this, when its first sync start
                    // arrives.
                    nTotalTime = nEventTime; // 다음 라인의 첫 홀드 시작시간.

                    nEventCount = 0;

                    break;

                case 11: // nLine End ---------------------------------- (11)
                    // Every telop from nL on is removed, so only lines reached by sync events
                    // remain.
                    while(nL < arTelop.size()) {
                        TJLog.d(String.format("[Gasa Stop] Remove ..... [%s] --> [%s]", Translate.TextToString(arTelop.get(nL).mLyric.Text, nLang), Translate.TextToString(arTelop.get(nL).mLyric.Lyric, nLang) ) );

                        arTelop.remove(nL);
                    }
                    break;

                // These meter events are only logged and do not change any telop.
                case 17:
                case 18:
                case 19:
                case 20:
                    TJLog.d(String.format("Lyric Meter .... [%d]", nEventType));
                    break;

                default:
                    TJLog.d(String.format("Lyric Unknown Cmd .... [%d:%02xH]", nEventType, nEventType));
                    break;
            }
        }

        int nLine = 0;
        int nCnt = 0;
        int nL_Time = 0;
        int nL_Tick = 0;
        int nS_Time;

        // 마지막 라인 ETime 설정
        maxPeriod = 0;

        // Second pass: it fixes start and end times from each line's neighbour. nCnt counts lyric
        // lines since the last Cmd 8 telop.
        while(nLine < arTelop.size() - 1) {  // 맨 마지막 라인은 루프 이후에 처리
            if ( arTelop.get(nLine).Cmd == 8 ) {  // 현재라인이 타이틀 또는 팝업 버튼 일때
                maxPeriod++;
                arTelop.get(nLine).lString = "";  // 타이틀 텔롭 기본 공백
                // Set to -1 so the increment below makes it 0 for the first lyric line after a
                // title.
                nCnt = -1;
            }
            else {
                // 이전 라인 첫 싱크의 중간 시점을 현재 라인 시작시간으로
                if ( nCnt >= 2 ) {
                    // From the third lyric line after a title, the line starts halfway through the
                    // previous line's first syllable: a syllable at 20000–20400 gives 20200.
                    nL_Time = arTelop.get(nLine-1).arSync.get(0).STime + (arTelop.get(nLine-1).arSync.get(0).ETime-arTelop.get(nLine-1).arSync.get(0).STime)/2;
                    arTelop.get(nLine).STime = nL_Time;
                }

                if ( arTelop.get(nLine+1).Cmd != 8 ) {
                    // The line ends where the next line's first syllable starts. Its last syllable
                    // ends there too, but no more than 3000 ms after its own start.
                    arTelop.get(nLine).ETime = arTelop.get(nLine+1).arSync.get(0).STime;

                    int sync = arTelop.get(nLine).arSync.size();
                    nL_Tick = arTelop.get(nLine+1).arSync.get(0).STick;
                    arTelop.get(nLine).arSync.get(sync - 1).ETick = nL_Tick;

                    int sTime = arTelop.get(nLine).arSync.get(sync-1).STime;
                    nS_Time = arTelop.get(nLine+1).arSync.get(0).STime;
                    // With the last syllable at 30000 and the next line at 34500, the end becomes
                    // 33000.
                    if ((nS_Time - sTime) > 3000) {
                        nS_Time = sTime + 3000;
                    }
                    arTelop.get(nLine).arSync.get(sync - 1).ETime = nS_Time;
                }
                else { // 다음 라인이 타이틀인 경우
                    // Before a title telop, the line ends when the title starts.
                    arTelop.get(nLine).ETime = arTelop.get(nLine+1).STime;
                }
            }
            nLine++; // 다음 루프를 위해 nLine 인덱스 증가
            nCnt++;
        }

        // The last element gets the same midpoint start, plus an end 2000 ms after its last
        // syllable's end. This happens only when at least three lyric lines follow the last title.
        if ( nCnt >= 2 ) { // 가사 라인이 끝난 경우
            nL_Time = arTelop.get(nLine-1).arSync.get(0).STime + (arTelop.get(nLine-1).arSync.get(0).ETime-arTelop.get(nLine-1).arSync.get(0).STime)/2;
            arTelop.get(nLine).STime = nL_Time;
            // 마지막 라인 ETime 처리
            nS_Time = arTelop.get(nLine).arSync.get(arTelop.get(nLine).maxSync-1).ETime + 2000;
            // 2초 여유 줌
            if ( nS_Time < 0 ) nS_Time = 0;
            arTelop.get(nLine).ETime = nS_Time;
            // These become the whole lyric's end time and end tick.
            telopTotalTimes = nS_Time;
            telopTotalTicks = arTelop.get(nLine).arSync.get(arTelop.get(nLine).maxSync-1).ETick;
        }

        // With no lyric lines left, titles and singers with text are shown for the first 5000 ms.
        // Empty entries get Cmd 7.
        if ( arTelop.size() == 0 && arTitle.size() > 0 ) {  // 텔롭 라인 카운트가 0이고 TITLE 라인이 존제 하는경우
            for ( int k=0; k < arTitle.size(); k++) {
                if ( (arTitle.get(k).tString != null) && (arTitle.get(k).tString.length() > 0) ) {
                    arTitle.get(k).STime = 0;
                    arTitle.get(k).ETime = 5000;
                    arTitle.get(k).Cmd = 0;
                }
                else {
                    arTitle.get(k).Cmd = 7;
                }
            }

            for ( int k=0; k < arSinger.size(); k++) {
                if ( (arSinger.get(k).sString != null) && (arSinger.get(k).sString.length() > 0) ) {
                    arSinger.get(k).STime = 0;
                    arSinger.get(k).ETime = 5000;
                    arSinger.get(k).Cmd = 0;
                }
                else {
                    arSinger.get(k).Cmd = 7;
                }
            }
        }

        TJLog.d(String.format("Lyric Sync Parsing end .................. TelopEventTotal=%d, MaxPeriod=%d", nEventSync, maxPeriod));
    }

    /**
      * @function      LyricSyncLineParsing
      * @description   가사 한줄에 대한 싱크 정보 파싱
      * @param         nLine(int) - 파싱할 가사 라인 인덱스
      * @return        int - 다음의 파싱할 가사 라인 인덱스 반환
      * @throws        None.
      */

    private int LyricSyncLineParsing( int nLine) {
        // Each syllable except the last ends where the next one starts, replacing any received
        // stop. The last syllable is capped at 3000 ms. The line ends with it, and the next line
        // index is returned. The line needs at least one sync.
        TelopInfo tTelop;
        int nSync;

        tTelop = arTelop.get(nLine);

        for (nSync = 0; nSync < tTelop.maxSync - 1; nSync++) {
            tTelop.arSync.get(nSync).ETick = tTelop.arSync.get(nSync + 1).STick;
            tTelop.arSync.get(nSync).ETime = tTelop.arSync.get(nSync + 1).STime;

        }

        int sync = tTelop.arSync.get(nSync).STime;
        int eTime = tTelop.arSync.get(nSync).ETime;
        // Starts at 1000, 1500 and 2200 with a last stop at 6000 give ends of 1500, 2200 and 5200,
        // and the line ends at 5200.
        if ((eTime - sync) > 3000) {
            eTime = sync + 3000;
            tTelop.arSync.get(nSync).ETime = eTime;
        }

        tTelop.ETime = eTime;
        nLine++;

        // Zeroing the next line's maxSync lets its first start event set it up again.
        if ( nLine < arTelop.size() ) arTelop.get(nLine).maxSync = 0;
        return nLine;
    }

    /**
      * @function      TextEventParsing
      * @description   텔롭 라인의 가사 및 글자별 거리 측정하여 위치를 잡을 수 있는 위치, 글자브럭을 파싱한다.(pBlock이 null일때 글자수만 체크한다.)
      * @param         tTelop(TelopInfo) - 찾을 텔롭 라인의 텔롭 정보 객체
      * @param         pBlock(List<Rect>) - 글자별 영역 정보
      * @param         bStore(boolean) - 싱크별 문자열 저장 여부
      * @param         language(int) - 언어 정보
      * @return        int - 파싱한 Sync 개수
      * @throws        None.
      */

    public int TextEventParsing( TelopInfo tTelop, ArrayList<Rect> pBlock, boolean bStore, int language) {
        // Walks the line's bytes and counts one sync per syllable. With pBlock it also sets each
        // syllable's StartX from a block's left, plus the line's nX, and sums block right values
        // into Width. With bStore it stores each syllable's text. A space only moves the block
        // index, and special define codes are skipped.
        int nSync    = 0;    // nSync index
        int nChar    = 0;    // blocks index
        int nScend = 0;    // Second Index

        int n;
        int nState = 0;
        int szSync = 0;
        byte[] sData = tTelop.mLyric.Lyric;
        LyricInfo.SyncInfo tSync = null;

        // A line without lyric bytes has no syllables.
        if ( sData == null ) return 0;

        // Large enough for a whole line, since one run copies at most sData.length bytes.
        byte[] szBuf = new byte[Math.max(256, sData.length + 1)];

        // Multi-byte path: bytes below 0x80 form single-byte runs, and other bytes start a
        // two-byte character.
        if (!Translate.isOneByteLanguageCode(language)) {

            for ( int i=0; i < sData.length;) {

                if ((n = (sData[i] & 0xff)) < 0x80) {
                    if ( language == 3) {

                        // For language 3, '<' opens a group whose two-byte characters are counted
                        // in szSync, and '>' marks the group to close after the next two-byte
                        // character.
                        if( n == '<') {
                            i++;
                            nState = 1;
                            szSync = 0;
                            continue;
                        }
                        else if ( n == '>') {
                            nState = 2;
                            i++;
                            continue;
                        }
                    }

                    if (LyricUtil.isSpecialDefineCode(n)) {
                        i++;
                        continue;
                    }

                    else if (n == 0x20) { // space
                        // A space takes one block position but makes no syllable.
                        if (pBlock != null)
                            nChar++;
                        i++;
                        continue;
                    }

                    if ( pBlock != null ) {
                        if (nChar >= pBlock.size()) {
                            TJLog.e("IndexOutOfBoundsException arSyncSize[" + pBlock.size() + "] InvalidIndex[" + nChar);
                        } else {
                            tTelop.arSync.get(nSync).StartX = tTelop.nX + pBlock.get(nChar).left;
                        }
                        tTelop.arSync.get(nSync).Width = 0;
                    }

                    // A run of lyric ASCII bytes becomes one syllable, with its width summed over
                    // one block per byte.
                    nScend = i;
                    while (nScend < sData.length && LyricUtil.isLyricAsciiCode(n = (sData[nScend] & 0xff))) {
                        nScend++;
                        if (pBlock != null) {
                            if (nChar == pBlock.size()) {
                                TJLog.e("IndexOutOfBoundsException: maxEvent " + nSync + ", TelopArSyncSize is " + tTelop.arSync.size());
                                break;
                            }
                            else {
                                tTelop.arSync.get(nSync).Width += pBlock.get(nChar++).right;
                            }
                        }
                    }

                    if (bStore) {
                        tSync = tTelop.arSync.get(nSync);
                        // When the run stops at an underscore with at least two bytes after it,
                        // the stored text includes that underscore.
                        if (n == 0x5F && nScend + 2 < sData.length) // ""_* 문자 처리
                            makeSyncString(tSync, sData, i, nScend+1, language);
                        else
                            makeSyncString(tSync, sData, i, nScend, language);
                    } // Ascii String 일때의 처리

                    nSync++;
                    i = nScend;
                } // Only Ascii Code

                else {

                    // Two bytes are joined big-endian into one 16-bit code, and i moves past both.
                    n = (sData[i++] & 0xff) << 8;
                    n += (sData[i++] & 0xff);

                    if ( nState == 1 ) szSync++;

                    // A non-combining character is its own syllable. A combining one adds its
                    // block width to the previous syllable and adds no sync.
                    if( LyricUtil.isJapanCombiCode(n, szSync) == false ) {
                        if (bStore) {
                            tSync = tTelop.arSync.get(nSync);
                            makeSyncString(tSync, sData, i - 2, i, language);
                        }

                        if (pBlock != null) {
                            tSync = tTelop.arSync.get(nSync);
                            tSync.StartX = tTelop.nX + pBlock.get(nChar).left;
                            tSync.Width = pBlock.get(nChar++).right;
                        }

                        nSync++;
                    } // 강취형, 약취형
                    else {
                        if (pBlock != null) {
                            if (nSync > 0) {
                                tSync = tTelop.arSync.get(nSync - 1);
                                tSync.Width += pBlock.get(nChar++).right;
                            }
                        }
                    }

                    // The group count restarts after the first two-byte character following '>'.
                    if ( nState == 2 ) {
                        nState = 0;
                        szSync = 0;
                    }
                }
            }

        } else {    // One-Byte Language
            // One-byte path: each run of bytes up to a control code is one syllable.
            for ( int i=0; i < sData.length; ) {

                int code = sData[i] & 0xff;

                if (LyricUtil.isSpecialDefineCode(code)) {
                    i++;
                    continue;
                }

                if ( code == 0x20) { // Space 처리
                    if ( pBlock != null) nChar++;
                    i++;
                    continue;
                }

                if (pBlock != null) {
                    tSync = tTelop.arSync.get(nSync);
                    // Block indexes at or beyond the last block use the last block's left.
                    if (nChar >= pBlock.size() - 1) {
                        tSync.StartX = tTelop.nX + pBlock.get(pBlock.size() - 1).left;
                    } else {
                        tSync.StartX = tTelop.nX + pBlock.get(nChar).left;
                    }
                    tSync.Width = 0;
                }

                nScend = 0;
                while ( (i < sData.length) && (LyricUtil.isLyricControlCode( (n=(sData[i] & 0xff)) ) == false) ) {
                    szBuf[nScend++] = (byte)n;

                    // Language 5 keeps a byte pair together when ChkVietnamCharCnt reports more
                    // than one byte. Language 13 joins any byte of 0x80 or more with the byte
                    // after it. Either pair takes one block.
                    if (language == 5) {
                        int next = (i+1<sData.length) ? (sData[i+1] & 0xff) : 0;
                        if ( TranslateViet.ChkVietnamCharCnt( n, next) > 1) {
                            i++;
                            szBuf[nScend++] = (byte) next;
                        }
                    }
                    else if ((language == 13) && (n >= 0x80) && (i + 1 < sData.length))
                        szBuf[nScend++] = (byte)(sData[++i] & 0xff);

                    i++;

                    if (pBlock != null) {
                        if (nChar >= pBlock.size()) {
                            TJLog.e("IndexOutOfBoundsException -> maxChar: " + nChar + ", arSync.Size: " + pBlock.size());
                        } else {
                            tSync.Width += pBlock.get(nChar++).right;
                        }
                    }
                }

                // Only the bytes of this run are copied and converted.
                if (bStore) {
                    byte[] TStr = Arrays.copyOfRange(szBuf, 0, nScend);
                    tTelop.arSync.get(nSync).string = Translate.TextToString(TStr, language);
                }

                nSync++;
            }
        }

        return nSync;
    }

    private float getTelopRatio() {
        WindowManager wm = (WindowManager) mManager.getContext().getSystemService(Context.WINDOW_SERVICE);
        // Scale against a 720-pixel reference height: a 1080-pixel display gives 1.5.
        return wm.getDefaultDisplay().getHeight() / 720.f;
    }

    /**
      * @function      LyricPreview
      * @description   가사 데이터 미리보기
      * @param         Lyric(byte[]) - 가사 데이터
      * @param         dataLength(int) - 가사 데이터 크기
      * @param         language(int) - 언어 정보
      * @param         connection(boolean) - DataMemCtrl 생성 옵션
      * @return        List<String> - 가사 데이터 List
      * @throws        None.
      */

    public ArrayList<String> LyricPreview(byte[] Lyric, int dataLength, int language, boolean connection) {

        // Repeats the header and text-section reads of LyricParsing with a local buffer,
        // collecting title, singer and telop strings in file order. Ticks are not read.
        ArrayList<String> list = new ArrayList<String>();

        int nXCG_Ver = 0, nLyricLength = 0, nTickLength = 0, nLyricOffset = 0, nTickOffset = 0;
        byte[] bXCGHeader = new byte[8];
        byte[] line;

        TelopInfo tTelop;
        LyricInfo.TitleInfo tTitle;

        LyricInfo.SingerInfo tSinger;
        LyricInfo.SingerType[] singerTypes = {LyricInfo.SingerType.WRITER, LyricInfo.SingerType.COMPOSER,
                LyricInfo.SingerType.SINGER};

        DataMemCtrl buff = new DataMemCtrl(Lyric, connection);

        boolean isMedleyFormat = false;

        // check XCG Version
        for(int i=0; i<bXCGHeader.length; i++)
            bXCGHeader[i] = buff.getByte();
        // Same version rule as LyricParsing: 260 and above has two extra header bytes.
        nXCG_Ver = (((bXCGHeader[4] & 0xff)-0x30) << 8) | ((bXCGHeader[6] & 0xff)-0x30);

        TJLog.d(String.format("[%02X %02X %02X %02X %02X %02X %02X %02X] -> XCG %c.%c", bXCGHeader[0], bXCGHeader[1], bXCGHeader[2], bXCGHeader[3], bXCGHeader[4], bXCGHeader[5], bXCGHeader[6], bXCGHeader[7], bXCGHeader[4], bXCGHeader[6]));

        // XCG Header
        if (nXCG_Ver < 260) {
            nLyricLength = buff.getShort() & 0xffff;
            nTickLength = buff.getShort() & 0xffff;
        }
        else {
            buff.getByte();
            buff.getByte();

            nLyricLength = buff.getShort() & 0xffff;
            nTickLength = buff.getShort() & 0xffff;
        }

        // Trimmed to whole 5-byte events as in LyricParsing; here the tick length is only logged.
        nTickLength = (nTickLength / 5) * 5;

        nLyricOffset = buff.getPosition();
        nTickOffset = nLyricOffset + nLyricLength;

        TJLog.d(String.format("XCG Lyric Offset:%d, Length:%d",nLyricOffset, nLyricLength));
        TJLog.d(String.format("XCG Ticks Offset:%d, Length:%d",nTickOffset, nTickLength));

        // XCG Lyric
        buff.setPosition(nLyricOffset);
        // Reads are limited to the text section, so the telop loop stops at its end.
        buff.setLimit(nLyricOffset+nLyricLength);

        // nProgram, nVersion
        buff.getString();
        buff.getString();

        TJLog.d(String.format("Lyric Title Parsing ....."));

        // Parsing Title
        for( int i = 0; i < 3; i++) {

            line = buff.getString();
            if (line != null && line.length > 0) {
                tTitle = new LyricInfo.TitleInfo(line, LyricInfo.TitleType.mainTITLE, language);
                list.add(tTitle.tString);
            }
        }

        TJLog.d(String.format("Lyric Singer Parsing ....."));

        // Parsing Singer Name
        for( int i = 0; i < 10; i++) {

            line = buff.getString();
            if (line != null && line.length > 0){
                if ((i==0) && (line[0] == '[')) { // 메들리 형식 체크
                    isMedleyFormat = true;
                }

                if(isMedleyFormat) {
                    line = LyricUtil.StripSpecialCode('[', line, language);
                    line = LyricUtil.StripSpecialCode(']', line, language);

                    if (line != null && line.length > 0) {
                        tSinger = new LyricInfo.SingerInfo(line, LyricInfo.SingerType.MEDLEY, language);
                        list.add(tSinger.sString);
                    }
                }
                else {
                    int singerIndex = i > LyricInfo.SingerType.COMPOSER.ordinal() ? LyricInfo.SingerType.COMPOSER.ordinal() : i;
                    tSinger = new LyricInfo.SingerInfo(line, singerTypes[singerIndex], language);

                    if (tSinger != null) list.add(tSinger.sString);
                }
            }
            else {
                if (i >= 3)
                    break;
            }
        }

        TJLog.d(String.format("Lyric Telop Parsing ....."));

        // Parsing Telop
        while ( (line = buff.getString()) != null ) {

            // Same filter as LyricTextParsing: empty lines and a lone '@' are skipped.
            if ((line.length > 0) && !((line.length == 1) && (line[0] == '@'))) {

                tTelop = new TelopInfo(language, mManager);

                if (tTelop.Create(line)) {
                    // The display string of each accepted telop is added.
                    list.add(tTelop.lString);
                }
            }
        }

        return list;
    }

    /**
      * @function      makeSyncString
      * @description   가사 데이터의 지정 구간을 싱크 문자열로 변환하여 저장
      * @param         sync(SyncInfo) - 문자열을 저장할 싱크 정보
      * @param         sData(byte[]) - 가사 데이터
      * @param         start(int) - 복사할 데이터 시작 인덱스
      * @param         end(int) - 복사할 데이터 끝 인덱스
      * @param         language(int) - 언어 정보
      * @return        None.
      * @throws        None.
      */

    private void makeSyncString(LyricInfo.SyncInfo sync, byte[] sData, int start, int end, int language) {

        // Copies bytes start up to, but not including, end.
        byte[] TmpStr = Arrays.copyOfRange(sData, start, end);

        // An empty range leaves the sync's existing string as it was.
        if(TmpStr == null || TmpStr.length == 0) return;

        sync.string = Translate.TextToString(TmpStr, language);
    }
}
