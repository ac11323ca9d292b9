/*
 * Enumerates the kinds of document list, with no data per constant.
 */
package de.pridalin.faxdelib.model;

public enum DocumentsListType {
    ALL,
    FAX,
    LETTER,
    SMS,
    STATIONERY,
    IMAGE,
    DIRECTORY,
    BACKUP,
    BACKUP_DIRECTORY
}
