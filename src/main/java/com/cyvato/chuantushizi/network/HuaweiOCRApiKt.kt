/*
 * Builds the service once at class load; each getter call returns that instance.
 */
@file:JvmName("HuaweiOCRApiKt")

package com.cyvato.chuantushizi.network

private val huaweiOCRApi: HuaweiOCRApiInterface = HuaweiOCRApi().getService(HuaweiOCRApiInterface::class.java)

fun getHuaweiOCRApi(): HuaweiOCRApiInterface = huaweiOCRApi
