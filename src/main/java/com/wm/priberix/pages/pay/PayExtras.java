/*
 * Mutable holder for a label and an amount; the setters store values as given, with no checks or
 * conversion.
 */
package com.wm.priberix.pages.pay;

public class PayExtras
{
    private String label;
    private long amount;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }
}
