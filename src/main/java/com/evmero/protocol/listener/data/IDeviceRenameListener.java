/*
 * On success only the name string is passed; on failure an ERenameError is passed together with a
 * name string.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.enums.ERenameError;

/**
 * Result of renaming the watch.
 */
public interface IDeviceRenameListener extends IListener {
    void onDeviceRenameSuccess(String name);

    void onDeviceRenameFail(ERenameError error, String name);
}
