/*
 * Saves either a copy of an existing file or a byte array, asking for a name when none is set and
 * for a decision when the target already exists. save() is the entry point. Without a fileName it
 * opens the name prompt; the typed input comes back through onDialogNegativeClick, which sets
 * fileName and calls save() again. With a name, it resolves the target through getFile() and
 * either writes it at once or shows an overwrite, cancel or rename alert. fileName,
 * defaultExtension, directory, title and listener are read from public fields, so they must be set
 * before save().
 */
package app.backup2;

import com.elvishew.xlog.XLog;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import common.util.CommonUtils;

import de.pridalin.freefax.R;

import android.app.Dialog;
import android.text.TextUtils;
import android.widget.EditText;

import app.resource.ResourceIds;

import com.google.android.material.textfield.TextInputLayout;

import de.pridalin.faxdelib.control.BBSnackbar;
import de.pridalin.faxdelib.control.SimpleDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileSaveDialog implements SimpleDialog.SimpleDialogListener {

    public AppCompatActivity activity;
    /**
     * Each constructor sets only one of these two sources, and writeFile checks sourceFile first.
     */
    public File sourceFile;
    public byte[] contentBytes;
    /**
     * Cached target path. It has to be cleared whenever fileName changes, or the old path is
     * reused.
     */
    public File resolvedFile;
    public String existsMessage;

    public String fileName;
    public String defaultExtension;
    public String directory;
    public boolean showResultMessage = true;
    public String title;

    public FileSaveDialog(AppCompatActivity ctx, File sourceFile) {
        this.activity = ctx;
        this.sourceFile = sourceFile;
        this.existsMessage = ctx.getString(R.string.file_already_exists_message);
    }

    public FileSaveDialog(AppCompatActivity ctx, byte[] bytes) {
        this.activity = ctx;
        this.contentBytes = bytes;
        this.existsMessage = ctx.getString(R.string.file_already_exists_message);
    }

    /**
     * Computes the target once and afterwards returns the cached value. Example: with no
     * directory, fileName "invoice" and defaultExtension "pdf", the result is the documents
     * directory plus "invoice.pdf", and fileName itself becomes "invoice.pdf". A name that already
     * has an extension, such as "invoice.txt", is kept as it is.
     */
    public final File getFile() {
        if (resolvedFile != null) {
            return resolvedFile;
        }

        File targetFile;
        // Resolve target directory.
        File fileDir;
        if (!TextUtils.isEmpty(directory)) {
            fileDir = new File(directory);
            if (!fileDir.exists()) {
                // If the directory cannot be created, the documents directory is used, so the file
                // may be saved somewhere other than the requested place.
                boolean directoryCreated = fileDir.mkdirs();
                if (!directoryCreated) {
                    fileDir = FileUtils.getDocumentsDirectory(activity);
                }
            }
        } else {
            fileDir = FileUtils.getDocumentsDirectory(activity);
        }

        if (!TextUtils.isEmpty(fileName)) {
            String fileNameExt = FileUtils.getFileExtension(fileName);
            if (TextUtils.isEmpty(fileNameExt)) {
                String fileExt = null;

                if (!TextUtils.isEmpty(defaultExtension)) {
                    fileExt = defaultExtension;
                } else if (sourceFile != null) {
                    fileExt = FileUtils.getFileExtension(sourceFile.getAbsolutePath());
                }

                if (!TextUtils.isEmpty(fileExt)) {
                    fileName = fileName + "." + fileExt;
                }
            }

            // Resolve target file.
            targetFile = new File(fileDir, fileName);
        } else {
            // With no name, the directory itself becomes the target; save() never gets here
            // because it prompts for a name first.
            targetFile = fileDir;
        }

        resolvedFile = targetFile;
        return resolvedFile;
    }

    public void save() {
        if (TextUtils.isEmpty(fileName)) {
            showNameDialog();
        } else {
            File fileToBeSaved = getFile();
            // An existing target is not written until the user chooses. Overwrite runs
            // DeleteFileListener, rename reopens the name prompt, and cancel does nothing.
            if (fileToBeSaved.exists()) {
                AlertDialog.Builder fileExistsDialog = new AlertDialog.Builder(activity)
                        .setMessage(existsMessage)
                        .setPositiveButton(activity.getString(R.string.overwrite), new DeleteFileListener(this))
                        .setNeutralButton(activity.getString(android.R.string.cancel), EmptyClickListener.INSTANCE)
                        .setNegativeButton(activity.getString(R.string.rename), new RenameClickListener(this));

                if (!TextUtils.isEmpty(title)) {
                    fileExistsDialog.setTitle(title);
                }
                fileExistsDialog.show();
            } else {
                writeFile();
            }
        }
    }

    /**
     * Writes whichever source is set to getFile(). If neither is set, success stays false and the
     * failure snackbar appears. showResultMessage hides only the success snackbar, and the
     * listener is told only about successful saves.
     */
    public final void writeFile() {
        boolean success = false;
        if (sourceFile != null) {
            try {
                FileUtils.copyFile(sourceFile, getFile());
                success = true;
            } catch (IOException e) {
                XLog.e("Error saving file.", e);
            }
        } else if (contentBytes != null) {
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(getFile());
                outputStream.write(contentBytes);
                outputStream.flush();
                success = true;
            } catch (IOException e) {
                success = false;
                XLog.e("Error saving output stream to file.", e);
            } finally {
                // The stream is closed in finally, so a failed write still releases the file. A
                // failure on close is only logged and does not change success.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        XLog.e("Error saving output stream to file (closing file stream).", e);
                    }
                }
            }
        }

        if (success) {
            if (showResultMessage) {
                BBSnackbar.showSnackbar(activity.getString(R.string.file_saved_message), BBSnackbar.TYPE.SUCCESS, activity, null);
            }
            if (listener != null) {
                listener.onFileSaved(getFile());
            }
        } else {
            BBSnackbar.showSnackbar(activity.getString(R.string.file_not_saved_message), BBSnackbar.TYPE.ERROR, activity, null);
        }
    }

    /**
     * Reached from save() when no name is set and from the rename button. The tag set here is how
     * onDialogNegativeClick recognises this dialog.
     */
    public final void showNameDialog() {
        String message = activity.getString(R.string.new_file_name_message);
        SimpleDialog fileNameDialog = SimpleDialog.newInstance(title, message, activity.getString(R.string.save), null, R.layout.dialog_file_name);
        fileNameDialog.listener = this;
        fileNameDialog.show(activity.getSupportFragmentManager(), "fileNameDialog");
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
        // This listener may receive callbacks from any SimpleDialog that points to it, so only the
        // dialog tagged "fileNameDialog" is processed.
        Dialog d = dialog.getDialog();
        if (d == null) return;

        // Process input.
        if (dialog.getTag() != null && dialog.getTag().equalsIgnoreCase("fileNameDialog")) {
            TextInputLayout inputLayout = (TextInputLayout)d.findViewById(ResourceIds.file_name_input_layout);
            if (inputLayout != null) {
                EditText nameTextField = inputLayout.getEditText();
                if (nameTextField != null) {
                    CommonUtils.hideKeyboard(activity, nameTextField);
                    String fileNameInput = nameTextField.getText().toString().trim();
                    if (!TextUtils.isEmpty(fileNameInput)) {
                        if (!TextUtils.isEmpty(defaultExtension)) {
                            // Unlike getFile(), the typed name always gets the extension appended,
                            // even if it already has one. With no extension source, the typed name
                            // is used as entered.
                            fileName = fileNameInput + "." + defaultExtension;
                        } else if (sourceFile != null) {
                            fileName = fileNameInput + "." + FileUtils.getFileExtension(sourceFile.getAbsolutePath());
                        } else {
                            fileName = fileNameInput;
                        }
                        // Dropping the cached target makes save() resolve the new name instead of
                        // reusing the previous path.
                        resolvedFile = null;
                        save();
                    } else {
                        // Empty input only shows a hint; nothing is saved and the prompt is not
                        // reopened.
                        BBSnackbar.showSnackbar(activity.getString(R.string.empty_file_name_message), BBSnackbar.TYPE.INFO, activity, null);
                    }
                }
            }
        }
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
    }

    /**
     * Optional; after a successful write it receives the resolved target file.
     */
    public SaveListener listener;

    public interface SaveListener {

        void onFileSaved(File file);

    }
}
