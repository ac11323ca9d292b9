/*
 * Collects fax-cover details on top of the inherited send screen and hands everything to the
 * document list screen. onCreate inflates a cover card, attaches fieldWatcher to each edit field
 * so edits set dirty, and attaches click listeners whose results come back through
 * onActivityResult. refreshCover rebuilds the FaxCover from Settings, carries notes, signature and
 * logo over, and on the first build restores the sender details saved through Hawk. The dirty flag
 * makes onPause save those details, and needsRefresh makes onResume rebuild the cover. send checks
 * the session allowance, saves, copies the fields into the cover and starts the document list,
 * whose OK result finishes this screen.
 */
package de.pridalin.faxdelib.activity;

import de.pridalin.freefax.R;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.material.textfield.TextInputLayout;

import common.util.CommonUtils;
import com.orhanobut.hawk.Hawk;

import de.pridalin.faxdelib.control.BBSnackbar;
import de.pridalin.faxdelib.model.ActivityBoxType;
import de.pridalin.faxdelib.model.FaxCover;
import de.pridalin.faxdelib.model.GeoNumber;
import de.pridalin.faxdelib.model.OrderType;

import app.resource.ResourceIds;
import app.activity.tasks.SendFaxActivity2;
import app.activity.tasks.SendFaxNumbersClickListener;
import app.activity.tasks.CoverNotesClickListener;
import app.activity.tasks.SignatureClickListener;
import app.activity.tasks.FaxCoverClickListener;
import app.activity.tasks.CoverLogoClickListener;
import app.startup.FaxApplication;
import app.account.Settings;
import app.account.UserAccount;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Activity which let the user enter the fax details like recipient number, fax cover and send date.
 */
public class SendFaxActivity extends SendFaxActivity2 {

	public static final int UNSET_VALUE = 0;

	public TextView faxCoverTextView;
	/**
	 * Logo chosen or restored for the cover; saveSenderDetails stores its absolute path, or
	 * deletes the stored path when this is null.
	 */
	public File logoFile;

	public CardView coverCard;
	public EditText senderNameEdit;
	public TextInputLayout senderFaxLayout;
	public EditText senderFaxEdit;
	public EditText senderPhoneEdit;
	public EditText senderEmailEdit;

	public EditText subjectEdit;
	public EditText commentEdit;

	public TextView senderFaxText;
	public TextView coverNotesText;
	public TextView signatureText;
	/**
	 * Owner shown next to the signature; refreshCover carries a signature over to a rebuilt cover
	 * only when this is non-null.
	 */
	public String signatureOwner;
	/**
	 * Last picked sender number, read lazily from Hawk in refreshCover and preferred there over
	 * the first stored or available number.
	 */
	public String lastSenderFax;
	/**
	 * Picked sender numbers that match no session label; the pick branch appends new ones and
	 * persists the whole list.
	 */
	public List<String> senderFaxNumbers;
	/**
	 * Null while covers are off or the session has no allowance; every enabled refreshCover
	 * replaces it with a new instance.
	 */
	public FaxCover faxCover;

	/**
	 * When true, the next onResume clears it and rebuilds the cover once.
	 */
	public boolean needsRefresh = false;
	/**
	 * Starts true so the first onPause saves even when nothing was typed; text edits and the
	 * signature, logo and sender-fax results set it again.
	 */
	public boolean dirty = true;

