/*
 * Implements RjsbModule by handing both operations to a CipherFactory built from the given
 * context; inputs, results and SecException failures pass through unchanged.
 */
package com.netease.mobsecurity.rjsb;

import android.content.Context;

import com.netease.mobsecurity.SecException;
import com.netease.mobsecurity.factory.CipherFactory;

public class RjsbService implements RjsbModule {

    Context context;
    CipherFactory factory;
    public RjsbService(Context context1)
    {
        context = context1;
        factory = new CipherFactory(context);
    }

    @Override
    public String encrypt(String [] input) throws SecException {
        return factory.encrypt(input);
    }

    @Override
    public String decrypt(String [] input) throws SecException{
        return factory.decrypt(input);
    }
}
