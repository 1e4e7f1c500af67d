/*
 * Single callback, readBodyComponentDataFinish, that hands the listener a whole list of
 * BodyComponent records at once.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.BodyComponent;

import java.util.List;

public interface IBodyComponentReadDataListener extends IListener {
    void readBodyComponentDataFinish(List<BodyComponent> bodyComponents);
}
