/*
 * Builds each log record as one line of date, level, tag, thread name and message, then encrypts
 * it with the key from SecurityUtils and returns it as Base64 text. A reader takes the first 16
 * decoded bytes as the IV and decrypts the rest. Without a key, or if encryption fails, the record
 * becomes an empty string.
 */
package app.backup2;

import android.util.Base64;

import de.pridalin.faxdelib.utils.SecurityUtils;

import common.util.CommonUtils;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

/** Formats a log line and encrypts it with AES/CBC, prefixing the random IV. */
public class SecureLogFormatter implements com.elvishew.xlog.flattener.Flattener2 {
   public SecureLogFormatter(LoggerConfig config) {
   }

   @Override
   public CharSequence flatten(long timeMillis, int level, String tag, String message) {
      Date now = new Date(timeMillis);
      // A new formatter on each call means no SimpleDateFormat is shared between logging threads;
      // times are always rendered in Berlin time.
      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.GERMANY);
      dateFormat.setTimeZone(TimeZone.getTimeZone("Europe/Berlin"));
      StringBuilder builder = new StringBuilder();
      builder.append(dateFormat.format(now));
      builder.append(' ');
      // Levels 2 to 6 match the android.util.Log constants VERBOSE to ERROR. Values outside that
      // range are written relative to the nearest end, so 0 gives "VERBOSE-2" and 7 gives
      // "ERROR+1".
      if (level != 2) {
         if (level != 3) {
            if (level != 4) {
               if (level != 5) {
                  if (level != 6) {
                     if (level < 2) {
                        builder.append("VERBOSE-");
                        builder.append(2 - level);
                     } else {
                        builder.append("ERROR+");
                        builder.append(level - 6);
                     }
                  } else {
                     builder.append("ERROR");
                  }
               } else {
                  builder.append("WARN");
               }
            } else {
               builder.append("INFO");
            }
         } else {
            builder.append("DEBUG");
         }
      } else {
         builder.append("VERBOSE");
      }

      builder.append(' ');
      builder.append(tag);
      builder.append(" [");
      // The name comes from the CommonUtils.threadName field, not from the thread that calls the
      // formatter.
      builder.append(CommonUtils.threadName);
      builder.append(']');
      builder.append(' ');
      builder.append(message);
      String plainText = builder.toString();
      SecurityUtils securityUtils = SecurityUtils.instance;
      String encrypted;
      if (securityUtils.key != null) {
         try {
            // A fresh random 16-byte IV, the AES block size, is made for each line, so identical
            // lines encrypt to different text.
            byte[] ivBytes = new byte[16];
            (new SecureRandom()).nextBytes(ivBytes);
            IvParameterSpec spec = new IvParameterSpec(ivBytes);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, securityUtils.key, spec);
            byte[] cipherText = cipher.doFinal(plainText.getBytes("UTF-8"));
            byte[] combined = new byte[spec.getIV().length + cipherText.length];
            System.arraycopy(spec.getIV(), 0, combined, 0, spec.getIV().length);
            System.arraycopy(cipherText, 0, combined, spec.getIV().length, cipherText.length);
            // Flag 0 is Base64.DEFAULT, which wraps output with line breaks; these are removed
            // below so each record stays on one line.
            encrypted = Base64.encodeToString(combined, 0);
         } catch (Exception e) {
            // Any encryption failure drops the record, which leads to an empty result.
            encrypted = null;
         }
      } else {
         encrypted = null;
      }

      String result;
      if (encrypted != null) {
         result = encrypted.replace("\n", "");
      } else {
         result = "";
      }

      return result;
   }
}
