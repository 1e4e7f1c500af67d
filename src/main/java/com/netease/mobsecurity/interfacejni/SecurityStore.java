/*
 * Key-value store over the NativeStorage module of the SecurityManager singleton. Every storage
 * call takes the lock on SecruityInfo.class, so accesses from all instances are serialized. The
 * byte-array methods and updateString return 3 for an empty key or empty data. The byte-array
 * methods also append a suffix from the preferences xor helper to the key, while the string
 * methods use the key unchanged and convert text with the platform default charset.
 */
package com.netease.mobsecurity.interfacejni;

import android.content.Context;

import com.netease.mobsecurity.a.SecurityManager;
import com.netease.mobsecurity.core.storage.NativeStorage;
import com.netease.mobsecurity.rjsb.RjsbPreferences;

public class SecurityStore
{
    SecurityManager manager;
    NativeStorage storage;
    /**
     * Static, so each new SecurityStore replaces the helper used by all instances.
     */
    private static RjsbPreferences preferences;
    public SecurityStore(Context context)
    {
        manager = null;
        storage = null;
        manager = SecurityManager.getInstance(context);
        if(manager != null)
            storage = manager.getSecurityModule();
        preferences = new RjsbPreferences(context);
    }

    /**
     * Decodes with the platform default charset, matching stringToBytes so a stored string reads
     * back unchanged; null maps to null.
     */
    private static  String bytesToString(byte byte0[])
    {
        if(byte0 == null)
            return null;
        return new String(byte0);
    }

    private static byte[] stringToBytes(String s)
    {
        if(s == null)
            return null;
        return s.getBytes();
    }



    private int putRaw(String s, byte abyte0[])
    {
        synchronized(SecruityInfo.class)
        {
            int i = storage.put(s, abyte0);
            return i;
        }
    }

    private byte[] getRaw(String s)
    {
        byte abyte0[];
        synchronized(SecruityInfo.class)
        {
            abyte0 = storage.get(s);
        }
        return abyte0;
    }

    /**
     * The key must be non-null; an empty key returns null without touching storage.
     */
    public byte[] getByteArray(String s)
    {
        if(s.isEmpty())
            return null;
        String s1 = preferences.xor("", "");
        return getRaw(s + s1);
    }

    public String getString(String s)
    {
        return bytesToString(getRaw(s));
    }

    /**
     * Both arguments must be non-null; valid input returns the storage module's own result code.
     */
    public int putByteArray(String s, byte abyte0[])
    {
        if(s.isEmpty() || abyte0.length <= 0)
        {
            return 3;
        } else
        {
            String s1 = preferences.xor("", "");
            return putRaw(s + s1, abyte0);
        }
    }

    /**
     * No validation here: a null value reaches storage as a null array.
     */
    public int putString(String s, String s1)
    {
         byte abyte0[];
         int i;
         abyte0 = stringToBytes(s1);
         synchronized(SecruityInfo.class)
         {
              i = storage.put(s, abyte0);
         }
         return i;

    }

    public int removeByteArray(String s)
    {
        if(s.isEmpty())
            return 3;
        String s1 = preferences.xor("", "");
        return removeString(s + s1);
    }

    public int removeString(String s)
    {
        int i;
        synchronized(SecruityInfo.class)
        {
            i = storage.remove(s);
        }
        return i;
    }

    /**
     * Writes only when the removal returns 0; any other removal code is returned and nothing is
     * stored.
     */
    public int updateByteArray(String s, byte abyte0[])
    {
        if(s.isEmpty() || abyte0.length <= 0){
            return 3;
        } else {
            String s1 = preferences.xor("", "");
            int i = removeString(s + s1);
            if(i == 0) {
                String s2 = preferences.xor("", "");
                i = putByteArray(s + s2, abyte0);
            }
            return i;
        }
    }

    public int updateString(String s, String s1)
    {
        if(s.isEmpty() || s1.isEmpty())
            return 3;

            byte abyte0[];
            int i;
            // Remove and put take the lock in two separate blocks, so another thread's storage
            // call can run between them.
            synchronized(SecruityInfo.class)
            {
                i = storage.remove(s);
            }
            if(i == 0)
            {
                abyte0 = stringToBytes(s1);
                synchronized(SecruityInfo.class)
                {
                    i = storage.put(s, abyte0);
                }
            }

            return i;
    }

}
