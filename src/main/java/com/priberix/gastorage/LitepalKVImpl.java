/*
 * Key-value store backed by LitePal rows of GAStorageModel, matched with the "key = ?" condition.
 * saveToKV updates the rows for an existing key or inserts a new row, and getFromKV returns the
 * first match's value. Failed queries are printed and treated as no rows. transferTo copies every
 * row into another store and then clears this table; getKVName, the class's simple name, tells
 * stores apart.
 */
package com.priberix.gastorage;

import java.util.List;

import org.litepal.LitePal;

public class LitepalKVImpl implements KVInterface {
    @Override
    public void removeFromKV(String key) {
        // Deletes every row with this key; a key with no rows changes nothing.
        LitePal.deleteAll(GAStorageModel.class,"key = ?",key);
    }

    @Override
    public void saveToKV(String key, String value) {
        List<GAStorageModel> all=LitePal.where("key = ?",key).find(GAStorageModel.class);
        if (all!=null && !all.isEmpty()){
            // Only the value is set on this new model, so updateAll writes that value to every row
            // that already has the key.
            GAStorageModel storageModel = new GAStorageModel();
            storageModel.setValue(value);
            storageModel.updateAll("key = ?",key);
        }else {
            GAStorageModel storageModel = new GAStorageModel();
            storageModel.setKey(key);
            storageModel.setValue(value);
            storageModel.save();
        }

    }

    @Override
    public String getFromKV(String key) {
        List<GAStorageModel> all=null;
        try {
            all = LitePal.where("key = ?", key).find(GAStorageModel.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        // A missing key and a failed query both give "", the same result as a stored empty value.
        if (all!=null && !all.isEmpty()){
            GAStorageModel gaStorageModel = all.get(0);
            return gaStorageModel.getValue();
        }
        return "";
    }

    @Override
    public void transferTo(KVInterface targetKV) {
        // Skips a null target and a target with the same name (ignoring case), so the rows are
        // never copied into this same table and then deleted.
        if (targetKV!=null && !getKVName().equalsIgnoreCase(targetKV.getKVName())) {
            List<GAStorageModel> all=null;
            try {
                all = LitePal.findAll(GAStorageModel.class);
            }catch (Exception e){
                e.printStackTrace();
            }
            if (all != null && !all.isEmpty()){
                for (GAStorageModel storageModel : all) {
                    targetKV.saveToKV(storageModel.getKey(),storageModel.getValue());
                }
                // Runs only after every row is copied; for example, 3 rows are saved to the target
                // and then all 3 are deleted here.
                LitePal.deleteAll(GAStorageModel.class);
            }
        }
    }

    @Override
    public int getKVCount() {
        List<GAStorageModel> all = null;
        try {
            all = LitePal.findAll(GAStorageModel.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Loads every row to count them; a failed query counts as 0.
        return all!=null ? all.size() :0;
    }

    @Override
    public String getKVName() {
        return getClass().getSimpleName();
    }
}
