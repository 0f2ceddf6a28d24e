-- TJAdData.db: ad popups. Dates are UTC 'YYYY-MM-DD HH:MM:SS', compared as text with
-- DATETIME('now'). The one ad is open until it is closed (Check_YN becomes 'N').
PRAGMA user_version = 2;
CREATE TABLE TB_ADInfo (idx INTEGER PRIMARY KEY, Check_YN TEXT NOT NULL DEFAULT 'Y',
  jump_menu TEXT, Start_DT TEXT, End_DT TEXT);
INSERT INTO TB_ADInfo(idx, Check_YN, jump_menu, Start_DT, End_DT) VALUES
(1, 'Y', NULL, '2024-01-01 00:00:00', '2099-12-31 23:59:59');
