/*
 * Runs an abstract screen where the user picks a recipient country, name and number and a send
 * date and time before an order goes out. onCreate binds the layout into an InputFormHolder and
 * reads documents and an order from the intent. It restores the country and recipient lists from
 * saved state, or loads recipients from the local database and device contacts on io threads, then
 * calls initDefaults and validateNumber. Text watchers copy the name and number fields into
 * fields, and each number change reruns validateNumber, whose result enables or greys the first
 * menu item. The date and time dialogs share one calendar, and the contact and country pickers
 * report back through onActivityResult.
 */
package app.activity.tasks;

import de.pridalin.freefax.R;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.date.MonthAdapter;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import app.account.UserAccount;
import app.adapter.RecipientAdapter;
import app.backup.RecipientDao;
import app.backup.RecipientQuery;
import app.backup2.ContactsLoader;
import app.backup2.FileUtils;
import app.backup2.NetworkUtils;
import app.backup2.PhoneNumberUtils;
import app.resource.DrawableResources;
import app.resource.ResourceIds;
import app.startup.FaxApplication;
import app.ui.binding.InputFormHolder;

import de.pridalin.faxdelib.activity.CountryListActivity;
import de.pridalin.faxdelib.control.BBSnackbar;
import de.pridalin.faxdelib.db.Order;
import de.pridalin.faxdelib.db.Recipient;
import de.pridalin.faxdelib.model.BBFile;
import de.pridalin.faxdelib.model.Country;
import de.pridalin.faxdelib.model.OrderType;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.schedulers.Schedulers;

