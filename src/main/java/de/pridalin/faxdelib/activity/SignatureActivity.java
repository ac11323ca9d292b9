/*
 * Hosts a signature pad that the user can draw on, fill from an imported image, or have prefilled
 * from a file passed in the launching intent, and returns a signature file plus owner name as the
 * activity result. Loading first tries a plain image decode and falls back to AES decryption
 * through SecurityUtils. Saving compresses the pad to PNG, prepends a random IV to AES/CBC
 * ciphertext when a key exists, and writes the bytes into the Signatures folder of the documents
 * directory through FileSaveDialog, whose onFileSaved callback finishes the activity. The flags
 * hasSignature and isSigned, kept by the pad listener and the load paths, decide whether Done
 * returns the existing file or first asks for an owner. Picker results arrive in onActivityResult
 * and are routed to the shared FileImporter.
 */
package de.pridalin.faxdelib.activity;

import de.pridalin.freefax.R;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.DialogFragment;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.android.material.textfield.TextInputLayout;

import logging.ErrorLogger;
import common.util.CommonUtils;

import de.pridalin.faxdelib.control.BBSnackbar;
import de.pridalin.faxdelib.control.SimpleDialog;
import de.pridalin.faxdelib.control.modalbottomsheetdialogfragment.ModalBottomSheetDialogFragment;
import de.pridalin.faxdelib.model.BBFile;
import de.pridalin.faxdelib.model.DocumentsListType;
import de.pridalin.faxdelib.utils.SecurityUtils;

import app.resource.DrawableResources;
import app.resource.ResourceIds;
import app.resource.IdResources;
import app.activity.tasks.BaseEventActivity;
import app.ui.dialog.sheet.SheetItem;
import app.backup2.FileUtils;
import app.backup2.FileImporter;
import app.backup2.FileSaveDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.security.SecureRandom;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

/**
 * Lets the user create a signature and returns the signature file.
 */
public class SignatureActivity extends BaseEventActivity implements SimpleDialog.SimpleDialogListener, FileSaveDialog.SaveListener, FileImporter.ImporterCallback, ModalBottomSheetDialogFragment.Listener
{
	public SignaturePad signaturePad;
	public Bitmap signatureBitmap;
	/**
	 * True whenever the pad holds content from any source: drawing, import, the intent extra or
	 * saved state.
	 */
	public boolean hasSignature = false;
	/**
	 * File passed in or last imported; Done returns it unchanged only while it lies in the
	 * signature folder and nothing has been drawn.
	 */
	public File signatureFile;
	/**
	 * Set from the intent extra, from an imported signature-folder file's name, or from the save
	 * dialog, and always sent back with the result.
	 */
	public String owner;
	public FileImporter importer;
	/**
	 * Set only by user strokes, so it tells a fresh drawing apart from a loaded image that needs
	 * no re-save.
	 */
	public boolean isSigned = false;

	@Override
	public void onOptionSelected(String action, SheetItem sender)
	{
		// The importer is nulled in onDestroy, so a sheet callback arriving later is ignored.
		if (importer != null)
			importer.onOptionSelected(sender.itemId);
	}

	@Override
	public void showError(String message)
	{
		BBSnackbar.showSnackbar(message, BBSnackbar.TYPE.ERROR, this, null);
	}

	@Override
	public void onFileSaved(final File file)
	{
		returnResult(file);
	}

	@Override
	public void onFilesSelected(List<BBFile> files, boolean isAttachment)
	{
		// A null or empty list changes nothing, and only the first file is used even if more
		// arrive.
		if (files != null && files.size() > 0)
		{
			// load only first file
			signaturePad.clear();
			signatureFile = files.get(0).file;
			loadSignatureBitmap();
			if(signatureBitmap != null)
			{
				signaturePad.setSignatureBitmap(signatureBitmap);
				hasSignature = true;
			}
			if (isInSignatureFolder(signatureFile))
			{
				owner = FileUtils.getFileNameFromPath(signatureFile.getAbsolutePath(), true);
			}
		}
	}

