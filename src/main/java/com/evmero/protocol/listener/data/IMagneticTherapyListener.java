/*
 * The open, change and close callbacks each pass the current MagneticTherapy object;
 * functionNotSupport takes no arguments and stands apart from them.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.MagneticTherapy;

/**
 * Magnetic therapy switched or changed.
 */
public interface IMagneticTherapyListener extends IListener {
    void functionNotSupport();

    void onMagneticTherapyOpen(MagneticTherapy therapy);

    void onMagneticTherapyChange(MagneticTherapy therapy);

    void onMagneticTherapyClose(MagneticTherapy therapy);
}
