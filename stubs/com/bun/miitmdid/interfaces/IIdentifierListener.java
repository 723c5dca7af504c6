/* Stand-in for the MSA OAID SDK (com.bun.miitmdid), which no registry serves: this device offers no OAID, so the listener
   hears that the identifier is not supported. */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
