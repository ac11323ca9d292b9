/*
 * Orders Recipient objects by name with case-sensitive comparison, so "Zoe" sorts before "adam".
 */
package app.backup2;

import de.pridalin.faxdelib.db.Recipient;

import java.util.Comparator;

public final class RecipientNameComparator implements Comparator<Recipient> {
   public static final RecipientNameComparator INSTANCE = new RecipientNameComparator();

   @Override
   public final int compare(Recipient first, Recipient second) {
      String firstName = first.name;
      String secondName = second.name;
      // A null name on either side returns 0, counting the pair as equal.
      return firstName != null && secondName != null ? firstName.compareTo(secondName) : 0;
   }
}
