/*
 * Turns a CipherRequest into a call on NativeCipher: execute picks the input string and a level
 * from the request type, and encode passes them, with the request's action and type, to the native
 * cipher.
 */
package com.netease.mobsecurity.core.network;

import android.content.Context;

import com.netease.mobsecurity.SecException;
import com.netease.mobsecurity.a.CipherRequest;
import com.netease.mobsecurity.factory.NativeCipher;

public class NetworkService
    implements NetworkModule
{

    Context context;
    NativeCipher cipher;

    public NetworkService(Context context1)
    {
        context = context1;
        cipher = new NativeCipher(context1);
    }

    public String encode(String as[], String s, int i, int j) throws SecException
    {
        return cipher.encode(as, s, i, j);
    }

    /**
     * Type 10 uses params "input" with the level forced to 1, and type 11 uses params "input" with
     * the request's own level. A null request, null params or any other type yields "". A level of
     * 0 also yields "" without calling the cipher, e.g. type 11 with level 0.
     */
    @Override
    public String execute(CipherRequest cipherrequest)
        throws SecException
    {
        int i = 0;
        String s = null;
        String as[] = null;
        String as1[] = null;
        if(cipherrequest == null || cipherrequest.params == null || cipherrequest.type != 10)
        {
            if(cipherrequest != null && cipherrequest.params != null && cipherrequest.type == 11)
            {
                i = cipherrequest.level;
                as1 = new String[1];
                // The cast is unchecked; a missing "input" puts a null element in the array passed
                // on.
                as1[0] = (String)cipherrequest.params.get("input");
                as = as1;
            } else
            {
                i = 0;
                as = null;
            }
        } else
        {
            as = new String[1];
            as[0] = (String)cipherrequest.params.get("input");
            i = 1;
        }
        s = "";
        if(as != null)
        {
            String s1 = s;
            if(i != 0)
            {
                s1 = encode(as, cipherrequest.action, cipherrequest.type, i);
            }
            s = s1;
        }
        return s;
    }
}
