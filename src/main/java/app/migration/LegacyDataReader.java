/*
 * Reads rows from the two legacy SQLite databases and writes them into the current FaxDatabase.
 * migrateUsedFaxNumbers walks the "usedfaxnumbers" table and saves each valid row as a recipient.
 * migrateFaxActivities walks the "faxes" table and builds an Order for each valid row, with a
 * saved recipient and a document moved into the orders folder. Both pass a cursor positioned on
 * one row to a per-row method. The reader also finds the old storage folder and deletes old
 * database files. oldMobileId is shared state: LegacyDataMigration sets it before the journal
 * import, and every imported order is stamped with it.
 */
package app.migration;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import common.util.CommonUtils;

import de.pridalin.faxdelib.db.Order;
import de.pridalin.faxdelib.db.OrderDocument;
import de.pridalin.faxdelib.db.Recipient;
import de.pridalin.faxdelib.model.ActivityBoxType;
import de.pridalin.faxdelib.model.Country;
import de.pridalin.faxdelib.model.CountryList;
import de.pridalin.faxdelib.model.OrderStatus;
import de.pridalin.faxdelib.model.OrderType;

import app.backup.FaxDatabase;
import app.backup2.FileUtils;
import app.startup.FaxApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class LegacyDataReader
{
   /**
    * Target store, taken from FaxApplication when the reader is constructed, so the application's
    * database must already exist by then.
    */
   public FaxDatabase store;
   /**
    * Starts empty; an order imported before the id is recovered gets an empty userId.
    */
   public String oldMobileId;


   public LegacyDataReader()
   {
      store = FaxApplication.instance.getDatabase();
      oldMobileId = "";
   }

   /**
    * Deletes the database file and its SQLite side files, for example "old.db" plus
    * "old.db-journal", "old.db-shm" and "old.db-wal". A missing file makes File.delete() return
    * false, and exceptions are swallowed, so this never throws.
    */
   public final void deleteDatabaseFiles(File databaseFile)
   {
      try
      {
         databaseFile.delete();
         String file2Delete = databaseFile.getPath() + "-journal";
         File temp = new File(file2Delete);
         temp.delete();

         file2Delete = databaseFile.getPath() + "-shm";
         temp = new File(file2Delete);
         temp.delete();

         file2Delete = databaseFile.getPath() + "-wal";
         temp = new File(file2Delete);
         temp.delete();
      }
      catch (Exception err0)
      {
      }
   }

   /**
    * Returns the named folder on external storage when it is mounted, even read-only; the folder
    * may not exist, so callers check exists(). Otherwise it falls back to a private app folder
    * named after the part after the first slash, e.g. "FaxFreeFax/Documents" becomes "Documents"
    * and "FaxFreeFax" stays "FaxFreeFax". With no external storage and a null context it returns
    * null.
    */
   public final File getStorageDir(Context ctx, String dirName)
   {
      File dir = null;

      String extStorageState = Environment.getExternalStorageState();
      boolean extStorageAvailable = Environment.MEDIA_MOUNTED.equals(extStorageState) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState);
      if (extStorageAvailable)
      {
         File extDir = Environment.getExternalStorageDirectory();
         if (extDir != null)
            dir = new File(extDir, dirName);
      }
      else if (ctx != null)
      {
         int startIndex = dirName.indexOf("/");
         if (startIndex > -1)
            dirName = dirName.substring(startIndex + 1);
         // Context.getDir creates the folder if needed, so in this branch the result exists.
         dir = ctx.getDir(dirName, Context.MODE_PRIVATE);
      }

      return dir;
   }

   /**
    * Loads all fax activites (fax orders) from old journal database.
    *
    * @param db journal database to access
    */
   public final void migrateFaxActivities(SQLiteDatabase db, Context context)
   {
      // A null or closed database is silently ignored.
      if (db == null || !db.isOpen())
         return;

      CommonUtils.logInfo("Read fax activities from journal db.");

      String[] columns = new String[]{
       "_id",
       "Recipient",
       "SendDate",
       "Pages",
       "JobID",
       "DocumentPath",
       "Status",
       "SendError",
       "PhoneCode",
       "FreeFax",
       "BoxType",
      };

      Cursor cr = null;
      String dbName = "faxes";
      try
      {
         // A listed column missing from the table makes the query throw; the catch below then
         // skips all rows.
         cr = db.query(dbName, columns, null, null, null, null, null);
         if (cr != null)
         {
            // An empty table makes moveToFirst() return false, so no rows are read and the cursor
            // is just closed.
            if (cr.moveToFirst())
            {
               CommonUtils.logInfo("Start migrating " + cr.getCount() + " fax orders.");

               do
               {
                  // Each row is handled on its own, but an exception escaping migrateFaxOrder ends
                  // the loop for all later rows.
                  migrateFaxOrder(cr, context);
               }
               while (cr.moveToNext());
               CommonUtils.logInfo("Stop migrating fax orders.");
            }
            cr.close();
         }
      }
      catch (Exception e)
      {
         XLog.e("Error by migrating fax order.", e);
         if (cr != null)
            cr.close();
      }
   }

   /**
    * Builds one fax Order from the cursor's current row. A column the cursor lacks (index -1)
    * falls back to 0 or null.
    */
   public final void migrateFaxOrder(Cursor cr, Context context)
   {
      int idIndex = cr.getColumnIndex("_id");
      int recipientIndex = cr.getColumnIndex("Recipient");
      int sendDateIndex = cr.getColumnIndex("SendDate");
      int pagesIndex = cr.getColumnIndex("Pages");
      int jobIdIndex = cr.getColumnIndex("JobID");
      int documentsIndex = cr.getColumnIndex("DocumentPath");
      int statusIndex = cr.getColumnIndex("Status");
      int sendErrorIndex = cr.getColumnIndex("SendError");
      int phoneCodeIndex = cr.getColumnIndex("PhoneCode");
      int boxTypeIndex = cr.getColumnIndex("BoxType");

      // Rows without a positive _id are skipped.
      long recID = idIndex > -1 ? cr.getLong(idIndex) : 0;
      if (recID > 0)
      {
         String recipient = recipientIndex > -1 ? cr.getString(recipientIndex) : null;
         String sendDate = sendDateIndex > -1 ? cr.getString(sendDateIndex) : null;

         // SendDate holds epoch milliseconds as text, e.g. "1000" gives one second after the
         // epoch; non-numeric text makes parseLong throw.
         Date sendTime = sendDate != null ? new Date(Long.parseLong(sendDate)) : null;

         int pages = pagesIndex > -1 ? cr.getInt(pagesIndex) : 0;
         String jobID = jobIdIndex > -1 ? cr.getString(jobIdIndex) : null;
         String documentPath = documentsIndex > -1 ? cr.getString(documentsIndex) : null;
         int status = statusIndex > -1 ? cr.getInt(statusIndex) : 0;
         int sendError = sendErrorIndex > -1 ? cr.getInt(sendErrorIndex) : 0;
         String isoCode = phoneCodeIndex > -1 ? cr.getString(phoneCodeIndex) : null;
         int boxType = boxTypeIndex > -1 ? cr.getInt(boxTypeIndex) : 0;

         OrderStatus st = OrderStatus.getStatus(status);
         // A negative box type is mapped straight to UNKNOWN; such rows are then skipped by the
         // check below.
         ActivityBoxType box = boxType >= 0 ? ActivityBoxType.getBoxType(boxType) : ActivityBoxType.UNKNOWN;

         if (box != ActivityBoxType.UNKNOWN && !TextUtils.isEmpty(documentPath) && !TextUtils.isEmpty(isoCode) && !TextUtils.isEmpty(recipient))
         {
            CountryList countries = FaxApplication.instance.countries;
            List<Country> result = countries.filterByOrderType(OrderType.FAX, true);
            if (result != null)
            {
               // Countries that accept fax orders are narrowed by the row's PhoneCode value, and
               // the first match is used.
               result = CountryList.filterByLanguage(isoCode, result);
               if (result.size() > 0)
               {
                  Country country = result.get(0);
                  File docPathFile = new File(documentPath);
                  // The original document must still exist at its stored path; otherwise the row
                  // is skipped. This is why the old folder is deleted only after the import.
                  if (docPathFile.exists())
                  {
                     // For a path like ".../FaxFreeFax/Documents/a.pdf", the copy "a.pdf" in the
                     // new documents folder is used instead when it exists.
                     if (documentPath != null && documentPath.contains("FaxFreeFax/Documents"))
                     {
                        File dir = FileUtils.getDocumentsDirectory(context);
                        if (dir != null && dir.exists())
                        {
                           File docFile = new File(dir, docPathFile.getName());
                           if (docFile.exists())
                              docPathFile = docFile;
                        }
                     }

                     Order order = new Order();
                     order.type = OrderType.FAX;
                     order.userId = oldMobileId;
                     // A non-numeric JobID makes parseInt throw, which ends the import loop in
                     // migrateFaxActivities.
                     order.jobId = jobID != null && !TextUtils.isEmpty(jobID) ? Integer.parseInt(jobID) : 0;
                     order.pageCount = pages;
                     // Without a SendDate, createdDate falls back to the current time and sentDate
                     // is left unset.
                     order.createdDate = sendTime != null ? sendTime : new Date();
                     if (sendTime != null)
                        order.sentDate = sendTime;
                     order.boxType = box;
                     order.status = st;
                     Recipient recip = null;
                     try
                     {
                        // If the recipient cannot be saved, no order is inserted for this row.
                        recip = store.recipients.save(recipient, null, null, country, OrderType.FAX);
                     }
                     catch (Exception err0)
                     {
                        XLog.e("Error by adding recipient to the migrated order.", err0);
                        return;
                     }
                     order.recipients = Collections.singletonList(recip);

                     ArrayList<OrderDocument> docs = new ArrayList<>();
                     // If the move returns null, the order is still inserted, with an empty
                     // document list.
                     File newFilePath = FileUtils.moveFileToOrders(context, docPathFile);
                     if (newFilePath != null)
                     {
                        try
                        {
                           OrderDocument doc = store.orderDocuments.getOrCreate(newFilePath.getAbsolutePath());
                           docs.add(doc);
                        }
                        catch (Exception err0)
                        {
                           XLog.e("Error by creating migrated order document.", err0);
                        }
                     }
                     order.documents = docs;

                     try
                     {
                        // Insert failures are logged, and the import continues with the next row.
                        store.orders.insert(order);
                     }
                     catch (Exception err0)
                     {
                        XLog.e("Error by creating migrated order.", err0);
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Migrate fax number to recipients table.
    */
   public final void migrateFaxNumber(Cursor cr)
   {
      int idIndex = cr.getColumnIndex("_id");
      int faxNumberIndex = cr.getColumnIndex("FaxNumber");
      int recipientIndex = cr.getColumnIndex("Recipient");
      int lastUseDateIndex = cr.getColumnIndex("LastUseDateTime");
      int isoCodeIndex = cr.getColumnIndex("CountryISOCode");

      long rowId = idIndex > -1 ? cr.getLong(idIndex) : 0;
      if (rowId > 0)
      {
         String faxNumber = faxNumberIndex > -1 ? cr.getString(faxNumberIndex) : null;
         String recipient = recipientIndex > -1 ? cr.getString(recipientIndex) : null;
         Date lastUseDateTime = lastUseDateIndex > -1 ? CommonUtils.parseDate(cr.getString(lastUseDateIndex), "yyyy-MM-dd HH:mm:ss") : null;
         String countryISO = isoCodeIndex > -1 ? cr.getString(isoCodeIndex) : null;

         if (!TextUtils.isEmpty(faxNumber) && !TextUtils.isEmpty(countryISO) && lastUseDateTime != null)
         {
            CountryList countries = FaxApplication.instance.countries;
            Country country = countries.findByCode(countryISO);
            if (country != null)
            {
               try
               {
                  store.recipients.save(faxNumber, null, recipient, country, OrderType.FAX);
               }
               catch (Exception err0)
               {
                  XLog.e("Error by creating migrated recipient.", err0);
               }
            }
         }
      }
   }

   /**
    * Loads all saved recipients with their fax numbers from internal database and stores into extarnal (new) one.
    *
    * @param db db to access
    */
   public final void migrateUsedFaxNumbers(SQLiteDatabase db)
   {
      if (db == null || !db.isOpen())
         return;

      String[] columns = new String[]{
         "_id",
         "CountryISOCode",
         "PhoneCode",
         "FaxNumber",
         "Recipient",
         "LastUseDateTime",
      };

      Cursor cr = null;
      String dbName = "usedfaxnumbers";
      try
      {
         cr = db.query(dbName, columns, null, null, null, null, null);
         if (cr != null)
         {
            if (cr.moveToFirst())
            {
               do
               {
                  migrateFaxNumber(cr);
               }
               while (cr.moveToNext());
            }
            cr.close();
         }
      }
      catch (Exception ex)
      {
         XLog.e("Error by migrating fax number.", ex);
      }
   }
}
