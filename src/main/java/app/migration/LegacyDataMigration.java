/*
 * Runs the one-time move of legacy app data as the body of an RxJava Completable, in fixed stages.
 * It recovers the old mobile id from the INSTALLATION file into migrator.oldMobileId and copies
 * the fax header and sender from the default preferences into Settings. It then copies documents
 * out of the old storage folder and imports used fax numbers and journal activities through the
 * shared LegacyDataReader, deleting each old database afterwards. The old folder is removed last,
 * because migrateFaxOrder only imports orders whose original document files still exist. The stage
 * order also matters for the id: journal orders are stamped with oldMobileId, so it must be set
 * first. The emitter is completed at the end and onError is never called; each stage except the
 * preferences and final deletion catches and logs its own failures.
 */
package app.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Base64;

import com.elvishew.xlog.XLog;
import common.util.CommonUtils;

import app.account.Settings;
import app.backup2.FileUtils;

import de.pridalin.freefax.updater.InternalSqLiteHelper;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import java.io.File;
import java.io.RandomAccessFile;

public final class LegacyDataMigration implements CompletableOnSubscribe
{
   /**
    * Shared reader that receives the recovered mobile id and performs the database imports;
    * OldUserUpdater reads the same instance afterwards.
    */
   public final LegacyDataReader migrator;
   public final Context context;
   /**
    * Paths of the old databases, deleted with their SQLite side files once each import has run.
    */
   public final File oldDatabaseFile;
   public final File oldJournalFile;
   public LegacyDataMigration(LegacyDataReader migrator, Context context, File oldDatabaseFile, File oldJournalFile)
   {
      this.migrator = migrator;
      this.context = context;
      this.oldDatabaseFile = oldDatabaseFile;
      this.oldJournalFile = oldJournalFile;
   }

