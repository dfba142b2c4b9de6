// Stand-in for the app's remote server: a small working replacement, not the real one.
// It answers every API host of the app on http://127.0.0.1:80 and
// https://127.0.0.1:443, keeping each user's state in memory (one fresh copy of Seed per bearer token).
// Args: <keystore.p12> <password>; the cities come from src/main/assets/province.json.
// Exits non-zero when a port is taken, and exits when its parent process ends.
package stubserver;

import com.sun.net.httpserver.*;
import java.io.*;
import java.math.BigDecimal;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
  static final int PAGE_SIZE = 10;

  /** One user's data; every list is in creation order (ids ascending). */
  static final class User {
    final List<Map<String, Object>> send = new ArrayList<>(), pick = new ArrayList<>(), wallet = new ArrayList<>(),
        cards = new ArrayList<>(), goods = new ArrayList<>(), records = new ArrayList<>(), addresses = new ArrayList<>();
    final Map<String, List<Map<String, Object>>> snapshots = new HashMap<>(); // up_id -> records
    final Set<String> jobs = new HashSet<>(); // job ids the resume was sent to
    BigDecimal money = BigDecimal.ZERO, nonPresent = BigDecimal.ZERO;
    int credit, sendSeq, walletSeq, goodSeq, recordSeq, addressSeq, snapshotSeq;
  }

  /** A file part of a multipart body. */
  record Part(String filename, String contentType, byte[] data) {}

  /** One parsed request. */
  static final class Req {
    String scheme, method, host, path, token, bodyText;
    final Map<String, String> p = new HashMap<>();
    final Map<String, Part> files = new HashMap<>();

    String get(String k) { String v = p.get(k); return v == null ? null : v.trim(); }
    boolean blank(String k) { String v = get(k); return v == null || v.isEmpty(); }
  }

  static final Object LOCK = new Object();
  static final Map<String, User> USERS = new HashMap<>();
  static final Map<String, Part> UPLOADS = new HashMap<>(); // image name -> uploaded bytes
  static final Map<String, byte[]> PNGS = new HashMap<>(); // generated PNGs of the seeded names
  static int uploadSeq;

  public static void main(String[] args) throws Exception {
    if (args.length < 2) die("usage: StubServer <keystore.p12> <password>");
    Path prov = Paths.get("src/main/assets/province.json");
    if (!Files.isRegularFile(prov)) die("province.json not found at " + prov.toAbsolutePath());
    Seed.loadCities(prov);

    char[] pw = args[1].toCharArray();
    KeyStore ks = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(args[0])) { ks.load(in, pw); }
    catch (IOException e) { die("cannot read keystore " + args[0] + ": " + e.getMessage()); }
    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(ks, pw);
    SSLContext ssl = SSLContext.getInstance("TLS");
    ssl.init(kmf.getKeyManagers(), null, null);

    HttpServer http = bind(80, null);
    HttpsServer https = (HttpsServer) bind(443, ssl);
    for (HttpServer s : new HttpServer[] {http, https}) {
      s.createContext("/", StubServer::handle);
      s.setExecutor(Executors.newFixedThreadPool(4));
      s.start();
    }
    System.out.println("[stub] listening on 127.0.0.1:80 and :443 (cities from " + prov + ")");
    // exec-maven-plugin kills us when Maven exits normally; this also covers a kill -9 of Maven
    ProcessHandle.current().parent().ifPresent(p -> p.onExit().thenRun(() -> {
      System.out.println("[stub] parent process ended, exiting");
      System.exit(0);
    }));
  }

  static HttpServer bind(int port, SSLContext ssl) throws IOException {
    InetSocketAddress addr = new InetSocketAddress("127.0.0.1", port);
    try {
      if (ssl == null) return HttpServer.create(addr, 50);
      HttpsServer s = HttpsServer.create(addr, 50);
      s.setHttpsConfigurator(new HttpsConfigurator(ssl));
      return s;
    } catch (BindException e) {
      die("127.0.0.1:" + port + " is already taken or not allowed (" + e.getMessage() + "); stop the other server first");
      return null;
    }
  }

  static void die(String msg) {
    System.err.println("[stub] " + msg);
    System.exit(2);
  }

  // ---------------------------------------------------------------- HTTP plumbing

  static void handle(HttpExchange ex) throws IOException {
    int status = 200;
    String type = "application/json; charset=utf-8", note;
    byte[] out;
    try {
      Req r = parse(ex);
      if (r.path.startsWith("/upload/")) {
        String name = r.path.substring("/upload/".length());
        Part img;
        synchronized (LOCK) {
          img = UPLOADS.get(name);
          if (img == null && Seed.IMAGES.contains(name)) {
            img = new Part(name, "image/png", PNGS.computeIfAbsent(name, Seed::png));
          }
        }
        if (img != null) { out = img.data(); type = img.contentType(); note = out.length + " bytes"; }
        else { status = 404; out = Json.write(fail("图片不存在")).getBytes(StandardCharsets.UTF_8); note = "unknown image"; }
      } else {
        Map<String, Object> res;
        synchronized (LOCK) { res = api(r); }
        note = "code=" + res.get("code") + " " + res.get("msg");
        out = Json.write(res).getBytes(StandardCharsets.UTF_8);
      }
      System.out.println("[stub] " + r.scheme + " " + r.method + " " + r.host + ex.getRequestURI()
          + (r.token == null ? " (no token)" : " token=" + r.token) + " -> " + status + " " + note);
    } catch (Exception e) {
      out = Json.write(fail("服务器错误: " + e)).getBytes(StandardCharsets.UTF_8);
      System.out.println("[stub] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> error " + e);
      e.printStackTrace(System.out);
    }
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(status, out.length);
    try (OutputStream os = ex.getResponseBody()) { os.write(out); }
  }

  static Req parse(HttpExchange ex) throws IOException {
    Req r = new Req();
    r.scheme = ex instanceof HttpsExchange ? "https" : "http";
    r.method = ex.getRequestMethod();
    String host = ex.getRequestHeaders().getFirst("Host");
    if (host == null || host.isEmpty()) host = "127.0.0.1";
    int colon = host.lastIndexOf(':');
    r.host = colon > host.lastIndexOf(']') ? host.substring(0, colon) : host; // without the port
    String path = ex.getRequestURI().getPath();
    r.path = path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    String auth = ex.getRequestHeaders().getFirst("Authorization");
    if (auth != null && auth.regionMatches(true, 0, "Bearer", 0, 6) && !auth.substring(6).trim().isEmpty()) {
      r.token = auth.substring(6).trim();
    }
    form(r.p, ex.getRequestURI().getRawQuery());
    byte[] body;
    try (InputStream in = ex.getRequestBody()) { body = in.readAllBytes(); }
    String ct = ex.getRequestHeaders().getFirst("Content-Type");
    String type = ct == null ? "" : ct.toLowerCase(Locale.ROOT);
    if (type.startsWith("multipart/form-data")) multipart(r, body, ct);
    else {
      r.bodyText = new String(body, StandardCharsets.UTF_8);
      if (!type.contains("json")) form(r.p, r.bodyText);
    }
    return r;
  }

  static void form(Map<String, String> into, String s) {
    if (s == null || s.isEmpty()) return;
    for (String pair : s.split("&")) {
      if (pair.isEmpty()) continue;
      int eq = pair.indexOf('=');
      into.put(dec(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : dec(pair.substring(eq + 1)));
    }
  }

  static String dec(String s) {
    try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
  }

  /** multipart/form-data: text fields go to r.p, file fields to r.files. */
  static void multipart(Req r, byte[] body, String ct) {
    String b = null;
    for (String piece : ct.split(";")) {
      piece = piece.trim();
      if (piece.regionMatches(true, 0, "boundary=", 0, 9)) b = piece.substring(9).replace("\"", "");
    }
    if (b == null || b.isEmpty()) return;
    byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
    byte[] next = ("\r\n--" + b).getBytes(StandardCharsets.ISO_8859_1);
    byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
    int pos = indexOf(body, delim, 0);
    while (pos >= 0) {
      int start = pos + delim.length;
      if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
      int hEnd = indexOf(body, crlf2, start);
      if (hEnd < 0) break;
      int end = indexOf(body, next, hEnd + 4);
      if (end < 0) break;
      String name = null, filename = null, type = "application/octet-stream";
      for (String line : new String(body, start, hEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
        String low = line.toLowerCase(Locale.ROOT);
        if (low.startsWith("content-disposition:")) {
          name = attr(line, "name");
          filename = attr(line, "filename");
        } else if (low.startsWith("content-type:")) type = line.substring(13).trim();
      }
      byte[] data = Arrays.copyOfRange(body, hEnd + 4, end);
      if (name != null) {
        if (filename != null) r.files.put(name, new Part(filename, type, data));
        else r.p.put(name, new String(data, StandardCharsets.UTF_8));
      }
      pos = end + 2;
    }
  }

  static String attr(String header, String key) {
    for (String piece : header.split(";")) {
      piece = piece.trim();
      if (piece.startsWith(key + "=")) {
        String v = piece.substring(key.length() + 1);
        return v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2 ? v.substring(1, v.length() - 1) : v;
      }
    }
    return null;
  }

  static int indexOf(byte[] hay, byte[] needle, int from) {
    outer:
    for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
      for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
      return i;
    }
    return -1;
  }

  // ---------------------------------------------------------------- the API (called under LOCK)

  static Map<String, Object> ok(String msg) { return Seed.row("code", "1", "msg", msg); }
  static Map<String, Object> fail(String msg) { return Seed.row("code", "0", "msg", msg); }

  static Map<String, Object> api(Req r) {
    if (r.token == null) return fail("请先登录");
    User u = USERS.computeIfAbsent(r.token, k -> { User n = new User(); Seed.fill(n); return n; });
    String path = r.path.startsWith("/api/v1/") ? r.path.substring(8) : "?";
    switch (path) {
      case "resume_send/create": {
        if (r.blank("job_id")) return fail("缺少参数 job_id");
        return u.jobs.add(r.get("job_id")) ? ok("投递成功") : fail("您已投递过该职位");
      }
      case "user/create_send": return createSend(u, r);
      case "user/send_list": return page(r, ok("获取成功"), newestFirst(u.send));
      case "user/delete_send": return removeRow(u.send, "id", r, "删除成功", "记录不存在");
      case "user/pick_list": return page(r, ok("获取成功"), u.pick);
      case "user/release": return removeRow(u.pick, "uid", r, "释放成功", "人员不存在");
      case "personal/wallet/log": {
        String type = r.get("type");
        Predicate<Map<String, Object>> keep;
        if ("0".equals(type)) keep = e -> Integer.valueOf(0).equals(e.get("type"));
        else if ("1".equals(type)) keep = e -> true;
        else if ("2".equals(type)) keep = e -> Integer.valueOf(2).equals(e.get("type"));
        else return fail("参数 type 应为 0、1 或 2");
        Map<String, Object> res = ok("获取成功");
        res.put("money", money(u.money));
        res.put("non_present_money", money(u.nonPresent));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> e : newestFirst(u.wallet)) if (keep.test(e)) rows.add(e);
        return page(r, res, rows);
      }
      case "personal/bank_card": {
        Map<String, Object> res = ok("获取成功");
        res.put("data", u.cards);
        return res;
      }
      case "personal/withdraw": return withdraw(u, r);
      case "product": {
        Map<String, Object> res = ok("获取成功");
        res.put("credit_integral", u.credit);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> g : u.goods) {
          Map<String, Object> v = new LinkedHashMap<>(g);
          v.remove("description");
          rows.add(v);
        }
        return page(r, res, rows);
      }
      case "product/show": {
        Map<String, Object> g = find(u.goods, "id", r.get("id"));
        if (g == null) return fail("商品不存在");
        Map<String, Object> res = ok("获取成功");
        res.put("data", g);
        return res;
      }
      case "product/create": return exchange(u, r);
      case "product/record": return page(r, ok("获取成功"), newestFirst(u.records));
      case "address": return page(r, ok("获取成功"), u.addresses);
      case "address/create": return saveAddress(u, r, null);
      case "address/update": {
        Map<String, Object> a = find(u.addresses, "id", r.get("id"));
        return a == null ? fail("地址不存在") : saveAddress(u, r, a);
      }
      case "address/edit": {
        Map<String, Object> a = find(u.addresses, "id", r.get("id"));
        if (a == null) return fail("地址不存在");
        Map<String, Object> res = ok("获取成功");
        res.put("data", a);
        return res;
      }
      case "address/delete": return removeRow(u.addresses, "id", r, "删除成功", "地址不存在");
      case "company_basic/show": {
        if (r.blank("id")) return fail("缺少参数 id");
        Map<String, Object> c = Seed.COMPANIES.get(r.get("id"));
        if (c == null) c = Seed.row("id", r.get("id").matches("\\d{1,9}") ? (Object) Integer.valueOf(r.get("id")) : r.get("id"),
            "name", "", "photo", new ArrayList<>());
        Map<String, Object> res = ok("获取成功");
        res.put("data", c);
        return res;
      }
      case "part_sign_process/upload_snapshot": return upload(u, r);
      case "part_sign_process/snapshot_list": {
        if (r.blank("id")) return fail("缺少参数 id");
        return page(r, ok("获取成功"), newestFirst(u.snapshots.getOrDefault(r.get("id"), List.of())));
      }
      default: return fail("接口不存在: " + r.path);
    }
  }

  /** JSON body {"data":[{"name","identity","sex"}]}: every row is checked before any is added. */
  static Map<String, Object> createSend(User u, Req r) {
    Object root;
    try { root = Json.parse(r.bodyText == null ? "" : r.bodyText); }
    catch (IllegalArgumentException e) { return fail("请求数据不是有效的 JSON"); }
    Object data = root instanceof Map ? ((Map<?, ?>) root).get("data") : null;
    if (!(data instanceof List) || ((List<?>) data).isEmpty()) return fail("没有要添加的人员");
    List<Map<String, Object>> add = new ArrayList<>();
    int n = 0;
    for (Object o : (List<?>) data) {
      n++;
      if (!(o instanceof Map)) return fail("第 " + n + " 位人员的数据不正确");
      Map<?, ?> m = (Map<?, ?>) o;
      String name = text(m.get("name")), identity = text(m.get("identity")), sex = text(m.get("sex"));
      if (name.isEmpty() || identity.isEmpty()) return fail("第 " + n + " 位人员的姓名或身份证号为空");
      add.add(Seed.row("name", name, "sex", Integer.valueOf(sex), "identity", identity, "company_name", "",
          "regtime", LocalDate.now().toString(), "rules", "", "remark", ""));
    }
    for (Map<String, Object> row : add) {
      Map<String, Object> withId = Seed.row("id", ++u.sendSeq);
      withId.putAll(row);
      u.send.add(withId);
    }
    return ok("添加成功");
  }

  static Map<String, Object> withdraw(User u, Req r) {
    if (r.blank("money")) return fail("请输入提现金额");
    BigDecimal m;
    try { m = new BigDecimal(r.get("money")); } catch (NumberFormatException e) { return fail("提现金额不正确"); }
    if (m.signum() <= 0) return fail("提现金额必须大于 0");
    BigDecimal available = u.money.subtract(u.nonPresent);
    if (m.compareTo(available) > 0) return fail("可提现余额不足, 最多可提现 ¥ " + money(available));
    u.money = u.money.subtract(m);
    Seed.walletEntry(u, 2, "提现", "-" + money(m), now());
    return ok("提现申请已提交");
  }

  static Map<String, Object> exchange(User u, Req r) {
    if (r.blank("id")) return fail("缺少参数 id");
    if (r.blank("address_id")) return fail("请选择收货地址");
    Map<String, Object> g = find(u.goods, "id", r.get("id"));
    if (g == null) return fail("商品不存在");
    Map<String, Object> a = find(u.addresses, "id", r.get("address_id"));
    if (a == null) return fail("收货地址不存在");
    int stock = (Integer) g.get("stock"), price = (Integer) g.get("price");
    if (stock <= 0) return fail("库存不足");
    if (u.credit < price) return fail("积分不足, 当前积分 " + u.credit + ", 需要 " + price);
    g.put("stock", stock - 1);
    u.credit -= price;
    u.records.add(Seed.row("id", ++u.recordSeq, "product_name", g.get("title"), "cost", price, "name", a.get("name"),
        "mobile", a.get("mobile"), "area_place", Seed.row("name", a.get("area_name")), "address", a.get("address"),
        "express_name", "", "express_num", "", "status", "1", "status_name", "待发货", "created_at", now()));
    return ok("兑换成功");
  }

  /** create (a == null) or update: name, mobile, area (a city id of province.json) and address are required. */
  static Map<String, Object> saveAddress(User u, Req r, Map<String, Object> a) {
    for (String[] f : new String[][] {{"name", "收货人姓名"}, {"mobile", "收货人手机"}, {"area", "收货城市"},
        {"address", "详细收货地址"}}) {
      if (r.blank(f[0])) return fail("请填写" + f[1]);
    }
    String areaName = Seed.areaName(r.get("area"));
    if (areaName == null) return fail("收货城市不存在");
    boolean create = a == null;
    if (create) {
      a = Seed.row("id", ++u.addressSeq);
      u.addresses.add(a);
    }
    a.put("name", r.get("name"));
    a.put("mobile", r.get("mobile"));
    a.put("area", r.get("area"));
    a.put("area_name", areaName);
    a.put("address", r.get("address"));
    return ok(create ? "添加成功" : "修改成功");
  }

  static Map<String, Object> upload(User u, Req r) {
    if (r.blank("up_id")) return fail("缺少参数 up_id");
    Part f = r.files.get("file");
    if (f == null || f.data().length == 0) return fail("请选择要上传的照片");
    byte[] d = f.data();
    String type = f.contentType(), ext = ".png";
    if (d.length > 3 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') type = "image/png";
    else if (d.length > 2 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8) { type = "image/jpeg"; ext = ".jpg"; }
    String name = "upload_" + (++uploadSeq) + ext;
    UPLOADS.put(name, new Part(name, type, d));
    u.snapshots.computeIfAbsent(r.get("up_id"), k -> new ArrayList<>()).add(Seed.row("id", ++u.snapshotSeq,
        "snapshot", name, "status", "1", "status_name", "审核中", "cost", "0.00", "integral", 0, "updated_at", now()));
    return ok("上传成功");
  }

  // ---------------------------------------------------------------- helpers

  /** Adds current_page, next_page_url and the page's rows (10 a page, pages from 1) to res. */
  static Map<String, Object> page(Req r, Map<String, Object> res, List<Map<String, Object>> rows) {
    int n = 1;
    try { n = Math.max(1, Integer.parseInt(r.get("page"))); } catch (Exception e) { /* no or bad page: 1 */ }
    long from = (long) (n - 1) * PAGE_SIZE;
    List<Map<String, Object>> data = from >= rows.size() ? List.of()
        : rows.subList((int) from, (int) Math.min(rows.size(), from + PAGE_SIZE));
    res.put("current_page", n);
    res.put("next_page_url", from + PAGE_SIZE < rows.size() ? "http://" + r.host + r.path + "?page=" + (n + 1) : null);
    res.put("data", data);
    return res;
  }

  static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
    List<Map<String, Object>> l = new ArrayList<>(rows);
    Collections.reverse(l);
    return l;
  }

  static Map<String, Object> find(List<Map<String, Object>> rows, String key, String value) {
    if (value == null || value.isEmpty()) return null;
    for (Map<String, Object> row : rows) if (value.equals(String.valueOf(row.get(key)))) return row;
    return null;
  }

  /** Removes the row whose key equals the request's parameter of the same name. */
  static Map<String, Object> removeRow(List<Map<String, Object>> rows, String key, Req r, String done, String unknown) {
    if (r.blank(key)) return fail("缺少参数 " + key);
    Map<String, Object> row = find(rows, key, r.get(key));
    if (row == null) return fail(unknown);
    rows.remove(row);
    return ok(done);
  }

  static String text(Object o) {
    if (o == null) return "";
    if (o instanceof Double && ((Double) o) == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
    return o.toString().trim();
  }

  static String money(BigDecimal m) { return m.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString(); }

  static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")); }
}
