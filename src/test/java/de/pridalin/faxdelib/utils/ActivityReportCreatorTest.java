/*
 * Checks that the activity report for sixty sent orders is written as a PDF with two pages, and
 * that an empty order list gives null instead of a file.
 */
package de.pridalin.faxdelib.utils;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import de.pridalin.faxdelib.db.Order;
import de.pridalin.faxdelib.model.ActivityBoxType;
import de.pridalin.faxdelib.model.OrderStatus;
import testsupport.AppTestBase;

public class ActivityReportCreatorTest extends AppTestBase {
    @Test
    public void writesPdfOfOrdersOrNothingWithoutOrders() throws Exception {
        List<Order> orders = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            orders.add(newOrder(ActivityBoxType.SENT, OrderStatus.SENT, "Recipient " + i));
        }
        ActivityReportCreator creator = new ActivityReportCreator(app, orders);
        // ARGB value: alpha FF, then the RGB colour 1565C0.
        creator.setColor(0xFF1565C0);
        File report = creator.generateReport();
        // ISO-8859-1 maps every byte to exactly one char, so binary PDF content can be searched as
        // text without decoding errors.
        String pdf = new String(Files.readAllBytes(report.toPath()), "ISO-8859-1");
        // "/Count 2 " is the page tree's page count: the sixty rows added above need two pages.
        assertTrue(pdf.startsWith("%PDF") && pdf.contains("/Count 2 "));
        assertNull(new ActivityReportCreator(app, new ArrayList<>()).generateReport());
    }
}
