/*
 * Keeps one Gson-encoded OrderRecord per uuid in a dot-prefixed file inside a dot-prefixed
 * directory on external storage. Both names are MD5 hashes of fixed text. init must run first,
 * because it sets the storage state, directory and file that the other methods use. Writes replace
 * the whole file, reads parse it back, and removeOrder combines the two to drop one order.
 */
package com.velretia.water.util;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.velretia.water.entity.OrderLocal;
import com.velretia.water.entity.OrderRecord;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class OrderRecordStore {
    private String recordKey;
    private boolean mounted;
    private File recordFile;
    private File baseDir;
    private String dirName;
    private String fileName;
    /**
     * True only after init found or created the record file; stays false if init was never called.
     */
    private boolean ready = false;

    public boolean isReady() {
        return ready;
    }

    /**
     * Returns false when any step throws. Without mounted storage baseDir stays null, so the file
     * name resolves as a relative path, and ready reflects whether that path exists or could be
     * created.
     */
    public boolean init(String uuid) {
        recordKey = uuid;
        dirName = Md5Util.md5("water_record");
        // Hashing "record" plus the uuid gives each uuid its own file in the shared directory.
        fileName = Md5Util.md5("record" + uuid);
        try {
            mounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            baseDir = null;
            if(mounted) {
                baseDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "." + dirName);
            }
            if(baseDir != null && !baseDir.exists()) {
                baseDir.mkdirs();
            }
            recordFile = new File(baseDir, "." + fileName);
            if(!recordFile.exists()) {
                recordFile.createNewFile();
            }
            if(recordFile == null || !recordFile.exists()) {
                ready = false;
            }else {
                ready = true;
            }
        } catch (Exception e) {
            ready = false;
        }
        return ready;
    }

    public void deleteFile() {
        // Does nothing unless init saw mounted storage and the file exists. After deletion
        // readRecord finds no file and returns null.
        if(!mounted || recordFile == null || !recordFile.exists()) {
            return;
        }
        recordFile.delete();
    }

    /**
     * Reads the stored record and drops the first order whose uuid, uid, devName, beginTime, type,
     * takeSec, lon and lat all match the given one, then writes the whole record back. Breaking
     * right after the removal stops the for-each loop from going on over a changed list. The
     * second remove also drops an element equal to order by equals(). When no record can be read,
     * nothing is written.
     */
    public void removeOrder(OrderLocal order) {
        OrderRecord record = readRecord();
        if (record != null) {
            List<OrderLocal> orders = record.getOrders();
            Log.i("outlineUtil", "orders1" + orders);
            if (orders != null) {
                for (OrderLocal item : orders) {
                    if (item.getUuid().equals(order.getUuid())
                            && item.getUid().equals(order.getUid())
                            && item.getDevName().equals(order.getDevName())
                            && item.getBeginTime() == order.getBeginTime()
                            && item.getType().equals(order.getType())
                            && item.getTakeSec() == order.getTakeSec()
                            && item.getLon() == order.getLon()
                            && item.getLat() == order.getLat()) {
                        orders.remove(item);
                        break;
                    }
                }
                orders.remove(order);
            }
            Log.i("onlineUtil", "orders2"+ orders);
            writeRecord(encodeRecord(record));
        }
    }

    /**
     * Returns false if init did not see mounted storage or the file is missing. getBytes uses the
     * platform default charset, the same one readRecord's new String(buffer) decodes with.
     */
    public boolean writeRecord(String s) {
        if(!mounted || recordFile == null || !recordFile.exists()) {
            return false;
        }
        // Recreate the file so the previous content is replaced
        recordFile.delete();
        recordFile = new File(baseDir, "." + fileName);
        if(!recordFile.exists()) {
            try {
                recordFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        FileOutputStream outputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            try {
                outputStream = new FileOutputStream(recordFile);
                bufferedOutputStream = new BufferedOutputStream(outputStream);
                bufferedOutputStream.write(s.getBytes());
                bufferedOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }finally {
            if(outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        return true;
    }

    /**
     * Returns null when the file is missing, empty, unreadable or not valid JSON for OrderRecord.
     * A missing file throws inside the try, which leaves content empty. The file is read into one
     * buffer sized by available().
     */
    public OrderRecord readRecord() {
        BufferedInputStream bufferedInputStream = null;
        FileInputStream fileInputStream = null;
        if(recordFile == null) {
            recordFile = new File(baseDir, "." + fileName);
        }
        if(recordFile == null) {
            return null;
        }
        String content = "";

        try {
            fileInputStream = new FileInputStream(recordFile);
            int size = fileInputStream.available();
            if(size > 0){
                bufferedInputStream = new BufferedInputStream(fileInputStream);
                byte[] buffer = new byte[size];
                bufferedInputStream.read(buffer);
                content = new String(buffer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

        }
        if(TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            OrderRecord record = new Gson().fromJson(content, OrderRecord.class);
            return record;
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean hasAccess() {
        OrderRecord record = readRecord();
        // No record, or one that fails to parse, counts as no access.
        return record == null ? false : record.isAccess();
    }

    /**
     * Produces the JSON that readRecord parses back, so both sides rely on the same OrderRecord
     * shape.
     */
    public String encodeRecord(OrderRecord record) {
        String json = new Gson().toJson(record);
        return json;
    }
}
