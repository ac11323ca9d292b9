/*
 * Restores a backup from a JSON stream into the fax database in one forward pass with
 * android.util.JsonReader. The top-level object must hold three arrays in a fixed order: status
 * texts, then recipients, then orders. Key names are read and thrown away, so only their position
 * matters. Status texts are inserted as they are read, while recipients are only collected in
 * memory, keyed by number. Each order then saves the recipients it lists and looks up or creates
 * its documents before the order itself is inserted. importJson can run only once per instance,
 * since it consumes and closes the stream.
 */
package app.backup;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.JsonReader;
import android.util.JsonToken;

import common.util.CommonUtils;

import app.startup.FaxApplication;

import de.pridalin.faxdelib.db.Order;
import de.pridalin.faxdelib.db.OrderDocument;
import de.pridalin.faxdelib.db.Recipient;
import de.pridalin.faxdelib.db.StatusText;
import de.pridalin.faxdelib.model.ActivityBoxType;
import de.pridalin.faxdelib.model.Country;
import de.pridalin.faxdelib.model.OrderStatus;
import de.pridalin.faxdelib.model.OrderType;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the UTF-8 reader over the backup stream and the database the rows go into; the constructor
 * sets both.
 */
public class JsonImporter {
    public final JsonReader reader;
    public FaxDatabase database;

    /**
     * The stream is decoded as UTF-8, and the database comes from the application singleton, which
     * must already exist or getDatabase is called on null.
     */
    public JsonImporter(InputStream inputStream) throws UnsupportedEncodingException {
      reader = new JsonReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        database = FaxApplication.instance.getDatabase();
    }

