/*
 * Keeps each entry as a DKStorageModel row in a LitePal database, found by its key column. Writes
 * update the rows that already hold the key or insert one new row, and reads return the first
 * match or an empty string. transferTo copies every row into another backend and then clears the
 * table.
 */
package com.priberix.storage;

import com.wm.priberix.business.util.LogUtils;

import java.util.List;

import org.litepal.LitePal;

/**
 * 用litepal实现kv存储
 */
public class LitepalKVImpl implements KVInterface {

    @Override
    public void removeFromKV(String key) {
        LitePal.deleteAll(DKStorageModel.class, "key = ?", key);
    }

    @Override
    public void saveToKV(String key, String data) {
        // An existing key updates every row holding it, so duplicate rows stay in step; only the
        // value is set on the update model, leaving each row's key as it was.
        List<DKStorageModel> data1 = LitePal.where("key = ?", key).find(DKStorageModel.class);
        if (data1 != null && !data1.isEmpty()) {
            DKStorageModel storagemodel = new DKStorageModel();
            storagemodel.setValue(data);
            storagemodel.updateAll("key = ?", key);
        } else {
            DKStorageModel storagemodel = new DKStorageModel();
            storagemodel.setKey(key);
            storagemodel.setValue(data);
            storagemodel.save();
        }
    }

    @Override
    public String getFromKV(String key) {
        List<DKStorageModel> data = null;
        // A query failure is printed and treated like a missing key.
        try {
            data = LitePal.where("key = ?", key).find(DKStorageModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (data != null && !data.isEmpty()) {
            return data.get(0).getValue();
        }
        return "";
    }

    @Override
    public void transferTo(KVInterface iKV) {
        if(iKV == null) return;

        // Names are compared case-insensitively, so copying onto another LitepalKVImpl is skipped.
        if (!getKVName().equalsIgnoreCase(iKV.getKVName())) {
            //获取litepal的所有数据
            List<DKStorageModel> list = null;
            try {
                list = LitePal.findAll(DKStorageModel.class);
            }catch (Exception e)
            {
                e.printStackTrace();
            }

            if (list != null && !list.isEmpty()) {
                LogUtils.print("needUpgrade start "+getKVName() + " size: "+(list.size()));
                for(DKStorageModel item:list)
                {
                    //转移到目标存储
                    iKV.saveToKV(item.getKey(), item.getValue());
                }
                LogUtils.print("needUpgrade end "+iKV.getKVName() + " size : "+iKV.getKVCount());
                // Rows are deleted only after all of them have reached the target; an exception
                // from the target's saveToKV leaves the table untouched.
                LitePal.deleteAll(DKStorageModel.class);
            }
        }
    }

    @Override
    public int getKVCount() {
        List<DKStorageModel> list = null;
        try {
            // Loads every row just to count them; a query failure counts as zero.
            list = LitePal.findAll(DKStorageModel.class);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        if(list != null){
            return list.size();
        }
        return 0;
    }

    @Override
    public String getKVName() {
        // transferTo compares this name; it is the runtime class's simple name, so a subclass
        // reports its own name.
        return getClass().getSimpleName();
    }
}
