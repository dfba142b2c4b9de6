// Stand-in for the app's remote server: a small working replacement, not the real one.
// This file is its tiny JSON writer and reader (Map, List, String, Number, Boolean, null).
package stubserver;

import java.util.*;

/**
 * Converts between JSON text and Java values. write turns Maps, Collections, Numbers, Booleans and
 * null into JSON, and quotes anything else through its toString. parse returns LinkedHashMap,
 * ArrayList, String, Long, Double, Boolean or null, and throws IllegalArgumentException on bad
 * input.
 */
final class Json {
  private final String s;
  private int i;

  private Json(String s) { this.s = s; }

  static String write(Object v) { StringBuilder b = new StringBuilder(); write(b, v); return b.toString(); }

  private static void write(StringBuilder b, Object v) {
    if (v == null) b.append("null");
    else if (v instanceof Number || v instanceof Boolean) b.append(v);
    else if (v instanceof Map) {
      b.append('{');
      boolean first = true;
      for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
        if (!first) b.append(',');
        first = false;
        write(b, String.valueOf(e.getKey()));
        b.append(':');
        write(b, e.getValue());
      }
      b.append('}');
    } else if (v instanceof Collection) {
      b.append('[');
      boolean first = true;
      for (Object o : (Collection<?>) v) { if (!first) b.append(','); first = false; write(b, o); }
      b.append(']');
    } else {
      b.append('"');
      for (char c : v.toString().toCharArray()) {
        switch (c) {
          case '"': b.append("\\\""); break;
          case '\\': b.append("\\\\"); break;
          case '\n': b.append("\\n"); break;
          case '\r': b.append("\\r"); break;
          case '\t': b.append("\\t"); break;
          default:
            if (c < 0x20) b.append(String.format("\\u%04x", (int) c)); else b.append(c);
        }
      }
      b.append('"');
    }
  }

  /** Parses one JSON value; throws IllegalArgumentException on malformed text. */
  static Object parse(String text) {
    Json p = new Json(text);
    Object v = p.value();
    p.ws();
    if (p.i != p.s.length()) throw p.err("trailing text");
    return v;
  }

  private IllegalArgumentException err(String what) {
    return new IllegalArgumentException(what + " at " + i);
  }

  private void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

  private char peek() { ws(); if (i >= s.length()) throw err("unexpected end"); return s.charAt(i); }

  private void expect(char c) { if (peek() != c) throw err("expected " + c); i++; }

  private Object value() {
    char c = peek();
    if (c == '{') {
      i++;
      Map<String, Object> m = new LinkedHashMap<>();
      if (peek() == '}') { i++; return m; }
      while (true) {
        if (peek() != '"') throw err("expected key");
        String k = string();
        expect(':');
        m.put(k, value());
        if (peek() == ',') { i++; continue; }
        expect('}');
        return m;
      }
    }
    if (c == '[') {
      i++;
      List<Object> l = new ArrayList<>();
      if (peek() == ']') { i++; return l; }
      while (true) {
        l.add(value());
        if (peek() == ',') { i++; continue; }
        expect(']');
        return l;
      }
    }
    if (c == '"') return string();
    for (String w : new String[] {"true", "false", "null"}) {
      if (s.startsWith(w, i)) { i += w.length(); return w.equals("null") ? null : Boolean.valueOf(w); }
    }
    int st = i;
    while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
    String num = s.substring(st, i);
    if (num.isEmpty()) throw err("unexpected character");
    try {
      return num.matches("-?\\d+") ? (Object) Long.valueOf(num) : (Object) Double.valueOf(num);
    } catch (NumberFormatException e) { throw err("bad number"); }
  }

  private String string() {
    i++; // opening quote
    StringBuilder b = new StringBuilder();
    while (true) {
      if (i >= s.length()) throw err("unterminated string");
      char c = s.charAt(i++);
      if (c == '"') return b.toString();
      if (c != '\\') { b.append(c); continue; }
      if (i >= s.length()) throw err("bad escape");
      char e = s.charAt(i++);
      switch (e) {
        case 'n': b.append('\n'); break;
        case 't': b.append('\t'); break;
        case 'r': b.append('\r'); break;
        case 'b': b.append('\b'); break;
        case 'f': b.append('\f'); break;
        case 'u':
          if (i + 4 > s.length()) throw err("bad escape");
          try { b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); }
          catch (NumberFormatException x) { throw err("bad escape"); }
          i += 4;
          break;
        // Any other escape keeps the character itself, so \x reads as x; standard JSON rejects
        // such escapes.
        default: b.append(e); // \" \\ \/
      }
    }
  }
}
