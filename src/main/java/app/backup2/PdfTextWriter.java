/*
 * Renders a plain string as a multi-page A4 PDF and writes it to a file. The text is first laid
 * out at the full text width to find page breaks, then cut into per-page slices by line. Each
 * slice is laid out again and drawn on its own page inside a 72-point margin. A null text still
 * produces a document with no pages, which is written the same way.
 */
package app.backup2;

import com.elvishew.xlog.XLog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.print.PrintAttributes;
import android.print.pdf.PrintedPdfDocument;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;


public class PdfTextWriter {
    public String text;
    public Typeface typeface;

    public PdfTextWriter(String text) {
        this.text = text;

        // Falls back to the default typeface when creating the sans-serif family returns null.
        this.typeface = Typeface.create("sans-serif", Typeface.NORMAL);
        if (this.typeface == null) {
            this.typeface = Typeface.DEFAULT;
        }
    }

    public boolean writePdf(Context context, File file) {
        PrintAttributes printAttrs = new PrintAttributes.Builder().
                setMediaSize(PrintAttributes.MediaSize.ISO_A4).
                setMinMargins(PrintAttributes.Margins.NO_MARGINS).
                build();

        android.print.pdf.PrintedPdfDocument document = new android.print.pdf.PrintedPdfDocument(context, printAttrs);


        if (text != null) {
            TextPaint textPaint = new TextPaint();

            textPaint.setColor(Color.BLACK);
            textPaint.setStyle(Paint.Style.FILL);
            // Size 11 in the page canvas units, which for a PDF page are points.
            textPaint.setTextSize(11);
            textPaint.setAntiAlias(true);
            textPaint.setTypeface(typeface);

            // 595 is the A4 width in points; minus two 72-point margins this leaves 451 points of
            // text width.
            int width = 595 - 2 * 72;

            ArrayList<CharSequence> contentParts = new ArrayList<>();

            SpannableStringBuilder contentBuilder = new SpannableStringBuilder();
            contentBuilder.append(text);

            StaticLayout staticLayout = new StaticLayout(contentBuilder, textPaint,
                    width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

            // 842 minus two margins of 72 leaves 698 points of text height per page.
            int maxHeight = 842 - 2 * 72;

            int endLine = 0;
            int startLine;

            while (endLine < staticLayout.getLineCount()) {
                startLine = endLine;

                // Each page takes the lines from startLine down to 698 points below that line's
                // top.
                int maxBottom = staticLayout.getLineTop(startLine) + maxHeight;

                endLine = staticLayout.getLineForVertical(maxBottom);

                if (staticLayout.getLineBottom(endLine) > maxBottom) {
                    endLine--;
                }

                CharSequence part = contentBuilder.subSequence(staticLayout.getLineStart(startLine),
                        staticLayout.getLineEnd(endLine));

                contentParts.add(part);

                // The next page starts at the line after the last one placed.
                endLine++;
            }

            for (int i = 0; i < contentParts.size(); i++) {
                int page = i + 1;

                PrintedPdfDocument.Page docPage = document.startPage(page);

                Canvas canvas = docPage.getCanvas();

                StaticLayout textLayout = new StaticLayout(contentParts.get(i).toString(),
                        textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

                // Moves the origin to the top-left margin before drawing the slice.
                canvas.translate(72, 72);

                textLayout.draw(canvas);

                document.finishPage(docPage);
            }
        }

        // True only when writeTo completed; the document is always closed, and the stream is
        // closed when it was opened.
        boolean ok = false;
        FileOutputStream fileOutputStream = null;

        try {
            fileOutputStream = new FileOutputStream(file);
            document.writeTo(fileOutputStream);
            ok = true;
        } catch (IOException e) {
            XLog.e("Writing to pdf text file failed.", e);
        } finally {
            document.close();
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    XLog.e("Closing file output stream by generating pdf text file failed.", e);
                }
            }
        }

        return ok;
    }
}
