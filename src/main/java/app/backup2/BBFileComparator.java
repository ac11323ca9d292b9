/*
 * Supplies the order for lists of BBFile entries; a null entry throws unless both arguments are
 * the same reference.
 */
package app.backup2;

import de.pridalin.faxdelib.model.BBFile;

import java.util.Comparator;

/** Sorts directories before files, then by name ignoring case. */
public class BBFileComparator implements Comparator<BBFile> {
   @Override
   public int compare(BBFile first, BBFile second) {
      if (first == second) {
         return 0;
      } else if (first.directory && !second.directory) {
         return -1;
      } else {
         // Reached when both are directories or both are files, so "b" sorts before "C" because
         // case is ignored.
         return !first.directory && second.directory ? 1 : first.name.compareToIgnoreCase(second.name);
      }
   }
}
