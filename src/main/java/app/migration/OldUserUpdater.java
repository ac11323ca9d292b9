/*
 * Runs after the migration and switches the session to the recovered old mobile id. It does so
 * only when that id is non-empty and differs, ignoring case, from the current one. The id is
 * stored before credentials are saved and user data is fetched. OldDataDidUpdateEvent is posted in
 * every case.
 */
package app.migration;

import android.text.TextUtils;

import common.util.CommonUtils;

import de.pridalin.freefax.updater.OldDataDidUpdateEvent;

import app.account.UserAccount;
import app.startup.FaxApplication;

import io.reactivex.functions.Action;

import org.greenrobot.eventbus.EventBus;

public final class OldUserUpdater implements Action
{
   public final LegacyDataReader migrator;

   public OldUserUpdater(LegacyDataReader migrator)
   {
      this.migrator = migrator;
   }

   @Override
   public final void run()
   {
      LegacyDataReader mgr = migrator;
      CommonUtils.logInfo("Stop updating old app data.");
      UserAccount session = FaxApplication.instance.session;

      String currentUser = session.mobileId;
      if (currentUser != null)
         CommonUtils.logInfo("Current user exists.");
      if (mgr.oldMobileId != null)
         CommonUtils.logInfo("Old user exists.");
      // check, if an old user account exists
      // only switch to the old user, if the old user's mobile id differs from the current
      if (!TextUtils.isEmpty(mgr.oldMobileId) && !mgr.oldMobileId.equalsIgnoreCase(currentUser))
      {
         // mobileId is assigned first because saveCredentials and fetchUserData run afterwards on
         // the same session.
         session.mobileId = mgr.oldMobileId;
         session.saveCredentials();
         session.fetchUserData();
      }

      EventBus.getDefault().post(new OldDataDidUpdateEvent());
   }
}
