package com.ralrobex.spaceplus.util.codec;

import com.ralrobex.spaceplus.util.StringUtils;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import space.cloud.util.hash.Md5;

/**
 * Package names in the hashed forms the rule databases store them in: the MD5 as lowercase hex,
 * and its first half (16 hex digits) as a long id.
 */
public class PackageNameCodec {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * MessageDigest is not thread-safe; each thread needs its own instance from here.
     */
    public static MessageDigest getDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The hashed form of a package's data folder name, the lowercased package name.
     */
    public static String getDirName(MessageDigest md, String packageName) {
        // reset drops any input left from an earlier use of the shared digest.
        md.reset();
        return Md5.toMD52(md.digest(StringUtils.toLowerCaseAscii(packageName).getBytes(UTF8)));
    }

    public static long getPackageId(MessageDigest md, String packageName) {
        md.reset();
        // Not lowercased, unlike getDirName, so names differing in case get different ids.
        return toHalfHash(Md5.toMD52(md.digest(packageName.getBytes(UTF8))));
    }

    /**
     * The hex MD5 of the package name, as the interception table stores names.
     */
    public static String encode(String packageName) {
        return Md5.hash(packageName);
    }

    /**
     * The first 16 hex digits of an MD5 hex string as a long; 0 for anything shorter.
     */
    public static long toHalfHash(String md5Hex) {
        if (md5Hex == null || md5Hex.length() < 16) {
            return 0L;
        }
        // longValue keeps the low 64 bits, so a first digit of 8 to f gives a negative id:
        // "ffffffffffffffff" is -1.
        return new BigInteger(md5Hex.substring(0, 16), 16).longValue();
    }
}
