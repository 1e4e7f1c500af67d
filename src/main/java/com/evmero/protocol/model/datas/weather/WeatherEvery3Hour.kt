package com.evmero.protocol.model.datas.weather

import com.evmero.protocol.model.datas.TimeData

/**
 * One 3-hour weather entry: its time, temperature in °F and °C, warning level, weather state,
 * wind level as "a-b" and visibility (km).
 */
data class WeatherEvery3Hour(
    var timeBean: TimeData? = null,
    var temperatureF: Int = 0,
    var temperatureC: Int = 0,
    var yellowLevel: Int = 0,
    var weatherState: Int = 0,
    var windLevel: String? = null,
    var canSeeWay: Double = 0.0
)
