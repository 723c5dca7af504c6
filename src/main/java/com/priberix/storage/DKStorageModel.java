package com.priberix.storage;

import com.priberix.gastorage.GAStorageModel;

/**
 * One record of the LitePal key-value table (its own table, DKStorageModel; the key and value of
 * {@link GAStorageModel}).
 */
public class DKStorageModel extends GAStorageModel {
}
