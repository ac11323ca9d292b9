// Stand-in for ksoap2-android's org.ksoap2.SoapFault: a SOAP 1.1 <Fault> read from a reply.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
    public String faultstring;

    public SoapFault(String faultstring) {
        this.faultstring = faultstring;
    }

    @Override
    public String getMessage() { return faultstring; }
}
