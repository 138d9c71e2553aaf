package com.ralsadex.applockpubliclibrary.library.config;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;

/**
 * Config store backed by the app's config ContentProvider
 */

public class ConfigStore {
  /**
   * Static, so each construction overwrites it for every instance with the latest context's
   * package name.
   */
  private static String baseUri;
  private ContentResolver resolver = null;

  protected ConfigStore(Context context) {
    baseUri = "content://" + context.getPackageName() + ".configprovicer";
    if (resolver == null) {
      resolver = context.getContentResolver();
    }
  }

  private synchronized String queryType(String key, String cong_what) {
    String type = "";
    try {
      Uri uri = Uri.parse(baseUri + "/" + key + "/" + cong_what);
      // getType acts as the read call here: the provider's answer is the stored value itself. A
      // caught exception leaves the empty string, and a null answer passes through. The getters
      // treat both as missing and return the default.
      type = resolver.getType(uri);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return type;
  }

  private synchronized void insertConfig(String key, String value, String cong_what) {
    try {
      ContentValues contentValues = new ContentValues();
      contentValues.put("config_key", key);
      contentValues.put("config_value", value);
      contentValues.put("cong_what", cong_what);
      // Inserts at the base URI with no key in the path, because the config_key column names the
      // setting. Exceptions are printed and the write is dropped.
      resolver.insert(Uri.parse(baseUri), contentValues);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public boolean getBoolean(String key, boolean defValue) {
    String type = queryType(key, "1");
    if (!TextUtils.isEmpty(type)) {
      // Boolean.parseBoolean gives true only for "true" in any case, so any other stored text
      // reads as false rather than as the default.
      return Boolean.parseBoolean(type);
    }
    return defValue;
  }

  public String getString(String key, String defValue) {
    String type = queryType(key, "4");
    if (!TextUtils.isEmpty(type)) {
      return type;
    }
    return defValue;
  }

  public int getInt(String key, int defValue) {
    String type = queryType(key, "2");
    if (!TextUtils.isEmpty(type)) {
      return Integer.parseInt(type);
    }
    return defValue;
  }

  public long getLong(String key, long defValue) {
    String type = queryType(key, "3");
    if (!TextUtils.isEmpty(type)) {
      return Long.parseLong(type);
    }
    return defValue;
  }

  public void putString(String key, String value) {
    insertConfig(key, value, "4");
  }

  public void putInt(String key, int value) {
    insertConfig(key, value + "", "2");
  }

  public void putLong(String key, long value) {
    insertConfig(key, value + "", "3");
  }

  public void putBoolean(String key, boolean value) {
    insertConfig(key, value + "", "1");
  }

  public synchronized void putObject(String key, Object value) {
    try {
      ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
      ObjectOutputStream objOut = new ObjectOutputStream(byteOut);
      // The stored hex text goes under string tag 4, so getString on the same key returns the hex.
      // A NotSerializableException is printed and nothing is written.
      objOut.writeObject(value);
      putString(key, bytesToHex(byteOut.toByteArray()));
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public synchronized <T> T getObject(String key, Class<T> clazz) {
    final Class<T> expected = clazz;
    Object obj = null;
    // "null" is the fallback when nothing is stored. Its 'N' is not a hex digit, so hexToBytes
    // returns null and the method returns null.
    String text = "null";
    try {
      text = getString(key, text);
      if (!TextUtils.isEmpty(text)) {
        byte[] bytes = hexToBytes(text);
        if (bytes != null) {
          ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
          ObjectInputStream ois = new ObjectInputStream(bais) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc)
                throws IOException, ClassNotFoundException {
              Class<?> c = super.resolveClass(desc);
              // After the stream resolves a class, any Serializable class not assignable to the
              // expected type is refused, and every Serializable class is refused when expected is
              // null. The InvalidClassException is caught below and the method returns null.
              if (Serializable.class.isAssignableFrom(c)
                  && (expected == null || !expected.isAssignableFrom(c))) {
                throw new InvalidClassException(desc.getName(), "Unexpected class in config value");
              }
              return c;
            }
          };
          obj = ois.readObject();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return (T) obj;
  }

  public static String bytesToHex(final byte[] b) {
    if (b == null) {
      return null;
    } else if (b.length == 0) {
      return "";
    } else {
      final StringBuffer sb = new StringBuffer(b.length);
      String sTemp;
      for (int i = 0; i < b.length; i++) {
        // Masking with 0xFF maps negative bytes to 0..255, and one-digit results get a leading
        // zero: byte -1 gives FF and byte 5 gives 05.
        sTemp = Integer.toHexString(0xFF & b[i]);
        if (sTemp.length() < 2) {
          sb.append(0);
        }
        sb.append(sTemp.toUpperCase());
      }

      return sb.toString();
    }
  }

  public static byte[] hexToBytes(final String hex) {

    String target = hex.toUpperCase().trim();

    // Odd-length input, or any non-hex character below, returns null instead of throwing.
    if (target.length() % 2 != 0) {
      return null;
    }

    final byte[] converted = new byte[target.length() / 2];

    int iNextOdd = 1;
    int iNextEven = 0;
    for (int i = 0; i < converted.length; i++) {
      byte value = 0;

      char cTmp = target.charAt(iNextEven);
      if (cTmp >= '0' && cTmp <= '9') {
        value += (cTmp - '0');
      } else if (cTmp >= 'A' && cTmp <= 'F') {
        // For A..F, cTmp - '0' is 17..22 and 'A' - '9' - 1 is 7, giving 10..15.
        value += (cTmp - '0') - ('A' - '9' - 1);
      } else {
        return null;
      }
      iNextEven += 2;

      // Shifts the first digit into the high nibble, so "1F" gives 1*16 + 15 = 31. Byte arithmetic
      // wraps, so "FF" ends as -1.
      value *= 16;
      cTmp = target.charAt(iNextOdd);
      if (cTmp >= '0' && cTmp <= '9') {
        value += (cTmp - '0');
      } else if (cTmp >= 'A' && cTmp <= 'F') {
        value += (cTmp - '0') - ('A' - '9' - 1);
      } else {
        return null;
      }
      iNextOdd += 2;

      converted[i] = value;
    }
    return converted;
  }
}
