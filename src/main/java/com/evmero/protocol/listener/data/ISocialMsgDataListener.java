/*
 * Two callbacks take the same FunctionSocailMsgData type; an implementer must handle both, because
 * nothing here merges them.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;

public interface ISocialMsgDataListener extends IListener {
    void onSocialMsgSupportDataChange(FunctionSocailMsgData socialMsgData);

    void onSocialMsgSupportDataChange2(FunctionSocailMsgData socialMsgData);
}
