/*
 * Service contract adding string-array encryption and decryption, each allowed to fail with
 * SecException.
 */
package com.netease.mobsecurity.rjsb;

import com.netease.mobsecurity.SecException;
import com.netease.mobsecurity.a.ServiceModule;

public interface RjsbModule extends ServiceModule {
    String encrypt(String args[]) throws SecException;
    String decrypt(String args[]) throws SecException;
}
