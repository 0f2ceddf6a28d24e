-- TJSongData_New.db: the song book (made-up songs). Built by the build with sqlite3.
-- TB_SongData is FTS4 with a fixed column order: the search SQL reads TB_SongData_content as
-- c0countrycode .. c17auth. Every value is text. countrycode: '1' USA, '0' Korea, '7' local
-- (Philippines), '20' K-POP. songtype 'rs'/'chorus'/'multiplex'/'mtv'/'etc' (event),
-- themecode 'd' duet, genrecode 'm' medley, publishdate YYYYMMDD, auth '1' visible.
PRAGMA user_version = 2;
CREATE VIRTUAL TABLE TB_SongData USING fts4(countrycode, title, title_trim, titlesort,
  titlesort_trim, title_initial, singer, singer_search, singer_trim, singersort, singersort_trim,
  singer_initial, singer_search_gubuntext, songtype, themecode, genrecode, publishdate, auth);
CREATE TABLE TB_TitleInfo (songno INTEGER PRIMARY KEY, title1 TEXT NOT NULL DEFAULT '',
  title2 TEXT NOT NULL DEFAULT '', singer TEXT, Writer TEXT, Composer TEXT);
CREATE TABLE TB_Favoritesong (indexno INTEGER PRIMARY KEY, songno INTEGER NOT NULL UNIQUE);
INSERT INTO TB_SongData(docid,countrycode,title,title_trim,titlesort,titlesort_trim,title_initial,singer,singer_search,singer_trim,singersort,singersort_trim,singer_initial,singer_search_gubuntext,songtype,themecode,genrecode,publishdate,auth) VALUES
('1001','1','All Night Lights','allnightlights','all night lights','allnightlights','anl','Mara Quill','mara quill','maraquill','mara quill','maraquill','mq','','rs','','','20240115','1'),
('1002','1','After The Rain','aftertherain','after the rain','aftertherain','atr','Dean Hollis & Nora Vance','dean hollis & nora vance','deanhollisnoravance','dean hollis nora vance','deanhollisnoravance','dhnv','','chorus','d','','20240122','1'),
('1003','1','Always Summer','alwayssummer','always summer','alwayssummer','as','The Lantern Days','the lantern days','thelanterndays','the lantern days','thelanterndays','tld','','','','','20240205','1'),
('1004','1','Angel Of The Harbor','angeloftheharbor','angel of the harbor','angeloftheharbor','aoth','Nora Vance','nora vance','noravance','nora vance','noravance','nv','','mtv','','','20240210','1'),
('1005','1','Autumn Letters','autumnletters','autumn letters','autumnletters','al','Eli Marsh','eli marsh','elimarsh','eli marsh','elimarsh','em','','multiplex','','','20240304','1'),
('1006','1','Another Sunday','anothersunday','another sunday','anothersunday','as','Grey Avenue','grey avenue','greyavenue','grey avenue','greyavenue','ga','','','','','20240318','1'),
('1007','1','Blue Paper Moon','bluepapermoon','blue paper moon','bluepapermoon','bpm','Ivy Lark','ivy lark','ivylark','ivy lark','ivylark','il','','rs','','','20240402','1'),
('1008','1','Broken Compass','brokencompass','broken compass','brokencompass','bc','Sam Reyes','sam reyes','samreyes','sam reyes','samreyes','sr','','chorus','','','20240415','1'),
('1009','1','Better Days Ahead','betterdaysahead','better days ahead','betterdaysahead','bda','Dean Hollis & Ivy Lark','dean hollis & ivy lark','deanhollisivylark','dean hollis ivy lark','deanhollisivylark','dhil','','','d','','20240501','1'),
('1010','1','Candle In The Window','candleinthewindow','candle in the window','candleinthewindow','citw','Ivy Lark','ivy lark','ivylark','ivy lark','ivylark','il','','mtv','','','20240512','1'),
('1011','1','City Of Echoes','cityofechoes','city of echoes','cityofechoes','coe','Grey Avenue','grey avenue','greyavenue','grey avenue','greyavenue','ga','','multiplex','','','20240603','1'),
('1012','1','Crystal River','crystalriver','crystal river','crystalriver','cr','Mara Quill','mara quill','maraquill','mara quill','maraquill','mq','','etc','','','20240610','1'),
('1013','1','Love Me Slowly','lovemeslowly','love me slowly','lovemeslowly','lms','Sam Reyes & Nora Vance','sam reyes & nora vance','samreyesnoravance','sam reyes nora vance','samreyesnoravance','srnv','','','d','','20240701','1'),
('1014','1','Lost In The Static','lostinthestatic','lost in the static','lostinthestatic','lits','The Lantern Days','the lantern days','thelanterndays','the lantern days','thelanterndays','tld','','rs','','','20240708','1'),
('1015','1','Little Wooden Boat','littlewoodenboat','little wooden boat','littlewoodenboat','lwb','Eli Marsh','eli marsh','elimarsh','eli marsh','elimarsh','em','','','','','20230912','1'),
('1016','1','Midnight Carousel','midnightcarousel','midnight carousel','midnightcarousel','mc','Nora Vance','nora vance','noravance','nora vance','noravance','nv','','chorus','','','20230920','1'),
('1017','1','Moonlight Parade Medley','moonlightparademedley','moonlight parade medley','moonlightparademedley','mpm','Various Artists','various artists','variousartists','various artists','variousartists','va','','','','m','20231105','1'),
('1018','1','Summer Hits Medley','summerhitsmedley','summer hits medley','summerhitsmedley','shm','Various Artists','various artists','variousartists','various artists','variousartists','va','','etc','','m','20231201','1'),
('1019','1','Silver Lining','silverlining','silver lining','silverlining','sl','Ivy Lark','ivy lark','ivylark','ivy lark','ivylark','il','','mtv','','','20240820','1'),
('1020','1','Slow Dance Tonight','slowdancetonight','slow dance tonight','slowdancetonight','sdt','Dean Hollis & Mara Quill','dean hollis & mara quill','deanhollismaraquill','dean hollis mara quill','deanhollismaraquill','dhmq','','','d','','20240905','1'),
('1021','1','Tell Me Again','tellmeagain','tell me again','tellmeagain','tma','Grey Avenue','grey avenue','greyavenue','grey avenue','greyavenue','ga','','multiplex','','','20241010','1'),
('1022','1','Take The Long Road','takethelongroad','take the long road','takethelongroad','ttlr','Sam Reyes','sam reyes','samreyes','sam reyes','samreyes','sr','','','','','20241015','1'),
('1023','1','1999 Forever','1999forever','1999 forever','1999forever','1f','The Lantern Days','the lantern days','thelanterndays','the lantern days','thelanterndays','tld','','','','','20241103','1'),
('1024','1','7 Rainy Days','7rainydays','7 rainy days','7rainydays','7rd','Mara Quill','mara quill','maraquill','mara quill','maraquill','mq','','rs','','','20241120','1'),
('1025','1','22 Candles','22candles','22 candles','22candles','2c','Eli Marsh','eli marsh','elimarsh','eli marsh','elimarsh','em','','','','','20241201','1'),
('1026','1','Wedding Bells Medley','weddingbellsmedley','wedding bells medley','weddingbellsmedley','wbm','Various Artists','various artists','variousartists','various artists','variousartists','va','','','d','m','20241210','1'),
('1027','1','Party All Year','partyallyear','party all year','partyallyear','pay','DJ Comet','dj comet','djcomet','dj comet','djcomet','dc','','etc','','','20240115','1'),
('1028','1','Unreleased Demo','unreleaseddemo','unreleased demo','unreleaseddemo','ud','Grey Avenue','grey avenue','greyavenue','grey avenue','greyavenue','ga','','','','','20240115','0'),
('2001','20','Starlight Run','starlightrun','starlight run','starlightrun','sr','NOVA9','nova9','nova9','nova9','nova9','n','','mtv','','','20240615','1'),
('2002','20','Hello Tomorrow','hellotomorrow','hello tomorrow','hellotomorrow','ht','Blue Wave','blue wave','bluewave','blue wave','bluewave','bw','','multiplex','','','20241101','1'),
('3001','0','사랑의 노래','사랑의노래','사랑의 노래','사랑의노래','ㅅㄹㅇㄴㄹ','김하늘','김하늘','김하늘','김하늘','김하늘','ㄱㅎㄴ','','','','','20240125','1'),
('3002','0','봄날의 기억','봄날의기억','봄날의 기억','봄날의기억','ㅂㄴㅇㄱㅇ','이바다','이바다','이바다','이바다','이바다','ㅇㅂㄷ','','rs','','','20240320','1'),
('3003','0','바람이 분다','바람이분다','바람이 분다','바람이분다','ㅂㄹㅇㅂㄷ','박구름','박구름','박구름','박구름','박구름','ㅂㄱㄹ','','chorus','','','20240520','1'),
('3004','0','별빛 소나기','별빛소나기','별빛 소나기','별빛소나기','ㅂㅂㅅㄴㄱ','김하늘 & 이바다','김하늘 & 이바다','김하늘이바다','김하늘 이바다','김하늘이바다','ㄱㅎㄴㅇㅂㄷ','','','d','','20240720','1'),
('3005','0','너에게로','너에게로','너에게로','너에게로','ㄴㅇㄱㄹ','박구름','박구름','박구름','박구름','박구름','ㅂㄱㄹ','','mtv','','','20240910','1'),
('3006','0','아리랑 메들리','아리랑메들리','아리랑 메들리','아리랑메들리','ㅇㄹㄹㅁㄷㄹ','여러 가수','여러 가수','여러가수','여러 가수','여러가수','ㅇㄹㄱㅅ','','','','m','20241110','1'),
('7001','7','Ikaw Lang Ang Mahal','ikawlangangmahal','ikaw lang ang mahal','ikawlangangmahal','ilam','Liza Santos','liza santos','lizasantos','liza santos','lizasantos','ls','','','','','20240120','1'),
('7002','7','Bituin Sa Gabi','bituinsagabi','bituin sa gabi','bituinsagabi','bsg','Marco Reyes','marco reyes','marcoreyes','marco reyes','marcoreyes','mr','','rs','','','20240310','1'),
('7003','7','Sana Ngayon','sanangayon','sana ngayon','sanangayon','sn','Liza Santos & Marco Reyes','liza santos & marco reyes','lizasantosmarcoreyes','liza santos marco reyes','lizasantosmarcoreyes','lsmr','','','d','','20240505','1'),
('7004','7','Alon Ng Puso','alonngpuso','alon ng puso','alonngpuso','anp','Banda Dagat','banda dagat','bandadagat','banda dagat','bandadagat','bd','','mtv','','','20240615','1'),
('7005','7','Lakbay Tayo','lakbaytayo','lakbay tayo','lakbaytayo','lt','Banda Dagat','banda dagat','bandadagat','banda dagat','bandadagat','bd','','chorus','','','20240801','1'),
('7006','7','Mahal Kita Pa Rin','mahalkitaparin','mahal kita pa rin','mahalkitaparin','mkpr','Joy Ramos','joy ramos','joyramos','joy ramos','joyramos','jr','','multiplex','','','20241005','1'),
('7007','7','OPM Classics Medley','opmclassicsmedley','opm classics medley','opmclassicsmedley','ocm','Various Artists','various artists','variousartists','various artists','variousartists','va','','','','m','20241105','1'),
('7008','7','Pista Sa Nayon','pistasanayon','pista sa nayon','pistasanayon','psn','Joy Ramos','joy ramos','joyramos','joy ramos','joyramos','jr','','etc','','','20240905','1');
-- Title card of the lyrics screen: one row per song; a few carry writer and composer.
INSERT INTO TB_TitleInfo(songno, title1, singer) SELECT docid, title, singer FROM TB_SongData;
UPDATE TB_TitleInfo SET title2 = '(Live)', Writer = 'J. Wren', Composer = 'K. Olsen' WHERE songno = 1001;
UPDATE TB_TitleInfo SET Writer = 'P. Lindqvist', Composer = 'P. Lindqvist' WHERE songno IN (1004, 1010, 7001);
-- Offline TOP100 ranking (rank, song number).
INSERT INTO TB_Favoritesong(indexno, songno) VALUES (1,1010),(2,7001),(3,1001),(4,3002),(5,1019),(6,2001),(7,1007),(8,7004),(9,1020),(10,1013),(11,3005),(12,1024);
