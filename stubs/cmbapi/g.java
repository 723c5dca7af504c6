/* Stand-in for the China Merchants Bank pay SDK (cmbapi), which no registry serves; the code names its obfuscated classes, so
   the stand-in carries those names (a_2: the API, b_2: its factory, e: the result handler, g: a request, h: a response). No CMB
   app is there: the API reports it unavailable, sends nothing and hands on no response, so nothing is paid. */
package cmbapi;

public class g {
    /** The request data. */
    public String a;
    /** The CMB jump URL. */
    public String b;
    /** The H5 URL. */
    public String c;
    /** The method. */
    public String d;
}
