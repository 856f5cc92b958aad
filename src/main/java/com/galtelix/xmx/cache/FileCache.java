/*
 * Saves one Serializable object to a private file in internal storage, and reads it back, with
 * Java serialization. Failures come back as return values rather than exceptions: saveObject
 * returns false and readObject returns null.
 */
package com.galtelix.xmx.cache;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class FileCache {

    public static boolean saveObject(Context mContext, Serializable ser, String file) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        boolean isSuccess = false;
        try {
            // MODE_PRIVATE replaces any existing file of that name rather than appending to it.
            fos = mContext.openFileOutput(file, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(ser);// 写入文件
            oos.flush();
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed separately. If opening failed, that stream is still null, and
            // the resulting exception is swallowed like any close error.
            try {
                oos.close();
            } catch (Exception e) {
            }
            try {
                fos.close();
            } catch (Exception e) {
            }
        }
        return isSuccess;
    }

    public static Serializable readObject(String file, Context mContext) {
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = mContext.openFileInput(file);
            ois = new ObjectInputStream(fis);
            // A missing file yields null without printing a stack trace, while other errors are
            // printed before returning null.
            return (Serializable) ois.readObject();
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                ois.close();
            } catch (Exception e) {
            }
            try {
                fis.close();
            } catch (Exception e) {
            }
        }
        return null;
    }

}
