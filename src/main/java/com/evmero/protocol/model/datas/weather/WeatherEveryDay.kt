package com.evmero.protocol.model.datas.weather

import com.evmero.protocol.model.datas.TimeData

/**
 * One day's weather: its date, the highest and lowest temperature in °F and °C, warning level,
 * day and night weather state, wind level as "a-b" and visibility (km).
 */
data class WeatherEveryDay(
    var timeBean: TimeData? = null,
    var temperatureMaxF: Int = 0,
    var temperatureMinF: Int = 0,
    var temperatureMaxC: Int = 0,
    var temperatureMinC: Int = 0,
    var yellowLevel: Int = 0,
    var weatherStateWhiteDay: Int = 0,
    var weatherStateNightDay: Int = 0,
    var windLevel: String? = null,
    var canSeeWay: Double = 0.0
)
