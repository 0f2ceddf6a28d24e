-- TJCommonData.db: the notice shown on the main menu (the last row is shown).
PRAGMA user_version = 2;
CREATE TABLE TB_NoticeInfo (notice_info TEXT);
INSERT INTO TB_NoticeInfo(notice_info) VALUES ('Welcome! Connect to a karaoke machine to reserve songs.');
