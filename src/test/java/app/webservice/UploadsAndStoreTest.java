/*
 * Checks two REST paths: converting an uploaded image into a PDF, and verifying and saving a store
 * purchase. The purchase test goes through the paid token, the signed data post, validation before
 * and after saving, a duplicate save and the transaction lookup.
 */
package app.webservice;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import de.pridalin.faxdelib.model.BBFile;
import io.reactivex.internal.operators.completable.CompletableCreate;
import io.reactivex.internal.operators.single.SingleCreate;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Collections;
import org.junit.Test;

/** Photos to PDF and a store purchase. */
public class UploadsAndStoreTest extends WebTestBase {
    @Test
    public void photosBecomeAPdf() throws Exception {
        File f = new File(app.getFilesDir(), "photo.png");
        try (FileOutputStream os = new FileOutputStream(f)) {
            // Writes a 40 × 30 pixel PNG as the photo to upload.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        InputStream pdf = (InputStream) run(new SingleCreate<>(new ImageUploadSubmit(RetrofitClient.instance,
                Collections.singletonList(new BBFile(f.getPath()))))).values().get(0);
        // ISO-8859-1 maps each byte to exactly one character, so the binary PDF can be searched as
        // text.
        String text = new String(pdf.readAllBytes(), "ISO-8859-1");
        // "/Count 1" shows that the PDF has a single page for the single photo.
        assertTrue(text.startsWith("%PDF-") && text.contains("/Count 1"));
    }

    /** A pages purchase the store was paid for (test code only): Play transaction checked, saved once, then known to the service. */
    @Test
    public void purchaseIsVerifiedAndSaved() {
        // Marks the token as paid so the signed purchase data posted next is accepted.
        service.state().paid.add("tok");
        assertTrue((Boolean) run(new SingleCreate<>(new PostCredentialsOnSubscribe(RetrofitClient.instance,
                "{\"purchaseToken\":\"tok\"}", "signature"))).values().get(0));
        assertTrue(run(RetrofitClient.instance.validatePurchase(false, "pages_5", "de.pridalin.freefax", "DEV", "tok")).values().get(0));
        PagesPurchaseSubmit save = new PagesPurchaseSubmit(RetrofitClient.instance, "DEV", "GPA.1", "tok", 5, "pages_5", 1.99, "EUR", 5);
        run(new CompletableCreate(save)).assertComplete();
        // Saving the same purchase again does not complete.
        run(new CompletableCreate(save)).assertNotComplete();
        // Once the purchase is saved, the same token no longer validates.
        assertTrue(!run(RetrofitClient.instance.validatePurchase(false, "pages_5", "de.pridalin.freefax", "DEV", "tok")).values().get(0));
        assertTrue(run(new SingleCreate<>(new TransactionExistsCheck(app.soapClient, "DEV", "GPA.1"))).values().get(0));
    }
}
