/*
 * Dialog button handler that opens an app store details page for a viewer app chosen by file
 * extension.
 */
package app.backup2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class ViewerInstallClickListener implements DialogInterface.OnClickListener {

    public final String extension;
    public final Context context;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        String extension2 = this.extension;
        Context context2 = this.context;
        String packageName = null;
        // The extension is compared without regard to case: pdf maps to one package, and doc,
        // docx, xls and xlsx map to another. Any other extension makes the click do nothing.
        if (extension2.equalsIgnoreCase("pdf")) {
            packageName = "com.adobe.reader";
        } else if (extension2.equalsIgnoreCase("doc") || extension2.equalsIgnoreCase("docx") || extension2.equalsIgnoreCase("xls") || extension2.equalsIgnoreCase("xlsx")) {
            packageName = "cn.wps.moffice_eng";
        }

        if (packageName != null) {
            packageName = "market://details?id=" + packageName;
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(packageName));
            // The intent is started only when some installed app can handle the market Uri;
            // otherwise the click does nothing.
            if (intent.resolveActivity(context2.getPackageManager()) != null) {
                context2.startActivity(intent);
            }
        }
    }

    public ViewerInstallClickListener(String extension, Context context) {
        this.extension = extension;
        this.context = context;
    }
}
