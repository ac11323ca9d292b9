/*
 * Reads device contacts through the contacts provider and emits them as one list of Recipient
 * objects. For each contact flagged with phone numbers, a second query fetches the numbers. Each
 * number is reduced to digits, normalized and matched against the given countries. The list is
 * sorted with RecipientNameComparator and emitted once, followed by completion.
 */
package app.backup2;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import de.pridalin.faxdelib.db.Recipient;
import de.pridalin.faxdelib.model.Country;

import com.elvishew.xlog.XLog;
import common.util.CommonUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Loads all contacts with phone numbers as recipients, sorted by display name. */
public final class ContactsLoader implements ObservableOnSubscribe<List<Recipient>> {
   public final Context context;

   /**
    * Candidate countries passed to PhoneNumberUtils.findCountry for every number read.
    */
   public final List<Country> countries;

   public ContactsLoader(Context context, List<Country> countries) {
      this.context = context;
      this.countries = countries;
   }

   @Override
   public final void subscribe(ObservableEmitter<List<Recipient>> emitter) {
      Context context = this.context;
      List<Country> countries = this.countries;
      // Raw names of the DISPLAY_NAME, _ID and HAS_PHONE_NUMBER columns of
      // ContactsContract.Contacts.
      String[] projection = new String[]{"display_name", "_id", "has_phone_number"};
      Cursor contacts = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, projection, null, null, null);
      // A null cursor ends the stream with completion only, so subscribers get no list at all
      // instead of an empty one.
      if (contacts == null) {
         if (!emitter.isDisposed()) {
            emitter.onComplete();
         }

      } else {
         ArrayList<Recipient> recipients = new ArrayList<>();
         try {
            // With no contacts moveToFirst is false, and an empty list is still sorted and
            // emitted.
            if (contacts.moveToFirst()) {
               do {
                  // Indexes are looked up on each row, and a missing column throws
                  // IllegalArgumentException, which the catches below handle.
                  int idIndex = contacts.getColumnIndexOrThrow("_id");
                  int nameIndex = contacts.getColumnIndexOrThrow("display_name");
                  int hasPhoneIndex = contacts.getColumnIndexOrThrow("has_phone_number");
                  String contactId = contacts.getString(idIndex);
                  String displayName = contacts.getString(nameIndex);
                  // The flag arrives as a string and is parsed, so "1" fetches numbers and "0"
                  // skips the contact.
                  if (Integer.parseInt(contacts.getString(hasPhoneIndex)) > 0) {
                     // data1 and data2 are the Phone NUMBER and TYPE columns.
                     String[] phoneProjection = new String[]{"data1", "data2"};
                     String[] selectionArgs = new String[]{contactId};
                     // Runs one extra query per contact with numbers, selected by its contact_id.
                     Cursor phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phoneProjection, "contact_id=?", selectionArgs, null);
                     if (phones != null) {
                        try {
                           if (phones.moveToFirst()) {
                              do {
                                 int numberIndex = phones.getColumnIndexOrThrow("data1");
                                 int typeIndex = phones.getColumnIndexOrThrow("data2");
                                 String rawNumber = phones.getString(numberIndex);
                                 // formattedNumber gets this processed form, while number keeps
                                 // the text as stored in the contact.
                                 String number = PhoneNumberUtils.normalizeNumber(PhoneNumberUtils.stripNonDigits(rawNumber), null);
                                 int type = phones.getInt(typeIndex);
                                 // No custom label is supplied, so the platform's label for the
                                 // numeric type is used.
                                 String typeLabel = ContactsContract.CommonDataKinds.Phone.getTypeLabel(context.getResources(), type, "").toString();
                                 // A null country is stored as is on recipients whose number does
                                 // not start with "+".
                                 Country country = PhoneNumberUtils.findCountry(number, countries);
                                 // International numbers are only kept when their country is known
                                 if (!CommonUtils.startsWith(number, "+") || country != null) {
                                    Recipient recipient = new Recipient();
                                    recipient.country = country;
                                    recipient.number = rawNumber;
                                    recipient.formattedNumber = number;
                                    recipient.numberLabel = typeLabel;
                                    recipient.name = displayName;
                                    recipients.add(recipient);
                                 }
                              } while (phones.moveToNext());
                           }
                        } catch (IllegalArgumentException e) {
                           // A failure here drops only the rest of this contact's numbers, and the
                           // outer loop continues with the next contact.
                           XLog.e("Reading all phone numbers for contact failed.", e);
                        } finally {
                           phones.close();
                        }
                     }
                  }
               } while (contacts.moveToNext());
            }
         } catch (IllegalArgumentException e) {
            // A failure in the outer loop stops reading further contacts, but recipients gathered
            // so far are still sorted and emitted.
            XLog.e("Reading all contacts phone numbers failed.", e);
         } finally {
            contacts.close();
         }

         Collections.sort(recipients, RecipientNameComparator.INSTANCE);
         if (!emitter.isDisposed()) {
            emitter.onNext(recipients);
            emitter.onComplete();
         }
      }
   }
}
