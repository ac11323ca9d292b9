package testsupport;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.zip.DeflaterOutputStream;

import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the framework's native PDF writer behind android.graphics.pdf.PdfDocument, which
 * Robolectric lacks (registered for the start and every test in robolectric.properties). Each page's
 * canvas draws into a bitmap of the page's size and keeps the text drawn on it at its place, size
 * and turn; the PDF written holds that text in Helvetica and, under native graphics mode (where the
 * bitmap holds what was drawn), the page's pixels as an image, with the text as an invisible layer.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    @RealObject
    private PdfDocument document;
    private PageCanvas current;
    private final List<PageCanvas> pages = new ArrayList<>();

    @Implementation
    protected long nativeCreateDocument() {
        return 1;
    }

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
        current = new PageCanvas(Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888));
        PdfDocument.Page page = ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                from(Canvas.class, current), from(PdfDocument.PageInfo.class, info));
        ReflectionHelpers.setField(document, "mCurrentPage", page);
        return page;
    }

    @Implementation
    protected void nativeFinishPage(long document) {
        pages.add(current);
    }

    @Implementation
    protected void nativeWriteTo(long document, OutputStream out, byte[] chunk) throws IOException {
        boolean pixels = ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE;
        List<byte[]> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        objects.add(latin1("<< /Type /Catalog /Pages 2 0 R >>"));
        objects.add(null);
        objects.add(latin1("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>"));
        for (PageCanvas page : pages) {
            int id = objects.size() + 1, width = page.bitmap.getWidth(), height = page.bitmap.getHeight();
            kids.append(id).append(" 0 R ");
            objects.add(latin1("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + width + " " + height + "] /Contents " + (id + 1)
                    + " 0 R /Resources << /Font << /F1 3 0 R >>" + (pixels ? " /XObject << /Im " + (id + 2) + " 0 R >>" : "") + " >> >>"));
            String image = pixels ? "q " + width + " 0 0 " + height + " 0 0 cm /Im Do Q 3 Tr\n" : "";
            objects.add(stream("", latin1(image + page.text)));
            if (pixels) {
                objects.add(stream(" /Type /XObject /Subtype /Image /Width " + width + " /Height " + height
                        + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode", onWhite(page.bitmap)));
            }
        }
        objects.set(1, latin1("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>"));
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        pdf.write(latin1("%PDF-1.4\n"));
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.size(); i++) {
            xref.append(String.format(Locale.ROOT, "%010d 00000 n \n", pdf.size()));
            pdf.write(latin1((i + 1) + " 0 obj\n"));
            pdf.write(objects.get(i));
            pdf.write(latin1("\nendobj\n"));
        }
        int start = pdf.size();
        pdf.write(latin1(xref + "trailer\n<< /Size " + (objects.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n"));
        out.write(pdf.toByteArray());
    }

    @Implementation
    protected void nativeClose(long document) {
    }

    private static byte[] latin1(String text) {
        return text.getBytes(StandardCharsets.ISO_8859_1);
    }

    private static byte[] stream(String dictionary, byte[] data) throws IOException {
        ByteArrayOutputStream object = new ByteArrayOutputStream();
        object.write(latin1("<<" + dictionary + " /Length " + data.length + " >>\nstream\n"));
        object.write(data);
        object.write(latin1("\nendstream"));
        return object.toByteArray();
    }

    /** The bitmap's pixels as deflated RGB rows, laid on a white page. */
    private static byte[] onWhite(Bitmap bitmap) throws IOException {
        int[] colors = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(colors, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        ByteArrayOutputStream rgb = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(rgb)) {
            for (int color : colors) {
                int alpha = color >>> 24;
                for (int shift = 16; shift >= 0; shift -= 8) {
                    deflater.write(((color >> shift & 0xFF) * alpha + 255 * (255 - alpha)) / 255);
                }
            }
        }
        return rgb.toByteArray();
    }

    /** A page's canvas: draws into the page's bitmap and writes each text drawn as PDF text at its place on the page. */
    static class PageCanvas extends Canvas {
        final Bitmap bitmap;
        final StringBuilder text = new StringBuilder();
        private final Deque<Matrix> saved = new ArrayDeque<>();
        private Matrix matrix = new Matrix();

        PageCanvas(Bitmap bitmap) {
            super(bitmap);
            this.bitmap = bitmap;
        }

        @Override
        public int save() {
            saved.push(new Matrix(matrix));
            return super.save();
        }

        @Override
        public void restore() {
            matrix = saved.pop();
            super.restore();
        }

        @Override
        public void translate(float dx, float dy) {
            matrix.preTranslate(dx, dy);
            super.translate(dx, dy);
        }

        @Override
        public void rotate(float degrees) {
            matrix.preRotate(degrees);
            super.rotate(degrees);
        }

        @Override
        public void drawText(String s, float x, float y, Paint paint) {
            write(s, x, y, paint);
            super.drawText(s, x, y, paint);
        }

        @Override
        public void drawText(CharSequence s, int start, int end, float x, float y, Paint paint) {
            write(s.subSequence(start, end).toString(), x, y, paint);
            super.drawText(s, start, end, x, y, paint);
        }

        @Override
        public void drawTextRun(CharSequence s, int start, int end, int contextStart, int contextEnd, float x, float y, boolean isRtl, Paint paint) {
            write(s.subSequence(start, end).toString(), x, y, paint);
            super.drawTextRun(s, start, end, contextStart, contextEnd, x, y, isRtl, paint);
        }

        @Override
        public void drawTextRun(char[] s, int index, int count, int contextIndex, int contextCount, float x, float y, boolean isRtl, Paint paint) {
            write(new String(s, index, count), x, y, paint);
            super.drawTextRun(s, index, count, contextIndex, contextCount, x, y, isRtl, paint);
        }

        /** Text space turns and moves as the canvas does; PDF's y axis points up from the page's foot. */
        private void write(String s, float x, float y, Paint paint) {
            float[] at = {x, y}, m = new float[9];
            matrix.mapPoints(at);
            matrix.getValues(m);
            text.append(String.format(Locale.ROOT, "BT /F1 %.2f Tf %.4f %.4f %.4f %.4f %.2f %.2f Tm (%s) Tj ET\n", paint.getTextSize(),
                    m[Matrix.MSCALE_X], -m[Matrix.MSKEW_Y], -m[Matrix.MSKEW_X], m[Matrix.MSCALE_Y], at[0], bitmap.getHeight() - at[1],
                    s.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")));
        }
    }
}