    @SuppressLint("CheckResult")
    public void importJson() throws IOException {
        StatusTextDao statusTextDao;
        StatusText statusText;
        RecipientDao recipientDao;
        Recipient recipient;
        OrderDao orderDao;
        Order order;
        OrderDocumentDao orderDocumentDao;
        // Each nextName call below skips one key without checking it. A field in the wrong
        // position is read into the wrong property, or makes the next typed read throw
        // IllegalStateException.
        reader.beginObject();

        reader.nextName();
        // Read status texts.
        reader.beginArray();
        // Each status text object holds exactly two values, the text and then the date in epoch
        // milliseconds, and each one is inserted right away in its own transaction.
        while (reader.hasNext()) {
            statusTextDao = database.statusTexts;
            statusText = new StatusText();
            reader.beginObject();
            reader.nextName();
            // The stored string is turned back into a styled span, the reverse of the spanToString
            // call StatusTextDao uses when writing rows.
            statusText.text = CommonUtils.spanFromString(reader.nextString());
            reader.nextName();
            long longDate = reader.nextLong();
            statusText.date = new Date(longDate);
            reader.endObject();
            statusTextDao.insert(statusText);
        }
        reader.endArray();

        reader.nextName();
        // Read recipients.
        Map<String, Recipient> recipientsCache = new HashMap<>();
        reader.beginArray();
        // Recipients are not written here; each one is kept until an order refers to it.
        while (reader.hasNext()) {
            recipient = new Recipient();
            reader.beginObject();
            // countryIsoCode is optional, but when present it must come first and be followed by
            // the primary language. An unknown ISO code still consumes both values but leaves the
            // country unset. Without it, the name just read is already "number".
            String name = reader.nextName();
            if (name.equals("countryIsoCode")) {
                String iso = reader.nextString();
                reader.nextName();
                String primaryLanguage = reader.nextString();
                Country country = FaxApplication.instance.countries.findByCode(iso);
                if (country != null) {
                    country.primaryLanguage = primaryLanguage;
                    recipient.country = country;
                }
                reader.nextName();
            }
            // After the optional country pair come number, label, name, last-use date and type, in
            // that order. Label and name may be JSON null and then stay unset.
            recipient.number = reader.nextString();
            reader.nextName();
            if (reader.peek() != JsonToken.NULL) {
                recipient.numberLabel = reader.nextString();
            } else {
                reader.nextNull();
            }
            reader.nextName();
            if (reader.peek() != JsonToken.NULL) {
                recipient.name = reader.nextString();
            } else {
                reader.nextNull();
            }
            reader.nextName();
            // The value is in epoch milliseconds and fills lastUse.
            long longBirthDate = reader.nextLong();
            recipient.lastUse = new Date(longBirthDate);
            reader.nextName();
            recipient.type = OrderType.getOrderType(reader.nextInt());

            reader.endObject();

            // The cache is keyed by number, so when two recipients share a number only the later
            // one is kept.
            recipientsCache.put(recipient.number, recipient);
        }
        reader.endArray();

        // Orders come last because they refer to recipients by number through the cache filled
        // above.
        reader.nextName();
        // Read orders.
        reader.beginArray();
        while (reader.hasNext()) {
            // When the database or any of its three DAOs is null, skipValue drops the whole order
            // object, which keeps the reader in step for the next element.
            if (database == null) {
                reader.skipValue();
                continue;
            }
            recipientDao = database.recipients;
            orderDocumentDao = database.orderDocuments;
            orderDao = database.orders;
            if (recipientDao == null || orderDocumentDao == null || orderDao == null) {
                reader.skipValue();
                continue;
            }
            order = new Order();
            reader.beginObject();
            reader.nextName();
            // The fields follow in fixed order: type, box type, created date, job id, page count,
            // sent date, send error, status, user id, colour flag, then the recipient id array and
            // the document id array.
            order.type =  OrderType.getOrderType(reader.nextInt());
            reader.nextName();
            order.boxType = ActivityBoxType.getBoxType(reader.nextInt());
            reader.nextName();
            long longCreatedDate = reader.nextLong();
            order.createdDate = new Date(longCreatedDate);
            reader.nextName();
            order.jobId = reader.nextInt();
            reader.nextName();
            order.pageCount = reader.nextInt();
            reader.nextName();
            // An order never sent has JSON null here and keeps a null sentDate.
            if (reader.peek() != JsonToken.NULL) {
                order.sentDate = new Date(reader.nextLong());
            } else {
                reader.nextNull();
            }
            reader.nextName();
            order.sendError = reader.nextInt();
            reader.nextName();
            order.status = OrderStatus.getStatus(reader.nextInt());
            reader.nextName();
            order.userId = reader.nextString();
            reader.nextName();
            order.inColor = reader.nextBoolean();
            reader.nextName();
            // Read recipient ids.
            reader.beginArray();
            List<Recipient> recipientList = new ArrayList<>();
            while (reader.hasNext()) {
                String recipientId = reader.nextString();
                // Ids that are empty or match no cached recipient number are dropped silently, so
                // an order can end up with fewer recipients than it lists, or none.
                if (TextUtils.isEmpty(recipientId) || !recipientsCache.containsKey(recipientId)) {
                    continue;
                }
                Recipient recipientObj = recipientsCache.get(recipientId);
                if (recipientObj == null) {
                    continue;
                }
                // save is called for each listed id, including the same recipient listed again in
                // other orders. The recipient that save returns, not the cached one, goes into the
                // order.
                recipientList.add(recipientDao.save(recipientObj.number, recipientObj.numberLabel,
                        recipientObj.name, recipientObj.country, recipientObj.type));
            }
            reader.endArray();
            order.recipients = recipientList;
            reader.nextName();
            // Read document ids.
            reader.beginArray();
            List<OrderDocument> documentList = new ArrayList<>();
            while (reader.hasNext()) {
                String docId = reader.nextString();
                if(TextUtils.isEmpty(docId)) {
                    continue;
                }
                // Empty document ids are skipped; every other id goes through getOrCreate, and the
                // document it returns is added to the order.
                documentList.add(orderDocumentDao.getOrCreate(docId));
            }
            reader.endArray();
            order.documents = documentList;
            reader.endObject();
            // The order is inserted only after both id arrays are read, with its recipient and
            // document lists already attached.
            orderDao.insert(order);
        }
        reader.endArray();

        reader.endObject();
        // Closing the JsonReader also closes the InputStreamReader and the stream passed to the
        // constructor.
        reader.close();
    }
}
