/*
 * Owns the SQLite file "faxde.db" at schema version 1 and creates one DAO per table group, each
 * given this helper so they all share its connection. onCreate builds seven tables: orders,
 * recipients, order documents, two link tables pairing orders with documents and with recipients,
 * incoming faxes and status texts. Dates are kept as INTEGER epoch milliseconds, matching the
 * getTime() values the DAOs and BackupWriter read and write. onUpgrade drops every table and
 * rebuilds the schema, so a version change discards all stored rows.
 */
package app.backup;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Date;

public class FaxDatabase extends SQLiteOpenHelper {
    public static FaxDatabase instance;
    public OrderDao orders;
    public RecipientDao recipients;
    public OrderDocumentDao orderDocuments;
    public IncomingFaxDao incomingFaxes;
    public StatusTextDao statusTexts;
    public Date lastUpdate;

    public FaxDatabase(Context context) {
        // SQLiteOpenHelper opens the file and runs onCreate or onUpgrade lazily, on the first
        // getReadableDatabase or getWritableDatabase call, not here.
        super(context, "faxde.db", null, 1);
        this.orders = new OrderDao(this);
        this.recipients = new RecipientDao(this);
        this.orderDocuments = new OrderDocumentDao(this);
        this.incomingFaxes = new IncomingFaxDao(this);
        this.statusTexts = new StatusTextDao(this);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // user is NOT NULL; orders stored without an account use the empty string, which
        // BackupWriter's user filter matches alongside the current account.
        database.execSQL("CREATE TABLE IF NOT EXISTS orders (_id INTEGER PRIMARY KEY AUTOINCREMENT,order_type INTEGER DEFAULT 0,box INTEGER DEFAULT 0,create_date INTEGER NOT NULL,job_id INTEGER DEFAULT 0,pages INTEGER DEFAULT 0,send_date INTEGER,send_error INTEGER DEFAULT 0,send_status INTEGER DEFAULT 0,user TEXT NOT NULL,in_color INTEGER DEFAULT 0)");
        database.execSQL("CREATE TABLE IF NOT EXISTS recipients (_id INTEGER PRIMARY KEY AUTOINCREMENT,country_iso_code VARCHAR(5) NOT NULL,country_phone_code VARCHAR(10) NOT NULL,number TEXT NOT NULL,number_label TEXT,name TEXT,last_use INTEGER NOT NULL,order_type INTEGER DEFAULT 0)");
        database.execSQL("CREATE TABLE IF NOT EXISTS order_documents (_id INTEGER PRIMARY KEY AUTOINCREMENT,document_path TEXT NOT NULL,usage_count INTEGER DEFAULT 0)");
        // Each link row pairs one order _id with one document or recipient _id, so an order can
        // reference many of each and the reverse.
        database.execSQL("CREATE TABLE IF NOT EXISTS order_order_document (_id INTEGER PRIMARY KEY AUTOINCREMENT,order_id INTEGER,order_document_id INTEGER,FOREIGN KEY(`order_id`) REFERENCES orders(`_id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`order_document_id`) REFERENCES order_documents(`_id`) ON UPDATE NO ACTION ON DELETE NO ACTION)");
        database.execSQL("CREATE TABLE IF NOT EXISTS order_recipient (_id INTEGER PRIMARY KEY AUTOINCREMENT,order_id INTEGER,recipient_id INTEGER,FOREIGN KEY(`order_id`) REFERENCES orders(`_id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`recipient_id`) REFERENCES recipients(`_id`) ON UPDATE NO ACTION ON DELETE NO ACTION)");
        // read and spam hold 0 or 1; IncomingFaxDao maps them to booleans by comparing with 1.
        database.execSQL("CREATE TABLE IF NOT EXISTS incoming_faxes (_id INTEGER PRIMARY KEY AUTOINCREMENT,internal_id INTEGER DEFAULT 0,user TEXT NOT NULL,document_local_path TEXT,document_remote_path TEXT NOT NULL,sender TEXT,send_date INTEGER NOT NULL,pages INTEGER DEFAULT 0,read INTEGER DEFAULT 0,spam INTEGER DEFAULT 0,last_update INTEGER NOT NULL)");
        database.execSQL("CREATE TABLE IF NOT EXISTS status_texts (_id INTEGER PRIMARY KEY AUTOINCREMENT,text TEXT,date INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // oldVersion and newVersion are ignored; every table is dropped whatever the step, then
        // onCreate recreates them empty.
        database.execSQL("DROP TABLE IF EXISTS orders");
        database.execSQL("DROP TABLE IF EXISTS recipients");
        database.execSQL("DROP TABLE IF EXISTS order_documents");
        database.execSQL("DROP TABLE IF EXISTS order_order_document");
        database.execSQL("DROP TABLE IF EXISTS order_recipient");
        database.execSQL("DROP TABLE IF EXISTS incoming_faxes");
        database.execSQL("DROP TABLE IF EXISTS status_texts");
        this.onCreate(database);
    }
}
