package com.evmero.protocol.model.datas.ecg;

/** A part of FiveMinuteData; no code reads its fields yet. */
public class Spo2hMinuteData {
}