	@Override
	public void onCreate(Bundle bundle) {
		// Assigned before super.onCreate so the value is already in place during the base class's
		// setup.
		orderType = OrderType.FAX;
		super.onCreate(bundle);

		faxCoverTextView = findViewById(ResourceIds.selected_fax_cover_text_view);
		if (faxCoverTextView != null) {
			faxCoverTextView.setOnClickListener(new FaxCoverClickListener(this));
		}

		FrameLayout container = findViewById(ResourceIds.container);
		if (container != null) {
			// Inflated with attachToRoot false so the card comes back typed as the CardView
			// itself, then added to the container exactly once.
			coverCard = (CardView) getLayoutInflater().inflate(R.layout.send_fax_view, container, false);
			container.addView(coverCard);

			// These lookups run after addView, so views that live in the inflated card are
			// reachable through the activity's findViewById.
			senderNameEdit = findViewById(ResourceIds.sender_name_edit_text);
			if (senderNameEdit != null) senderNameEdit.addTextChangedListener(fieldWatcher);

			senderFaxLayout = findViewById(ResourceIds.sender_fax_number_input_layout);
			senderFaxEdit = findViewById(ResourceIds.sender_fax_number_edit_text);
			if (senderFaxEdit != null) senderFaxEdit.addTextChangedListener(fieldWatcher);

			senderPhoneEdit = findViewById(ResourceIds.sender_phone_edit_text);
			if (senderPhoneEdit != null) senderPhoneEdit.addTextChangedListener(fieldWatcher);

			senderEmailEdit = findViewById(ResourceIds.sender_email_edit_text);
			if (senderEmailEdit != null) senderEmailEdit.addTextChangedListener(fieldWatcher);

			subjectEdit = findViewById(ResourceIds.subject_edit_text);
			if (subjectEdit != null) subjectEdit.addTextChangedListener(fieldWatcher);

			commentEdit = findViewById(ResourceIds.comment_edit_text);
			if (commentEdit != null) commentEdit.addTextChangedListener(fieldWatcher);

			senderFaxText = findViewById(ResourceIds.selected_sender_fax_text_view);
			if (senderFaxText != null) senderFaxText.setOnClickListener(new SendFaxNumbersClickListener(this));

			coverNotesText = findViewById(ResourceIds.fax_cover_notes_text_view);
			if (coverNotesText != null) coverNotesText.setOnClickListener(new CoverNotesClickListener(this));

			signatureText = findViewById(ResourceIds.signature_text_view);
			if (signatureText != null) signatureText.setOnClickListener(new SignatureClickListener(this));

			TextView logoText = findViewById(ResourceIds.logo_text_view);
			if (logoText != null) logoText.setOnClickListener(new CoverLogoClickListener(this));
		}

		// Runs after every view and listener is wired, so the first cover build can fill the
		// fields it finds.
		refreshCover();

		// The flag lives in Hawk storage, so the recipient-number hint appears once, not on every
		// launch.
		boolean isNumberInfoShown = (boolean) Hawk.get("de.pridalin.numberInfoShown", Boolean.FALSE);
		if (!isNumberInfoShown) {
			CommonUtils.showMessage(this, "", getString(R.string.recipient_number_info));
			Hawk.put("de.pridalin.numberInfoShown", Boolean.TRUE);
		}
	}

