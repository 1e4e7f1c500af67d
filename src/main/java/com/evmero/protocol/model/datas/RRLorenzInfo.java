/*
 * Two public lists, created empty and filled directly by callers. Nothing keeps their sizes equal,
 * so points must be added in pairs.
 */
package com.evmero.protocol.model.datas;

import java.util.ArrayList;
import java.util.List;

/**
 * An RR Lorenz (Poincaré) plot: point i is (rrLorenzX[i], rrLorenzY[i]), RR(n) against RR(n+1) in ms.
 */
public class RRLorenzInfo {
    public List<Integer> rrLorenzX = new ArrayList<>();
    public List<Integer> rrLorenzY = new ArrayList<>();
}
