/*
 * Renders a list of fax orders as a paginated A4 PDF table and saves it in the app's cache folder.
 * Column fixes the column order, the header labels and the widths. generateReport walks the orders
 * and calls drawHeader each time it starts a page. It lays out every cell through drawText, which
 * wraps the text and reports the height it used. The header fill comes from the color field, so
 * setColor must be called before generateReport for it to take effect.
 */
package de.pridalin.faxdelib.utils;

import de.pridalin.freefax.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import de.pridalin.faxdelib.db.Order;
import de.pridalin.faxdelib.db.Recipient;
import de.pridalin.faxdelib.model.OrderStatus;
import logging.ErrorLogger;

import app.backup2.IntPair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ActivityReportCreator {

	/**
	 * generateReport builds its cell array in this order and reads it back by ordinal, so
	 * reordering constants here requires reordering those cells too.
	 */
	public enum Column {
		RECIPIENT_NAME,
		RECIPIENT_NUMBER,
		CREATE_DATE,
		SEND_DATE,
		PAGES,
		JOB_ID,
		STATUS,
		;

		public static String getHeaderText(Context context, Column column) {
			// Without a context every label is empty, so the header cells still draw as blank
			// filled boxes.
			if (context != null)
				switch (column) {
					case RECIPIENT_NAME:   return context.getString(R.string.report_recipient_name_header);
					case RECIPIENT_NUMBER: return context.getString(R.string.report_recipient_number_header);
					case CREATE_DATE:      return context.getString(R.string.report_create_date_header);
					case SEND_DATE:        return context.getString(R.string.report_send_date_header);
					case PAGES:            return context.getString(R.string.report_pages_header);
					case JOB_ID:           return context.getString(R.string.report_job_id_header);
					case STATUS:           return context.getString(R.string.report_status_header);
				}
			
			return "";
		}

		public static int getWidth(Column column) {
			// Widths are in PDF points and sum to 520; with 8 points of padding per column the row
			// is 576 wide, and starting at x 18 it ends at 594, just inside the 595-point page.
			switch (column) {
				case RECIPIENT_NAME:
				case RECIPIENT_NUMBER: return 100;
				case CREATE_DATE:
				case SEND_DATE:        return 85;
				case PAGES:            return 30;
				case JOB_ID:           return 50;
				case STATUS:           return 70;
			}
			return 0;
		}
	}

	
	public Context context;

	public List<Order> orders;

	public Typeface regularTypeface;
	public Typeface boldTypeface;
	
	public DateFormat dateTimeFormat;
	public DateFormat fileStampFormat;

	/**
	 * 0 means unset, and drawHeader then fills with dark grey.
	 */
	public int color;
	
	public ActivityReportCreator(Context context, List<Order> orders) {
		this.context = context;
		this.orders = orders;
		
		// Falls back to the built-in default faces if the sans-serif family cannot be created.
		if ((regularTypeface = Typeface.create("sans-serif", Typeface.NORMAL)) == null)
			regularTypeface = Typeface.DEFAULT;
		
		if ((boldTypeface = Typeface.create("sans-serif", Typeface.BOLD)) == null)
			boldTypeface = Typeface.DEFAULT_BOLD;
		
		dateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
		// Fixed-width 14-digit stamp, so report file names sort in time order.
		fileStampFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
	}
	
	/*
	 * createPaint
	 *
	 * Creates a black, filled, anti-aliased text paint.
	 * */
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

	/*
	 * drawHeader
	 *
	 * Draws the header row with one filled cell per column.
	 * */
	public final void drawHeader(Canvas canvas, int xStart, int yStart, int rowHeight) {
		TextPaint textPaint = createPaint(10, boldTypeface);
		textPaint.setColor(Color.WHITE);
		
		// The baseline is set once from the height of one label and reused for every column; for
		// example rowHeight 20 and a text height of 8 put it at yStart + 10 + 4.
		IntPair textSize = measureText(Column.getHeaderText(context, Column.CREATE_DATE),
			textPaint);
		
		int xTextOffset = xStart + 4;
		Point textPoint = new Point(xTextOffset, yStart + rowHeight / 2 + textSize.second / 2);
		
		Paint backgroundPaint = new Paint();
		backgroundPaint.setColor(color != 0 ? color : Color.DKGRAY);
		backgroundPaint.setStyle(Paint.Style.FILL);
		
		canvas.save();
		
		int xPadding = 4;
		for (Column column : Column.values()) {
			int columnWidth = Column.getWidth(column);
			String headerText = Column.getHeaderText(context, column);
			
			textSize = measureText(headerText, textPaint);
			
			// Each cell spans its width plus 4 points on either side; the rectangle edge and the
			// text x advance by the same step, so every label starts 4 points inside its cell.
			canvas.drawRect(xStart, yStart, xStart + columnWidth + (xPadding * 2), yStart + rowHeight,
				backgroundPaint);
			
			xStart += columnWidth + (xPadding * 2);
			
			textPoint = new Point(xTextOffset, textPoint.y);
			
			canvas.drawText(headerText, textPoint.x, textPoint.y, textPaint);
			
			xTextOffset += columnWidth + (xPadding * 2);
		}
		
		canvas.restore();
	}

	/*
	 * drawText
	 *
	 * Draws the text wrapped to the given width at the origin and returns its height.
	 * */
	public final int drawText(String text, Point origin, int rowWidth, TextPaint textPaint, Canvas canvas) {
		StaticLayout textLayout =
			new StaticLayout(text, textPaint, rowWidth, Layout.Alignment.ALIGN_NORMAL, 1, 1, false);

		canvas.save();
		
		IntPair textPixelSize = measureText(text, textPaint);
		// The height is the line count times the glyph-bounds height of the whole string, so two
		// wrapped lines of 7-pixel text report 14.
		int textHeight = textLayout.getLineCount() * textPixelSize.second;
		
		canvas.translate(origin.x, origin.y);
		textLayout.draw(canvas);
		canvas.restore();
		
		return textHeight;
	}
	
	/*
	 * measureText
	 *
	 * Returns the text width and height in pixels.
	 * */
	public final IntPair measureText(String text, Paint paint) {
		Rect textSize = new Rect();		
		// getTextBounds gives the tight ink bounds, so the height depends on which characters
		// occur, while the width is the advance width from measureText.
		paint.getTextBounds(text, 0, text.length(), textSize);
		
		return new IntPair((int)paint.measureText(text), textSize.height());
	}

	public final void setColor(int color) {
		this.color = color;
	}

	/*
	 * generateReport
	 *
	 * Writes one table row per order to an A4 PDF in the cache folder, repeating the header on
	 * every page, and returns the file, or null when it could not be written.
	 * */
	public final File generateReport() {
		// A4 in points (595 x 842) with a half-inch margin.
		final int pageWidth = 595, pageHeight = 842, margin = 36, rowHeight = 20, padding = 4;
		TextPaint textPaint = createPaint(9, regularTypeface);
		PdfDocument document = new PdfDocument();
		PdfDocument.Page page = null;
		// Starting y at the page height forces the first order to open page 1.
		int y = pageHeight;
		int pageNumber = 0;
		for (Order order : orders) {
			// Only the first recipient of an order appears in the report.
			Recipient recipient = order.recipients != null && order.recipients.size() > 0 ? order.recipients.get(0) : null;
			String[] cells = {recipient != null && recipient.name != null ? recipient.name : "",
				recipient != null && recipient.number != null ? recipient.number : "",
				order.createdDate != null ? dateTimeFormat.format(order.createdDate) : "",
				order.sentDate != null ? dateTimeFormat.format(order.sentDate) : "",
				String.valueOf(order.pageCount), order.jobId > 0 ? String.valueOf(order.jobId) : "",
				OrderStatus.getStatusText(context, order.status)};
			// Opens a new page when the next row would cross the bottom margin; with y at 800, 800
			// + 20 is above 806, so a new page starts.
			if (y + rowHeight > pageHeight - margin) {
				if (page != null) {
					document.finishPage(page);
				}
				page = document.startPage(new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, ++pageNumber).create());
				drawHeader(page.getCanvas(), margin / 2, margin, rowHeight);
				// The first data row starts below the header: 36 + 20 + 4 = 60.
				y = margin + rowHeight + padding;
			}
			// The row height starts at 16 and grows to the tallest wrapped cell.
			int x = margin / 2 + padding, height = rowHeight - padding;
			for (Column column : Column.values()) {
				height = Math.max(height, drawText(cells[column.ordinal()], new Point(x, y), Column.getWidth(column), textPaint, page.getCanvas()));
				x += Column.getWidth(column) + padding * 2;
			}
			// The next row starts below the tallest cell plus 8 points of gap.
			y += height + padding * 2;
		}
		// With no orders no page was started, so the document is closed and null returned.
		if (page == null) {
			document.close();
			return null;
		}
		document.finishPage(page);
		File file = new File(context.getCacheDir(), "activity-report-" + fileStampFormat.format(new Date()) + ".pdf");
		try (FileOutputStream out = new FileOutputStream(file)) {
			document.writeTo(out);
		} catch (IOException e) {
			ErrorLogger.log("Writing the activity report failed.", e);
			file = null;
		} finally {
			// Closes the document on both success and failure; on failure the method returns null.
			document.close();
		}
		return file;
	}
}
