/*
 * Holds one recognized invoice as decoded by kotlinx.serialization. Each property is bound to a
 * JSON key through @SerialName, so Kotlin names can change freely but the serial names must match
 * the incoming keys exactly, including spellings such as AmountInFiguers. Header fields such as
 * codes, dates, party details and totals stay as String, so any numeric or date parsing happens in
 * the code that reads this object. Commodity columns arrive as separate List<RowWord> values, one
 * list per column, while passenger and transport columns are plain List<String>. The class only
 * carries data and has no behavior or shared state.
 */
package com.cyvato.chuantushizi.network.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The plugin-generated serializer treats every property without a default as required, nullable
 * ones included. Under default Json settings, a payload missing CheckCode or PassengerName, for
 * example, fails with a missing-field error instead of yielding null or an empty list. Only
 * MachineNum, MachineCode, OnlinePay and the CommodityPlateNum, CommodityVehicleType,
 * CommodityStartDate and CommodityEndDate lists may be absent, and those then become null. A
 * default Json instance also rejects keys not declared here unless its configuration ignores
 * unknown keys.
 */
@Serializable
data class VatInvoiceData(
    @SerialName("ServiceType")val serviceType: String,
    @SerialName("InvoiceType")val invoiceType: String,
    @SerialName("InvoiceTypeOrg")val invoiceTypeOrg: String,
    @SerialName("InvoiceCode")val invoiceCode: String,
    @SerialName("InvoiceNum")val invoiceNum: String,
    @SerialName("InvoiceCodeConfirm")val invoiceCodeConfirm: String?,
    @SerialName("InvoiceNumConfirm")val invoiceNumConfirm: String?,
    @SerialName("InvoiceNumDigit")val invoiceNumDigit: String?,
    @SerialName("InvoiceTag")val invoiceTag: String?,
    @SerialName("MachineNum")val machineNum: String? = null, // 机打号码
    @SerialName("MachineCode")val machineCode: String? = null, // 机器编号
    @SerialName("CheckCode")val checkCode: String?,
    @SerialName("InvoiceDate")val invoiceDate: String,
    @SerialName("PurchaserName")val purchaserName: String, // Buyer's name
    @SerialName("PurchaserRegisterNum")val purchaserRegisterNum: String, // Buyer's tax ID
    @SerialName("PurchaserAddress")val purchaserAddress: String, // Buyer's address
    @SerialName("PurchaserBank")val purchaserBank: String, // Buyer's bank
    @SerialName("Password")val password: String,
    @SerialName("Province")val province: String,
    @SerialName("City")val city: String,
    @SerialName("SheetNum")val sheetNum: String,
    @SerialName("Agent")val agent: String, // Agent info
    @SerialName("CommodityName")val commodityName: List<RowWord>,
    @SerialName("CommodityType")val commodityType: List<RowWord>,
    @SerialName("CommodityUnit")val commodityUnit: List<RowWord>,
    @SerialName("CommodityNum")val commodityNum: List<RowWord>,
    @SerialName("CommodityPrice")val commodityPrice: List<RowWord>,
    @SerialName("CommodityAmount")val commodityAmount: List<RowWord>,
    @SerialName("CommodityTaxRate")val commodityTaxRate: List<RowWord>,
    @SerialName("CommodityTax")val commodityTax: List<RowWord>,
    @SerialName("CommodityPlateNum")val commodityPlateNum: List<RowWord>? = null,
    @SerialName("CommodityVehicleType")val commodityVehicleType: List<RowWord>? = null,
    @SerialName("CommodityStartDate")val commodityStartDate: List<RowWord>? = null,
    @SerialName("CommodityEndDate")val commodityEndDate: List<RowWord>? = null,
    @SerialName("OnlinePay")val onlinePay: String? = null,
    @SerialName("SellerName")val sellerName: String, // Seller's name
    @SerialName("SellerRegisterNum")val sellerRegisterNum: String, // Seller's tax ID
    @SerialName("SellerAddress")val sellerAddress: String, // Seller's address
    @SerialName("SellerBank")val sellerBank: String, // Seller's bank
    @SerialName("TotalAmount")val totalAmount: String,
    @SerialName("TotalTax")val totalTax: String,
    @SerialName("AmountInWords")val amountInWords: String,
    @SerialName("AmountInFiguers")val amountInFiguers: String,
    @SerialName("Payee")val payee: String, // 收款人
    @SerialName("Checker")val checker: String, // 复核人
    @SerialName("NoteDrawer")val noteDrawer: String, // 开票人
    @SerialName("Remarks")val remarks: String,
    @SerialName("company_seal")val companySeal: String?,
    @SerialName("seal_info")val sealInfo: String?,
    @SerialName("PassengerName")val passengerName: List<String>, // 乘客姓名
    @SerialName("PassengerIdNum")val passengerIdNum: List<String>, // 乘客证件号码
    @SerialName("PassengerDate")val passengerDate: List<String>, // 客票日期
    @SerialName("PassengerDeparture")val passengerDeparture: List<String>, // 出发地
    @SerialName("PassengerArrival")val passengerArrival: List<String>, // 目的地
    @SerialName("PassengerClass")val passengerClass: List<String>, // 座位等级
    @SerialName("PassengerVehicleType")val passengerVehicleType: List<String>, // 交通工具
    @SerialName("TransportType")val transportType: List<String>, // 运输工具
    @SerialName("TransportPlateNum")val transportPlateNum: List<String>, // 车牌号
    @SerialName("TransportDeparture")val transportDeparture: List<String>, // 起运地
    @SerialName("TransportArrival")val transportArrival: List<String>, // 到达地
    @SerialName("TransportCargoInfo")val transportCargoInfo: List<String>, // 货物信息
)
