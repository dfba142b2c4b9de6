// Stand-in for the app's remote server: a small working replacement, not the real one.
// This file holds its seed data (every new user token starts from a fresh copy of it), the city
// table read from the app's own province.json, and the plain PNGs served for the seeded image names.
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import javax.imageio.ImageIO;
import stubserver.StubServer.User;

final class Seed {
  private Seed() {}

  /** City id -> city name, from province.json: [{"id","name","city":[{"id","name"}]}] (ids as strings). */
  static final Map<String, String> CITIES = new LinkedHashMap<>();

  /** Companies (read only): id -> {id, name, photo: [image names]}. Ids not listed have no photos. */
  static final Map<String, Map<String, Object>> COMPANIES = new LinkedHashMap<>();

  /** Image names answered by GET /upload/NAME with a generated plain PNG. */
  static final Set<String> IMAGES = new LinkedHashSet<>();

  static void loadCities(Path file) throws IOException {
    Object root = Json.parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    for (Object p : (List<?>) root) {
      Object cities = ((Map<?, ?>) p).get("city");
      if (cities instanceof List) for (Object c : (List<?>) cities) {
        Map<?, ?> city = (Map<?, ?>) c;
        CITIES.put(String.valueOf(city.get("id")), String.valueOf(city.get("name")));
      }
    }
    if (CITIES.isEmpty()) throw new IOException("no cities in " + file);
  }

  /**
   * area_name of an address (also the exchange record's area_place.name): the city's own name as
   * province.json gives it, e.g. "广州市" for area "440100"; null when the id is not a city there.
   */
  static String areaName(String area) { return CITIES.get(area); }

  static {
    COMPANIES.put("1", row("id", 1, "name", "广州兼职服务有限公司",
        "photo", new ArrayList<>(List.of("album_1.png", "album_2.png", "album_3.png", "album_4.png"))));
    COMPANIES.put("2", row("id", 2, "name", "杭州优选人力资源有限公司", "photo", new ArrayList<>()));
    for (int i = 1; i <= 4; i++) IMAGES.add("album_" + i + ".png");
    for (int i = 1; i <= 5; i++) IMAGES.add("good_" + i + ".png");
    for (int i = 1; i <= 3; i++) IMAGES.add("snapshot_" + i + ".png");
  }

