/*
 * Subclasses FileProvider without adding any behavior, which gives the app a distinct provider
 * class.
 */
package com.cyvato.chuantushizi.widget

import androidx.core.content.FileProvider

class MyFileProvider : FileProvider() {

}
