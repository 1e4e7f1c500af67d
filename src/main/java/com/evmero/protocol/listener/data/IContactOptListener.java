/*
 * Separates contact writes from contact reads: writes report their EContactOpt, plus a numeric
 * code on success; reads end in a contact list, a bare failure, or onContactReadASSameCRC.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.Contact;
import com.evmero.protocol.model.enums.EContactOpt;

import java.util.List;

public interface IContactOptListener extends IListener {
    void onContactOptSuccess(EContactOpt opt, int code);

    void onContactOptFailed(EContactOpt opt);

    void onContactReadSuccess(List<Contact> contacts);

    void onContactReadFailed();

    void onContactReadASSameCRC();
}
