package com.cyvato.chuantushizi.data.entity

/**
 * 语言实体
 */
data class LangEntity(
    var lang: String,
    var langCode: String,
    var selected: Boolean
)
