/*
 * Passes the result of a restore Single to the manager's listener. On true it also posts a
 * BackupDidRestoreEvent on the default EventBus. On false or on an error it reports failure.
 */
package app.backup2;

import de.pridalin.faxdelib.event.BackupDidRestoreEvent;

import io.reactivex.observers.DisposableSingleObserver;

import org.greenrobot.eventbus.EventBus;

public class BackupRestoreObserver extends DisposableSingleObserver<Boolean> {
   public final BackupManager2 manager;

   public BackupRestoreObserver(BackupManager2 manager) {
      this.manager = manager;
   }

   @Override
   public void onError(Throwable e) {
      // Errors are logged before the listener is told.
      com.elvishew.xlog.XLog.e("Error", e);
      BackupManager2.BackupListener listener = this.manager.listener;
      if (listener != null) {
         listener.onRestoreFailed();
      }

   }

   @Override
   public void onSuccess(Boolean success) {
      // With no listener nothing happens, and the BackupDidRestoreEvent is not posted either.
      if (this.manager.listener != null) {
         if (success) {
            this.manager.listener.onRestoreSucceeded();
            EventBus.getDefault().post(new BackupDidRestoreEvent());
         } else {
            this.manager.listener.onRestoreFailed();
         }
      }

   }
}
