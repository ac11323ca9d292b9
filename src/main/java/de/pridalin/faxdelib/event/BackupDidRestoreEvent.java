package de.pridalin.faxdelib.event;

/** EventBus event sent when a backup has been restored. */
public class BackupDidRestoreEvent {}