	/**
	 * Uses the same extra keys that onCreate reads, so a caller can pass the result straight back
	 * in to edit it.
	 */
	public final void returnResult(File file)
	{
		Intent data = new Intent();
		data.putExtra("de.pridalin.signature.file", file);
		data.putExtra("de.pridalin.signature.owner", owner);
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * If the file is null or missing, signatureBitmap is left as it was; if decryption throws, the
	 * error is logged and the bitmap stays null.
	 */
	public final void loadSignatureBitmap()
	{
		if (signatureFile != null && signatureFile.exists())
		{
			signatureBitmap = BitmapFactory.decodeFile(signatureFile.getAbsolutePath());
			if (signatureBitmap == null)
			{
				// failed to decode bitmap file, it may be encrypted
				try
				{
					// The encrypted form is the one written by onDialogNegativeClick: a 16-byte IV
					// followed by AES/CBC ciphertext.
					byte[] bytes = FileUtils.readFileBytes(signatureFile);
					byte[] decrypted = SecurityUtils.instance.decryptAesBytes(bytes);
					signatureBitmap = BitmapFactory.decodeByteArray(decrypted, 0, decrypted.length);
				}
				catch (Exception e)
				{
					ErrorLogger.logError("Error decoding signature file.", e);
				}
			}
		}
	}

	/**
	 * A plain substring match on the absolute path, so files in subfolders of Signatures also
	 * count; it must match the directory built in onDialogNegativeClick.
	 */
	public final boolean isInSignatureFolder(File file)
	{
		return file.getAbsolutePath().contains(FileUtils.getDocumentsDirectory(this) + "/Signatures/");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent resultData)
	{
		// Each request code routes a picker result to the matching importer handler; a cancelled
		// result is dropped, and unknown codes go to the superclass.
		if (requestCode == 4527)
		{
			if (resultCode == RESULT_OK)
				importer.handleOpenDocumentResult(resultData);
		}
		else if (requestCode == 9384)
		{
			if (resultCode == RESULT_OK)
				importer.handleSelectedFiles(resultData);
		}
		else if (requestCode == 2287)
		{
			if (resultCode == RESULT_OK)
				importer.handlePhotoResult(resultData);
		}
		else if (requestCode == 1745)
		{
			if (resultCode == RESULT_OK)
				importer.handleProcessedImage(resultData);
		}
		else
			super.onActivityResult(requestCode, resultCode, resultData);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_signature);

		importer = new FileImporter(this, getString(R.string.signature_file_importer_menu_title), DocumentsListType.IMAGE);
		importer.multipleSelection = false;
		importer.callback = this;
		final ActionBar supportActionBar = getSupportActionBar();
		if( supportActionBar != null )
			supportActionBar.setDisplayHomeAsUpEnabled( true );

		// read extras
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			if (extras.containsKey("de.pridalin.signature.file"))
			{
				// The pad does not exist yet here, so the loaded bitmap is applied further down.
				signatureFile = (File) extras.getSerializable("de.pridalin.signature.file");
				loadSignatureBitmap();
			}
			if (extras.containsKey("de.pridalin.signature.owner"))
				owner = extras.getString("de.pridalin.signature.owner");
		}

