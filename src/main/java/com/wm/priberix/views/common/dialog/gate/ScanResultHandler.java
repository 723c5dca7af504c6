package com.wm.priberix.views.common.dialog.gate;

/**
 * What the pay/entry barcode shares with the side that reads it: CODE_MASK is XORed into the
 * 16-digit number of a generated code (CodeGenerator) and out of it again by the reader. The
 * value is this build's own (the reader of this build, e.g. the server stand-in, uses the same);
 * it keeps a masked number within 16 digits for most seeds.
 */
public interface ScanResultHandler {
    long CODE_MASK = 0x1F3A5C7E9B1DL;
}
