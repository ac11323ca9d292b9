/*
 * Holds the content and style settings of a fax cover page and draws its parts onto an Android
 * Canvas. A layout caller fills fields such as names, subject, comment and notes, then calls the
 * draw methods with positions and paints. Paints come from createPaint and its helpers, which use
 * typefaces built from fontFamily on first use and then cached. Field labels and note captions
 * come from string resources through context, so with a null context they draw as empty text.
 * writeToParcel and the Parcel constructor must keep the same field order, and only the content
 * fields travel through a parcel, not the style settings.
 */
package de.pridalin.faxdelib.model;

import de.pridalin.freefax.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.TextUtils;

import support.SoapPropertyHelper;
import logging.ErrorLogger;

import de.pridalin.faxdelib.utils.SecurityUtils;

import app.backup2.FileUtils;
import app.backup2.IntPair;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FaxCover implements Parcelable {

    public enum Type {
        SIMPLE("Simple"),
        CLASSIC("Classic"),
        DACTYLOS("Dactylos"),
        RHEA("Rhea"),
        OKEANOS("Okeanos"),
        NEREUS("Nereus");

        private final String mName;

        Type(String name) {
            mName = name;
        }

        public String getName() {
            return mName;
        }

        /**
         * Matches the display name ignoring case, so "rhea" gives RHEA; a null or unknown name
         * matches nothing and falls back to CLASSIC.
         */
        public static Type getType(String name) {
            for (Type type : Type.values()) {
                if (type.getName().equalsIgnoreCase(name)) {
                    return type;
                }
            }
            return Type.CLASSIC;
        }

        @Override
        public String toString() {
            return mName;
        }
    }

    public enum Field {
        RECIPIENT_NAME,
        RECIPIENT_FAX,
        DATE,
        SENDER_NAME,
        SENDER_FAX,
        SENDER_PHONE,
        SENDER_EMAIL,
        SUBJECT;

        /**
         * Returns the localized label for a field, not its value; a null context gives an empty
         * string, which drawFields then draws as nothing visible.
         */
        public static String getText(Context context, Field field) {
            if (context == null) {
                return "";
            }
            switch (field) {
                case RECIPIENT_NAME:
                    return context.getString(R.string.cover_recipient_name_field);
                case RECIPIENT_FAX:
                    return context.getString(R.string.cover_recipient_fax_field);
                case DATE:
                    return context.getString(R.string.cover_date_field);
                case SENDER_NAME:
                    return context.getString(R.string.cover_sender_name_field);
                case SENDER_FAX:
                    return context.getString(R.string.cover_sender_fax_field);
                case SENDER_PHONE:
                    return context.getString(R.string.cover_sender_phone_field);
                case SENDER_EMAIL:
                    return context.getString(R.string.cover_sender_email_field);
                case SUBJECT:
                    return context.getString(R.string.cover_subject_field);
            }
            return "";
        }
    }

    public enum Note {
        URGENT,
        REPLY,
        REVIEW,
        RECYCLE,
        COMMENT;

        /**
         * Same lookup as Field.getText, but for the note captions drawn beside the check boxes.
         */
        public static String getText(Context context, Note note) {
            if (context == null) {
                return "";
            }
            switch (note) {
                case URGENT:
                    return context.getString(R.string.fax_cover_urgent_note);
                case REPLY:
                    return context.getString(R.string.fax_cover_reply_note);
                case REVIEW:
                    return context.getString(R.string.fax_cover_review_note);
                case RECYCLE:
                    return context.getString(R.string.fax_cover_recycle_note);
                case COMMENT:
                    return context.getString(R.string.fax_cover_comment_note);
            }
            return "";
        }
    }

    /**
     * Used only to derive default widths in drawComment and drawNotes when the caller gives no
     * explicit limit.
     */
    private static final int COVER_MARGIN_LEFT = 70;
    private static final int COVER_WIDTH = 595;

    /**
     * Vertical gap added above and below each note row in drawNotes: row height is NOTE_BOX_SIZE +
     * 2 * rowSpacing, which is 23 with the default of 4.
     */
    public int rowSpacing = 4;

    public Locale locale = Locale.US;
    public boolean showDate = true;
    public boolean uppercase = false;
    public boolean uppercaseNotes = false;
    /**
     * Chooses the bold paint for every field label except the two name fields, and also the bold
     * typeface in measureRecipientHeight.
     */
    public boolean boldValues = true;
    /**
     * Chooses whether measureRecipientHeight measures the recipient name label or the recipient
     * fax label, and sets the boldness of both name labels in drawFields.
     */
    public boolean recipientByName = true;
    public boolean forceBold = false;
    /** Set by the narrow cover layout, which passes drawComment its narrower width itself. */
    public boolean narrowLayout = false;
    /** When above 0, drawComment draws at most this many comment lines. */
    public int commentLineCount = 0;
    public File signatureFile;
    public File attachmentFile;

    /**
     * Left null until getRegularTypeface or getBoldTypeface fills them; once set, later changes to
     * fontFamily no longer take effect unless these are reset to null.
     */
    public Typeface regularTypeface;
    public Typeface boldTypeface;

    public int textSize = 10;
    public int margin = 10;
    public float lineWidth = 0.5f;
    public String fontFamily = "sans-serif";

    public Type coverType = Type.CLASSIC;
    public String recipientName;
    public String recipientFax;
    public String senderName;
    public String senderFax;
    public String senderPhone;
    public String senderEmail;
    public String subject;
    public String comment;
    public List<Note> notes;

    /**
     * Not written to the parcel, so a cover rebuilt from a Parcel has a null context and returns
     * empty label text until one is assigned.
     */
    public Context context;

    public FaxCover(Context context, Type coverType) {
        this.coverType = coverType;
        this.context = context;
    }

    /**
     * Stores notes by enum ordinal, so reordering the Note constants changes what stored indices
     * mean; a null list gives null rather than an empty list.
     */
    public static ArrayList<Integer> notesToIndices(List<Note> notes) {
        if (notes != null) {
            ArrayList<Integer> list = new ArrayList<>();
            for (Note note : notes) {
                list.add(note.ordinal());
            }
            return list;
        }
        return null;
    }

    /**
     * Inverse of notesToIndices; an index outside the Note range throws
     * ArrayIndexOutOfBoundsException, and a null list gives null.
     */
    public static ArrayList<Note> indicesToNotes(List<Integer> indices) {
        if (indices != null) {
            ArrayList<Note> list = new ArrayList<>();
            for (Integer index : indices) {
                list.add(Note.values()[index]);
            }
            return list;
        }
        return null;
    }

    /**
     * Layout sizes for the note check boxes in drawNotes: box side, gap from box to caption, and
     * gap after a caption before the next box.
     */
    private final static int NOTE_BOX_SIZE = 15;
    private final static int NOTE_BOX_TEXT_SPACER = 5;
    private final static int NOTE_BOX_ITEM_SPACER = 10;
    private final static int COMMENT_MAX_HEIGHT = 180;

    public final void drawSubject(Point position, int maxWidth, TextPaint textPaint, Canvas canvas) {
        if (subject != null) {
            String ellipsizedSubject = (String) TextUtils.ellipsize(subject, textPaint, maxWidth, TextUtils.TruncateAt.END);
            canvas.drawText(ellipsizedSubject, position.x, position.y, textPaint);
        }
    }

    /**
     * Creates the typeface once from fontFamily and keeps it in regularTypeface; a null result
     * falls back to the platform default.
     */
    public final Typeface getRegularTypeface() {
        if (regularTypeface == null) {
            regularTypeface = Typeface.create(fontFamily, Typeface.NORMAL);
            if (regularTypeface == null) {
                // fallback if non-existent font is chosen
                regularTypeface = Typeface.DEFAULT;
            }
        }
        return regularTypeface;
    }

    public final Typeface getBoldTypeface() {
        if (boldTypeface == null) {
            boldTypeface = Typeface.create(fontFamily, Typeface.BOLD);
            if (boldTypeface == null) {
                // fallback if non-existent font is chosen
                boldTypeface = Typeface.DEFAULT_BOLD;
            }
        }
        return boldTypeface;
    }

    /**
     * Measures the ink height of a label, not of the recipient value; drawNotes uses it to center
     * note captions against their boxes.
     */
    public final int measureRecipientHeight() {
        String text;
        Typeface typeface;
        if (recipientByName) {
            text = Field.getText(context, Field.RECIPIENT_NAME);
        } else {
            text = Field.getText(context, Field.RECIPIENT_FAX);
        }
        if (forceBold || boldValues)
            typeface = getBoldTypeface();
        else
            typeface = getRegularTypeface();
        TextPaint paint = createPaint(textSize, typeface);
        IntPair size = measureTextSize(text, paint);
        return size.second;
    }

    /**
     * Width is the advance from measureText and height is the tight bounds height of the glyphs;
     * first holds the width and second holds the height.
     */
    public final IntPair measureTextSize(String text, Paint paint) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        int width = (int) paint.measureText(text);
        int height = bounds.height();
        return new IntPair(width, height);
    }

    public final TextPaint createRegularPaint() {
        Typeface typeface = this.getRegularTypeface();
        return createPaint(textSize, typeface);
    }

    /**
     * Black, filled and anti-aliased; a null typeface leaves the paint's default typeface in
     * place.
     */
    public final TextPaint createPaint(int textSize, Typeface typeface) {
        TextPaint paint = new TextPaint();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
        return paint;
    }

    public final TextPaint createFieldPaint(boolean bold) {
        Typeface typeface = bold ? this.getBoldTypeface() : getRegularTypeface();
        return createPaint(textSize, typeface);
    }

    public final TextPaint createBoldPaint(int textSize) {
        return createPaint(textSize, getBoldTypeface());
    }

    /**
     * Draws the comment label at position and wraps the comment below it into at most
     * COMMENT_MAX_HEIGHT worth of lines (and at most commentLineCount lines when set). The last
     * line ends in "..." when text remains.
     */
    public final void drawComment(Point position, int maxWidth, TextPaint labelPaint, TextPaint textPaint, Canvas canvas) {
        // Upper-casing uses the locale field, not the device locale.
        String text = context == null ? "" : context.getString(R.string.cover_comment_field);
        if (uppercase) {
            text = text.toUpperCase(locale);
        }
        IntPair textSize = measureTextSize(text, labelPaint);
        canvas.drawText(text, position.x, position.y, labelPaint);
        if (comment != null) {
            // With no maxWidth the width narrows symmetrically as x moves right of the margin: at
            // x = 70 it is 595 - 140 - 0 = 455, at x = 100 it is 455 - 60 = 395.
            int width = COVER_WIDTH - 2 * COVER_MARGIN_LEFT - (position.x - COVER_MARGIN_LEFT) * 2;
            if (maxWidth > 0)
                width = maxWidth;
            int lineStartX = position.x + 0;
            int lineStartY = position.y + textSize.second + 5 + 0;
            Rect charRect = new Rect();
            Paint.FontMetricsInt fmi = textPaint.getFontMetricsInt();
            int lines = 0;
            int maxHeight = COMMENT_MAX_HEIGHT;
            String charsTmp;

            width += 0;
            // Line limit is the height budget divided by one line's ascent-to-descent span; for
            // example ascent -9 and descent 3 give 180 / 12 = 15 lines, then capped by
            // commentLineCount when that is set.
            lines = maxHeight / (-fmi.ascent + fmi.descent);
            if (commentLineCount > 0)
                lines = Math.min(lines, commentLineCount);

            int start = 0;
            int lineCount = 0;
            boolean wrapLine = false;
            String lineText = "";

            ArrayList<String> textLines = new ArrayList<String>();

            // Split the comment into lines that fit the width, ellipsizing the last line
            for (lineCount = 0; lineCount < lines; ++lineCount) {
                lineText = "";
                wrapLine = false;

                // Builds a line one character at a time, measuring the candidate text each step
                // until it overflows the width or the comment runs out; start carries over between
                // lines.
                while (!wrapLine && start < comment.length()) {
                    charsTmp = lineText + comment.charAt(start);
                    textPaint.getTextBounds(charsTmp, 0, charsTmp.length(),
                            charRect);
                    // On overflow the character at start is not consumed, so it begins the next
                    // line unless the word-wrap branch moves start back.
                    if (charRect.width() > width) {
                        // On the last allowed line the end is turned into an ellipsis: "abcdefg"
                        // becomes "abcd...", keeping the line at its own length; lines of four
                        // characters or fewer are left as they are.
                        if (lineCount == lines - 1 && lineText.length() > 4) {
                            lineText = lineText.substring(0,
                                    lineText.length() - 3) + "...";
                        } else {
                            // Wraps at a word only when the last space is within the final five
                            // characters: for "hello wor" the space is at 5 and 9 - 5 = 4 < 6, so
                            // the line becomes "hello" and start moves back to the "w"; otherwise
                            // the word is split where it overflowed.
                            int lastSpcPos = lineText.lastIndexOf(" ");
                            if (lastSpcPos != -1
                                    && 6 > lineText.length() - lastSpcPos) {
                                String stmptext = comment.substring(0, start);
                                int lastSpcPosTmp = stmptext.lastIndexOf(" ");
                                start = lastSpcPosTmp + 1;
                                lineText = lineText.substring(0, lastSpcPos);
                            }
                        }
                        wrapLine = true;
                    } else {
                        char c = comment.charAt(start);
                        start++;
                        // A newline is consumed and ends the line without being added to it.
                        if (c == '\n') {
                            break;
                        }
                        lineText += c;
                    }
                }
                textLines.add(lineText);
                if (start > comment.length()) {
                    break;
                }
            }

            // Each line's baseline sits one ascent below the previous line's descent plus leading,
            // starting just under the label.
            int totalHeight = fmi.descent + fmi.leading;
            float x = lineStartX;
            float y = lineStartY;
            for (String line : textLines) {
                y += -fmi.ascent;
                canvas.drawText(line, x, y, textPaint);
                y += totalHeight;
            }
        }
    }

    public final void drawDate(Point position, TextPaint textPaint, Canvas canvas) {
        // Formats the current time using the device default locale, not the locale field; showDate
        // is not checked here.
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
        canvas.drawText(df.format(new Date()), position.x, position.y, textPaint);
    }

    /**
     * Draws each field's label at its mapped point and returns the widest drawn label width so the
     * caller can align values to its right; HashMap order is unspecified, but each label has its
     * own position, so order does not matter.
     */
    public final int drawFields(HashMap<Field, Point> values, Canvas canvas) {
        int maxWidth = 0;
        TextPaint regularPaint = createFieldPaint(false);
        TextPaint boldPaint = createFieldPaint(true);

        for (Map.Entry<Field, Point> pair : values.entrySet()) {
            Field field = pair.getKey();
            Point position = pair.getValue();
            String text = Field.getText(context, field);
            if (uppercase) {
                text = text.toUpperCase(locale);
            }

            boolean bold = false;
            // Both name labels follow recipientByName; every other label follows boldValues.
            if (field == Field.RECIPIENT_NAME || field == Field.SENDER_NAME)
                bold = recipientByName;
            else
                bold = boldValues;

            // A skipped DATE label does not count toward the returned width.
            if (field == Field.DATE && !showDate)
                continue;
            TextPaint paint = bold ? boldPaint : regularPaint;
            IntPair textSize = measureTextSize(text, paint);
            canvas.drawText(text, position.x, position.y, paint);
            if (textSize.first > maxWidth)
                maxWidth = textSize.first;
        }
        return maxWidth;
    }

    public final void drawLine(Point start, Point end, Paint paint, Canvas canvas) {
        canvas.drawLine(start.x, start.y, end.x, end.y, paint);
    }

    /**
     * Draws numLines copies of the segment, each lineSpacing lower; the caller's start and end
     * points are moved to the y of the next line, and a numLines of zero or less still draws one
     * line because the check comes after the first draw.
     */
    public final void drawRepeatedLines(int numLines, Point start, Point end, int lineSpacing, PathEffect pathEffect, Canvas canvas) {
        Paint paint = SoapPropertyHelper.newPaint(Color.BLACK);
        paint.setStrokeWidth(lineWidth);
        paint.setStyle(Paint.Style.STROKE);
        if (pathEffect != null)
            paint.setPathEffect(pathEffect);

        int y = start.y;
        do {
            drawLine(start, end, paint, canvas);
            start.y = end.y = y += lineSpacing;
        } while (--numLines > 0);
    }

    /**
     * Draws every Note as a box with its caption, checking the ones contained in notes, either one
     * per row when newLine is set or flowing left to right with wrapping. Until the first caption
     * is drawn, currentPos is the caller's Point, so a wrap on the first note moves the caller's
     * position.
     */
    public final int drawNotes(Point position, boolean newLine, TextPaint textPaint, Canvas canvas) {
        Point currentPos = position;
        // Offsets the caption baseline below the box top by half the label height plus half the
        // box; a 7-pixel label gives (7 + 15) / 2 = 11.
        int textPadding = (measureRecipientHeight() + NOTE_BOX_SIZE) / 2;
        int lineHeight = NOTE_BOX_SIZE + (2 * rowSpacing);
        int currentX = position.x;
        // Right edge for flowing notes, mirrored from the start x: at x = 70 it is 595 - 0 - 70 =
        // 525.
        int maxX = COVER_WIDTH - (currentX - COVER_MARGIN_LEFT) - 70;
        int y = position.y;

        Paint notePaint = new Paint();
        notePaint.setStyle(Paint.Style.STROKE);
        notePaint.setStrokeWidth(lineWidth);
        notePaint.setColor(Color.BLACK);
        Paint checkMarkPaint = new Paint();
        checkMarkPaint.setStyle(Paint.Style.STROKE);
        checkMarkPaint.setStrokeWidth(2);
        checkMarkPaint.setColor(Color.BLACK);
        Note[] allNotes = Note.values();

        for (int i = 0; i < allNotes.length; ++i) {
            Note note = allNotes[i];
            String text = Note.getText(context, note);
            boolean isNoteSet = notes != null && notes.contains(note);
            if (uppercaseNotes)
                text = text.toUpperCase(locale);
            IntPair textSize = measureTextSize(text, textPaint);

            // Wrap to the next row when the note does not fit
            if (!newLine) {
                int lineWidth = NOTE_BOX_SIZE + NOTE_BOX_TEXT_SPACER + textSize.first;
                // Moves to a new row when box, gap, caption and trailing gap would reach maxX; for
                // a 40-wide caption at x = 470 this is 470 + 60 + 10 = 540 >= 525, so it wraps.
                if (currentPos.x + lineWidth + NOTE_BOX_ITEM_SPACER >= maxX) {
                    y += lineHeight;
                    currentPos.x = currentX;
                    currentPos.y = y;
                }
            }

            // The tick is drawn first and the box outline over it, both from the box's top-left
            // corner.
            if (isNoteSet) {
                Path checkMark = new Path();
                checkMark.moveTo(currentPos.x + 2, currentPos.y + (NOTE_BOX_SIZE / 2f));
                checkMark.lineTo(currentPos.x + (NOTE_BOX_SIZE / 2f), currentPos.y + (NOTE_BOX_SIZE - 3));
                checkMark.lineTo(currentPos.x + (NOTE_BOX_SIZE - 2), currentPos.y + 2);
                canvas.drawPath(checkMark, checkMarkPaint);
            }

            Path noteBox = new Path();
            noteBox.moveTo(currentPos.x, currentPos.y);
            noteBox.lineTo(currentPos.x, currentPos.y + NOTE_BOX_SIZE);
            noteBox.lineTo(currentPos.x + NOTE_BOX_SIZE, currentPos.y + NOTE_BOX_SIZE);
            noteBox.lineTo(currentPos.x + NOTE_BOX_SIZE, currentPos.y);
            noteBox.close();

            canvas.drawPath(noteBox, notePaint);

            Point textPos = new Point(currentPos.x + NOTE_BOX_SIZE, currentPos.y);
            textPos.x += NOTE_BOX_TEXT_SPACER;
            textPos.y += textPadding;
            canvas.drawText(text, textPos.x, textPos.y, textPaint);
            // From here currentPos is a new Point at the caption baseline; its y is reset to the
            // row's top just below.
            currentPos = textPos;

            if (newLine) {
                y += lineHeight;
                currentPos.x = currentX;
                currentPos.y = y;
            } else {
                currentPos.x += textSize.first + NOTE_BOX_ITEM_SPACER;
                currentPos.y = y;
            }
        }

        // Gives the row top where the next note would go plus one box height; in newLine mode y
        // has already advanced past the last row.
        return currentPos.y + NOTE_BOX_SIZE;
    }

    /**
     * Like the other value draw methods, draws nothing for a null value and truncates with an
     * ellipsis at the end to fit maxWidth.
     */
    public final void drawRecipientFax(Point position, int maxWidth, TextPaint textPaint, Canvas canvas) {
        if (recipientFax != null) {
            String ellipsizedFax = (String) TextUtils.ellipsize(recipientFax, textPaint, maxWidth, TextUtils.TruncateAt.END);
            canvas.drawText(ellipsizedFax, position.x, position.y, textPaint);
        }
    }

    public final void drawRecipientName(Point position, int maxWidth, TextPaint textPaint, Canvas canvas) {
        if (recipientName != null) {
            String ellipsizedName = (String) TextUtils.ellipsize(recipientName, textPaint, maxWidth, TextUtils.TruncateAt.END);
            canvas.drawText(ellipsizedName, position.x, position.y, textPaint);
        }
    }

    public final void drawSenderEmail(Point position, int maxWidth, TextPaint textPaint, Canvas canvas) {
        if (senderEmail != null) {
            String ellipsizedEmail = (String) TextUtils.ellipsize(senderEmail, textPaint, maxWidth, TextUtils.TruncateAt.END);
            canvas.drawText(ellipsizedEmail, position.x, position.y, textPaint);
        }
    }

    public final void drawSenderPhone(Point position, int maxWidth, TextPaint textPaint, Canvas canvas) {
        if (senderPhone != null) {
            String ellipsizedPhone = (String) TextUtils.ellipsize(senderPhone, textPaint, maxWidth, TextUtils.TruncateAt.END);
            canvas.drawText(ellipsizedPhone, position.x, position.y, textPaint);
        }
    }

    public final void drawSenderName(Point position, int maxWidth, TextPaint textPaint, Canvas canvas) {
        if (senderName != null) {
            String ellipsizedName = (String) TextUtils.ellipsize(senderName, textPaint, maxWidth, TextUtils.TruncateAt.END);
            canvas.drawText(ellipsizedName, position.x, position.y, textPaint);
        }
    }

    public final void drawSenderFax(Point position, int maxWidth, TextPaint textPaint, Canvas canvas) {
        if (senderFax != null) {
            String ellipsizedFax = (String) TextUtils.ellipsize(senderFax, textPaint, maxWidth, TextUtils.TruncateAt.END);
            canvas.drawText(ellipsizedFax, position.x, position.y, textPaint);
        }
    }
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds covers through the Parcel constructor, so the result has a null context and default
     * style settings.
     */
    public static final Creator<FaxCover> CREATOR = new Creator() {
        @Override
        public FaxCover createFromParcel(Parcel source) {
            return new FaxCover(source);
        }

        @Override
        public FaxCover[] newArray(int size) {
            return new FaxCover[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The read order in the Parcel constructor must match this write order exactly.
        dest.writeInt(coverType.ordinal());
        dest.writeString(recipientName);
        dest.writeString(recipientFax);
        dest.writeString(senderName);
        dest.writeString(senderFax);
        dest.writeString(senderPhone);
        dest.writeString(senderEmail);
        dest.writeString(subject);
        dest.writeString(comment);
        dest.writeSerializable(signatureFile);
        dest.writeSerializable(attachmentFile);
        dest.writeList(notes);
    }

    /**
     * Draws the signature scaled toward 100 by 100 with its bottom-right corner at position; a
     * missing file draws nothing.
     */
    public final void drawSignature(Point position, Canvas canvas) {
        if (signatureFile != null && signatureFile.exists()) {
            int requestedWidth = 100;
            int requestedHeight = 100;
            Bitmap bitmap = FileUtils.loadScaledBitmap(signatureFile.getAbsolutePath(), requestedWidth, requestedHeight);

            // When the file does not decode as an image, it is read as AES-encrypted bytes,
            // decrypted and decoded again; any failure is logged and nothing is drawn.
            if (bitmap == null) {
                try {
                    byte[] fileBytes = FileUtils.readFileBytes(signatureFile);
                    byte[] decryptedBytes = SecurityUtils.instance.decryptAesBytes(fileBytes);

                    bitmap = FileUtils.loadScaledBitmapFromBytes(decryptedBytes, requestedWidth, requestedHeight);
                } catch (Exception ex) {
                    ErrorLogger.log("Error decoding signature file.", ex);
                }
            }

            if (bitmap != null) {
                // The bitmap is recycled right after drawing, so it cannot be reused after this
                // call.
                canvas.drawBitmap(bitmap, position.x - bitmap.getWidth(), position.y - bitmap.getHeight(), null);
                bitmap.recycle();
            }
        }
    }

    /**
     * Reads fields in the same order writeToParcel wrote them; context and every style setting
     * keep their defaults.
     */
    @SuppressWarnings("unchecked")
    public FaxCover(Parcel in) {
        final int coverTypeIndex = in.readInt();
        // An index past the end keeps the default CLASSIC from the field initializer.
        if (coverTypeIndex < Type.values().length) {
            coverType = Type.values()[coverTypeIndex];
        }
        recipientName = in.readString();
        recipientFax = in.readString();
        senderName = in.readString();
        senderFax = in.readString();
        senderPhone = in.readString();
        senderEmail = in.readString();
        subject = in.readString();
        comment = in.readString();
        signatureFile = (File) in.readSerializable();
        attachmentFile = (File) in.readSerializable();
        // Reads back the list written by writeList; a null list reads back as null.
        notes = (ArrayList<Note>) in.readArrayList(null);
    }
}