  /** Fills a new user's state: the same values for every token. */
  static void fill(User u) {
    // send list: 12 rows (two pages), ids 1..12 in date order; 1, 2, 5, 8 and 11 carry rules
    String[][] send = {
      {"王小明", "1", "440106199001011234", "广州兼职服务有限公司", "日结, 每天 18:00 前到岗", "已到岗"},
      {"李红", "2", "440104199203055628", "广州兼职服务有限公司", "周结, 需要健康证", "请带身份证原件"},
      {"赵强", "1", "330102199507083315", "", "", ""},
      {"陈静", "2", "330106199811204426", "", "", ""},
      {"刘洋", "1", "320102199304157719", "杭州优选人力资源有限公司", "月结, 包午餐", ""},
      {"孙丽", "2", "320503199609288842", "", "", ""},
      {"周杰", "1", "510104199402113356", "", "", ""},
      {"吴敏", "2", "510107199712016624", "杭州优选人力资源有限公司", "按小时计费, 每小时 20 元", "周末班"},
      {"郑浩", "1", "440305199108239917", "", "", ""},
      {"冯雪", "2", "440306199905306640", "", "", ""},
      {"何伟", "1", "330203199210105573", "广州兼职服务有限公司", "日结", "夜班"},
      {"许婷", "2", "330302200001018826", "", "", ""}};
    for (int i = 0; i < send.length; i++) {
      String[] s = send[i];
      u.send.add(row("id", ++u.sendSeq, "name", s[0], "sex", Integer.parseInt(s[1]), "identity", s[2],
          "company_name", s[3], "regtime", String.format("2024-05-%02d", i + 1), "rules", s[4], "remark", s[5]));
    }
    // pick list: 11 people (two pages), uid 101..111
    String[] pick = {"张伟", "王芳", "李娜", "刘强", "陈磊", "杨洁", "黄勇", "赵敏", "周涛", "吴霞", "徐亮"};
    for (int i = 0; i < pick.length; i++) {
      u.pick.add(row("uid", 101 + i, "username", pick[i], "mobile", String.format("138001380%02d", i + 1)));
    }

    // wallet: incomes (type 0) 100 + 30 + 48.50, one withdrawal (type 2) of 50 -> money 128.50
    u.money = new BigDecimal("128.50");
    u.nonPresent = new BigDecimal("20.00");
    walletEntry(u, 0, "兼职收入", "100.00", "2024-05-02 18:00:00");
    walletEntry(u, 0, "推荐奖励", "30.00", "2024-05-05 10:30:00");
    walletEntry(u, 2, "提现", "-50.00", "2024-05-08 09:15:00");
    walletEntry(u, 0, "兼职收入", "48.50", "2024-05-12 19:20:00");
    u.cards.add(row("id", 1, "name", "王小明", "bank_name", "中国工商银行", "bank_num", "6222020200112233445"));

    // exchange goods: credit 1000; good 3 has stock 0, good 4 costs more than the credit
    u.credit = 1000;
    Object[][] goods = {
      {"保温杯", 200, 10, "316 不锈钢保温杯, 容量 500ml, 保温 12 小时。"},
      {"蓝牙耳机", 800, 5, "入耳式无线蓝牙耳机, 续航 6 小时。"},
      {"折叠雨伞", 100, 0, "三折晴雨两用伞, 轻便易携带。"},
      {"双肩背包", 1500, 3, "大容量防水双肩包, 可放 15.6 寸电脑。"},
      {"数据线", 50, 20, "1 米 Type-C 快充数据线。"}};
    for (Object[] g : goods) {
      int id = ++u.goodSeq;
      u.goods.add(row("id", id, "title", g[0], "price", g[1], "stock", g[2], "img_url", "good_" + id + ".png",
          "description", g[3]));
    }
    String area = "440100";
    u.addresses.add(row("id", ++u.addressSeq, "name", "王小明", "mobile", "13800138000", "area", area,
        "area_name", areaName(area), "address", "天河区天河路 100 号"));
    u.records.add(row("id", ++u.recordSeq, "product_name", "数据线", "cost", 50, "name", "王小明",
        "mobile", "13800138000", "area_place", row("name", areaName(area)), "address", "天河区天河路 100 号",
        "express_name", "顺丰速运", "express_num", "SF1234567890", "status", "3", "status_name", "已完成",
        "created_at", "2024-04-20 14:00:00"));

    // snapshots of up_id "1"
    Object[][] snaps = {{"2", "已通过", "20.00", 10, "2024-05-03 12:00:00"},
        {"2", "已通过", "15.00", 8, "2024-05-06 12:00:00"}, {"1", "审核中", "0.00", 0, "2024-05-09 12:00:00"}};
    for (int i = 0; i < snaps.length; i++) {
      Object[] s = snaps[i];
      u.snapshots.computeIfAbsent("1", k -> new ArrayList<>()).add(row("id", ++u.snapshotSeq,
          "snapshot", "snapshot_" + (i + 1) + ".png", "status", s[0], "status_name", s[1], "cost", s[2],
          "integral", s[3], "updated_at", s[4]));
    }
  }

  static void walletEntry(User u, int type, String title, String money, String at) {
    u.wallet.add(row("id", ++u.walletSeq, "type", type, "title", title, "money", money, "created_at", at));
  }

  static Map<String, Object> row(Object... kv) {
    Map<String, Object> m = new LinkedHashMap<>();
    for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
    return m;
  }

  /** A plain PNG of one colour (taken from the name), 320x240. */
  static byte[] png(String name) {
    BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.45f, 0.85f));
    g.fillRect(0, 0, 320, 240);
    g.dispose();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try { ImageIO.write(img, "png", out); } catch (IOException e) { throw new java.io.UncheckedIOException(e); }
    return out.toByteArray();
  }
}
