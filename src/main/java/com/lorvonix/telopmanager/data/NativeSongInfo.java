package com.lorvonix.telopmanager.data;

/**
 * Public, mutable song settings; both getInfo overloads fill fields on this instance and return it
 * for chaining.
 */
public class NativeSongInfo {

    private static final String DEFAULT_DB_PATH = "/mnt/TJ_Data/system/database/Song.db3";
    private static final String DEFAULT_SONG_PATH = "/mnt/TJ_Data/music_kara";
    private static final String DEFAULT_FROM_WHERE = "FROM TJSongInfo WHERE SongNo=";

    public int songNum;
    public int countryCode;

    public String dbPath = null;
    public String fromWhere = null;
    public String filePath = null;
    public String recFilePath = null;
    public boolean newSongPractice = false;
    public boolean perfectPitch = false;
    public boolean bgm = false;
    public int userKey = 0;
    public int userGender = -1;
    public boolean isWifiVideo = false;

    /**
     * 국가 번호를 설정한다.
     *
     * @param countryCode 국가번호
     */
    public void setCountryCode(int countryCode) {
        this.countryCode = countryCode;
    }

    public void setUserKey(int userKey) {
        this.userKey = userKey;
    }

    public void setUserGender(int gender) {
        this.userGender = gender;
    }

    /**
     * 노래 정보를 설정한다.
     *
     * @param dbPath Song DB 의 경로
     */
    public void setDbPath(String dbPath) {
        this.dbPath = dbPath;
    }

    /**
     * 노래 정보를 설정한다.
     *
     * @param songPath Song File 의 경로
     */
    public void setSongPath(String songPath) {
        this.filePath = songPath;
    }

    /**
     * 노래 정보를 설정한다.
     *
     * @param fromWhere where 문
     */
    public void setFromWhere(String fromWhere) {
        this.fromWhere = fromWhere;
    }

    /**
     * Wifi를 통해 받은 파일이면 true
     *
     * @param isWifiVideo
     */
    public void setWifiVideo(boolean isWifiVideo) {
        this.isWifiVideo = isWifiVideo;
    }

    /**
     * 노래 정보를 설정한다.
     *
     * @param songNum Song 의 번호
     */
    public NativeSongInfo getInfo(int songNum) {

        this.songNum = songNum;
        // Only dbPath keeps a value set beforehand; filePath and fromWhere are always overwritten
        // here, so earlier setSongPath or setFromWhere calls are lost.
        if (dbPath == null)
            dbPath = DEFAULT_DB_PATH;
        filePath = DEFAULT_SONG_PATH;
        // Song 123 gives "FROM TJSongInfo WHERE SongNo=123".
        fromWhere = DEFAULT_FROM_WHERE + this.songNum;

        return this;
    }

    /**
     * 노래 정보를 설정한다.
     *
     * @param songNum  Song 의 번호
     * @param FilePath KOV, BGM Elpi 파일 경로
     * @param bgm      BGM on/off
     */
    public NativeSongInfo getInfo(int songNum, String FilePath, boolean bgm) {

        // Leaves dbPath and fromWhere untouched, so they stay null unless set earlier.
        this.songNum = songNum;
        this.bgm = bgm;
        filePath = FilePath;

        return this;
    }
}
