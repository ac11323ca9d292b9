// Stand-in data: the products the store sells, one set read by the fax service stand-in (its product list)
// and by the billing stand-in (Play's listing, each id under the app's package): page packs, and one monthly
// fax number per geo-number country of FaxServiceState, named fax_number_<iso> as the app reads the country.
package faxservice;

public final class StoreProducts {
    /** id:pages:subscription (1 = monthly):price in euro cents:title:description */
    public static final String[] ALL = {
            "pages_1:1:0:149:1 fax page:One page to send", "pages_5:5:0:499:5 fax pages:Five pages to send",
            "pages_10:10:0:899:10 fax pages:Ten pages to send", "pages_25:25:0:1999:25 fax pages:25 pages to send",
            "fax_number_de:0:1:499:Fax number Germany:Monthly", "fax_number_at:0:1:599:Fax number Austria:Monthly",
            "fax_number_ch:0:1:699:Fax number Switzerland:Monthly", "fax_number_us:0:1:399:Fax number USA:Monthly",
            "fax_number_gb:0:1:499:Fax number United Kingdom:Monthly"};

    /** The fields of an entry of ALL, in the order above. */
    public static String[] fields(String product) { return product.split(":"); }
}
