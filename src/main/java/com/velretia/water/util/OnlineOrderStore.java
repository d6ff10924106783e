/*
 * Persists one user's online orders as Gson JSON in a single file. init derives the directory and
 * file names and records whether external storage is mounted, and the other methods assume it has
 * run. file is shared state: deleteFile, writeFile and fileExists set it, and readOrder reads only
 * whichever file they last set. removeOrder reads the stored OnlineOrder, edits its list and
 * writes it all back through writeFile.
 */
package com.velretia.water.util;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.velretia.water.entity.OnlineOrder;
import com.velretia.water.entity.OrderLocal;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Keeps one user's online orders as a single serialized OnlineOrder in a hidden file on external
 * storage. File and directory names are MD5 hashes, so neither the fixed names nor the uid appear
 * in the path as plain text.
 */
public class OnlineOrderStore {
    private String fileName;
    private File file;
    private File dir;
    private String dirName;
    /**
     * Snapshot taken in init and never refreshed, so deleteFile and writeFile act on the state
     * storage was in at that moment.
     */
    private boolean mounted;
    /**
     * Becomes true only when init finds storage mounted without throwing; isReady reports it and
     * no other method checks it.
     */
    private boolean ready = false;

    public OnlineOrderStore(  ) {
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Must run before the other methods, because it sets dir and mounted. Returns false, with
     * ready false, when external storage is not mounted or anything throws.
     */
    public boolean init( String uid ) {
        // The directory name hashes a fixed string, so every user shares one directory; fileName
        // adds uid, giving each user a separate file.
        dirName = Md5Util.md5( "water_record2" );
        fileName = Md5Util.md5( "recordonline" + uid );
        try{
            mounted = Environment.getExternalStorageState()
                    .equals( Environment.MEDIA_MOUNTED );
            dir = null;
            if ( mounted ) {
                dir = new File( Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + File.separator + "." + dirName );
                if ( dir == null || !dir.exists() ) {
                    // The mkdirs result is ignored, so a directory that could not be made shows up
                    // later as an IOException from createNewFile in writeFile.
                    dir.mkdirs();
                }
                ready = true;
                return true;
            } else {
                ready = false;
                return false;
            }
        }catch ( Exception e ) {
            ready = false;
            return false;
        }
    }

    /**
     * No-op before a successful init or when storage was unmounted at init time; a missing file is
     * also skipped, and the delete result is not checked.
     */
    public void deleteFile() {
        if ( !mounted ) {
            return;
        }
        file = new File( dir, "." + fileName );
        if ( file != null && file.exists() ) {
            file.delete();
        }
    }

    /**
     * Reads the stored list, drops the first entry whose fields all match order, and rewrites the
     * whole file. Does nothing when there is no readable file.
     */
    public void removeOrder( OrderLocal order ) {
        // readOrder returns null while file is unset, so this changes nothing unless an earlier
        // call set file.
        OnlineOrder onlineOrder = readOrder();
        if ( onlineOrder != null ) {
            List<OrderLocal> orders = onlineOrder.getOrders();
            Log.i( "onlineUtil","orders1"+orders );
            if ( orders != null ) {
                for ( OrderLocal local : orders ) {
                    // Strings are compared with equals and beginTime, takeSec, lon and lat with
                    // ==; a stored entry whose uuid is null throws NullPointerException here.
                    if ( local.getUuid().equals( order.getUuid() ) && local.getUid()
                            .equals( order.getUid() ) && local.getDevName()
                            .equals( order.getDevName() ) && local.getBeginTime()==order.getBeginTime() && local.getType()
                            .equals( order.getType() ) && local.getTakeSec()==order.getTakeSec() && local.getLon()==order.getLon() && local.getLat()==order.getLat() ) {
                        orders.remove(local);
                        // Leaving the loop right after remove avoids a
                        // ConcurrentModificationException from the for-each iterator.
                        break;
                    }
                }
                orders.remove( order );
            }
            Log.i( "onlineUtil","orders2"+orders );
            writeFile( serialize( onlineOrder ) );
        }
    }

    /**
     * Replaces the file with content in full. Returns false when storage is not mounted or writing
     * fails. Also sets file, which readOrder needs.
     */
    public boolean writeFile( String content ) {
        // mounted defaults to false, so before init nothing is written and false is returned.
        if ( !mounted ) {
            return false;
        }
        file = new File( dir, "." + fileName );
        // Deleting first makes the write a full replacement; between the delete and the flush the
        // file is missing or empty.
        if ( file.exists() ) {
            file.delete();
        }

        try {
            file.createNewFile();
        } catch ( IOException ioe ) {
            ioe.printStackTrace();
            return false;
        }
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            fos = new FileOutputStream( file );
            bos = new BufferedOutputStream( fos );
            // getBytes and readOrder's new String(buffer) both use the platform default charset,
            // so files written and read on one device agree.
            bos.write( content.getBytes() );
            bos.flush();
            return true;
        } catch ( IOException e ) {
            e.printStackTrace();
            return false;
        } finally {
            // On success flush has already moved the buffered bytes into fos, so closing fos
            // before bos loses nothing.
            if ( null != fos ) {
                try {
                    fos.close();
                } catch ( IOException e ) {
                    e.printStackTrace();
                }
            }
            if ( null != bos ) {
                try {
                    bos.close();
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null until deleteFile, writeFile or fileExists has set file. Also returns null when
     * the file is missing, empty or unreadable.
     */
    public OnlineOrder readOrder() {
        if ( file == null ) {
            return null;
        }
        String content = "";
        FileInputStream fis = null;
        BufferedInputStream bis = null;
        try {
            fis = new FileInputStream( file );
            // available() is taken as the file size and sizes the buffer for a single read.
            int avilableSize = fis.available();
            if ( avilableSize > 0 ) {
                bis = new BufferedInputStream( fis );
                byte[] buffer = new byte[ avilableSize ];
                bis.read( buffer );
                content = new String( buffer );
            } else {
                return null;
            }
        } catch ( Exception e ) {
            e.printStackTrace();
            return null;
        } finally {
            if ( fis != null ) {
                try {
                    fis.close();
                } catch ( IOException e ) {
                    e.printStackTrace();
                }
            }
            if ( bis != null ) {
                try {
                    bis.close();
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
            }
        }
        // Malformed JSON is caught and also yields null, so callers cannot tell a corrupt file
        // from an absent one.
        try {
            return TextUtils.isEmpty( content ) ? null : new Gson().fromJson( content,
                    OnlineOrder.class );
        } catch ( JsonParseException e ) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sets file as a side effect, so calling this first lets readOrder find the stored orders.
     * Returns true if an exception is thrown.
     */
    public boolean fileExists() {
        try {
            // Rebuilding file here points readOrder at this user's path even when it does not
            // exist yet; readOrder then returns null through FileNotFoundException.
            file = new File( dir, "." + fileName );
            if ( file.exists() && file != null && file.exists() ) {
                return true;
            } else {
                return false;
            }
        } catch ( Exception e ) {
            e.printStackTrace();
            return true;
        }
    }

    public String serialize( OnlineOrder onlineOrder ) {
        return new Gson().toJson( onlineOrder );
    }
}
