-- TJConnectLogData.db: one row per connection, 'N' when made, 'Y' once the machine info is added.
PRAGMA user_version = 2;
CREATE TABLE TB_ConnectInfoLog (idx INTEGER PRIMARY KEY, SerialNo TEXT,
  ban_prover INTEGER, ban_imgver INTEGER, ban_authinfo TEXT, ban_supplyinfo TEXT,
  app_ver TEXT, app_privateid TEXT, app_osver TEXT, app_modelinfo TEXT,
  longitude TEXT, latitude TEXT, country TEXT, cityname TEXT,
  uploadyn TEXT NOT NULL DEFAULT 'N');
