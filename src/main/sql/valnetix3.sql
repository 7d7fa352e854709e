-- The bundled question database R.raw.valnetix3 (src/main/res/raw/valnetix3.db) is built from this file:
--   rm -f src/main/res/raw/valnetix3.db && python3 -c "import sqlite3; c = sqlite3.connect('src/main/res/raw/valnetix3.db'); c.executescript(open('src/main/sql/valnetix3.sql', encoding='utf-8').read()); c.close()"
-- questions.type: 1 single choice (answer 1-4 = A-D), 2 true/false (answer 1 right, 2 wrong),
-- 3 multiple choice (answer = option digits in A-D order, e.g. 123 = A, B and C).
-- questions.picture_type: 0 none, 1 bitmap, 2 flash. picture_title is the question's label and picture file name.

CREATE TABLE questions (
  id INTEGER PRIMARY KEY,
  type INTEGER NOT NULL,
  chapter INTEGER NOT NULL,
  title TEXT NOT NULL,
  answer INTEGER NOT NULL,
  picture_type INTEGER NOT NULL DEFAULT 0,
  picture_title TEXT,
  picture BLOB,
  explain TEXT,
  note TEXT
);
CREATE TABLE chapters (number INTEGER PRIMARY KEY, title TEXT NOT NULL, level INTEGER NOT NULL);
CREATE TABLE wrong_questions (question_id INTEGER PRIMARY KEY);
CREATE TABLE stored_questions (question_id INTEGER PRIMARY KEY);
-- One record per mode, area and location: the remembered place, and for the mock exam its answers
-- ("id,answer#id#..."; empty once the exam was handed in).
CREATE TABLE records (
  mode INTEGER NOT NULL,
  area INTEGER NOT NULL,
  location INTEGER NOT NULL,
  question_index INTEGER NOT NULL DEFAULT 0,
  question_label TEXT,
  title TEXT,
  user_answer TEXT,
  PRIMARY KEY (mode, area, location)
);
CREATE TABLE remember_flags (mode INTEGER PRIMARY KEY, flag INTEGER NOT NULL);
CREATE TABLE settings (name TEXT PRIMARY KEY, value TEXT NOT NULL);

INSERT INTO settings (name, value) VALUES ('area_chosen', 'false');
INSERT INTO settings (name, value) VALUES ('area_position', '0');
INSERT INTO settings (name, value) VALUES ('guide_shown', '0');

INSERT INTO chapters (number, title, level) VALUES (0, '全部题目', 1);
INSERT INTO chapters (number, title, level) VALUES (1, '第一章 安全行车常识', 2);
INSERT INTO chapters (number, title, level) VALUES (2, '第二章 文明驾驶', 2);
INSERT INTO chapters (number, title, level) VALUES (3, '第三章 恶劣条件下的安全驾驶', 2);

