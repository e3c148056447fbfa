package cn.jpush.android.c;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public final class g {
   private static final String[] strings;

   static {
      String[] encoded = new String[]{";\f", "?)1\u0002G(", "\u0015+<\u0000\b II1\u0005\u001618\f(\u0013c", "U!hQ!;U28\u0005Ey ", "\u000f\u001a3z\u001c;"};
      for(int i = 0; i < encoded.length; ++i) {
         encoded[i] = decode(encoded[i]);
      }
      strings = encoded;
   }

   // Undoes the per-character XOR masking of the literals above
   private static String decode(String value) {
      char[] chars = value.toCharArray();
      for(int i = 0; i < chars.length; ++i) {
         int mask;
         switch(i % 5) {
            case 0:
               mask = 58;
               break;
            case 1:
               mask = 65;
               break;
            case 2:
               mask = 9;
               break;
            case 3:
               mask = 111;
               break;
            default:
               mask = 122;
               break;
         }
         chars[i] = (char)(chars[i] ^ mask);
      }
      return new String(chars).intern();
   }

   public static boolean a(String expected, File file) {
      boolean matches = true;
      (new StringBuilder(strings[3])).append(expected).toString();
      r.b();
      if(expected != null && !"".equals(expected)) {
         if(file.exists() && file.length() != 0L) {
            String actual = fileDigestHex(file);
            (new StringBuilder(strings[0])).append(actual).toString();
            r.b();
            if(actual != null && !"".equals(actual) && actual.equals(expected)) {
               r.b();
            } else {
               r.b();
               matches = false;
            }
         } else {
            matches = false;
         }
      } else {
         // No expected digest given: the check passes
         (new StringBuilder(strings[1])).append(expected).append(strings[2]).toString();
         r.b();
      }

      return matches;
   }

   private static byte[] fileDigest(File file) {
      InputStream stream = null;
      MessageDigest digest;
      try {
         stream = new FileInputStream(file);
         byte[] buffer = new byte[1024];
         digest = MessageDigest.getInstance(strings[4]);
         int read;
         do {
            read = stream.read(buffer);
            if(read > 0) {
               digest.update(buffer, 0, read);
            }
         } while(read != -1);
      } catch (Exception e) {
         r.g();
         return null;
      } finally {
         // A failed close always yields null
         if(stream != null) {
            try {
               stream.close();
            } catch (IOException e) {
               r.g();
               return null;
            }
         }
      }

      return digest.digest();
   }

   private static String fileDigestHex(File file) {
      byte[] bytes = fileDigest(file);
      String hex = "";
      if(bytes != null && bytes.length > 0) {
         for(int i = 0; i < bytes.length; ++i) {
            hex = hex + Integer.toString((bytes[i] & 255) + 256, 16).substring(1);
         }
      }

      return hex;
   }
}