	/**
	 * Only onTextChanged acts; programmatic setText calls in refreshCover trigger it too, so
	 * restoring saved fields also marks the screen dirty.
	 */
	public TextWatcher fieldWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			dirty = true;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable editable) {

		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The stored draft order is removed whenever this activity is destroyed, including on
		// configuration changes.
		Hawk.delete("de.pridalin.send_fax.current_draft_order");
	}

	@Override
	public void onPause() {
		super.onPause();

		// The flag is cleared before saving, so repeated pauses without edits write nothing.
		if (dirty) {
			dirty = false;
			saveSenderDetails();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (needsRefresh) {
			needsRefresh = false;
			refreshCover();
		}
	}

	public final void refreshCover() {
		UserAccount session = FaxApplication.instance.session;

		// The cover is offered only when enabled in Settings and the session is logged in, has fax
		// pages left or isNewDay; send applies the same allowance test.
		if (Settings.instance.faxCoverEnabled && (session.loggedIn || session.faxPages > 0 || session.isNewDay)) {
			FaxCover.Type type = Settings.instance.coverType;

			if (faxCoverTextView != null) faxCoverTextView.setText(type.getName());

			if (coverCard != null && coverCard.getVisibility() == View.GONE) coverCard.setVisibility(View.VISIBLE);

			// Show predefined sender fax nr in fax cover
			if (senderFaxEdit.getText().toString().trim().length() == 0 && senderFaxText.getText().toString().trim().length() == 0) {
				if (senderFaxNumbers == null)
					senderFaxNumbers = (List<String>) Hawk.get("de.pridalin.cover.sender_fax_numbers");
				if (lastSenderFax == null) lastSenderFax = (String) Hawk.get("de.pridalin.cover.last_used_sender_fax");

				// The combined count picks the widget: one stored number plus one available number
				// gives 2, so the tappable picker text is shown; a total of 1 puts the number in
				// the plain edit field.
				int geoNumbersCount = 0;
				if (senderFaxNumbers != null) geoNumbersCount += senderFaxNumbers.size();
				if (session.getAvailableNumbers() != null) geoNumbersCount += session.getAvailableNumbers().size();

				boolean hasMultipleOptions = geoNumbersCount > 1;
				String senderFaxNr = lastSenderFax;

				// Fallback order is the last used number, then the first stored number, then the
				// label of the first available number.
				if (senderFaxNr == null) {
					if (senderFaxNumbers != null && senderFaxNumbers.size() > 0) {
						senderFaxNr = senderFaxNumbers.get(0);
					} else {
						if (session.getAvailableNumbers() != null && session.getAvailableNumbers().size() > 0)
							senderFaxNr = ((GeoNumber) session.getAvailableNumbers().get(0)).label;
					}
				}

				if (senderFaxNr != null) {
					if (hasMultipleOptions) {
						if (senderFaxText != null) {
							senderFaxText.setText(senderFaxNr);
							if (senderFaxText.getVisibility() == View.GONE)
								senderFaxText.setVisibility(View.VISIBLE);
							if (senderFaxLayout != null && senderFaxLayout.getVisibility() == View.VISIBLE)
								senderFaxLayout.setVisibility(View.GONE);
						}
					} else if (senderFaxLayout != null) {
						senderFaxEdit.setText(senderFaxNr);
						ensureSenderFaxVisible();
					}
				} else {
					// With no number at all, the empty edit field is shown so the user can type
					// one.
					ensureSenderFaxVisible();
				}
			}

			//reuse existing notes, logo and signature...
			List<FaxCover.Note> notes = null;
			File logo = null;
			File signature = null;
			// Tells a first build from a rebuild; only the first build loads saved sender details,
			// so later rebuilds keep what is on screen.
			boolean faxCoverExisted = false;
			if (faxCover != null) {
				notes = faxCover.notes;
				logo = faxCover.attachmentFile;
				signature = faxCover.signatureFile;
				faxCoverExisted = true;
			}
			// A new cover is built on each call because the cover type in Settings may have
			// changed since the last build.
			faxCover = new FaxCover(getApplicationContext(), type);
			faxCover.locale = Settings.instance.getLocale();

			//... and set them on the new fax cover
			if (notes != null) faxCover.notes = notes;
			// Goes through setSignature, which needs faxCover already assigned and also refreshes
			// the signature label.
			if (signature != null && signatureOwner != null)
				setSignature(signature, signatureOwner);
			if (logo != null) faxCover.attachmentFile = logo;


			if (!faxCoverExisted) {
				String senderName = (String) Hawk.get("de.pridalin.cover.sender_name");
				if (senderName != null && senderNameEdit != null)
					senderNameEdit.setText(senderName);
				String senderFax = (String) Hawk.get("de.pridalin.cover.sender_fax");
				if (senderFax != null && senderFaxEdit != null)
					senderFaxEdit.setText(senderFax);
				String senderPhone = (String) Hawk.get("de.pridalin.cover.sender_phone");
				if (senderPhone != null && senderPhoneEdit != null)
					senderPhoneEdit.setText(senderPhone);
				String senderEmail = (String) Hawk.get("de.pridalin.cover.sender_email");
				if (senderEmail != null && senderEmailEdit != null)
					senderEmailEdit.setText(senderEmail);
				// Saved signature and logo are restored only when both stored values exist and the
				// file is still on disk.
				String signaturePath = (String) Hawk.get("de.pridalin.cover.signature_path");
				String owner = (String) Hawk.get("de.pridalin.cover.signature_owner");
				if (signaturePath != null && owner != null) {
					File signatureFile = new File(signaturePath);
					if (signatureFile.exists()) {
						setSignature(signatureFile, owner);
					}
				}
				String logoPath = (String) Hawk.get("de.pridalin.cover.logo_path");
				if (logoPath != null) {
					File logoFile = new File(logoPath);
					if (logoFile.exists()) {
						if (faxCover != null) {
							faxCover.attachmentFile = logoFile;
							this.logoFile = logoFile;
						}
					}
				}
			}

			// Copies the current field values into the freshly built cover.
			applyFieldsToCover();
		} else {
			// Disabled or no allowance: the cover is dropped, the card hidden and the notes label
			// reset; saveSenderDetails then saves nothing.
			faxCover = null;
			if (faxCoverTextView != null)
				faxCoverTextView.setText(getString(R.string.deactivated));

			if (coverCard != null && coverCard.getVisibility() == View.VISIBLE)
				coverCard.setVisibility(View.GONE);

			resetNotesLabel();
		}
	}

	/**
	 * Switches to the free-text edit layout and hides the picker text; getSenderFaxNumber depends
	 * on which of the two is visible.
	 */
	public final void ensureSenderFaxVisible() {
		if (senderFaxLayout.getVisibility() == View.GONE)
			senderFaxLayout.setVisibility(View.VISIBLE);

		if (senderFaxText != null && senderFaxText.getVisibility() == View.VISIBLE)
			senderFaxText.setVisibility(View.GONE);
	}

	/**
	 * The recipient fax is selectedCountry.getPrimaryLanguage() concatenated with number and stays
	 * unchanged when either is null; the sender fax comes from whichever widget is visible.
	 */
	public final void applyFieldsToCover() {
		if (faxCover != null) {
			if (name != null) faxCover.recipientName = name;
			if (selectedCountry != null && number != null) {
				String recipientFax = selectedCountry.getPrimaryLanguage() + number;
				faxCover.recipientFax = recipientFax;
			}
			if (senderNameEdit != null)
				faxCover.senderName = senderNameEdit.getText().toString().trim();

			if (senderFaxEdit != null && senderFaxText != null)
				faxCover.senderFax = getSenderFaxNumber();
			if (senderPhoneEdit != null)
				faxCover.senderPhone = senderPhoneEdit.getText().toString().trim();
			if (senderEmailEdit != null)
				faxCover.senderEmail = senderEmailEdit.getText().toString().trim();
			if (subjectEdit != null)
				faxCover.subject = subjectEdit.getText().toString().trim();
			if (commentEdit != null)
				faxCover.comment = commentEdit.getText().toString().trim();
		}
	}

	/**
	 * Does nothing without a cover, so the owner and the label then keep their previous values.
	 */
	public final void setSignature(File signature, String owner) {
		if (faxCover != null) {
			faxCover.signatureFile = signature;

			signatureOwner = owner;

			if (signatureText != null) {
				signatureText.setText(String.format(getString(R.string.signature_and_owner_text), owner));
			}
		}
	}

	public final void resetNotesLabel() {
		if (coverNotesText != null) {
			coverNotesText.setText(getString(R.string.fax_cover_select_notes));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Selected fax cover notes
		if (requestCode == 2707) {
			if (resultCode == RESULT_OK) {
				// The returned note indices are converted with FaxCover.indicesToNotes; an empty
				// list stores no notes and restores the default label.
				ArrayList<Integer> selectedNotes = intent.getIntegerArrayListExtra("de.pridalin.fax_cover_notes.selected_notes");

				if (selectedNotes != null) {
					faxCover.notes = FaxCover.indicesToNotes(selectedNotes);

					if (selectedNotes.size() == 0) {
						resetNotesLabel();
						return;
					}

					// The labels are joined with ", " and the trailing separator is cut: notes A
					// and B give "A, B, ", which becomes "A, B".
					String notesText = "";
					for (FaxCover.Note note : faxCover.notes) {
						notesText += FaxCover.Note.getText(this, note) + ", ";
					}
					// Guards the substring for the case where the conversion produced no notes and
					// the text is still empty.
					if (notesText.length() > 0)
						notesText = notesText.substring(0, notesText.length() - 2);

					if (coverNotesText != null) {
						coverNotesText.setText(notesText);
					}
				} else {
					resetNotesLabel();
				}
			}
		// Signature
		} else if (requestCode == 1234) {
			if (resultCode == RESULT_OK) {
				File signature = (File) intent.getSerializableExtra("de.pridalin.signature.file");
				String owner = intent.getStringExtra("de.pridalin.signature.owner");
				dirty = true;

				// A null file clears the signature and its label; dirty makes the next onPause
				// delete the stored path.
				if (signature == null) {
					if (faxCover != null) faxCover.signatureFile = null;
					signatureOwner = null;
					signatureText.setText(getString(R.string.signature));
				} else {
					setSignature(signature, owner);
				}
			}
		// Cover logo
		} else if (requestCode == 4321) {
			if (resultCode == RESULT_OK) {
				dirty = true;
				// An empty path clears the logo; logoFile is cleared even without a cover.
				String imagePath = intent.getStringExtra("de.pridalin.fax_cover_logo.image_path");
				if (!TextUtils.isEmpty(imagePath)) {
					File logoFile = new File(imagePath);
					if (faxCover != null) {
						faxCover.attachmentFile = logoFile;
						this.logoFile = logoFile;
					}
				} else {
					if (faxCover != null) {
						faxCover.attachmentFile = null;
					}
					this.logoFile = null;
				}
			}
		// Fax sent from the document list
		} else if (requestCode == 7593) {
			if (resultCode == RESULT_OK) {
				// An OK result from the document list closes this screen as well.
				finish();
			}
		// Picked sender fax number
		} else if (requestCode == 1607) {
			if (resultCode == RESULT_OK) {
				String senderFax = intent.getStringExtra
						("de.pridalin.data_list.pick_data");
				// The pattern accepts an optional plus sign with 1 to 5 digits, an optional area
				// code that may sit in parentheses, digit groups split by dashes, slashes, dots or
				// spaces, and an optional " x" or " ext" extension of up to 5 digits, ignoring
				// case; "+49 (30) 123-456" matches.
				if (!TextUtils.isEmpty(senderFax)) {
					// Code executed when a valid FAX number is selected.
					if (Pattern.compile("^(\\+\\d{1,5}(-|/|\\s+)?)?\\d*\\s*(\\(?((\\d+(-|\\s+)?\\d+)|(\\d+))\\)?\\s*(-|/)?)?\\s*\\d+\\s*(-|/)?\\s*(\\d+(-|\\.| )?\\d+\\s*)+(( x| ext)(\\.)?\\d{1,5})?$",
							Pattern.CASE_INSENSITIVE).matcher(senderFax).matches()) {
						dirty = true;
						senderFaxText.setText(senderFax);
						// The last number used by the user is shown the
						// next time he accesses SendFaxActivity.
						lastSenderFax = senderFax;
						// Check whether the fax number is a predefined one.
						boolean predefinedNumber = false;
						// A picked number counts as predefined when it equals a session label,
						// ignoring case; only numbers that are neither predefined nor already
						// stored are added.
						List<GeoNumber> predefinedNumbers = FaxApplication.instance.session.geoNumbers;
						// A session without numbers (a guest) has none predefined.
						if (predefinedNumbers != null) for (GeoNumber number : predefinedNumbers) {
							String location = number.label;
							if (location != null &&
									location.equalsIgnoreCase(senderFax)) {
								predefinedNumber = true;
								break;
							}
						}
						if (!predefinedNumber) {
							if (senderFaxNumbers == null || !senderFaxNumbers.contains(senderFax)) {
								// Code executed when the fax number is a new one.
								if (senderFaxNumbers == null) {
									senderFaxNumbers = new ArrayList<>();
								}
								senderFaxNumbers.add(senderFax);
								Hawk.put("de.pridalin.cover.sender_fax_numbers", senderFaxNumbers);
							}
						}

						// The last used number is stored even when it is predefined.
						Hawk.put("de.pridalin.cover.last_used_sender_fax", senderFax);

					} else {
						// A rejected number only shows an error; nothing is stored and dirty stays
						// as it was.
						BBSnackbar.showSnackbar(
								getString(R.string.error_wrong_fax_number),
								BBSnackbar.TYPE.ERROR, this, null);
					}
				}
			}
		} else {
			// Request codes not handled here go to the base class.
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	/**
	 * The edit field wins when visible; otherwise the picker text is returned, even if that is
	 * hidden too.
	 */
	public final String getSenderFaxNumber() {
		if (senderFaxEdit.getVisibility() == View.VISIBLE)
			return senderFaxEdit.getText().toString().trim();
		else
			return senderFaxText.getText().toString().trim();
	}

	/**
	 * Saves nothing without a cover; subject and comment are never persisted, and the signature
	 * owner is written even when null.
	 */
	public final void saveSenderDetails() {
		if (faxCover != null) {
			if (senderNameEdit != null)
				Hawk.put("de.pridalin.cover.sender_name", senderNameEdit.getText().toString().trim());

			if (senderFaxEdit != null && senderFaxText != null)
				Hawk.put("de.pridalin.cover.sender_fax", getSenderFaxNumber());
			if (senderPhoneEdit != null)
				Hawk.put("de.pridalin.cover.sender_phone", senderPhoneEdit.getText().toString().trim());
			if (senderEmailEdit != null)
				Hawk.put("de.pridalin.cover.sender_email", senderEmailEdit.getText().toString().trim());

			if (faxCover.signatureFile != null)
				Hawk.put("de.pridalin.cover.signature_path", faxCover.signatureFile.getAbsolutePath());
			else
				Hawk.delete("de.pridalin.cover.signature_path");
			Hawk.put("de.pridalin.cover.signature_owner", signatureOwner);
			if (logoFile != null)
				Hawk.put("de.pridalin.cover.logo_path", logoFile.getAbsolutePath());
			else
				Hawk.delete("de.pridalin.cover.logo_path");
		}
	}

	@Override
	public boolean send() {
		// The base class's own checks must pass first; its false result ends the call.
		if (super.send()) {
			UserAccount session = FaxApplication.instance.session;
			boolean canSend = session.loggedIn || session.isNewDay || session.faxPages > 0;

			if (!canSend) {
				String message;
				// The build flag only chooses the message text; the user is sent to another screen
				// and nothing is sent.
				if (FaxApplication.isDebugBuild)
					message = getString(R.string.freefax_fax_sent_not_possible_message);
				else
					message = getString(R.string.fax_sent_not_possible_message);

				FaxApplication.instance.openScreen(this, message);
				return false;
			}

			// Saving first and then applying leaves both the stored details and the cover holding
			// the current text.
			saveSenderDetails();
			applyFieldsToCover();

			String recipient = selectedCountry.getPrimaryLanguage() + number;

			if (!TextUtils.isEmpty(recipient)) {
				Intent intent = new Intent(this, SendFaxDocumentListActivity.class);
				intent.putExtra("de.pridalin.send.recipient_number", recipient);
				if (!TextUtils.isEmpty(recipientType))
					intent.putExtra("de.pridalin.send.recipient_number_label", recipientType);
				if (!TextUtils.isEmpty(name))
					intent.putExtra("de.pridalin.send.recipient_name", name);
				intent.putExtra("de.pridalin.send.recipient_country", (Parcelable) selectedCountry);
				if (faxCover != null)
					intent.putExtra("de.pridalin.send.fax_cover", faxCover);

				// The send date always goes along, the cover only when one exists, and the draft
				// order only when it comes from the drafts box.
				intent.putExtra("de.pridalin.send.send_date", calendar);

				if (documents != null)
					intent.putExtra("de.pridalin.send.documents", documents);

				if (order != null && order.boxType == ActivityBoxType.DRAFTS)
					intent.putExtra("de.pridalin.send.draft_order", order);

				// Started with the code that onActivityResult handles, so an OK result from the
				// document list finishes this screen.
				startActivityForResult(intent, 7593);
				return true;
			}
		}

		return false;
	}
}
