-- TJLogData.db: play logs copied from the machine's log files, and location logs. Empty.
-- idx of TB_PlayLog is not unique: one insert batch on an empty table gives every row idx 1.
PRAGMA user_version = 2;
CREATE TABLE TB_PlayLog (idx INTEGER NOT NULL, songno TEXT NOT NULL, SerialNo TEXT,
  upfailcnt INTEGER NOT NULL DEFAULT 0, regdate TEXT);
CREATE TABLE TB_LocationLog (idx INTEGER PRIMARY KEY, SerialNo TEXT, longitude TEXT,
  latitude TEXT, country TEXT, cityname TEXT, uploadyn TEXT NOT NULL DEFAULT 'N');
