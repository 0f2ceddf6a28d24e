-- TJUserData.db: the user's own data. Only the "I Love" list and two FunBoard messages are seeded;
-- the machine info tables are filled when a machine connects.
PRAGMA user_version = 2;
CREATE TABLE TB_UserDBInfo (SerialNo TEXT PRIMARY KEY, UserSongVer TEXT, UserHDDID TEXT);
CREATE TABLE TB_UserBanjugiInfo (ssid TEXT, ssidpwd TEXT, SerialNo TEXT, comVer TEXT,
  packetpwd TEXT, banSSID TEXT, OnOffflag TEXT, regdate TEXT);
-- SongNo is the song number as text, as TB_SongData docid reads back.
CREATE TABLE TB_MyFavoriteSong (SongNo TEXT PRIMARY KEY);
CREATE TABLE TB_UserDisplayInfo (idx INTEGER PRIMARY KEY, TextMSG1 TEXT NOT NULL DEFAULT '',
  color INTEGER NOT NULL DEFAULT 0, Effect INTEGER NOT NULL DEFAULT 0,
  Border INTEGER NOT NULL DEFAULT 0, playtime INTEGER NOT NULL DEFAULT 0);
INSERT INTO TB_MyFavoriteSong(SongNo) VALUES ('1007'), ('7003'), ('3001');
INSERT INTO TB_UserDisplayInfo(idx, TextMSG1, color, Effect, Border, playtime) VALUES
(1, 'Happy Birthday!', 0, 1, 0, 10),
(2, 'Welcome to the party', 3, 4, 1, 5);