INSERT INTO questions (id, type, chapter, title, answer, picture_type, picture_title, picture, explain) VALUES (1, 1, 1, '在高速公路上遇浓雾，能见度小于50米时，应当怎样做？' || char(10) || 'A.加速通过雾区' || char(10) || 'B.开启危险报警闪光灯，从最近的出口尽快驶离' || char(10) || 'C.在行车道上停车等待' || char(10) || 'D.保持原速跟随前车', 2, 0, '1', NULL, '能见度小于50米时车速不得超过每小时20公里，并应从最近的出口尽快驶离高速公路。');
INSERT INTO questions (id, type, chapter, title, answer, picture_type, picture_title, picture, explain) VALUES (2, 1, 1, '夜间在没有路灯的道路上会车时，应在距对向来车多远改用近光灯？' || char(10) || 'A.50米以外' || char(10) || 'B.100米以外' || char(10) || 'C.150米以外' || char(10) || 'D.200米以外', 3, 0, '2', NULL, '夜间会车应当在距相对方向来车150米以外改用近光灯。');
INSERT INTO questions (id, type, chapter, title, answer, picture_type, picture_title, picture, explain) VALUES (3, 1, 1, '车辆在雨天行驶时，最容易发生的危险是什么？' || char(10) || 'A.发动机过热' || char(10) || 'B.轮胎侧滑' || char(10) || 'C.灯光失效' || char(10) || 'D.油耗增加', 2, 0, '3', NULL, '雨天路面湿滑，附着力下降，车辆容易侧滑。');
INSERT INTO questions (id, type, chapter, title, answer, picture_type, picture_title, picture, explain) VALUES (4, 1, 1, '驾驶机动车通过铁路道口时，最高速度不得超过多少？' || char(10) || 'A.每小时15公里' || char(10) || 'B.每小时30公里' || char(10) || 'C.每小时40公里' || char(10) || 'D.每小时50公里', 2, 0, '4', NULL, '通过铁路道口、急弯路、窄路、窄桥时，最高速度不得超过每小时30公里。');
INSERT INTO questions (id, type, chapter, title, answer, picture_type, picture_title, picture, explain) VALUES (5, 1, 1, '图中这个标志表示什么意思？' || char(10) || 'A.注意行人' || char(10) || 'B.前方学校' || char(10) || 'C.停车让行' || char(10) || 'D.禁止通行', 3, 1, '5', X'89504E470D0A1A0A0000000D49484452000000180000001808020000006F15AAAF0000001F4944415478DA633821274715C4306AD0A841A3068D1A346AD0A841036F1000C6B5491F2C3E76060000000049454E44AE426082', '红色八角形标志表示停车让行。');
INSERT INTO questions (id, type, chapter, title, answer, picture_type, picture_title, picture, explain) VALUES (6, 1, 1, '机动车在高速公路上发生故障，警告标志应设置在车后多远？' || char(10) || 'A.50米以外' || char(10) || 'B.80米以外' || char(10) || 'C.100米以外' || char(10) || 'D.150米以外', 4, 0, '6', NULL, '在高速公路上发生故障时，警告标志应当设置在故障车来车方向150米以外。');
INSERT INTO questions (id, type, chapter, title, answer, picture_type, picture_title, picture, explain) VALUES (7, 1, 1, '驾驶人连续驾驶4小时以上，停车休息的时间不得少于多少？' || char(10) || 'A.5分钟' || char(10) || 'B.10分钟' || char(10) || 'C.15分钟' || char(10) || 'D.20分钟', 4, 0, '7', NULL, '连续驾驶机动车超过4小时应停车休息，休息时间不少于20分钟。');
INSERT INTO questions (id, type, chapter, title, answer, picture_type, picture_title, picture, explain) VALUES (8, 1, 1, '车辆在冰雪路面上制动时，应当怎样做？' || char(10) || 'A.紧急制动' || char(10) || 'B.采用轻踏、间歇制动' || char(10) || 'C.拉紧驻车制动' || char(10) || 'D.空挡滑行', 2, 0, '8', NULL, '冰雪路面附着力小，应轻踏、间歇地制动，防止侧滑。');
INSERT INTO questions (id, type, chapter, title, answer, picture_type, picture_title, picture, explain) VALUES (9, 1, 1, '图中这个标志提示前方是什么路段？' || char(10) || 'A.急转弯' || char(10) || 'B.连续下坡' || char(10) || 'C.窄桥' || char(10) || 'D.隧道', 1, 1, '9', X'89504E470D0A1A0A0000000D49484452000000180000001808020000006F15AAAF0000001F4944415478DA63787642842A8861D4A05183460D1A3568D4A0518306DE2000507DF4AEC1AA5E720000000049454E44AE426082', '黄底黑图案的三角形标志为警告标志，此处提示前方急转弯。');
INSERT INTO questions (id, type, chapter, title, answer, picture_type, picture_title, picture, explain) VALUES (10, 1, 1, '在路口遇到黄灯持续闪烁时，应当怎样做？' || char(10) || 'A.加速通过' || char(10) || 'B.停车等待' || char(10) || 'C.注意瞭望，确认安全后通过' || char(10) || 'D.鸣喇叭通过', 3, 0, '10', NULL, '黄灯闪烁表示警示，车辆应注意瞭望，确认安全后通过。');
INSERT INTO questions (id, type, chapter, title, answer, picture_type, picture_title, picture, explain) VALUES (11, 1, 2, '行车中遇到前方有行人横过道路时，应当怎样做？' || char(10) || 'A.鸣喇叭催促' || char(10) || 'B.从行人前方绕过' || char(10) || 'C.停车让行' || char(10) || 'D.加速通过', 3, 0, '11', NULL, '机动车行经人行横道或遇行人横过道路时，应当停车让行。');
INSERT INTO questions (id, type, chapter, title, answer, picture_type, picture_title, picture, explain) VALUES (12, 1, 2, '在居民小区内行驶时，正确的做法是什么？' || char(10) || 'A.快速通过' || char(10) || 'B.低速行驶，注意避让行人' || char(10) || 'C.连续鸣喇叭' || char(10) || 'D.开启远光灯', 2, 0, '12', NULL, '小区内行人和儿童较多，应低速行驶，随时准备停车。');
INSERT INTO questions (id, type, chapter, title, answer, picture_type, picture_title, picture, explain) VALUES (13, 1, 2, '超车时应当从前车的哪一侧超越？' || char(10) || 'A.左侧' || char(10) || 'B.右侧' || char(10) || 'C.任意一侧' || char(10) || 'D.路肩', 1, 0, '13', NULL, '超车应当从前车的左侧超越。');
INSERT INTO questions (id, type, chapter, title, answer, picture_type, picture_title, picture, explain) VALUES (14, 1, 2, '在车道减少的路口，遇前方车辆依次交替驶入时，应当怎样做？' || char(10) || 'A.加速抢行' || char(10) || 'B.依次交替通行' || char(10) || 'C.从路肩超越' || char(10) || 'D.鸣喇叭示意', 2, 0, '14', NULL, '车道减少时，车辆应依次交替驶入车道减少后的路口。');
INSERT INTO questions (id, type, chapter, title, answer, picture_type, picture_title, picture, explain) VALUES (15, 1, 2, '驾驶机动车在道路上向车窗外抛洒物品，会怎样？' || char(10) || 'A.没有影响' || char(10) || 'B.只要不伤人就行' || char(10) || 'C.属于违法行为' || char(10) || 'D.只在高速公路上禁止', 3, 0, '15', NULL, '向车外抛洒物品是违法行为，也可能引发事故。');
INSERT INTO questions (id, type, chapter, title, answer, picture_type, picture_title, picture, explain) VALUES (16, 1, 2, '遇到校车停靠上下学生时，后方车辆应当怎样做？' || char(10) || 'A.停车等待' || char(10) || 'B.从左侧超越' || char(10) || 'C.鸣喇叭催促' || char(10) || 'D.开启远光灯', 1, 0, '16', NULL, '校车停靠开启危险报警闪光灯时，同方向后方车辆应当停车等待。');
INSERT INTO questions (id, type, chapter, title, answer, picture_type, picture_title, picture, explain) VALUES (17, 1, 2, '图中手势表示什么意思？' || char(10) || 'A.左转弯信号' || char(10) || 'B.直行信号' || char(10) || 'C.停止信号' || char(10) || 'D.减速慢行信号', 3, 1, '17', X'89504E470D0A1A0A0000000D49484452000000180000001808020000006F15AAAF0000001F4944415478DA63D0883A4115C4306AD0A841A3068D1A346AD0A841036F1000F19DE69FE8D2E1E90000000049454E44AE426082', '交通警察左臂向上直伸，掌心向前，表示停止信号。');
INSERT INTO questions (id, type, chapter, title, answer, picture_type, picture_title, picture, explain) VALUES (18, 1, 3, '在泥泞路段行驶时，应当怎样做？' || char(10) || 'A.高速通过' || char(10) || 'B.低速挡匀速通过，不要中途换挡' || char(10) || 'C.频繁制动' || char(10) || 'D.急转方向', 2, 0, '18', NULL, '泥泞路段应使用低速挡匀速通过，避免停车和换挡。');
INSERT INTO questions (id, type, chapter, title, answer, picture_type, picture_title, picture, explain) VALUES (19, 1, 3, '涉水行驶后，应当怎样检查制动效果？' || char(10) || 'A.立即高速行驶' || char(10) || 'B.低速行驶，间断轻踏制动踏板' || char(10) || 'C.停车晾干' || char(10) || 'D.拉紧驻车制动行驶', 2, 0, '19', NULL, '涉水后制动片沾水，应低速行驶并间断轻踏制动，使制动恢复。');
INSERT INTO questions (id, type, chapter, title, answer, picture_type, picture_title, picture, explain) VALUES (20, 1, 3, '在山区道路下长坡时，应当怎样控制车速？' || char(10) || 'A.空挡滑行' || char(10) || 'B.持续踏制动踏板' || char(10) || 'C.利用发动机制动，配合行车制动' || char(10) || 'D.关闭发动机', 3, 0, '20', NULL, '下长坡应挂入低速挡，利用发动机制动控制车速。');
INSERT INTO questions (id, type, chapter, title, answer, picture_type, picture_title, picture, explain) VALUES (21, 1, 3, '大风天气行车，车辆突然偏离方向时，应当怎样做？' || char(10) || 'A.急打方向' || char(10) || 'B.紧急制动' || char(10) || 'C.双手握稳方向盘，适当减速' || char(10) || 'D.加速行驶', 3, 0, '21', NULL, '遇横风时应握稳方向盘，适当减速，不要急打方向。');
INSERT INTO questions (id, type, chapter, title, answer, picture_type, picture_title, picture, explain) VALUES (22, 1, 3, '轮胎在行驶中突然爆裂时，首先应当怎样做？' || char(10) || 'A.紧急制动' || char(10) || 'B.紧握方向盘，控制行驶方向' || char(10) || 'C.迅速转向路边' || char(10) || 'D.拉紧驻车制动', 2, 0, '22', NULL, '爆胎时应紧握方向盘，控制方向，逐渐减速停车。');
INSERT INTO questions (id, type, chapter, title, answer, picture_type, picture_title, picture, explain) VALUES (23, 2, 1, '驾驶机动车时，可以边开车边接打手持电话。', 2, 0, '23', NULL, '驾驶时接打手持电话会分散注意力，属于违法行为。');
INSERT INTO questions (id, type, chapter, title, answer, picture_type, picture_title, picture, explain) VALUES (24, 2, 1, '饮酒后不得驾驶机动车。', 1, 0, '24', NULL, '饮酒后驾驶机动车是违法行为。');
INSERT INTO questions (id, type, chapter, title, answer, picture_type, picture_title, picture, explain) VALUES (25, 2, 1, '在高速公路上可以倒车、逆行。', 2, 0, '25', NULL, '高速公路上禁止倒车、逆行、穿越中央分隔带掉头。');
INSERT INTO questions (id, type, chapter, title, answer, picture_type, picture_title, picture, explain) VALUES (26, 2, 1, '驾驶人在驾驶过程中感到疲劳时，应当选择安全地点停车休息。', 1, 0, '26', NULL, '疲劳驾驶容易引发事故，应停车休息。');
INSERT INTO questions (id, type, chapter, title, answer, picture_type, picture_title, picture, explain) VALUES (27, 2, 1, '雾天行车应当开启雾灯和危险报警闪光灯。', 1, 0, '27', NULL, '雾天能见度低，应开启雾灯和危险报警闪光灯。');
INSERT INTO questions (id, type, chapter, title, answer, picture_type, picture_title, picture, explain) VALUES (28, 2, 1, '机动车在夜间行驶时，可以一直使用远光灯。', 2, 0, '28', NULL, '会车、跟车时应使用近光灯，避免影响他人视线。');
INSERT INTO questions (id, type, chapter, title, answer, picture_type, picture_title, picture, explain) VALUES (29, 2, 1, '驾驶机动车上路前，应当检查车辆的安全技术性能。', 1, 0, '29', NULL, '出车前检查车辆可以及时发现隐患。');
INSERT INTO questions (id, type, chapter, title, answer, picture_type, picture_title, picture, explain) VALUES (30, 2, 1, '图中标志表示前方道路禁止机动车通行。', 1, 1, '30', X'89504E470D0A1A0A0000000D49484452000000180000001808020000006F15AAAF0000001D4944415478DA63F84525C0306AD0A841A3068D1A346AD0A841036F1000C33997DB579886540000000049454E44AE426082', '圆形红圈白底标志为禁令标志。');
INSERT INTO questions (id, type, chapter, title, answer, picture_type, picture_title, picture, explain) VALUES (31, 2, 1, '行车中遇前车紧急制动时，跟车距离越小越安全。', 2, 0, '31', NULL, '跟车距离过小，前车制动时来不及反应，容易追尾。');
INSERT INTO questions (id, type, chapter, title, answer, picture_type, picture_title, picture, explain) VALUES (32, 2, 2, '遇到行动不便的老年人横过道路时，应当停车让行。', 1, 0, '32', NULL, '礼让行人是文明驾驶的基本要求。');
INSERT INTO questions (id, type, chapter, title, answer, picture_type, picture_title, picture, explain) VALUES (33, 2, 2, '在城市道路上行驶，可以随意鸣喇叭。', 2, 0, '33', NULL, '城市许多路段禁止鸣喇叭，随意鸣喇叭造成噪声污染。');
INSERT INTO questions (id, type, chapter, title, answer, picture_type, picture_title, picture, explain) VALUES (34, 2, 2, '机动车在路口遇到拥堵时，可以驶入网状线区域等候。', 2, 0, '34', NULL, '前方路口交通阻塞时，不得进入路口。');
INSERT INTO questions (id, type, chapter, title, answer, picture_type, picture_title, picture, explain) VALUES (35, 2, 2, '在路边临时停车时，不得妨碍其他车辆和行人通行。', 1, 0, '35', NULL, '临时停车应不妨碍其他车辆和行人通行。');
INSERT INTO questions (id, type, chapter, title, answer, picture_type, picture_title, picture, explain) VALUES (36, 2, 2, '驾驶机动车遇到救护车执行紧急任务时，应当让行。', 1, 0, '36', NULL, '执行紧急任务的救护车、消防车等享有优先通行权。');
INSERT INTO questions (id, type, chapter, title, answer, picture_type, picture_title, picture, explain) VALUES (37, 2, 2, '行经积水路段时，可以快速通过，溅到行人没有关系。', 2, 0, '37', NULL, '行经积水路段应减速慢行，避免溅水到行人身上。');
INSERT INTO questions (id, type, chapter, title, answer, picture_type, picture_title, picture, explain) VALUES (38, 2, 2, '图中交通警察手势表示车辆可以直行。', 2, 1, '38', X'89504E470D0A1A0A0000000D49484452000000180000001808020000006F15AAAF0000001F4944415478DA63D058104515C4306AD0A841A3068D1A346AD0A841036F1000DF208C9FAC411B380000000049454E44AE426082', '左臂向上直伸、掌心向前是停止信号，不是直行信号。');
INSERT INTO questions (id, type, chapter, title, answer, picture_type, picture_title, picture, explain) VALUES (39, 2, 2, '车辆变更车道时，应当提前开启转向灯。', 1, 0, '39', NULL, '变更车道前应开启转向灯，观察后方来车。');
INSERT INTO questions (id, type, chapter, title, answer, picture_type, picture_title, picture, explain) VALUES (40, 2, 2, '在没有交通信号的路口，转弯的车辆应当让直行的车辆先行。', 1, 0, '40', NULL, '转弯的机动车让直行的车辆先行。');
INSERT INTO questions (id, type, chapter, title, answer, picture_type, picture_title, picture, explain) VALUES (41, 2, 3, '在冰雪路面行车，应当适当增大与前车的距离。', 1, 0, '41', NULL, '冰雪路面制动距离变长，应加大跟车距离。');
INSERT INTO questions (id, type, chapter, title, answer, picture_type, picture_title, picture, explain) VALUES (42, 2, 3, '雨天行车，车速越快越不容易发生侧滑。', 2, 0, '42', NULL, '车速越快，轮胎与路面间的水膜越容易使车辆失控。');
INSERT INTO questions (id, type, chapter, title, answer, picture_type, picture_title, picture, explain) VALUES (43, 2, 3, '夜间通过没有交通信号灯的路口时，应当交替使用远近光灯示意。', 1, 0, '43', NULL, '交替使用远近光灯可以提醒其他车辆和行人。');
INSERT INTO questions (id, type, chapter, title, answer, picture_type, picture_title, picture, explain) VALUES (44, 2, 3, '车辆在涉水时，应当中途停车观察水深。', 2, 0, '44', NULL, '涉水时应低速匀速通过，不要中途停车或换挡。');
INSERT INTO questions (id, type, chapter, title, answer, picture_type, picture_title, picture, explain) VALUES (45, 2, 3, '在隧道内行驶时，应当开启前照灯。', 1, 0, '45', NULL, '隧道内光线较暗，应开启前照灯。');
INSERT INTO questions (id, type, chapter, title, answer, picture_type, picture_title, picture, explain) VALUES (46, 2, 3, '车辆着火时，应当迅速将车停在安全地点并关闭发动机。', 1, 0, '46', NULL, '车辆着火时应立即停车熄火，人员撤离到安全地点。');
INSERT INTO questions (id, type, chapter, title, answer, picture_type, picture_title, picture, explain) VALUES (47, 2, 3, '山区道路会车时，应当让靠山体一侧的车辆先行。', 2, 0, '47', NULL, '在没有中心线的傍山险路会车时，应由不靠山体的一方先行。');
INSERT INTO questions (id, type, chapter, title, answer, picture_type, picture_title, picture, explain) VALUES (48, 2, 3, '大雾天气行车时，应当鸣喇叭提示其他车辆和行人。', 1, 0, '48', NULL, '雾天视线不清，适当鸣喇叭可以提示他人。');
INSERT INTO questions (id, type, chapter, title, answer, picture_type, picture_title, picture, explain) VALUES (49, 3, 1, '驾驶机动车上路前，应当检查哪些项目？' || char(10) || 'A.轮胎气压' || char(10) || 'B.灯光' || char(10) || 'C.制动' || char(10) || 'D.车内音响', 123, 0, '49', NULL, '轮胎、灯光和制动直接关系行车安全，应在出车前检查。');
INSERT INTO questions (id, type, chapter, title, answer, picture_type, picture_title, picture, explain) VALUES (50, 3, 1, '以下哪些行为属于疲劳驾驶的表现？' || char(10) || 'A.频繁打哈欠' || char(10) || 'B.眼皮沉重' || char(10) || 'C.反应迟钝' || char(10) || 'D.精神集中', 123, 0, '50', NULL, '打哈欠、眼皮沉重、反应迟钝都是疲劳的表现。');
INSERT INTO questions (id, type, chapter, title, answer, picture_type, picture_title, picture, explain) VALUES (51, 3, 2, '文明驾驶应当做到哪些？' || char(10) || 'A.礼让行人' || char(10) || 'B.按规定使用灯光' || char(10) || 'C.随意变道' || char(10) || 'D.不向车外抛物', 124, 0, '51', NULL, '随意变道不属于文明驾驶。');
INSERT INTO questions (id, type, chapter, title, answer, picture_type, picture_title, picture, explain) VALUES (52, 3, 2, '遇到以下哪些车辆执行紧急任务时应当让行？' || char(10) || 'A.消防车' || char(10) || 'B.救护车' || char(10) || 'C.警车' || char(10) || 'D.出租车', 123, 0, '52', NULL, '消防车、救护车、警车执行紧急任务时享有优先通行权。');
INSERT INTO questions (id, type, chapter, title, answer, picture_type, picture_title, picture, explain) VALUES (53, 3, 3, '雨天行车应当注意哪些？' || char(10) || 'A.降低车速' || char(10) || 'B.加大跟车距离' || char(10) || 'C.避免急转方向' || char(10) || 'D.紧急制动', 123, 0, '53', NULL, '雨天应减速、加大距离，避免急转方向和紧急制动。');
INSERT INTO questions (id, type, chapter, title, answer, picture_type, picture_title, picture, explain) VALUES (54, 3, 3, '雾天行车时，应当开启哪些灯光？' || char(10) || 'A.雾灯' || char(10) || 'B.近光灯' || char(10) || 'C.示廓灯' || char(10) || 'D.远光灯', 123, 0, '54', NULL, '雾天使用远光灯会形成光幕，反而看不清前方。');
