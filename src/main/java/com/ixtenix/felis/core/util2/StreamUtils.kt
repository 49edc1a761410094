package com.ixtenix.felis.core.util2

import java.io.Closeable
import java.io.InputStream
import java.io.OutputStream

/**
 * Runs a block on a stream and closes the stream afterwards, also when the block throws.
 */
object StreamUtils {
    /**
     * use closes the stream even when block throws and then rethrows the block's exception.
     */
    inline fun <S : Closeable, R> useStream(stream: S, block: (S) -> R): R = stream.use(block)

    /**
     * readFrom and writeTo make the stream the receiver, so the block calls its methods directly.
     * Both still close it afterwards.
     */
    inline fun <R> readFrom(stream: InputStream, block: InputStream.() -> R): R = stream.use { it.block() }

    inline fun <R> writeTo(stream: OutputStream, block: OutputStream.() -> R): R = stream.use { it.block() }
}

/**
 * A top-level shortcut to StreamUtils.readFrom that also closes the stream.
 */
inline fun <R> readAll(stream: InputStream, block: InputStream.() -> R): R = StreamUtils.readFrom(stream, block)