import com.elvishew.xlog.XLog;
import com.orhanobut.hawk.Hawk;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class SendFaxActivity2 extends BaseEventActivity implements
        DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener,
        DialogInterface.OnCancelListener,
        AdapterView.OnItemClickListener,
        SearchActionHandler {
    /**
     * Request codes for startActivityForResult and requestPermission. The two pick codes are told
     * apart in onActivityResult and the two permission codes in onRequestPermissionsResult, so
     * each pair must differ.
     */
    private static final int PICK_COUNTRY_RESULT = 2411;
    private static final int PICK_CONTACT_RESULT = 2107;
    private static final int REQUEST_CONTACTS_PERMISSION = 1606;
    private static final int REQUEST_STORAGE_PERMISSION = 5244;

    /**
     * Starts as UNKNOWN. onCreate reads it to filter countries, to hide the container and to build
     * the recipient query, so it must hold the right value before onCreate runs.
     */
    public OrderType orderType = OrderType.UNKNOWN;

    /**
     * Assigned in onCreate. Every setter and updater below touches its views, so calling them
     * before onCreate throws.
     */
    public InputFormHolder binding;
    /**
     * Holds the chosen send date and time. onDateSet changes only the date and onTimeSet only the
     * hour and minute, so seconds keep the value they had when the activity was created.
     */
    public Calendar calendar = Calendar.getInstance();

    /**
     * Non-null only while a picker is open. Each is cleared when a value is set, when the dialog
     * is cancelled, and when onConfigurationChanged replaces it.
     */
    public DatePickerDialog dateDialog;
    public TimePickerDialog timeDialog;

    /**
     * Countries the user may send to, restored from saved state or filtered by order type and
     * login state in onCreate. send and the contact lookup search this list.
     */
    public List<Country> countries;
    /**
     * Recipients fed to the autocomplete fields. initDefaults uses the first used recipient as the
     * default.
     */
    public List<Recipient> usedRecipients = new ArrayList<>();
    public List<Recipient> contactRecipients = new ArrayList<>();

    /**
     * Its getPrimaryLanguage value is put in front of number wherever the full number is needed.
     */
    public Country selectedCountry;
    public String recipientType;

    /**
     * Mirror the name and number fields through the text watchers set up in onCreate.
     */
    public String name;
    public String number;

    public Order order;
    /**
     * Result of the last validateNumber call. onPrepareOptionsMenu reads it to enable and tint the
     * send item.
     */
    public boolean numberValid;

    public ArrayList<BBFile> documents;

    /**
     * Returns true only when the device is online and the prefixed number maps to one of the
     * allowed countries. Being offline shows an info snackbar and returns false.
     */
    public boolean send() {
        if (!NetworkUtils.isOnline(this)) {
            BBSnackbar.showSnackbar(getString(R.string.no_internet_connection), BBSnackbar.TYPE.INFO, this, null);
            return false;
        }

        Country selectedCountry = this.selectedCountry;
        String number = this.number;

        // If the country, number or country list is null, it returns false without any alert.
        if (selectedCountry != null && number != null && this.countries != null) {
            // With a prefix of "+49" and a number of "301234", the string searched is "+49301234".
            Country country = PhoneNumberUtils.findCountry(selectedCountry.getPrimaryLanguage() + number, this.countries);
            if (country != null) {
                // can send
                return true;
            }

            // A number whose prefix matches no allowed country gets the order-type message from
            // showUnsupportedAlert.
            showUnsupportedAlert();
        }

        return false;
    }

    @Override
    public void submit() {
        // The boolean from send is dropped here.
        this.send();
    }

    /**
     * Joins the country prefix and the typed number, tests the whole string against a phone
     * pattern, and stores the result in numberValid. The number watcher calls it on every
     * keystroke.
     */
    public void validateNumber() {
        String prefix = this.selectedCountry == null ? null : this.selectedCountry.getPrimaryLanguage();
        String number = this.number;

        boolean valid;

        // With no country or no number the check fails, which disables the send item.
        if (prefix != null && number != null) {
            number = prefix + number;

            // matches() must consume the whole string, so any letters outside an " x" or " ext"
            // extension make it fail. The prefix and number parts need digits, so a bare prefix
            // with nothing typed after it also fails.
            Pattern pnp = Pattern.compile(
                    "^" +
                            "(\\+\\d{1,5}(-|/|\\s+)?)?" +    // country code. eg: +1, +49, +44, +1-242, +49/1234, +1 345, ...
                            "\\d*\\s*" +                            // area code ext. eg: (0, 01, 02, ...)
                            "(\\(?((\\d+(-|\\s+)?\\d+)|(\\d+))\\)?\\s*(-|/)?)?" +                          // area code.
                            "\\s*\\d+\\s*(-|/)?\\s*" +              // phone prefix.
                            "(\\d+(-|\\.| )?\\d+\\s*)+" +           // phone number.
                            "(( x| ext)(\\.)?\\d{1,5})?" +          // extension. eg: x 123, ext. 456, ext 0
                            "$",
                    Pattern.CASE_INSENSITIVE
            );

            Matcher m = pnp.matcher(number);
            valid = m.matches();
        }
        else {
            valid = false;
        }

        this.numberValid = valid;
        // Makes Android call onPrepareOptionsMenu again so the send item follows the new
        // numberValid.
        this.invalidateOptionsMenu();
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Only the date changes; the time of calendar stays.
        this.calendar.set(year, monthOfYear, dayOfMonth);
        this.updateDateText();

        // Drops the listeners and the reference so a later configuration change does not reopen a
        // picker that has already closed.
        DatePickerDialog dateDialog = this.dateDialog;
        if (dateDialog != null) {
            dateDialog.setOnDateSetListener(null);
            dateDialog.setOnCancelListener(null);
            this.dateDialog = null;
        }
    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        // Only hour and minute are set; seconds and milliseconds stay as they were.
        this.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        this.calendar.set(Calendar.MINUTE, minute);
        this.updateTimeText();

        // Same cleanup as after a date is set, so onConfigurationChanged sees no open time picker.
        TimePickerDialog timeDialog = this.timeDialog;
        if (timeDialog != null) {
            // detach the listeners
            timeDialog.setOnTimeSetListener(null);
            timeDialog.setOnCancelListener(null);
            this.timeDialog = null;
        }
    }

    /**
     * Fills the form once at startup: from the order's first recipient if an order was passed in,
     * otherwise from the first used recipient, the last stored country, the device locale, and
     * finally the first allowed country.
     */
    public final void initDefaults() {
        Order order = this.order;

        // With an order present, none of the fallbacks below run, even for order types other than
        // ordinals 1 and 3 or an empty recipient list.
        if (order != null && order.recipients != null) {
            List<Recipient> recipients;

            // fax and mobile orders
            switch (this.orderType.ordinal()) {
                case 1:
                case 3:
                    recipients = order.recipients;

                    // An empty recipient list leaves every field blank.
                    if (recipients.size() <= 0) {
                        break;
                    }

                    applyRecipient(recipients.get(0));

                    break;
            }
        }
        else {
            List<Recipient> usedRecipients = this.usedRecipients;

            if (usedRecipients != null && usedRecipients.size() > 0) {
                applyRecipient(usedRecipients.get(0));
            }
            else {
                // setCountry writes this key, so the last chosen country carries over to the next
                // launch.
                String code = Hawk.get("lastSelectedCountry", null);

                if (!TextUtils.isEmpty(code)) {
                    // If the lookup gives null, setCountry stores null and the first-country
                    // fallback below takes over.
                    setCountry(FaxApplication.instance.countries.findByCode(code));
                }
                else {
                    // fall back to locale

                    Locale locale = Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                            ? this.getResources().getConfiguration().locale
                            : this.getResources().getConfiguration().getLocales().get(0);

                    // Locale.getCountry gives the region code, for example "DE" for a German
                    // locale, and an empty string when the locale has none.
                    String country = locale.getCountry();

                    if (country != null) {
                        setCountry(FaxApplication.instance.countries.findByCode(country));
                    }
                }
            }

            // Last resort, so the form has a country whenever the list is non-empty.
            if (this.selectedCountry == null) {
                List<Country> countries = this.countries;

                if (countries != null && countries.size() > 0) {
                    setCountry(countries.get(0));
                }
            }
        }
    }

    /**
     * Stores the country, shows its prefix in titleView and its flag in clearButton, and remembers
     * its code for initDefaults. A null country only clears selectedCountry; the views keep their
     * previous content.
     */
    public final void setCountry(Country country) {
        this.selectedCountry = country;

        if (country != null) {
            this.binding.titleView.setText(country.getPrimaryLanguage());

            Bitmap flag = Country.loadFlag(this, country.code);

            // If no flag bitmap loads, clearButton keeps its previous image.
            if (flag != null) {
                this.binding.clearButton.setImageBitmap(flag);
            }

            Hawk.put("lastSelectedCountry", country.code);
        }
    }

    /**
     * The country is set first because stripCountryPrefix reads the new selectedCountry. The name goes
     * into the name field, the number into the number field and the number label into
     * recipientType.
     */
    public final void applyRecipient(Recipient recipient) {
        this.setCountry(recipient.country);
        this.setName(recipient.name);
        this.setNumber(PhoneNumberUtils.stripCountryPrefix(recipient.number, this.selectedCountry));
        this.recipientType = recipient.numberLabel;
    }

    public final void updateDateText() {
        // Uses the short date format of the default locale, so the shown text follows the device
        // language.
        this.binding.labelView.setText(DateFormat.getDateInstance(DateFormat.SHORT).format(this.calendar.getTime()));
    }

    /**
     * Handles the two pickers. The country picker sets the country directly. The contact picker
     * reads one phone row, cleans up the number, finds its country and fills the form.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case PICK_COUNTRY_RESULT:
                if (resultCode != Activity.RESULT_OK) {
                    break;
                }

                // This key is the one pickCountry tells the country list to reply under.
                Country country = (Country) data.getParcelableExtra("de.pridalin.countries.pick_country");
                if (country != null) {
                    this.setCountry(country);
                }

                break;

            case PICK_CONTACT_RESULT:
                if (resultCode != Activity.RESULT_OK) {
                    break;
                }

                Uri contactUri = data.getData();

                if (contactUri != null) {
                    try {
                        // pickContact asks for Phone rows, so the contact URI points at a phone
                        // data row that has these three columns.
                        String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.TYPE};
                        Cursor cursor = this.getContentResolver().query(contactUri, projection, null, null, null);

                        if (cursor != null) {
                            String name = null;
                            String number = null;
                            String recipientType = null;

                            if (cursor.moveToFirst()) {
                                // getColumnIndex returns -1 for a missing column, which leaves
                                // that value null.
                                int idx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);

                                if (idx > -1) {
                                    name = cursor.getString(idx);
                                }

                                idx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

                                if (idx > -1) {
                                    number = cursor.getString(idx);
                                }

                                idx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);

                                if (idx > -1) {
                                    int type = cursor.getInt(idx);
                                    // Turns the type code into a label such as Mobile or Work. A
                                    // custom type gives the empty string passed as the default
                                    // label.
                                    recipientType = ContactsContract.CommonDataKinds.Phone.getTypeLabel(getResources(), type, "").toString();
                                }
                            }

                            if (number != null && !TextUtils.isEmpty(number)) {
                                // Removes everything but digits and '+', so "+49 (30) 123-45"
                                // becomes "+493012345" before it is normalized with the current
                                // country prefix.
                                number = PhoneNumberUtils.normalizeNumber(number.replaceAll("[^\\d\\+]+", ""), this.selectedCountry == null ? null : this.selectedCountry.getPrimaryLanguage());
                                List<Country> countries = this.countries;

                                if (countries != null) {
                                    // The country is taken from the contact's own number, which
                                    // may differ from the one selected before.
                                    Country contactCountry = PhoneNumberUtils.findCountry(number, countries);

                                    if (contactCountry != null) {
                                        this.setCountry(contactCountry);
                                        // The prefix is removed so the number field holds only the
                                        // local part; setCountry has already put the prefix in
                                        // titleView.
                                        this.setNumber(PhoneNumberUtils.stripCountryPrefix(number, contactCountry));

                                        // A contact without a display name keeps whatever name was
                                        // already typed.
                                        if (!TextUtils.isEmpty(name)) {
                                            this.setName(name);
                                        }

                                        this.recipientType = recipientType;

                                        this.validateNumber();
                                    }
                                    else {
                                        // Leaves the form unchanged and tells the user this
                                        // country cannot be used. If no country list exists,
                                        // nothing happens at all.
                                        this.showUnsupportedAlert();
                                    }
                                }
                            }

                            cursor.close();
                        }
                    }
                    catch (Exception e) {
                        // Any failure while querying or reading the row is logged and the pick is
                        // ignored.
                        XLog.e("Picking contact phone failed.", e);
                    }
                }

                break;
        }
    }

    /**
     * Both pickers use this listener, and the callback does not say which one closed, so both are
     * cleared.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        DatePickerDialog dateDialog = this.dateDialog;
        if (dateDialog != null) {
            dateDialog.setOnDateSetListener(null);
            dateDialog.setOnCancelListener(null);
            this.dateDialog = null;
        }

        TimePickerDialog timeDialog = this.timeDialog;
        if (timeDialog != null) {
            timeDialog.setOnTimeSetListener(null);
            timeDialog.setOnCancelListener(null);
            this.timeDialog = null;
        }
    }

    /**
     * Rebuilds an open picker after a configuration change and keeps the value the user had
     * selected in it. The selection is read before the old dialog is detached, and the new dialog
     * comes from showDatePicker or showTimePicker.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (this.dateDialog != null) {
            MonthAdapter.CalendarDay currentDate = this.dateDialog.getSelectedDay();
            this.dateDialog.setOnDateSetListener(null);
            this.dateDialog.setOnCancelListener(null);

            // A dialog that is no longer visible or resumed is only dropped;
            // dismissAllowingStateLoss avoids a crash when state has already been saved.
            if (this.dateDialog.isVisible() && this.dateDialog.isResumed()) {
                this.dateDialog.dismissAllowingStateLoss();
            }

            this.dateDialog = null;
            this.showDatePicker(currentDate.getYear(), currentDate.getMonth(), currentDate.getDay());
        }

        if (this.timeDialog != null) {
            Timepoint currentTime = this.timeDialog.getSelectedTime();
            this.timeDialog.setOnTimeSetListener(null);
            this.timeDialog.setOnCancelListener(null);

            if (this.timeDialog.isVisible() && this.timeDialog.isResumed()) {
                this.timeDialog.dismissAllowingStateLoss();
            }

            this.timeDialog = null;
            // The time picker opens again with hour and minute; seconds restart at 0.
            this.showTimePicker(currentTime.getHour(), currentTime.getMinute());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater layoutInflater = this.getLayoutInflater();
        // Inflated without a parent so it can become the whole content view.
        View root = layoutInflater.inflate(R.layout.activity_send, null, false);

        // bind the layout's views, stopping at the first missing one
        InputFormHolder holder = null;
        // Holds the id looked up last, so after a break it names the view that is missing in the
        // error message.
        int viewId;

        // Each break leaves holder null, which triggers the exception below with the failing id.
        bind:
        {
            viewId = ResourceIds.add_contact_button;
            ImageButton addContactButton = (ImageButton) root.findViewById(viewId);
            if (addContactButton == null) {
                break bind;
            }

            viewId = ResourceIds.container;
            FrameLayout container = (FrameLayout) root.findViewById(viewId);
            if (container == null) {
                break bind;
            }

            viewId = ResourceIds.country_code_text_view;
            TextView countryCodeTextView = (TextView) root.findViewById(viewId);
            if (countryCodeTextView == null) {
                break bind;
            }

            viewId = ResourceIds.date_text_view;
            TextView dateTextView = (TextView) root.findViewById(viewId);
            if (dateTextView == null) {
                break bind;
            }

            viewId = ResourceIds.fax_cover_box;
            RelativeLayout faxCoverBox = (RelativeLayout) root.findViewById(viewId);
            if (faxCoverBox == null) {
                break bind;
            }

            viewId = ResourceIds.fax_cover_text_view;
            TextView faxCoverTextView = (TextView) root.findViewById(viewId);
            if (faxCoverTextView == null) {
                break bind;
            }

            viewId = ResourceIds.flag_button;
            ImageButton flagButton = (ImageButton) root.findViewById(viewId);
            if (flagButton == null) {
                break bind;
            }

            viewId = ResourceIds.recipient_name_autocomplete_text_view;
            AutoCompleteTextView nameTextView = (AutoCompleteTextView) root.findViewById(viewId);
            if (nameTextView == null) {
                break bind;
            }

            viewId = ResourceIds.recipient_name_input_layout;
            TextInputLayout nameInputLayout = (TextInputLayout) root.findViewById(viewId);
            if (nameInputLayout == null) {
                break bind;
            }

            viewId = ResourceIds.recipient_number_autocomplete_text_view;
            AutoCompleteTextView numberTextView = (AutoCompleteTextView) root.findViewById(viewId);
            if (numberTextView == null) {
                break bind;
            }

            viewId = ResourceIds.recipient_number_input_layout;
            TextInputLayout numberInputLayout = (TextInputLayout) root.findViewById(viewId);
            if (numberInputLayout == null) {
                break bind;
            }

            viewId = ResourceIds.selected_fax_cover_text_view;
            TextView selectedFaxCoverTextView = (TextView) root.findViewById(viewId);
            if (selectedFaxCoverTextView == null) {
                break bind;
            }

            viewId = ResourceIds.send_date_text_view;
            TextView sendDateTextView = (TextView) root.findViewById(viewId);
            if (sendDateTextView == null) {
                break bind;
            }

            viewId = ResourceIds.time_text_view;
            TextView timeTextView = (TextView) root.findViewById(viewId);
            if (timeTextView == null) {
                break bind;
            }

            // The layout root is cast to LinearLayout, so the layout's top element must be one.
            holder = new InputFormHolder((LinearLayout) root, addContactButton, container, countryCodeTextView,
                    dateTextView, faxCoverBox, faxCoverTextView, flagButton, nameTextView, nameInputLayout,
                    numberTextView, numberInputLayout, selectedFaxCoverTextView, sendDateTextView, timeTextView);
        }

        if (holder == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(viewId)));
        }

        this.binding = holder;
        setContentView(root);

        // request storage permission below api 33
        {
            int hasWriteExternalStoragePermission;

            boolean granted;

            // API 33 and above are treated as granted, so no request is made there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                granted = true;
            }
            else {
                hasWriteExternalStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                granted = hasWriteExternalStoragePermission == PackageManager.PERMISSION_GRANTED;
            }

            if (!granted) {
                // If the user denies the request, onRequestPermissionsResult closes the screen.
                FileUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_STORAGE_PERMISSION);
            }
        }

        // Found through the activity, which works only because setContentView ran just before.
        Toolbar toolbar = (Toolbar)this.findViewById(ResourceIds.toolbar);
        this.setSupportActionBar(toolbar);

        ActionBar actionBar = this.getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Bundle extras = this.getIntent().getExtras();

        if (extras != null) {
            if (extras.containsKey("de.pridalin.send.documents")) {
                this.documents = extras.getParcelableArrayList("de.pridalin.send.documents");
            }

            if (extras.containsKey("de.pridalin.send.order")) {
                // initDefaults reads this order to pick the first recipient.
                this.order = (Order) extras.getParcelable("de.pridalin.send.order");
            }
        }

        // Every order type except FAX hides the container.
        if (this.orderType != OrderType.FAX && this.binding.container.getVisibility() == View.VISIBLE) {
            this.binding.container.setVisibility(View.GONE);
        }

        // Both texts start from the calendar's current value, which is the moment the activity was
        // created.
        this.updateDateText();
        this.binding.labelView.setOnClickListener(new DateClickListener(this));
        this.updateTimeText();
        this.binding.hintView.setOnClickListener(new TimeClickListener(this));

        this.binding.inputField.setOnItemClickListener(this);
        // The name watcher only copies the text; names are not validated.
        this.binding.inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                SendFaxActivity2.this.name = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        this.binding.secondInputField.setOnItemClickListener(this);
        this.binding.secondInputField.setOnEditorActionListener(new SearchActionListener(this));
        // Because setText also fires this watcher, setNumber revalidates the number as well, and
        // so does a contact pick or autocomplete choice.
        this.binding.secondInputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                SendFaxActivity2.this.number = charSequence.toString();
                SendFaxActivity2.this.validateNumber();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        this.binding.titleView.setOnClickListener(new ContinueClickListener(this));
        this.binding.clearButton.setOnClickListener(new ReloadClickListener(this));
        this.binding.backButton.setOnClickListener(new ContactsPermissionClickListener(this));

        // Cache files are deleted only on a fresh start; a recreated screen keeps the ones already
        // written.
        if (savedInstanceState == null) {
            FileUtils.deleteFilesInDirectory(this.getCacheDir().getPath(), false);
        }
        else {
            if (savedInstanceState.containsKey("de.pridalin.countries")) {
                this.countries = savedInstanceState.getParcelableArrayList("de.pridalin.countries");
            }

            if (savedInstanceState.containsKey("de.pridalin.used_recipients")) {
                this.usedRecipients = savedInstanceState.getParcelableArrayList("de.pridalin.used_recipients");
            }

            if (savedInstanceState.containsKey("de.pridalin.contact_recipients")) {
                this.contactRecipients = savedInstanceState.getParcelableArrayList("de.pridalin.contact_recipients");
            }
        }

        FaxApplication app = FaxApplication.instance;
        UserAccount session = app.session;

        {
            List<Country> countries = this.countries;

            // A restored non-empty list is kept; otherwise the list is filtered by order type and
            // whether the session is logged in.
            if (countries == null || countries.size() == 0) {
                this.countries = app.countries.filterByOrderType(this.orderType, session.loggedIn);
            }
        }

        // Restored lists are reused, with used recipients first and contacts after, so the
        // database and contacts are not read again.
        Observable recipients = null;

        if (this.usedRecipients != null && this.usedRecipients.size() > 0) {
            recipients = Observable.fromIterable(this.usedRecipients);
        }

        if (this.contactRecipients != null && this.contactRecipients.size() > 0) {
            if (recipients == null) {
                recipients = Observable.fromIterable(this.contactRecipients);
            }
            else {
                recipients = recipients.concatWith(Observable.fromIterable(this.contactRecipients));
            }
        }

        // With nothing restored, database recipients come first and device contacts follow.
        // Without READ_CONTACTS an empty source keeps the chain valid.
        if (recipients == null) {
            RecipientDao recipientDao = app.getDatabase().recipients;
            RecipientQuery recipientQuery = new RecipientQuery(recipientDao, this.orderType);
            Observable recipientObservable = new ObservableCreate<>(recipientQuery);
            List<Country> countries = this.countries;
            Observable contactsObservable;

            int checkContactsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
            boolean contactsPermission = checkContactsPermission == PackageManager.PERMISSION_GRANTED;

            if (contactsPermission) {
                contactsObservable = new ObservableCreate<>(new ContactsLoader(this, countries));
            }
            else {
                contactsObservable = Observable.empty();
            }

            recipients = recipientObservable.concatWith(contactsObservable);
        }

        // Loading runs on io threads and RecipientsSubscriber gets the results on the main thread.
        recipients.subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new RecipientsSubscriber(this));

        // Results posted to the main thread arrive only after onCreate returns, so at this point
        // usedRecipients holds just the restored list or an empty one.
        this.initDefaults();
        // Sets the starting enabled or greyed state of the send item.
        this.validateNumber();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = this.getMenuInflater();
        // onPrepareOptionsMenu expects the send action to be the first item of this menu.
        menuInflater.inflate(R.menu.send_view, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Detaching adapters and listeners stops the fields from holding on to the activity
        // through them.
        this.binding.inputField.setAdapter(null);
        this.binding.inputField.setOnItemClickListener(null);
        this.binding.secondInputField.setAdapter(null);
        this.binding.secondInputField.setOnItemClickListener(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only picks from a RecipientAdapter list are handled; other lists are ignored.
        if (parent != null && parent.getAdapter() instanceof RecipientAdapter) {
            Recipient recipient = (Recipient)parent.getAdapter().getItem(position);

            if (recipient != null) {
                final String number = recipient.getFormattedNumber();

                // Without a country the formatted number is used as it is, behind the prefix of
                // the country already selected.
                if (recipient.country != null) {
                    this.setCountry(recipient.country);
                    this.setNumber(PhoneNumberUtils.stripCountryPrefix(number, recipient.country));
                }
                else {
                    this.setNumber(number);
                }

                // An empty recipient name keeps the name already typed.
                if (!TextUtils.isEmpty(recipient.name)) {
                    this.setName(recipient.name);
                }

                this.recipientType = recipient.numberLabel;

                this.validateNumber();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();

            return true;
        }
        else if (id == ResourceIds.menu_next_action) {
            // The item is enabled only while numberValid is true; send still checks the network
            // and the country.
            this.send();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Rebuilt after every invalidateOptionsMenu, so the first item always reflects the latest
        // validation.
        MenuItem menuItem = menu.getItem(0);

        @DrawableRes int idSendIcon = this.orderType == OrderType.FAX ? DrawableResources.ic_arrow_forward : DrawableResources.ic_menu_send;
        Drawable icon = AppCompatResources.getDrawable(this, idSendIcon);

        if (icon != null) {
            // mutate gives this item its own drawable, so the tint does not change other users of
            // the same resource.
            icon = icon.mutate();
            // SRC_IN paints the icon's shape solid white when the number is valid and white at
            // alpha 75 of 255 (about 29 percent) when it is not.
            icon.setColorFilter(this.numberValid ? 0xFFFFFFFF : Color.argb(75, 255, 255, 255), PorterDuff.Mode.SRC_IN);
            menuItem.setIcon(icon);
        }

        menuItem.setEnabled(this.numberValid);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A granted contacts permission opens the contact picker right away. A denial, or an empty
        // result from a cancelled request, does nothing.
        if (requestCode == REQUEST_CONTACTS_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            this.pickContact();
        }
        else if (requestCode == REQUEST_STORAGE_PERMISSION && grantResults.length > 0
                && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // the screen closes without storage access
            this.finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * setText fires the name watcher, which writes the same value back into name. Setting null
     * empties the field, and the watcher then leaves name as "" rather than null.
     */
    public final void setName(String name) {
        this.name = name;

        if (name != null) {
            this.binding.inputField.setText(name);
            // Puts the cursor at the end, and dismissDropDown keeps autocomplete suggestions from
            // popping up after a value is set from code.
            this.binding.inputField.setSelection(this.binding.inputField.getText().length());
            this.binding.inputField.dismissDropDown();
        }
        else {
            this.binding.inputField.setText("");
        }
    }

    /**
     * setText fires the number watcher, so this also reruns validateNumber. A null number empties
     * the field and leaves number as "".
     */
    public final void setNumber(String number) {
        this.number = number;

        if (number != null) {
            this.binding.secondInputField.setText(number);
            this.binding.secondInputField.setSelection(this.binding.secondInputField.getText().length());
        }
        else {
            this.binding.secondInputField.setText("");
        }
    }

    public final void updateTimeText() {
        // Uses the short time format of the default locale.
        this.binding.hintView.setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(this.calendar.getTime()));
    }

    public final void pickContact() {
        // Picking from the phone data table returns one number row rather than a whole contact,
        // which is what onActivityResult expects.
        Intent pickContactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        pickContactIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        PackageManager packageManager = this.getPackageManager();
        ActivityInfo activityInfo = pickContactIntent.resolveActivityInfo(packageManager, pickContactIntent.getFlags());

        // The picker starts only if an exported activity handles the intent; otherwise the tap has
        // no effect.
        if (activityInfo != null && activityInfo.exported) {
            this.startActivityForResult(pickContactIntent, PICK_CONTACT_RESULT);
        }
    }

    public final void pickCountry() {
        Intent activityIntent = new Intent(this, CountryListActivity.class);

        // The current country is passed along. The choice comes back in onActivityResult under
        // "de.pridalin.countries.pick_country".
        activityIntent.putExtra("de.pridalin.countries.order_type", this.orderType.getValue());
        // Sent as a Parcelable and may be null when no country is selected yet.
        activityIntent.putExtra("de.pridalin.countries.country", (Parcelable) this.selectedCountry);

        this.startActivityForResult(activityIntent, PICK_COUNTRY_RESULT);
    }

    public final void showDatePicker(int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = DatePickerDialog.newInstance(this, year, monthOfYear, dayOfMonth);
        // Devices below API 23 get the older dialog style.
        dialog.setVersion(Build.VERSION.SDK_INT < 23 ? DatePickerDialog.Version.VERSION_1 : DatePickerDialog.Version.VERSION_2);
        // dates before today cannot be picked
        dialog.setMinDate(Calendar.getInstance());
        dialog.setOnCancelListener(this);
        // Stored before showing so onCancel and onConfigurationChanged can find it.
        this.dateDialog = dialog;
        dialog.show(this.getSupportFragmentManager(), "date picker");
    }

    public final void showUnsupportedAlert() {
        String message = null;

        // Only ordinals 1 and 3 have a message; other order types show nothing.
        switch (this.orderType.ordinal()) {
            case 1:
                message = this.getString(R.string.fax_number_not_supported_alert_message);
                break;

            case 3:
                message = this.getString(R.string.mobile_number_not_supported_alert_message);
                break;
        }

        if (message != null) {
            BBSnackbar.showSnackbar(message, BBSnackbar.TYPE.ERROR, this, null);
        }
    }

    public final void showTimePicker(int hourOfDay, int minute) {
        boolean is24Hours = android.text.format.DateFormat.is24HourFormat(this);
        // Seconds always start at 0, and 12 or 24 hour mode follows the device setting.
        TimePickerDialog dialog = TimePickerDialog.newInstance(this, hourOfDay, minute, 0, is24Hours);
        dialog.setVersion(Build.VERSION.SDK_INT < 23 ? TimePickerDialog.Version.VERSION_1 : TimePickerDialog.Version.VERSION_2);
        this.timeDialog = dialog;
        dialog.setOnCancelListener(this);

        // If the activity is finishing the dialog is not shown, but timeDialog still refers to it
        // until a callback or configuration change clears it.
        if (!this.isFinishing()) {
            this.timeDialog.show(this.getSupportFragmentManager(), "time picker");
        }
    }
}
