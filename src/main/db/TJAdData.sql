-- TJAdData.db: ad popups. Dates are UTC 'YYYY-MM-DD HH:MM:SS', compared as text with
-- DATETIME('now'). Empty when shipped: ads come from the web service (WS_APP_ADCheck) at start-up,
-- and one stays open until it is closed (Check_YN becomes 'N').
PRAGMA user_version = 2;
CREATE TABLE TB_ADInfo (idx INTEGER PRIMARY KEY, Check_YN TEXT NOT NULL DEFAULT 'Y',
  jump_menu TEXT, Start_DT TEXT, End_DT TEXT);