   @Override
   public final void subscribe(CompletableEmitter e)
   {
      // Encoded source text for the decryption seed; the seed is picked from fixed character
      // positions, so this text and the indices below must stay in step.
      final String base64value = "SHg9OHk/WTEyNDAyNTA2MGRvRk1DLVhIeG8yLHhkbG8zOW02NTc6Py15aFRkVFZ2Z2g2dDtjTGlscGhfWV95c2tLWHFhI1lwM1J3XzM4VihOWjRYNjsjak9kVmxqWkVMOGNEO0NndS9SbVk8UmZfUjc0LkoqO1BqOD4hd01VbClJKHc9eXVDV0ZDTXY8UD8qPGVmU1JRZW9uNXUyUzVuT1h4b1p1cjozeW00MEV1NGFpRFNFKytuLC1aUj9Udjs2RixVLnc1KFpPcUxuP3NQUy9NNWZoZGxoLTtLPjF3UnA7NWMoNnYhaTEvPD9BT1koZHZQaHhBUDU6RD5rX3hMRW1JJkx4RDExTzk1SlVKWDRVUlpsRm9Rc2xJWWVlNjIpJlk8Y1pTVHhKPXJ2djNxOzYzWSt1b3NLdDY4KE5sUThhJmZtNFQ3TmZvcT1sZmNkPSZZMFgxLjk5RTMwMDdCMjE5N1AtMTAxOTRBamJveWo6LW1BdSg3PWk9QWlTJlp4NURXbEQ5SC0jalg9LF87OFR1Sy5NTkRSQWVmQXIwbzM4cmsrTzBuP09kPkoxK25YeW9EeUxkOjllVjZzRVExWW9tZlVYZkJGb1MpeE5vO01YX2xJZXMoN2ZLYUtoPXRBV3JnYjxlQSFITGJPWkImX0MoNEZOMCpuT1p4TmR1a1lVOD9vazAtPzk4Vkw2TGZ3ZjxGQUFtTmIrZnIpTnYtKExDL3Vqc3A3VixFYzZwNWVROzNWQSp4Wi1RSUYuSGQvdTZhYm9ZKks4MVltT1p2eDg0O21jI2lIbykwLzVydzsxMllrbGpGK1BnK2ImVHZqTjlKczk8RngxNHgrUnU1Q1NRcG5RdmNuLShqP0UjWTRibjVGNlY7VGZYOCFFLG50ZmJzdEI0OktYZz88NDc3MEpaYldubC93cSMhXyxScD9hPCZrKHk0ajxnMy0/RSptZzZ5LCFpbnUoQnJnRw==";

      // update old mobile id
      LegacyDataReader mgr = migrator;
      CommonUtils.logInfo("Start updating old mobile id.");
      String oldSeed = "";
      try
      {
         byte[] decoded = Base64.decode(base64value, Base64.DEFAULT);
         String chars = new String(decoded);
         // The length check keeps every substring index below in range, so a shorter decoded text
         // leaves the seed empty instead of throwing.
         if (chars.length() >= 455)
         {
            // The seed is twelve single characters taken at fixed positions, in this order;
            // changing any index or the order gives a different seed.
            oldSeed += chars.substring(411, 412);
            oldSeed += chars.substring(256, 257);
            oldSeed += chars.substring(4, 5);
            oldSeed += chars.substring(110, 111);
            oldSeed += chars.substring(48, 49);
            oldSeed += chars.substring(326, 327);
            oldSeed += chars.substring(279, 280);
            oldSeed += chars.substring(215, 216);
            oldSeed += chars.substring(24, 25);
            oldSeed += chars.substring(0, 1);
            oldSeed += chars.substring(103, 104);
            oldSeed += chars.substring(450, 451);
         }

         if (oldSeed.length() <= 0)
            oldSeed = "";
      }
      catch (Exception ex)
      {
         CommonUtils.logError("Error in updating old app data by creating seed.");
      }

      // With an empty seed (decode failure or text too short) the id step is skipped and
      // oldMobileId keeps its initial empty value.
      if (!TextUtils.isEmpty(oldSeed))
      {
         // A missing or unreadable INSTALLATION file in the app's internal files directory only
         // logs an error; later stages still run.
         File installationFile = new File(context.getFilesDir(), "INSTALLATION");
         try
         {
            RandomAccessFile f = new RandomAccessFile(installationFile, "r");
            // The whole file is read, and its bytes are turned into a String with the platform
            // default charset.
            byte[] bytes = new byte[(int) f.length()];
            f.readFully(bytes);
            f.close();
            String encOldMobileId = new String(bytes);
            if (!TextUtils.isEmpty(encOldMobileId))
            {
               try
               {
                  // Only a non-empty result replaces oldMobileId, so a failed or empty decryption
                  // leaves it as it was.
                  String oldUserMobileId = CommonUtils.decryptLegacy(oldSeed, encOldMobileId);
                  if (!TextUtils.isEmpty(oldUserMobileId))
                  {
                     mgr.oldMobileId = oldUserMobileId;
                     CommonUtils.logInfo("Old mobile id retrieved.");
                  }
               }
               catch (Exception ex)
               {
                  CommonUtils.logError("Error by decrypting old mobile id file: " + ex.getMessage());
               }
            }
         }
         catch (Exception ex)
         {
            CommonUtils.logError("Error by accessing old mobile id file: " + ex.getMessage());
         }

         CommonUtils.logInfo("Stop updating old mobile id.");
      }

      // migrate old preferences
      CommonUtils.logInfo("Start migrating old preferences.");
      // Name of the app's default SharedPreferences file (package name plus "_preferences"), where
      // the old header and sender were kept.
      SharedPreferences pref = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
      String oldHeader = pref.getString("faxheader", null);
      String oldSender = pref.getString("faxsender", null);
      boolean shouldSave = false;
      // Old values overwrite Settings only when non-empty, and Settings is saved at most once,
      // only if something changed.
      if (!TextUtils.isEmpty(oldHeader))
      {
         Settings.instance.faxHeader = oldHeader;
         shouldSave = true;
      }
      if (!TextUtils.isEmpty(oldSender))
      {
         Settings.instance.faxSender = oldSender;
         shouldSave = true;
      }
      if (shouldSave)
         Settings.instance.save();
      // The whole default preferences file is cleared whether or not any value was found; apply()
      // writes it asynchronously.
      pref.edit().clear().apply();

      // The legacy preference XML files are deleted directly from the shared_prefs folder; a file
      // that is not there is just skipped.
      File oldPrefDir = new File(context.getApplicationInfo().dataDir + "/shared_prefs/");
      if (oldPrefDir.exists())
      {
         File oldPrefFile = new File(oldPrefDir, "de.pridalin.freefax.user_preferences.xml");
         if (oldPrefFile.exists())
            oldPrefFile.delete();
         oldPrefFile = new File(oldPrefDir, "de.pridalin.freefax.app_preferences.xml");
         if (oldPrefFile.exists())
            oldPrefFile.delete();
         oldPrefFile = new File(oldPrefDir, "MainPreferences.xml");
         if (oldPrefFile.exists())
            oldPrefFile.delete();
      }
      CommonUtils.logInfo("Stop migrating old preferences.");

      // migrate old app documents
      CommonUtils.logInfo("Start migrating old app documents.");
      final File docDir = FileUtils.getDocumentsDirectory(context);
      boolean documentsMigrated = false;
      // When the new documents folder is missing or read permission is lacking, documentsMigrated
      // stays false, which later stops the old folder from being deleted.
      if (docDir != null && docDir.exists())
      {
         if (FileUtils.hasReadStoragePermission(context))
         {
            try
            {
               File oldDocDir = mgr.getStorageDir(context, "FaxFreeFax/Documents");
               if (oldDocDir != null && oldDocDir.exists())
               {
                  File[] oldOrderDocFiles = oldDocDir.listFiles();
                  if (oldOrderDocFiles != null)
                  {
                     for (File oldFile : oldOrderDocFiles)
                     {
                        File docFile = new File(docDir, oldFile.getName());
                        // Each entry is copied under its own name into the new documents folder;
                        // migrateFaxOrder later prefers these copies for paths inside
                        // FaxFreeFax/Documents.
                        FileUtils.copyFile(oldFile, docFile);
                     }
                  }
               }
               // Set even when no old documents folder exists, so an absent folder counts as
               // migrated.
               documentsMigrated = true;
            }
            catch (Exception error)
            {
               XLog.e("Error by migrating old app documents.", error);
            }
         }
         CommonUtils.logInfo("Stop migrating old app documents.");
      }

      // migrate old internal database
      CommonUtils.logInfo("Start migrating old internal database.");
      try
      {
         // The helper is closed before the database files are removed. Because
         // migrateUsedFaxNumbers catches its own query errors, the files are deleted whenever
         // opening the database does not throw.
         SQLiteOpenHelper dbHelper = new InternalSqLiteHelper(context);
         SQLiteDatabase db = dbHelper.getReadableDatabase();
         mgr.migrateUsedFaxNumbers(db);
         dbHelper.close();
         mgr.deleteDatabaseFiles(oldDatabaseFile);
      }
      catch (Exception ex)
      {
         XLog.e("Error by opening old internal database.", ex);
      }
      CommonUtils.logInfo("Stop migrating old internal database.");

      // migrate old journal database
      CommonUtils.logInfo("Start migrating old journal database.");
      try
      {
         // Same pattern for the journal: activities are turned into orders, which use oldMobileId
         // and the documents copied above, and the files are then removed.
         SQLiteOpenHelper dbHelper = new JournalDatabaseHelper(context);
         SQLiteDatabase db = dbHelper.getReadableDatabase();
         mgr.migrateFaxActivities(db, context);
         dbHelper.close();
         mgr.deleteDatabaseFiles(oldJournalFile);
      }
      catch (Exception ex)
      {
         XLog.e("Error by opening old journal database.", ex);
      }
      CommonUtils.logInfo("Stop migrating old journal database.");

      // Permission is checked again before the recursive delete. oldDir.delete() removes the
      // folder itself only once it is empty; any exception from it is ignored.
      if (documentsMigrated && FileUtils.hasReadStoragePermission(context))
      {
         // delete old app file directory
         File oldDir = mgr.getStorageDir(context, "FaxFreeFax");
         if (oldDir != null && oldDir.exists())
         {
            FileUtils.deleteFilesInDirectory(oldDir.getPath(), true);
            try
            {
               oldDir.delete();
            }
            catch (Exception err0)
            {
            }
         }
      }


      // Completes only while the subscriber is still attached.
      if (!e.isDisposed())
         e.onComplete();
   }
}
