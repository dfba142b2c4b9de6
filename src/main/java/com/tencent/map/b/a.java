/*
 * Holds a lazily created singleton and a check that a key and sign pass three predicates plus a
 * checksum encoded in the sign.
 */
package com.tencent.map.b;

public final class a {
    private static a instance;

    private a() {
    }

    // Length-mixed sum of the mapped characters of the given text.
    static int access$6300(a owner, String text) {
        int length = text.length();
        int sum = 0;
        for (int index = 0; index < length; index++) {
            sum += i.a(text.charAt(index));
        }
        // Precedence makes this ((length << 7) + length) ^ sum; for example, length 2 gives 258 ^
        // sum.
        return (length << 7) + length ^ sum;
    }

    public static synchronized a a() {
        if (instance == null) {
            instance = new a();
        }
        return instance;
    }

    public final boolean a(String key, String sign) {
        if (!i.a(key) || !i.b(sign) || !new a$1(this, (byte) 0).a(key, sign)) {
            return false;
        }
        // Table-driven checksum over the first 27 characters; characters 27 and 28 must encode it.
        int checksum = 0;
        for (int index = 0; index < 27; index++) {
            // The & 0xff keeps the index into i.b within 0..255.
            checksum = i.b[(checksum ^ i.a(sign.charAt(index))) & 0xff] ^ checksum >> 8 & 0xff;
        }
        // Each position is compared with i.a at a 5-bit slice of the checksum: bits 0–4 for
        // character 27, bits 5–9 for character 28.
        if (sign.charAt(27) != i.a.charAt(checksum & 0x1f)
                || sign.charAt(28) != i.a.charAt(checksum >> 5 & 0x1f)) {
            return false;
        }
        return true;
    }
}
