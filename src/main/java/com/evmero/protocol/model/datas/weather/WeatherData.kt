package com.evmero.protocol.model.datas.weather

import com.evmero.protocol.model.datas.TimeData

/**
 * A city's weather as the app sends it to the watch: a check value, the city, the data source,
 * when it was issued, 3-hour entries and daily entries.
 */
data class WeatherData(
    var crc: Int = 0,
    var cityName: String? = null,
    var source: String? = null,
    var timeBean: TimeData? = null,
    var weatherEvery3HourList: List<WeatherEvery3Hour>? = null,
    var weatherEverdayList: List<WeatherEveryDay>? = null
)
