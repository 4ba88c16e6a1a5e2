/*
 * Picks how to read one element from the token s returns: 1 and 0 call d with true and false, 6
 * passes scope to JsonTreeReader.a, 8 calls c, others report an error.
 */
package jsontree

import i6.h_2

class ReadDeepRecursiveCoroutine(private val treeReader: JsonTreeReader) {

    suspend operator fun invoke(scope: g5.a<Unit, h_2>, unit: Unit): h_2 {
        val token = treeReader.a_5.s()
        return when (token.toInt()) {
            1 -> treeReader.d(true)
            0 -> treeReader.d(false)
            6 -> JsonTreeReader.a(treeReader, scope)
            8 -> treeReader.c()
            else -> j6.a.o(treeReader.a_5, "Can't begin reading element, unexpected token")
        }
    }


}