		signaturePad = findViewById(ResourceIds.signature_view);
		// Drawing sets both flags and clearing resets both, which keeps the Done decision in step
		// with the pad.
		signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener()
		{
			@Override
			public void onStartSigning()
			{
			}

			@Override
			public void onSigned()
			{
				hasSignature = true;
				isSigned = true;
			}

			@Override
			public void onClear()
			{
				hasSignature = false;
				isSigned = false;
			}
		});

		// read bundle
		if (savedInstanceState != null)
		{
			// read the bitmap file from bundle
			if (savedInstanceState.containsKey("de.pridalin.signature.image"))
				signatureBitmap = savedInstanceState.getParcelable("de.pridalin.signature.image");
		}

		// Whichever bitmap came last is shown; one restored from saved state replaces one loaded
		// from the extra.
		if(signatureBitmap != null)
		{
			signaturePad.setSignatureBitmap(signatureBitmap);
			hasSignature = true;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		final MenuInflater inflater = getMenuInflater();
		inflater.inflate(IdResources.signature, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Nulling the importer is what makes the guard in onOptionSelected hold after destruction.
		importer.release();
		importer = null;
		signaturePad.setOnSignedListener(null);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == ResourceIds.menu_done_action)
		{
			// Example: a Signatures file passed in and left untouched is returned as-is; once the
			// user draws, isSigned is true and the save dialog appears. With no signature at all,
			// the result is OK with an empty intent, so the caller gets no file.
			if (hasSignature)
			{
				// check if the signature file is already in signature storage
				if (signatureFile != null && isInSignatureFolder(signatureFile) && !isSigned)
				{
					returnResult(signatureFile);
				}
				else
				{
					// show dialog to save signature with given owner
					final String title = null;
					final String message = getString(R.string.save_signature_message);
					final String positiveButton = getString(R.string.save);
					final String negativeButton = null;
					final int layoutId = R.layout.dialog_save_signature;

					// The dialog reports back to this activity, and the saving itself runs in
					// onDialogNegativeClick.
					final SimpleDialog simpleDialogFragment = SimpleDialog.newInstance(title, message, positiveButton, negativeButton, layoutId);
					simpleDialogFragment.show(getSupportFragmentManager(), "SaveSignatureDialog");
				}
			}
			else
			{
				setResult(RESULT_OK, new Intent());
				finish();
			}
			return true;
		}

		// Import and clear do not return here, so they fall through to the superclass as well.
		if (item.getItemId() == ResourceIds.menu_import_action)
			importer.showOptionsSheet();

		if (item.getItemId() == ResourceIds.menu_clear_action)
			signaturePad.clear();

		if (item.getItemId() == android.R.id.home)
		{
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// Takes the done item as the first menu entry; mutate keeps the white tint from affecting
		// other users of the same drawable.
		final MenuItem menuItemDone = menu.getItem(0);
		Drawable drawable = AppCompatResources.getDrawable(this, DrawableResources.ic_menu_done);
		if (drawable != null)
		{
			drawable = drawable.mutate();
			drawable.setColorFilter(Color.argb(255, 255, 255, 255), PorterDuff.Mode.SRC_IN);
			menuItemDone.setIcon(drawable);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	// --- CALLBACK FOR SAVE SIGNATURE DIALOG ---

	@Override
	public void onDialogPositiveClick(DialogFragment dialogFragment)
	{
	}

	/**
	 * Save dialog was closed because save button was clicked.
	 */
	@Override
	public void onDialogNegativeClick(DialogFragment dialogFragment)
	{
		// Each lookup returns silently when a view is missing, and then nothing is saved.
		final Dialog dialog = dialogFragment.getDialog();
		if (dialog == null)
			return;
		final TextInputLayout ownerInputLayout = dialog.findViewById(ResourceIds.owner_input_layout);
		if (ownerInputLayout == null)
			return;
		final EditText editOwner = ownerInputLayout.getEditText();
		if (editOwner == null)
			return;
		// hide the keyboard
		CommonUtils.hideKeyboard(this, editOwner);

		final String ownerName = editOwner.getText().toString().trim();
		// Read from the pad rather than the field, so it includes any strokes drawn over a loaded
		// image.
		final Bitmap signatureBitmap = signaturePad.getSignatureBitmap();
		owner = ownerName;
		// convert signature to byte array
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument has no effect.
		signatureBitmap.compress(Bitmap.CompressFormat.PNG, 0, outputStream);
		byte[] pngBytes = outputStream.toByteArray();

		// encrypt bytes if an encryption key exists
		byte[] encrypted = pngBytes;
		// Without a key the PNG is saved as it is; loading reads both forms.
		if (SecurityUtils.instance.key != null)
		{
			try
			{
				// Example: a 1000-byte PNG pads to 1008 ciphertext bytes, and with the 16-byte IV
				// in front the file holds 1024 bytes. If encryption throws, the plain PNG bytes
				// are saved instead.
				byte[] iv = new byte[16];
				SecureRandom sr = new SecureRandom();
				sr.nextBytes(iv);
				IvParameterSpec spec = new IvParameterSpec(iv);
				Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
				cipher.init(Cipher.ENCRYPT_MODE, SecurityUtils.instance.key, spec);
				byte[] pref = cipher.doFinal(pngBytes);

				// prepend the IV to the encrypted bytes
				byte[] arr = new byte[spec.getIV().length + pref.length];
				System.arraycopy(spec.getIV(), 0, arr, 0, spec.getIV().length);
				System.arraycopy(pref, 0, arr, spec.getIV().length, pref.length);
				encrypted = arr;
			}
			catch (Exception e)
			{
			}
		}

		// save signature with given owner and signature bytes
		final FileSaveDialog fileSaveDialog = new FileSaveDialog(this, encrypted);
		// set the save directory
		String saveDirectory = FileUtils.getDocumentsDirectory(this).getPath();
		saveDirectory += "/Signatures/";
		// The Signatures path and the owner as default file name let isInSignatureFolder and
		// onFilesSelected recognise this file and its owner later.
		fileSaveDialog.directory = saveDirectory;
		// set the save file default extension
		fileSaveDialog.defaultExtension = "png";
		// set the default file name
		fileSaveDialog.fileName = ownerName;
		// set dialog title
		fileSaveDialog.title = getTitle().toString();
		// disable the success message
		fileSaveDialog.showResultMessage = false;
		// set file exists message
		fileSaveDialog.existsMessage = getString(R.string.signature_already_exists);
		// set the callback listener to this activity
		fileSaveDialog.listener = this;
		// start saving
		fileSaveDialog.save();
	}
}
